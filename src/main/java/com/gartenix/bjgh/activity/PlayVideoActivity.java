package com.gartenix.bjgh.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Plays a video page in the web view, under its title.
 */
public class PlayVideoActivity extends WebDetailActivity {

    public static void intentTo(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, PlayVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}

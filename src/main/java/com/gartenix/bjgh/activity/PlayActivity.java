package com.gartenix.bjgh.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Plays an audio page in the web view, under its title.
 */
public class PlayActivity extends WebDetailActivity {

    public static void intentTo(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}

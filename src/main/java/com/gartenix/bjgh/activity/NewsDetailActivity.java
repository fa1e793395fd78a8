package com.gartenix.bjgh.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * A news or notice page, shown like any other detail page.
 */
public class NewsDetailActivity extends WebDetailActivity {

    public static void intentTo(Activity activity, String url, int type) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "详情");
        activity.startActivity(intent);
    }
}

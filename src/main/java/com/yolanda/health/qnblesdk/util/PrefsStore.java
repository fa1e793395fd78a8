/*
 * Gives the SDK one shared, lazily created wrapper around a private SharedPreferences file, used
 * here for long values.
 */
package com.yolanda.health.qnblesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private static PrefsStore instance;
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences("qn_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold an activity. Later
            // calls ignore their context argument.
            instance = new PrefsStore(context.getApplicationContext());
        }
        return instance;
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        // apply writes asynchronously: getLong sees the value at once, but it may reach disk
        // later.
        prefs.edit().putLong(key, value).apply();
    }
}

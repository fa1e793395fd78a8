/*
 * Joins the arguments with spaces and writes them under one fixed tag to Android's error or debug
 * log.
 */
package com.gartenix.bjgh.utils.util;

import android.util.Log;

/**
 * Logs its arguments as one line.
 */
public class LogUtils {
    private static final String TAG = "bjgh";

    /**
     * A space goes in only once the builder holds text, so a leading empty part adds none: ("",
     * "a") gives "a"; a null part is appended as "null".
     */
    private static String join(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(part);
        }
        return line.toString();
    }

    public static void e(Object... parts) {
        Log.e(TAG, join(parts));
    }

    public static void d(Object... parts) {
        Log.d(TAG, join(parts));
    }
}

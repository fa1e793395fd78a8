/*
 * Debug logging through android.util.Log; the one-argument form uses the SDK-wide tag, and null
 * messages print as "null".
 */
package com.dortano.multicriteriasdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "MulticriteriaSDK";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

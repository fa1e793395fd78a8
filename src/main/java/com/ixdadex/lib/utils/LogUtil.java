/*
 * Sends debug messages to the Android log, printing null as "null".
 */
package com.ixdadex.lib.utils;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

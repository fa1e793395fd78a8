/*
 * Every path ends in log, error or companyLog. The varargs forms join their parts before logging,
 * and byte2hex formats byte arrays for such lines.
 */
package com.dravanex.qnble.utils;

import android.util.Log;

/**
 * The SDK's log: every line goes to logcat and to the host's log listener
 * (QNExternalLogManager); companyLog lines, which may carry licence data, stay in logcat.
 */
public class QNLogUtils {
    private static final String TAG = "QNBleSDK";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf writes a null msg as the text "null".
        Log.d(tag, String.valueOf(msg));
        QNExternalLogManager.getInstance().write(tag + ": " + msg);
    }

    public static void logAndWrite(String msg) {
        log(TAG, msg);
    }

    public static void logAndWrite(String tag, Object... parts) {
        StringBuilder msg = new StringBuilder();
        // Parts join with no separator: ("a", 1, "b") gives "a1b".
        for (Object part : parts) {
            msg.append(part);
        }
        log(tag, msg.toString());
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        QNExternalLogManager.getInstance().write(tag + ": " + msg);
    }

    public static void companyLog(String tag, String... parts) {
        StringBuilder msg = new StringBuilder();
        for (String part : parts) {
            msg.append(part);
        }
        Log.d(tag, msg.toString());
    }

    public static String byte2hex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // Each byte becomes two upper-case hex digits and a space; {0x0A, 0xFF} gives "0A FF"
            // once the trailing space is trimmed.
            hex.append(String.format("%02X ", b & 0xff));
        }
        return hex.toString().trim();
    }
}

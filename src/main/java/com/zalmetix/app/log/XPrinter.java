/*
 * Writes a log message through android.util.Log.println, splitting any text longer than 3500
 * characters into consecutive pieces so that each call stays within that size. It also works out a
 * line separator once, when the class loads, and keeps it in the public static lineSeparator
 * field.
 */
package com.zalmetix.app.log;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

public class XPrinter {
    static final int MAX_LENGTH_OF_SINGLE_MESSAGE = 3500;
    public static String lineSeparator;

    static {
        lineSeparator = lineSeparator();
    }

    public static void println(int priority, String tag, String msg) {
        final int msgLength = msg.length(); // 消息的长度
        int subOffset = 0; // 截取起始位置
        int subEnd = MAX_LENGTH_OF_SINGLE_MESSAGE; // 截取结束位置
        // Example: an 8000-character message is printed as pieces covering [0,3500), [3500,7000)
        // and [7000,8000).
        if (msgLength <= MAX_LENGTH_OF_SINGLE_MESSAGE) {
            printChunk(priority, tag, msg);
        } else {
            // 长文本截取打印
            while (subOffset < msgLength) {
                String subMsg = msg.substring(subOffset, subEnd);
                printChunk(priority, tag, subMsg);
                subOffset = subEnd;
                // Math.min keeps the last end at msgLength, so substring never runs past the end
                // of the string.
                subEnd = Math.min(subEnd + MAX_LENGTH_OF_SINGLE_MESSAGE, msgLength);
            }
        }
    }

    private static void printChunk(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String lineSeparator() {
        String lineSeparator = "\n";
        try {
            // Outside Android this lookup throws, and the catch below keeps "\n".
            Class.forName("android.os.Build");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                lineSeparator = System.lineSeparator();
            }
        } catch (Exception e) {//如果不是android平台,则换行符为\n
            lineSeparator = "\n";
        }
        return lineSeparator;
    }
}

package com.gartenix.bjgh.utils;

import java.util.Locale;

public class ToolUtil {

    /**
     * @return "mm:ss", or "hh:mm:ss" from an hour on
     */
    public static String formatTime(int millis) {
        int seconds = Math.max(0, millis / 1000);
        int hours = seconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * @return the count, or from 10000 on "x.x万"
     */
    public static String toChangeWan(long count) {
        return count < 10000 ? String.valueOf(count) : String.format(Locale.US, "%.1f万", count / 10000.0);
    }
}

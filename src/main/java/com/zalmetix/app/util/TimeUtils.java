/*
 * Formats and parses dates with a new SimpleDateFormat in the default locale on every call; the
 * overloads without a pattern pass DEFAULT_PATTERN on to the ones that take one. getTime turns a
 * count of seconds into a clock string. The week helpers move the current Calendar back to Monday
 * or on to Sunday, and the month and year helpers set the day and then clear the time to midnight.
 */
package com.zalmetix.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers; the default pattern is "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
        throw new AssertionError();
    }

    public static long getNowTimeMills() {
        return System.currentTimeMillis();
    }

    public static String getNowTimeString() {
        return getNowTimeString(DEFAULT_PATTERN);
    }

    public static String getNowTimeString(String pattern) {
        return millis2String(getNowTimeMills(), pattern);
    }

    public static String millis2String(long millis) {
        return millis2String(millis, DEFAULT_PATTERN);
    }

    public static String millis2String(long millis, String pattern) {
        return date2String(new Date(millis), pattern);
    }

    public static String date2String(Date date) {
        return date2String(date, DEFAULT_PATTERN);
    }

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Parses a "yyyy-MM-dd HH:mm:ss" string; null when it does not parse. */
    public static Date string2Date(String time) {
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whole days from start to end, both read with the given pattern; 0 when either does not parse. */
    public static long dateDiffDay(String start, String end, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            // Divides by 86400000 and truncates toward zero, so 2 days 23 hours counts as 2, and
            // an end before the start gives a negative count.
            return (format.parse(end).getTime() - format.parse(start).getTime()) / (24L * 60 * 60 * 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String getTime(int seconds) {
        // E.g. 3725 s gives h 1, m 2, s 5, so "01:02:05"; 125 s gives "02:05".
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Monday of this week as "yyyy-MM-dd". */
    public static String getWeekStartTime() {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and adding 5 mod 7 gives days since
        // Monday: Monday 2 gives 0, Sunday 1 gives 6, Saturday 7 gives 5.
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -offset);
        return date2String(c.getTime(), "yyyy-MM-dd");
    }

    /** Sunday of this week as "yyyy-MM-dd". */
    public static String getWeekEndTime() {
        Calendar c = Calendar.getInstance();
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Sunday is 6 days after Monday, so e.g. on Wednesday (offset 2) it moves 4 days on.
        c.add(Calendar.DAY_OF_MONTH, 6 - offset);
        return date2String(c.getTime(), "yyyy-MM-dd");
    }

    private static Date dayOf(int yearDay, int monthDay) {
        Calendar c = Calendar.getInstance();
        // A positive argument sets that day, a negative one the last day of the year or month, and
        // 0 leaves the day unchanged; e.g. dayOf(0, -1) in February of a leap year gives the 29th
        // at 00:00:00.000.
        if (yearDay != 0) c.set(Calendar.DAY_OF_YEAR, yearDay > 0 ? yearDay : c.getActualMaximum(Calendar.DAY_OF_YEAR));
        if (monthDay != 0) c.set(Calendar.DAY_OF_MONTH, monthDay > 0 ? monthDay : c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date getCurrYearFirst() {
        return dayOf(1, 0);
    }

    public static Date getCurrYearLast() {
        return dayOf(-1, 0);
    }

    public static Date getCurrMonthFirst() {
        return dayOf(0, 1);
    }

    public static Date getCurrMonthLast() {
        return dayOf(0, -1);
    }

    /** Midnight at the start of this month. */
    public static Date getTimesMonthmorning() {
        return getCurrMonthFirst();
    }
}

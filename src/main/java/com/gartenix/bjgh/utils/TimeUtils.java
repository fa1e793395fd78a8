/*
 * Static helpers convert between epoch milliseconds, Date objects and text in a few fixed
 * patterns, and turn second or millisecond durations into clock-style or Chinese-unit strings. The
 * parse helpers return null when parsing fails, and TimeToDate and DateToTime build on that to
 * reformat date strings, returning an empty string when input cannot be read. The three shared
 * format fields are the patterns most callers pass in or get by default.
 */
package com.gartenix.bjgh.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Throwing here stops the class being instantiated, even through reflection, so it is only
     * used through its static members.
     */
    private TimeUtils() {
        throw new AssertionError();
    }

    // 格式：年-月-日 时:分:秒 , 小时使用24小时制
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    // 格式：年-月-日
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    // 格式：年-月-日 时:分
    public static final SimpleDateFormat PLAN_DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * long time to string
     *
     * @param timeInMillis
     * @param dateFormat
     * @return
     */
    public static String getTimeString(long timeInMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeInMillis));
    }

    /**
     * long time to string, format is {@link #DEFAULT_DATE_FORMAT}
     *
     * @param timeInMillis
     * @return
     */
    public static String getTimeString(long timeInMillis) {
        return getTimeString(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    /**
     * 格式化时间显示
     *
     * @param millis
     * @param isShowChinese 为零的小时和分钟是否也显示
     * @param isShowZero    是否补零为两位
     * @return
     */
    public static String millisToStringShort(long millis, boolean isShowChinese, boolean isShowZero) {
        // When isShowChinese is false both parts start empty, so a zero hour or zero minute is
        // left out entirely.
        String hourStr = "";
        String minStr = "";
        if (isShowChinese) {
            hourStr = isShowZero ? "00小时" : "0小时";
            minStr = isShowZero ? "00分钟" : "0分钟";
        }
        // Whole hours only; the remainder is used for minutes below, and seconds are dropped. For
        // example, 3,900,000 ms gives hour 1 and min 5, which becomes "01小时05分钟" with isShowZero
        // set.
        long hour = millis / (60 * 60 * 1000);
        if (hour > 0) {
            if (isShowZero) {
                if (hour < 10) {
                    hourStr = "0" + hour;
                } else {
                    hourStr = hour + "";
                }
            } else {
                hourStr = "" + hour;
            }
            hourStr += "小时";
        }
        long min = ((millis % (60 * 60 * 1000)) / (60 * 1000));
        if (min > 0) {
            if (isShowZero) {
                if (min < 10) {
                    minStr = "0" + min;
                } else {
                    minStr = min + "";
                }
            } else {
                minStr = "" + min;
            }
            minStr += "分钟";
        }
        return hourStr + minStr;
    }

    /**
     * Parses with DEFAULT_DATE_FORMAT and returns null instead of throwing when the text does not
     * match, so callers must check for null.
     */
    public static Date getTimeDate(String time) {
        Date date = null;
        try {
            date = DEFAULT_DATE_FORMAT.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same as the one-argument version, but with a caller-supplied pattern; a ParseException is
     * printed and null is returned.
     */
    public static Date getTimeDate(String time, SimpleDateFormat dateFormat) {
        Date date = null;
        try {
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * 获取当前时间
     *
     * @return
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeStamp() {
        // Uses a fresh pattern with no separators, giving a 14-digit string such as year, month,
        // day, hour, minute and second run together.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = format.format(new Date());
        return date;
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrentTimeInString() {
        return getTimeString(getCurrentTimeInLong());
    }

    /**
     * 获取当前时间
     *
     * @param dateFormat
     * @return
     */
    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return getTimeString(getCurrentTimeInLong(), dateFormat);
    }

    /**
     * Date → 字符串（年-月-日）
     *
     * @return
     */
    public static String getDateToString(Date date) {
        return DATE_FORMAT_DATE.format(date);
    }

    /**
     * 获取日程的天 Date → 字符串
     *
     * @param date
     * @return
     */
    public static String getPlanDateToString(Date date) {
        return PLAN_DATE_FORMAT_DATE.format(date);
    }


    /**
     * 格式化秒为00:00:00
     *
     * @param second 秒数
     * @return
     */
    public static String formatTime(long second) {
        // The hour field is not capped at 24, so long durations keep counting hours.
        String hh = second / 3600 + "";
        String mm = second % 3600 / 60 + "";
        String ss = second % 3600 % 60 + "";
        if (hh.length() < 2) {
            hh = "0" + hh;
        }
        if (mm.length() < 2) {
            mm = "0" + mm;
        }
        if (ss.length() < 2) {
            ss = "0" + ss;
        }
        String str = "";
        // The hour field is omitted when zero, while minutes are always kept. For example, 5 gives
        // "00:05", 65 gives "01:05" and 3665 gives "01:01:05".
        if (!"00".equals(hh)) {
            str += hh + ":";
        }
        if (!"00".equals(hh) || !mm.equals("00")) {
            str += mm + ":";
        }
        if ("00".equals(hh) && mm.equals("00")) {
            str += mm + ":";
        }
        str += ss;
        return str;
    }

    /**
     * 格式化毫秒为00:00:00
     *
     * @param time 毫秒数
     * @return
     */
    public static String formatTime1(long time) {
        // Whole days are split off first, and the returned string shows only the hours, minutes
        // and seconds left over. For example, 90,061,000 ms is 1 day plus 1 h 1 min 1 s and
        // returns "01:01:01".
        long day = time / (24 * 60 * 60 * 1000);
        long hour = (time - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minute = (time - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
        long second = (time - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;
        long millisecond = (time - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000) - second * 1000);

        String strDay = day < 10 ? "0" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMilliSecond = millisecond < 10 ? "0" + millisecond : "" + millisecond;//毫秒
        strMilliSecond = millisecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;//毫秒
        return strHour + ":" + strMinute + ":" + strSecond;
    }


    /**
     * 格式化秒为00小时00分钟00秒
     *
     * @param second 秒数
     * @return
     */
    public static String formatTimeToMinute(long second) {
        // Without this early return a zero input would produce an empty string, since every zero
        // unit is skipped below.
        if (second == 0)
            return "0秒";
        String hh = second / 3600 + "";
        String mm = second % 3600 / 60 + "";
        String ss = second % 3600 % 60 + "";
        String str = "";
        // Only non-zero units are added. For example, 3605 gives "1小时5秒".
        if (!"0".equals(hh)) {
            str += hh + "小时";
        }
        if (!mm.equals("0")) {
            str += mm + "分钟";
        }
        if (!ss.equals("0")) {
            str += ss + "秒";
        }
        return str;
    }

    /**
     * 格式化秒为00:00:00
     *
     * @param second 秒数
     * @return
     */
    public static String formatTimeToHour(long second) {
        // Always gives three colon-separated fields padded to at least two digits. Hours above 99
        // keep every digit, so 360000 gives "100:00:00".
        String hh = second / 3600 + "";
        String mm = second % 3600 / 60 + "";
        String ss = second % 3600 % 60 + "";
        if (hh.length() < 2) {
            hh = "0" + hh;
        }
        if (mm.length() < 2) {
            mm = "0" + mm;
        }
        if (ss.length() < 2) {
            ss = "0" + ss;
        }
        String str = hh + ":" + mm + ":";
        str += ss;
        return str;
    }

    /**
     * 格式化秒为小时分钟秒
     *
     * @param second 秒数
     * @return
     */
    public static String formatTimeToChinese(long second) {
        String hh = second / 3600 + "";
        String mm = second % 3600 / 60 + "";
        String ss = second % 3600 % 60 + "";
        String str = "";
        if (!"0".equals(hh)) {
            str += hh + "小时";
        }
        if (!mm.equals("0")) {
            str += mm + "分";
        }
        // Seconds are always appended, even when zero, so 60 gives "1分0秒" and 0 gives "0秒".
        str += ss + "秒";
        return str;
    }


    /**
     * 格式化String的日期
     *
     * @return
     */
    public static String TimeToDate(String time) {
        Date timeDate = null;
        try {
            // Parsing reports failure by returning null, which the check below turns into an empty
            // string. For example, "2020-01-02 03:04:05" becomes "2020-01-02".
            timeDate = TimeUtils.getTimeDate(time, DEFAULT_DATE_FORMAT);
        } catch (Exception e) {
            return "";
        }
        if (timeDate == null) {
            return "";
        }
        String timeString = TimeUtils.getDateToString(timeDate);
        return timeString;
    }

    /**
     * 格式化String的时间
     *
     * @return
     */
    public static String DateToTime(String date) {
        // If the date text does not parse, timeDate is null, formatting it throws, and the catch
        // block logs this before the empty string is returned. A parsed date is printed with its
        // time of day set to 00:00:00.
        Date timeDate = TimeUtils.getTimeDate(date, DATE_FORMAT_DATE);
        try {
            String timeString = DEFAULT_DATE_FORMAT.format(timeDate);
            return timeString;
        } catch (Exception e) {
            Log.e("DateToTime", "时间转换异常" + e.toString());
        }

        return "";
    }
}

/*
 * Static logging facade that does nothing while LOG is false. Otherwise each method turns its
 * input (a JSON string, an XML string, a Throwable, or a format string with arguments) into text
 * through LogFormat, wraps it with LogFormat.formatBorder, and passes it to XPrinter.println with
 * an android.util.Log priority. A null or empty tag is replaced by TAG_ROOT, and both static
 * fields are read from XDroidConf once, when the class loads.
 */
package com.zalmetix.app.log;

import android.text.TextUtils;
import android.util.Log;

import com.zalmetix.app.XDroidConf;

/**
 * 封装的日志打印类
 */
public class XLog {
    /**
     * Public and mutable, so it can be changed at runtime; every method checks it first and, when
     * it is false, skips formatting entirely.
     */
    public static boolean LOG = XDroidConf.LOG;
    /**
     * Tag used whenever a caller passes a null or empty tag, as judged by TextUtils.isEmpty.
     */
    public static String TAG_ROOT = XDroidConf.LOG_TAG;


    public static void json(String json) {
        json(Log.DEBUG, null, json);
    }

    /**
     * The priority is an android.util.Log level such as Log.DEBUG; the one-argument overload uses
     * DEBUG with the default tag.
     */
    public static void json(int priority, String tag, String json) {
        if (LOG) {
            String message = LogFormat.formatBorder(LogFormat.formatJson(json));
            XPrinter.println(priority, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
        }
    }

    public static void xml(String xml) {
        xml(Log.DEBUG, null, xml);
    }

    public static void xml(int priority, String tag, String xml) {
        if (LOG) {
            String message = LogFormat.formatBorder(LogFormat.formatXml(xml));
            XPrinter.println(priority, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
        }
    }

    /**
     * 打印异常
     */
    public static void error(Throwable e) {
        // A null tag here makes the two-argument overload fall back to TAG_ROOT.
        error(null, e);
    }

    /**
     * 使用tag打印异常
     */
    public static void error(String tag, Throwable e) {
        if (LOG) {
            String err = LogFormat.formatThrowable(e);
            String message = LogFormat.formatBorder(err);
            XPrinter.println(Log.ERROR, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
        }
    }

    /**
     * Shared body of the d and e overloads; LogFormat.formatArgs builds the text from format and
     * args before the border is added.
     */
    private static void msg(int priority, String tag, String format, Object... args) {
        if (LOG) {
            String message = LogFormat.formatBorder(LogFormat.formatArgs(format, args));
            XPrinter.println(priority, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
        }
    }

    public static void d(String format, Object... args) {
        msg(Log.DEBUG, null, format, args);
    }

    /**
     * For a call such as d("a", "b"), Java picks this overload over d(String, Object...) because
     * it is more specific, so the first String becomes the tag, not the format.
     */
    public static void d(String tag, String format, Object... args) {
        msg(Log.DEBUG, tag, format, args);
    }

    public static void e(String format, Object... args) {
        msg(Log.ERROR, null, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        msg(Log.ERROR, tag, format, args);
    }
}

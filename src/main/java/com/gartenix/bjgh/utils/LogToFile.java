/*
 * Appends timestamped, level-tagged log lines to a text file in the app's files area, with one
 * file per process run. init must be called first to set the log directory. Each level method
 * passes its level letter to a synchronized writer, which builds the line, creates the directory
 * if needed and appends the line. Calls made before init are dropped after a logcat error.
 */
package com.gartenix.bjgh.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志存入手机文件
 */
public class LogToFile {

    /**
     * Stays null until init runs; writeToFile checks it and drops messages while it is null.
     */
    private static String logPath; //log日志存放路径

    private static String TAG = "LogToFile";

    /**
     * Both uses of this formatter are inside the synchronized writeToFile, so calls never share it
     * concurrently. The pattern uses hyphens and an underscore rather than colons or spaces, so
     * its output can go straight into a file name.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);//日期格式;
    /**
     * Captured once when the class loads, so every line of one run goes to the same
     * log_<timestamp>.log file.
     */
    private static Date date = new Date();//因为log日志是使用日期命名的，使用静态成员变量主要是为了在启动时生成一个log文件
    private static final char VERBOSE = 'v', DEBUG = 'd', INFO = 'i', WARN = 'w', ERROR = 'e';

    public static final boolean DEBUG_FLAG = true;

    /**
     * 初始化目录
     */
    public static void init(Context context) {
        logPath = getFilePath(context) + "/Logs";
    }


    /**
     * 获取文件+路径
     */
    private static String getFilePath(Context context) {
        // Uses the app's external files directory when external storage is mounted or is built in,
        // and falls back to the internal files directory otherwise.
        return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) ?
                context.getExternalFilesDir(null).getPath() : context.getFilesDir().getPath();
    }


    /**
     * 以级别为 v 的形式输出LOG
     */
    public static void v(String tag, String msg) {
        writeToFile(VERBOSE, tag, msg);
    }

    /**
     * 以级别为 d 的形式输出LOG
     */
    public static void d(String tag, String msg) {
        writeToFile(DEBUG, tag, msg);
    }

    /**
     * 以级别为 i 的形式输出LOG
     */
    public static void i(String tag, String msg) {
        writeToFile(INFO, tag, msg);
    }

    /**
     * 以级别为 w 的形式输出LOG
     */
    public static void w(String tag, String msg) {
        writeToFile(WARN, tag, msg);
    }

    /**
     * 以级别为 e 的形式输出LOG
     */
    public static void e(String tag, String msg) {
        writeToFile(ERROR, tag, msg);
    }

    /**
     * 定义后缀为log的文件，并写入日志
     */
    private static synchronized void writeToFile(char type, String tag, String msg) {
        if (logPath == null) {
            Log.e(TAG, "logPath == null ，未初始化LogToFile");
            return;
        }
        //日志文件全路径
        String fileFullName = logPath + "/log_" + dateFormat.format(date) + ".log";


        //获取日志内容
        String content = dateFormat.format(new Date()) + " " + type + " " + tag + " " + msg + "\n";
        // mkdirs creates any missing parent folders. Its result is not checked, so a failure
        // surfaces as the FileNotFoundException caught below.
        File f = new File(logPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        FileOutputStream fileOutputStream = null;
        BufferedWriter bufferedWriter = null;
        try {
            // Append mode keeps earlier lines of the same run instead of truncating the file.
            fileOutputStream = new FileOutputStream(fileFullName, true);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            bufferedWriter.write(content);
        } catch (FileNotFoundException fnfE) {
            // Failures are only printed; the calling log method returns normally either way.
            fnfE.printStackTrace();
        } catch (IOException ioE) {
            ioE.printStackTrace();
        } finally {
            //可以保证bufferedWriter在任何情况下都被关闭
            if (bufferedWriter != null) {
                try {
                    // Closing the buffered writer flushes the line and closes the wrapped file
                    // stream.
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
/**
 * 使用前需调用LogToFile.init(context)初始化日志存储路径，写log调用LogToFile.d
 */

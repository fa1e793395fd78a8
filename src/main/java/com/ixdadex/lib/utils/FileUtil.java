package com.ixdadex.lib.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The library's log file, "ixdadex.log" in the folder IXDADEXLib gives it (nothing is written
 * before that).
 */
public class FileUtil {
    private static File logFile;

    public static synchronized void setLogDir(File dir) {
        logFile = new File(dir, "ixdadex.log");
    }

    public static synchronized void saveLog(String line) {
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

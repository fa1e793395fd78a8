/*
 * Sums file sizes by walking folders recursively, formats the total in binary units, and deletes
 * folder trees bottom-up.
 */
package com.gartenix.bjgh.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * The size of the app's caches, and their removal.
 */
public class DataCleanManager {

    /**
     * Counts the internal cache, plus the external cache only when storage is mounted and the
     * folder exists.
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        // listFiles gives null for a plain file or an unreadable path, so a file counts its own
        // length and anything else counts 0.
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * @return the size as "0K", "12.5KB", "3.25MB", "1.1GB" ...
     */
    public static String getFormatSize(double size) {
        // Below 1024 bytes the result is "0K". Otherwise the value is divided by 1024 until it is
        // under 1024 or reaches TB, then rounded half-up to two places. For example, 12800 bytes
        // gives 12.5 → "12.50KB", and 3407872 bytes gives 3328 KB → 3.25 → "3.25MB".
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kb;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Going through Double.toString makes BigDecimal round the shortest decimal form of the
        // double rather than its full binary expansion.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /**
     * Deletes the files under the path, and the path itself when asked.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are always deleted with their own paths included, so a folder is
                // emptied before its own delete is tried.
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        // A plain file path is deleted even when deleteThisPath is false; only a directory is
        // kept.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * Deletes the contents of the folder.
     */
    public static void delete(File dir) {
        // dir must not be null; the folder itself stays, and only its contents go.
        deleteFolderFile(dir.getAbsolutePath(), false);
    }
}

/*
 * Keeps one text file in the app's private files directory. writeFile replaces the whole file,
 * getFilePath and fileExists locate it, and readFile reads any path back as UTF-8 text. Read and
 * write failures inside the streams come back as false or null rather than as exceptions.
 */
package com.yolanda.health.qnblesdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * The licence file that the online check last fetched, kept in the app's files.
 */
public class FileStore {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String getFilePath(Context context) {
        return new File(context.getFilesDir(), "qn_first_data").getAbsolutePath();
    }

    public static boolean fileExists(Context context) {
        return new File(getFilePath(context)).isFile();
    }

    public static boolean writeFile(Context context, String content) {
        // FileOutputStream truncates an existing file, so each write replaces the previous
        // content. A null content throws inside the try and returns false.
        try (FileOutputStream out = new FileOutputStream(getFilePath(context))) {
            out.write(content.getBytes(UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidPath(Context context, String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * @return the file's text, or null when it can't be read
     */
    public static String readFile(Context context, String path) {
        File file = new File(path);
        // The buffer is sized from the file's length at this moment. A missing file has length 0
        // and then fails on opening, which returns null.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                // read may return fewer bytes than asked for, so the loop keeps going until the
                // buffer is full or the stream ends early.
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded, so a file that shrank after its length was
            // taken gives the shorter text.
            return new String(bytes, 0, read, UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Turns bitmaps and HTTP response bodies into byte arrays and builds transaction strings.
 * getHtmlByteArray opens the URL, checks the status and hands the body stream to
 * inputStreamToByte; a non-200 status or an IOException gives an empty array, never null.
 */
package com.gartenix.bjgh.utils.wx;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers for sharing to WeChat.
 */
public class Util {

    /**
     * The bitmap is compressed before it is recycled, since a recycled bitmap can't be drawn from;
     * with needRecycle true the caller must not use bmp afterwards. PNG is lossless, so the
     * quality 100 has no effect.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * @return the bytes at the url, or none when they can't be fetched
     */
    public static byte[] getHtmlByteArray(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200, including redirects left unfollowed and 204, yields an
            // empty array.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new byte[0];
            }
            try (InputStream in = connection.getInputStream()) {
                return inputStreamToByte(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1; the stream is not closed here, which is
     * why getHtmlByteArray wraps it in try-with-resources.
     */
    public static byte[] inputStreamToByte(InputStream in) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    public static String buildTransaction(String type) {
        // The type is prefixed to the current time in milliseconds: "img" at 1234 ms gives
        // "img1234", null gives "1234"; two calls in the same millisecond give equal strings.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}

package com.bratenor.platform.crypto.base64;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding) on one line.
 */
public class Base64Util {

    private Base64Util() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}

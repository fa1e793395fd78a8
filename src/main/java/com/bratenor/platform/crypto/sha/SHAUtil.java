package com.bratenor.platform.crypto.sha;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * SHA digests of text, as lower-case hex.
 */
public class SHAUtil {

    private SHAUtil() {
    }

    /**
     * @return the SHA-256 of the text's UTF-8 bytes as 64 hex characters, or "" if it can't be computed
     */
    public static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

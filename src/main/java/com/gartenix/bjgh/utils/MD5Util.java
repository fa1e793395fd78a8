package com.gartenix.bjgh.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * @return the MD5 of the bytes as 32 lower-case hex characters
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                // The mask makes a negative byte unsigned, so %02x always yields two digits; for
                // example, byte -1 becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

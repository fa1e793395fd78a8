package com.gartenix.bjgh.utils.util;

import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

public class EncryptUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return len random letters and digits
     */
    public static String getRandomStr(int len) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < len; i++) {
            text.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return text.toString();
    }

    /**
     * @return the map ordered by key, or null for null
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        return map == null ? null : new TreeMap<>(map);
    }
}

package com.bratenor.platform.crypto;

import java.security.SecureRandom;

/**
 * Makes fresh random session keys.
 */
public class KeyTool {
    private static final String CHARS = "0123456789abcdef";

    private KeyTool() {
    }

    /**
     * @return a new random AES key and IV, each 32 hex characters: [0] the key, [1] the IV
     */
    public static String[] getAesKeys() {
        SecureRandom random = new SecureRandom();
        String[] keys = new String[2];
        for (int k = 0; k < keys.length; k++) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 32; i++) {
                text.append(CHARS.charAt(random.nextInt(CHARS.length())));
            }
            keys[k] = text.toString();
        }
        return keys;
    }
}

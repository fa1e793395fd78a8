package com.kitnew.ble.utils;

/**
 * Stand-in for the scale vendor's private cipher, which can't be had. It holds no key and decrypts
 * nothing: every licence file and server answer is refused, so QNBleApi.initSdk reports its own
 * error code.
 */
public class EncryptUtils {

    /**
     * @return always null: "could not decrypt"
     */
    public static String decrypt(String text) {
        return null;
    }
}

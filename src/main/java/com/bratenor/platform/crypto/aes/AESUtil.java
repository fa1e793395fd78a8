package com.bratenor.platform.crypto.aes;

import com.bratenor.platform.crypto.base64.Base64Util;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding. The key and IV are text of any length: the key is the SHA-256 of the key
 * text (AES-256), the IV the first 16 bytes of the SHA-256 of the IV text. Ciphertext travels as Base64.
 */
public class AESUtil {
    private static final String CYPHER = "AES/CBC/PKCS5Padding";
    private static final String CHARSET = "UTF-8";

    private AESUtil() {
    }

    public static String encrypt(String plainText, String key, String iv) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plainText.getBytes(CHARSET));
        return new String(Base64Util.encode(bytes), CHARSET);
    }

    public static String decrypt(String cipherText, String key, String iv) throws Exception {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64Util.decode(cipherText));
        return new String(bytes, CHARSET);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(CYPHER);
        cipher.init(mode, new SecretKeySpec(sha256(key), "AES"), new IvParameterSpec(Arrays.copyOf(sha256(iv), 16)));
        return cipher;
    }

    private static byte[] sha256(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(CHARSET));
    }
}

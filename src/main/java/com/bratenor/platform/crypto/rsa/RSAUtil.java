/*
 * Encrypts and decrypts strings with RSA using Base64-encoded keys, splitting the data into chunks
 * because one RSA operation handles one block. The public methods handle chunking, UTF-8 and
 * Base64, and the private overloads decode a key and run one cipher call per chunk.
 */
package com.bratenor.platform.crypto.rsa;

import com.bratenor.platform.crypto.base64.Base64Util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
    private static final String CYPHER = "RSA/ECB/PKCS1Padding";
    private static final String CRYPTO_METHOD = "RSA";
    private static final String CHARSET = "UTF-8";

    private RSAUtil() {
    }

    /**
     * 加密
     *
     * @param plainText 明文
     * @param publicKey base64编码的公钥
     * @return base64编码的密文
     */
    public static String encrypt(String plainText, String publicKey) throws Exception {
        // Encrypts the UTF-8 bytes block by block and joins the cipher blocks before Base64
        // encoding. Any failure is passed on to the caller as an exception.
        ByteArrayOutputStream output = null;
        String cipherText = "";
        try {
            byte[] bytes = plainText.getBytes(CHARSET);
            output = new ByteArrayOutputStream();
            // Plain bytes go out in 128-byte chunks; 300 bytes become chunks of 128, 128 and 44,
            // giving three cipher blocks joined in order.
            byte[] buffer = new byte[128];
            int i = 0;

            for (int offset = 0; offset < bytes.length; offset++) {
                if (i == 128) {
                    output.write(encrypt(buffer, 0, i, publicKey));
                    buffer = new byte[128];
                    i = 0;
                }

                buffer[i] = bytes[offset];
                i++;
            }

            // The loop writes a full chunk only when another byte arrives, so the last chunk, full
            // or short, is written here.
            if (i > 0) {
                output.write(encrypt(buffer, 0, i, publicKey));
            }

            cipherText = new String(Base64Util.encode(output.toByteArray()));
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e2) {
                }
            }
        }
        // Carriage returns and line feeds are removed so the cipher text is returned as one line.
        cipherText = cipherText.replaceAll("(\\r|\\n)", "");
        return cipherText;
    }

    /**
     * 解密
     *
     * @param cipherText base64编码的加密后的密文
     * @param privateKey base64编码的私钥
     * @return 明文
     */
    public static String decrypt(String cipherText, String privateKey) {
        ByteArrayOutputStream output = null;
        String result = "";
        try {
            byte[] encryptedBytes = Base64Util.decode(cipherText);
            output = new ByteArrayOutputStream();
            // Cipher text is split into 256-byte pieces, so every block made by the encrypting
            // side must be exactly 256 bytes long or decryption will not line up.
            byte[] buffer = new byte[256];
            int i = 0;
            for (int offset = 0; offset < encryptedBytes.length; offset++) {
                if (i == 256) {
                    output.write(decrypt(buffer, 0, i, privateKey));
                    buffer = new byte[256];
                    i = 0;
                }

                buffer[i] = encryptedBytes[offset];
                i++;
            }

            if (i > 0) {
                output.write(decrypt(buffer, 0, i, privateKey));
            }

            // Chunks are joined before UTF-8 decoding, so a character split across two plain
            // chunks is still rebuilt.
            result = new String(output.toByteArray(), CHARSET);
        } catch (Exception e) {
            // Failures are printed and not rethrown, so the caller gets an empty string.
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e2) {
                }
            }
        }
        return result;
    }

    /**
     * Decodes the trimmed Base64 X.509 key on each call and encrypts a single chunk.
     */
    private static byte[] encrypt(byte[] bytes, int offset, int length, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance(CRYPTO_METHOD)
                .generatePublic(new X509EncodedKeySpec(Base64Util.decode(publicKey.trim())));
        Cipher cipher = Cipher.getInstance(CYPHER);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(bytes, offset, length);
    }

    /**
     * Works like the encrypting overload but uses a PKCS#8 private key.
     */
    private static byte[] decrypt(byte[] bytes, int offset, int length, String privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance(CRYPTO_METHOD)
                .generatePrivate(new PKCS8EncodedKeySpec(Base64Util.decode(privateKey.trim())));
        Cipher cipher = Cipher.getInstance(CYPHER);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(bytes, offset, length);
    }

}

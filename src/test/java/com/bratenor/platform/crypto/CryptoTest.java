/*
 * Robolectric tests of how the AES, RSA, Base64 and SHA helpers behave: round trips with generated
 * and fixed keys, the size and single-line form of RSA output under a 2048-bit key, the exception
 * for a malformed key, and the shape of SHA-256 hex. Each test builds its own keys and text, so
 * the tests share no state and can run in any order.
 */
package com.bratenor.platform.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bratenor.platform.crypto.aes.AESUtil;
import com.bratenor.platform.crypto.base64.Base64Util;
import com.bratenor.platform.crypto.rsa.RSAUtil;
import com.bratenor.platform.crypto.sha.SHAUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.InvalidKeySpecException;

/** The crypto package as WebMainActivity's login, getSign, aesEncrypt/aesDecrypt and checkResult use it. */
@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    /** The public key that WebMainActivity's login encrypts its request with. */
    static final String LOGIN_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvCkyEkJSy7QWRPZzceERKiMEtdPfCvJbEJj93IqE4nX4CAwuNESEx5jVTBG7TfvOCbUTdcRh9MHPQ0XldVPs/HO8v95OMUXh1+bDrDBPPh3tSgh+2YZB/WxJAY6V6kNPXXnsZBHCpQqTt0INbPrjTGcVNKFphDSmuom3/TxHd5c0dH33xGSL8U0/KXTWto3QmhdAOqCErhMdn6MMNjyaU5qnHq9x0B5shEHSyp3hkBRCcnScnCRRVqTNbeJ2iiyfX6Dd8RqVA9emlj9jHetU+ot7DwwhdMDS2vT6xb32HHEYemN85bPXpjkawuHznKks0dmc5ceHxAalNpmneIVvMwIDAQAB";

    @Test
    public void sessionKeysFromKeyToolRoundTripAes() throws Exception {
        String[] keys = KeyTool.getAesKeys();
        // getAesKeys yields a key and an IV, and the key is 32 characters long.
        assertEquals(2, keys.length);
        assertEquals(32, keys[0].length());
        // A second call must return a different key, so keys are fresh on every call.
        assertFalse(keys[0].equals(KeyTool.getAesKeys()[0]));
        // Quotes and Chinese characters check that escaping and multi-byte text survive the round
        // trip.
        String secret = "{\"userId\":\"1024\",\"name\":\"张三\"}";
        String cipher = AESUtil.encrypt(secret, keys[0], keys[1]);
        assertNotEquals(secret, cipher);
        assertEquals(secret, AESUtil.decrypt(cipher, keys[0], keys[1]));
    }

    @Test
    public void storedUserIdKeyTextRoundTrips() throws Exception {
        // WebMainActivity stores the user id under fixed key and IV texts of 12 and 11 characters.
        String stored = AESUtil.encrypt("1024", "YOUR_AES_KEY", "YOUR_AES_IV");
        assertEquals("1024", AESUtil.decrypt(stored, "YOUR_AES_KEY", "YOUR_AES_IV"));
    }

    @Test
    public void aesWithAnotherKeyFails() throws Exception {
        String[] keys = KeyTool.getAesKeys();
        String cipher = AESUtil.encrypt("some text to hide", keys[0], keys[1]);
        try {
            // Decrypting with a second fresh key passes the test either by throwing or by giving
            // different text.
            assertNotEquals("some text to hide", AESUtil.decrypt(cipher, KeyTool.getAesKeys()[0], keys[1]));
        } catch (Exception expected) {
            // a bad padding is the usual outcome
        }
    }

    @Test
    public void rsaWithTheLoginKeyGivesOneLineOfBase64Blocks() throws Exception {
        StringBuilder json = new StringBuilder("{\"loginName\":\"");
        for (int i = 0; i < 200; i++) {
            json.append('x');
        }
        json.append("\"}");
        String cipher = RSAUtil.encrypt(json.toString(), LOGIN_KEY);
        // The cipher blocks must be joined into one Base64 string with no line breaks.
        assertFalse(cipher.contains("\n"));
        // 216 bytes of text make two 128-byte blocks, each a 256-byte cipher block of the 2048-bit key
        assertEquals(512, Base64Util.decode(cipher).length);
    }

    @Test
    public void rsaRoundTripsAcrossBlocksWithMultiByteText() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // Keys are passed as Base64 of their encoded forms, the same form as the login key.
        String publicKey = new String(Base64Util.encode(pair.getPublic().getEncoded()));
        String privateKey = new String(Base64Util.encode(pair.getPrivate().getEncoded()));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            // Each repeat is 6 bytes in UTF-8, 600 in all, so the text spans several blocks and
            // the round trip must not break a character at a block edge.
            text.append("签名");
        }
        assertEquals(text.toString(), RSAUtil.decrypt(RSAUtil.encrypt(text.toString(), publicKey), privateKey));
    }

    @Test(expected = InvalidKeySpecException.class)
    public void rsaWithABrokenKeyThrows() throws Exception {
        // A key text that is not valid key material must fail with InvalidKeySpecException.
        RSAUtil.encrypt("abc", "not a key");
    }

    @Test
    public void sha256IsLowerCaseHexOfUtf8() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", SHAUtil.sha256("abc"));
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", SHAUtil.sha256(""));
        String signed = SHAUtil.sha256("200|成功|key");
        // Any input, Chinese text included, gives 64 lowercase hex characters, the 32-byte SHA-256
        // digest.
        assertEquals(64, signed.length());
        assertTrue(signed.matches("[0-9a-f]+"));
    }
}

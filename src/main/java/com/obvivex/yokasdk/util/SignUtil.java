package com.obvivex.yokasdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing (MD5) and the saved-password cipher (DESede with a 24-character key, Base64 text).
 */
public class SignUtil {

    private static final String CIPHER = "DESede/ECB/PKCS5Padding";

    /**
     * 32-character lower-case hex MD5 of the text.
     */
    public static String sign(String text) {
        try {
            // The text is hashed as UTF-8, so non-ASCII text signs the same on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff keeps each byte unsigned for two hex digits; the byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // With MD5 missing the caller gets null, not a signature.
            return null;
        }
    }

    public static String encrypt(String key, String text) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line; decrypt reads it with the same flag.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, a bad key included, gives null.
            return null;
        }
    }

    /**
     * The text, or null when the input cannot be read with the key.
     */
    public static String decrypt(String key, String text) {
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
            byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Wrong key, bad padding and malformed Base64 all give null, with no stack trace.
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER);
        // The key's UTF-8 bytes form the DESede key; fewer than 24 bytes make init throw. ECB
        // gives the same output for the same text and key.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
        return cipher;
    }
}

/*
 * Encrypts and decrypts byte arrays with AES in CBC mode and PKCS5 padding, laying the output out
 * as the 16-byte IV followed by the cipher text. Both directions get the same key from key(), so
 * whatever encrypt returns can be passed unchanged to decrypt. Failures surface as
 * GeneralSecurityException.
 */
package com.renvozo.library.analytics.utils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the SDK's cache file on external storage, which only this SDK reads back: AES-CBC with
 * a random IV written before the cipher text.
 */
public class SecurityUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static SecretKeySpec key() throws GeneralSecurityException {
        // The key is the first 16 bytes of the SHA-256 digest of a fixed string, giving a 128-bit
        // AES key that is identical on every call and every device.
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest("com.renvozo.library.analytics.cache".getBytes(java.nio.charset.Charset.forName("UTF-8")));
        byte[] raw = new byte[16];
        System.arraycopy(digest, 0, raw, 0, raw.length);
        return new SecretKeySpec(raw, "AES");
    }

    public static byte[] encrypt(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV on each call means encrypting the same data twice gives different
        // output.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        // Padding rounds the body up to the next multiple of 16 bytes: 20 input bytes give 32, and
        // exactly 16 also give 32, so out is then 48 bytes.
        byte[] body = cipher.doFinal(data);
        byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    public static byte[] decrypt(byte[] data) throws GeneralSecurityException {
        // Data no longer than the IV holds no cipher block, so it is rejected before a Cipher is
        // created.
        if (data == null || data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Cipher text too short.");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(data, 0, IV_LENGTH));
        // The cipher text starts right after the IV; a wrong key or altered bytes usually show up
        // here as BadPaddingException.
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }
}

/*
 * Hashes bytes with the platform's MD5 digest as hex text, or null when no MD5 algorithm exists.
 */
package com.norlerio.app;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /**
     * The MD5 of the bytes as 32 lower-case hex digits.
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff prints byte -1 as "ff"; %02x pads 5 to "05".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}

/*
 * MD5Encode digests the text's bytes in the given charset, UTF-8 when it is null, and writes each
 * byte as two lower-case hex digits. getNonceStr feeds it a random long joined with the nanosecond
 * clock.
 */
package com.valmelia.util.localpay;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * MD5 hex digests for the wallet's signatures, and its random nonces.
 */
public class MD5Util {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String MD5Encode(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset == null ? "utf-8" : charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // An unknown charset or a missing MD5 algorithm surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** A random 32-character hex string. */
    public static String getNonceStr() {
        return MD5Encode(String.valueOf(RANDOM.nextLong()) + System.nanoTime(), "utf-8");
    }
}

/*
 * Decodes Base64 text into bytes, accepting both the standard and the URL-safe characters.
 */
package com.calrefen.security;

/** Base64 解码（标准字母表，忽略空白） */
public class Base64 {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public static byte[] decode(String text) {
        String s = text.replaceAll("[\\s=]", "").replace('-', '+').replace('_', '/');
        // Each character carries 6 bits, so n characters give n*3/4 whole bytes; 6 characters give
        // 36 bits, that is 4 bytes plus 4 leftover bits that are dropped.
        byte[] out = new byte[s.length() * 3 / 4];
        int buffer = 0, bits = 0, n = 0;
        for (char c : s.toCharArray()) {
            int v = ALPHABET.indexOf(c);
            if (v < 0) throw new IllegalArgumentException("Illegal base64 character " + c);
            buffer = (buffer << 6) | v;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                out[n++] = (byte) (buffer >> bits);
            }
        }
        return out;
    }
}

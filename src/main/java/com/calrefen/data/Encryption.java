/*
 * Links each digest choice to a MessageDigest algorithm name; encrypt hashes the UTF-8 bytes into
 * lowercase hex, two digits per byte, so SHA256 yields 64 characters.
 */
package com.calrefen.data;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 字段加密方式（列注释 encryption:xxx），写入时取摘要的十六进制文本 */
public enum Encryption {
    None(null), MD5("MD5"), SHA1("SHA-1"), SHA256("SHA-256");

    private final String algorithm;

    Encryption(String algorithm) {
        this.algorithm = algorithm;
    }

    public String encrypt(String value) {
        // None and null values pass through unchanged.
        if (algorithm == null || value == null) return value;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Encryption toEncryption(String name) {
        // Hyphens are removed before matching, so "sha-256" selects SHA256; null or unknown names
        // give None.
        String n = name == null ? "" : name.replace("-", "").trim();
        for (Encryption e : values()) {
            if (e.name().equalsIgnoreCase(n)) return e;
        }
        return None;
    }
}

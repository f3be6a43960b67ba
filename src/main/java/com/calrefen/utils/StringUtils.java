/*
 * Static string helpers: null and blank checks, conversion between snake, camel and Pascal case,
 * joining and repeating with a separator, undoing backslash-u escapes, and random ids.
 * toPascalCase builds on toCamelCase, and leftPad builds on repeat. The only shared state is the
 * SecureRandom behind randomString.
 */
package com.calrefen.utils;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

/** 字符串工具 */
public class StringUtils {
    private static final String RANDOM_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * trim strips every char up to the space, so a string of only spaces, tabs or newlines counts
     * as blank, whereas isNullOrEmpty treats " " as not empty.
     */
    public static boolean isBlankString(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** USER_NAME、UserName → userName */
    public static String toCamelCase(String s) {
        if (isNullOrEmpty(s)) return s;
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        // plain is true for mixed-case input without underscores, such as "UserName": its letters
        // are copied as given and only the first is lowered at the end, giving "userName". Input
        // with an underscore or in all capitals is lowered letter by letter instead.
        boolean plain = s.indexOf('_') < 0 && !s.equals(s.toUpperCase());
        for (char c : s.toCharArray()) {
            if (c == '_') {
                // An underscore marks the next letter for upper case only once something is
                // written, so "_id" gives "id"; repeated underscores act as one.
                upper = sb.length() > 0;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : plain ? c : Character.toLowerCase(c));
                upper = false;
            }
        }
        if (sb.length() > 0) sb.setCharAt(0, Character.toLowerCase(sb.charAt(0)));
        return sb.toString();
    }

    /** USER_NAME、userName → UserName */
    public static String toPascalCase(String s) {
        String camel = toCamelCase(s);
        // toCamelCase hands back null and empty unchanged, so the check only guards charAt(0);
        // "USER_NAME" becomes "userName", then "UserName".
        return isNullOrEmpty(camel) ? camel : Character.toUpperCase(camel.charAt(0)) + camel.substring(1);
    }

    /** UserName、userName → user_name */
    public static String toUnderScoreCase(String s) {
        if (isNullOrEmpty(s)) return s;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // An underscore goes in only before a capital whose previous char is neither '_' nor a
            // capital: "UserName" gives "user_name", "user_Name" keeps its one underscore, and a
            // run like "ID" stays joined.
            if (Character.isUpperCase(c) && i > 0 && s.charAt(i - 1) != '_' && !Character.isUpperCase(s.charAt(i - 1))) sb.append('_');
            sb.append(Character.toLowerCase(c));
        }
        return sb.toString();
    }

    public static String join(Object[] items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) sb.append(separator);
            // StringBuilder.append(Object) writes a null element as "null".
            sb.append(items[i]);
        }
        return sb.toString();
    }

    public static String join(List<?> items, String separator) {
        return join(items.toArray(), separator);
    }

    /** 还原 \\uXXXX 转义 */
    public static String unescape(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Replaces only a backslash, 'u' and four hex digits that all fit in the string;
            // anything shorter or with a non-hex digit is copied one char at a time.
            if (c == '\\' && i + 5 < s.length() + 0 && s.charAt(i + 1) == 'u' && s.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
                sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                // Skips the 'u' and the four digits; the loop's own i++ then steps past the last
                // of the six chars.
                i += 5;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** 把 s 重复 count 次，以 separator 分隔 */
    public static String repeat(String s, int count, String separator) {
        StringBuilder sb = new StringBuilder();
        // A count of zero or less gives the empty string.
        for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(separator);
            sb.append(s);
        }
        return sb.toString();
    }

    /** 在 s 左边补 count 个 pad */
    public static String leftPad(String s, int count, String pad) {
        // Adds exactly count copies whatever the length of s, so leftPad("7", 3, "0") gives
        // "0007".
        return repeat(pad, count, "") + s;
    }

    public static String randomUUID() {
        // Dropping the four dashes leaves the UUID's 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        // Each char is drawn independently from the 36 digits and capital letters.
        for (int i = 0; i < length; i++) sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        return sb.toString();
    }
}

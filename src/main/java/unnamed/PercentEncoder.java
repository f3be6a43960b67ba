/*
 * Percent-encodes text for URLs. canonicalize scans the whole string with '+' and every non-ASCII
 * code point marked for encoding. canonicalizeRange returns the input unchanged when nothing needs
 * encoding. Otherwise it copies the clean prefix and passes the rest to writeCanonical, which
 * writes each code point to be encoded as %XX escapes of its UTF-8 bytes.
 */
package unnamed;

import android.util.Log;

import okio.Buffer;

public class PercentEncoder {

    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static boolean isPercentEncoded(String input, int pos, int limit) {
        // Both hex digits must lie before limit, so a trailing "%4" is not treated as an escape.
        return pos + 2 < limit
                && input.charAt(pos) == '%'
                && hexValue(input.charAt(pos + 1)) != -1
                && hexValue(input.charAt(pos + 2)) != -1;
    }

    private static String canonicalizeRange(String input, int pos, int limit,
                                            String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean isCharsetUrlEncoder) {
        int codePoint;
        for (int i = pos; i < limit; i += Character.charCount(codePoint)) {
            codePoint = input.codePointAt(i);
            // This test matches the encoding test in writeCanonical, so any character that
            // writeCanonical would change sends the input to the slow path.
            if (codePoint < 0x20
                    || codePoint == 0x7f
                    || codePoint >= 0x80 && isCharsetUrlEncoder
                    || encodeSet.indexOf(codePoint) != -1
                    || codePoint == '%'
                    && (!alreadyEncoded || (strict && !isPercentEncoded(input, i, limit)))
                    || codePoint == '+' && plusIsSpace) {
                // Slow path: the character at i requires encoding!
                Buffer out = new Buffer();
                // Everything before i has already passed the test, so it is copied as it stands.
                out.writeUtf8(input, pos, i);
                writeCanonical(out, input, i, limit, encodeSet, alreadyEncoded, strict, plusIsSpace, isCharsetUrlEncoder);
                return out.readUtf8();
            }
        }

        // Fast path: no characters in [pos..limit) required encoding.
        return input.substring(pos, limit);
    }

    private static void writeCanonical(Buffer out, String input, int pos, int limit,
                                       String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean isCharsetUrlEncoder) {
        Buffer utf8Buffer = null; // Lazily allocated.
        int codePoint;
        for (int i = pos; i < limit; i += Character.charCount(codePoint)) {
            codePoint = input.codePointAt(i);
            // In already-encoded input, tab, newline, form feed and carriage return are dropped
            // rather than escaped.
            if (alreadyEncoded
                    && (codePoint == '\t' || codePoint == '\n' || codePoint == '\f' || codePoint == '\r')) {
                // Skip this character.
                Log.d(PercentEncoder.class.getName(),"codePoint:"+codePoint);
            } else if (codePoint == '+' && plusIsSpace) {
                // Encode '+' as '%2B' since we permit ' ' to be encoded as either '+' or
                // '%20'. Otherwise we risk "+" being misinterpreted as a space in an
                // already-encoded input.
                out.writeUtf8(alreadyEncoded ? "+" : "%2B");
            } else if (codePoint < 0x20
                    || codePoint == 0x7f
                    || codePoint >= 0x80 && isCharsetUrlEncoder
                    || encodeSet.indexOf(codePoint) != -1
                    || codePoint == '%'
                    && (!alreadyEncoded || (strict && !isPercentEncoded(input, i, limit)))) {
                // Percent encode this character.
                if (utf8Buffer == null) {
                    utf8Buffer = new Buffer();
                }
                // A code point may take several UTF-8 bytes, and each one gets its own escape: 'é'
                // (U+00E9) becomes bytes C3 A9 and is written as "%C3%A9".
                utf8Buffer.writeUtf8CodePoint(codePoint);
                while (!utf8Buffer.exhausted()) {
                    int b = utf8Buffer.readByte() & 0xff;
                    out.writeByte('%');
                    // The high nibble is written first, then the low one, both as uppercase hex.
                    out.writeByte(HEX_DIGITS[(b >> 4) & 0xf]);
                    out.writeByte(HEX_DIGITS[b & 0xf]);
                }
            } else {
                // This character doesn't need encoding. Just copy it over.
                out.writeUtf8CodePoint(codePoint);
            }
        }
    }

    /** Canonicalizes {@code input} containing {@code encodeSet} characters. */
    static String canonicalize(String input, String encodeSet, boolean alreadyEncoded, boolean strict) {
        // For example, canonicalize("a b", " ", false, false) gives "a%20b", and "a+b" gives
        // "a%2Bb". "%41" gives "%2541" when alreadyEncoded is false, but stays "%41" when
        // alreadyEncoded and strict are true.
        return canonicalizeRange(input, 0, input.length(), encodeSet, alreadyEncoded, strict, true, true);
    }

    /**
     * Returns -1 for a non-hex character. Both letter cases are accepted, so 'b' and 'B' both give
     * 11.
     */
    private static int hexValue(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        return -1;
    }
}

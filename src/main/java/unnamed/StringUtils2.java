/*
 * String helpers: one extracts the text between two markers, the other cuts a string to a length
 * and adds a "..." suffix.
 */
package unnamed;

import android.text.TextUtils;

public class StringUtils2 {

    public static String substringBetween(String instr, String tag1, String tag2) {
        String substr = "";

        if (instr.contains(tag1) && instr.contains(tag2)) {
            try {
                // Uses the first tag1 and the first tag2 at or after its end, so "a[bc]d" with "["
                // and "]" gives "bc". If tag2 occurs only before tag1, indexOf returns -1,
                // substring throws, and "" is returned.
                int iStart = instr.indexOf(tag1);
                iStart += tag1.length();
                int iEnd = instr.indexOf(tag2, iStart);
                substr = instr.substring(iStart, iEnd);
            }
            catch (Exception e) {
                substr = "";
            }
        }

        return substr;
    }

    /**
     * 如果str为null或长度为0,返回""
     * 如果maxLength小于等于零返回原字符串
     * 如果字符串的长度不大于maxLength,返回原字符串
     * 否则,返回字符串的子字符串带"..."的字符串
     *
     * @param str    源字符串
     * @param maxLen 限制长度
     * @return 缩短的字符串;
     * never {@code null}
     */
    public static String ellipsize(String str, int maxLen) {
        String ellipsis = "...";
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        if (maxLen <= 0) {
            return str;
        }

        if (str.length() <= maxLen) {
            return str;
        }

        if (str.length() > maxLen) {
            // The suffix comes after maxLen characters, so the result is maxLen + 3 long: "abcdef"
            // with 3 gives "abc...".
            return str.substring(0, maxLen) + ellipsis;
        }

        return str;
    }
}

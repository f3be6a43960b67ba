/*
 * Converts strings to and from Android Base64 text with default flags, using the platform charset
 * for bytes.
 */
package unnamed;

import android.util.Base64;

/**
 * <p>Base64 编码解码使用
 */
public class Base64Util2 {

    // 编码
    public static String encode(String str) {
       return  new String(Base64.encode(str.getBytes(), Base64.DEFAULT));
    }
    // 解码
    public static String decode(String str) {
        return  new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
    }
}

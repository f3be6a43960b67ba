/*
 * Converts strings to and from Base64 over their UTF-8 bytes, and builds underscore-joined tokens
 * on top of encodeBase64. Null or empty input gives "" in both directions.
 */
package unnamed;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;


public class Base64Util {

    public static String encodeBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        byte[] txtByte = null;
        try {
            // Every Java platform must support UTF-8, so this catch should not fire.
            txtByte = str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String encodeTxt = null;
        if (txtByte != null) {
            BASE64Encoder base64Encoder = new BASE64Encoder();
            encodeTxt = base64Encoder.encode(txtByte);
        }
        return encodeTxt;
    }

    public static String decodeBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        byte[] txtByte = null;
        String decodeTxt = null;
        if (str != null) {
            BASE64Decoder base64Decoder = new BASE64Decoder();
            try {
                txtByte = base64Decoder.decodeBuffer(str);
                decodeTxt = new String(txtByte, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decodeTxt;
    }

    // Encodes "preStr_<seconds since epoch>" and appends "_" + str
    public static String encodeWithTimestamp(String str, String preStr) {
        // Integer division truncates to whole seconds: 12345 ms with preStr "ab" encodes "ab_12".
        // str is appended after encoding, so it stays plain text.
        String tmpStr = preStr + "_" + System.currentTimeMillis() / 1000;
        String encStr = encodeBase64(tmpStr);
        return encStr + "_" + str;
    }

    public static String encodeWithSuffix(long mid, String str) {
        // Unlike encodeWithTimestamp, the whole "str_mid" string is encoded: str "ab" with mid 42
        // encodes "ab_42".
        String tmpStr = str + "_" + mid;
        return encodeBase64(tmpStr);
    }
}

package unnamed;

import java.security.MessageDigest;

/**
 * The WeChat pay signature: upper-case MD5 of the sign string.
 */
public class SignUtil {

    public static String sign(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

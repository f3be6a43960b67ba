/*
 * A trimmed URL counts as a deep link when it contains "://" and does not start with http, HTTP,
 * call or Call; https is excluded too.
 */
package unnamed;

import android.text.TextUtils;

public class UrlUtils {

    public static boolean isDeepLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.trim();
        return !url.startsWith("http") && !url.startsWith("HTTP") && !url.startsWith("call") && !url.startsWith("Call") && url.contains("://");
    }
}

package com.valmelia.util.localpay;

import java.util.Map;
import java.util.SortedMap;

/**
 * The wallet's request signature: MD5 (upper-case hex) of the non-empty parameters as "k=v&..." in key order, with
 * "&key=..." at the end when a key is given. A "signature" entry is left out.
 */
public class RequestHandler {
    public static String createSign(SortedMap params, String key, String charset) {
        StringBuilder text = new StringBuilder();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object value = entry.getValue();
            if (value == null || "".equals(value) || "signature".equals(entry.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(value);
        }
        if (key != null) {
            text.append("&key=").append(key);
        }
        return MD5Util.MD5Encode(text.toString(), charset).toUpperCase();
    }
}

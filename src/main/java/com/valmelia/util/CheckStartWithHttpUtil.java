package com.valmelia.util;

import android.text.TextUtils;

/**
 * Completes a link: one that starts with http is kept, any other is put after base.
 */
public class CheckStartWithHttpUtil {
    public static String isStartHttp(String base, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return base + url;
    }
}

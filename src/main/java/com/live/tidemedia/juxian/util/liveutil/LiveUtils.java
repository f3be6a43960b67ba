package com.live.tidemedia.juxian.util.liveutil;

import android.os.Build;
import android.webkit.WebView;

public class LiveUtils {
    /** Runs a "javascript:" address in the page (or loads an address); nothing without a WebView. */
    public static void loadUrl(WebView webView, String url) {
        if (webView == null) {
            return;
        }
        if (url.startsWith("javascript:") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            webView.loadUrl(url);
        }
    }
}

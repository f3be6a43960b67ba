// Stand-in for Tencent X5's WebSettings: hands each setting to the android.webkit.WebSettings of the view.
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum TextSize { SMALLEST, SMALLER, NORMAL, LARGER, LARGEST }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setLoadWithOverviewMode(boolean b) { settings.setLoadWithOverviewMode(b); }
    public void setSaveFormData(boolean b) { settings.setSaveFormData(b); }
    public void setCacheMode(int mode) { settings.setCacheMode(mode); }
    public void setSupportZoom(boolean b) { settings.setSupportZoom(b); }
    public void setBuiltInZoomControls(boolean b) { settings.setBuiltInZoomControls(b); }
    public void setDisplayZoomControls(boolean b) { settings.setDisplayZoomControls(b); }
    public void setUseWideViewPort(boolean b) { settings.setUseWideViewPort(b); }
    public void setSavePassword(boolean b) { settings.setSavePassword(b); }
    public void setGeolocationEnabled(boolean b) { settings.setGeolocationEnabled(b); }
    public void setDomStorageEnabled(boolean b) { settings.setDomStorageEnabled(b); }
    public void setJavaScriptEnabled(boolean b) { settings.setJavaScriptEnabled(b); }
    public void setAppCacheEnabled(boolean b) { settings.setAppCacheEnabled(b); }
    public void setAllowFileAccess(boolean b) { settings.setAllowFileAccess(b); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean b) { settings.setJavaScriptCanOpenWindowsAutomatically(b); }
    public void setLoadsImagesAutomatically(boolean b) { settings.setLoadsImagesAutomatically(b); }
    public void setDefaultTextEncodingName(String name) { settings.setDefaultTextEncodingName(name); }
    public String getUserAgentString() { return settings.getUserAgentString(); }
    public void setUserAgentString(String ua) { settings.setUserAgentString(ua); }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setTextSize(TextSize size) {
        settings.setTextSize(android.webkit.WebSettings.TextSize.valueOf(size.name()));
    }
}

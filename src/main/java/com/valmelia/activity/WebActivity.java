package com.valmelia.activity;

/**
 * The in-app browser under the name most callers use; the page, bridge and share sheet are WebActivity_SF's, and the
 * share fields that pages set through the bridge are WebActivity_SF's too.
 */
public class WebActivity extends WebActivity_SF {
    public static String webTitle;
    public static String shareId;
    public static String shareType;
    public static String loginRedirectUrl;
    public static String currentPage;
}

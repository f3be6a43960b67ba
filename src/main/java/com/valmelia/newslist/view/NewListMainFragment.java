package com.valmelia.newslist.view;

/**
 * Switches shared by the news menu's pages. When set, a touch on a page's list also reaches the menu's tab holder,
 * so the header follows the finger; off by default, and the pages then move the header from their scroll only.
 */
public class NewListMainFragment {
    public static boolean headerScrollEnabled;
    public static boolean touchEnabled;
}

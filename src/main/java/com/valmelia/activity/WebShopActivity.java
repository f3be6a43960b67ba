package com.valmelia.activity;

/**
 * The points mall: a web page of the browser (extras url, type).
 */
public class WebShopActivity extends WebActivity_SF {
}

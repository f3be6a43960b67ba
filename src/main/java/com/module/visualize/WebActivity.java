/*
 * Shows a web page whose URL comes from the "url" intent extra, loading it into the layout's
 * WebView and passing the same view and URL to the analytics auto-track helper.
 */
package com.module.visualize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 跳转到web
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent intent=getIntent();
        // A missing extra yields null, which is passed unchanged to both loadUrl and the helper.
        String url=intent.getStringExtra("url");

        WebView webView= (WebView) findViewById(R.id.web);
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView,url);
    }
}

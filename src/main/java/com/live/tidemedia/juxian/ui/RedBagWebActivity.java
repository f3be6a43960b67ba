/*
 * Full-screen WebView page that loads the URL passed in the launching Intent and exposes a
 * JsInteraction bridge to the page under the name "juxian". Through it, scripts can close the
 * activity, query login and read the live user's name, avatar and id taken from Intent extras.
 * Links stay inside this WebView, and both the back icon and the hardware back key step back
 * through its history before finishing. onDestroy empties, detaches and destroys the WebView.
 */
package com.live.tidemedia.juxian.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.live.tidemedia.juxian.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

import java.util.HashMap;

public class RedBagWebActivity extends Activity {
    private WebView mWebView;
    private String mUrl;
    private ImageView iv_back;
    /**
     * These "" defaults are replaced in initView by getStringExtra, which gives null for a missing
     * extra.
     */
    String liveUserName = "";
    String liveUserAvatar = "";
    String liveUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jx_activity_red_bag_web);
        initView();
    }

    private void initView() {
        Intent paramsIn = getIntent();
        mUrl = paramsIn.getStringExtra("url");
        liveUserAvatar = paramsIn.getStringExtra("liveUserAvatar");
        liveUserId = paramsIn.getStringExtra("liveUserId");
        liveUserName = paramsIn.getStringExtra("liveUserName");

        mWebView = (WebView) findViewById(R.id.web_view);
        // A transparent background lets the activity layout show through transparent areas of the
        // page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        WebSettings setting = mWebView.getSettings();
        setting.setLoadWithOverviewMode(true);// 设置WebView满屏显示
        setting.setUseWideViewPort(true);
        setting.setDefaultTextEncodingName("utf-8");
        setting.setLoadsImagesAutomatically(true);
        setting.setJavaScriptEnabled(true);
        setting.setSupportMultipleWindows(true);
        setting.setBuiltInZoomControls(false);
        mWebView.setWebViewClient(new BaseWebViewClient());
        mWebView.setWebChromeClient(new BaseWebChromeClient());
        // Scripts call the bridge as juxian.getUser() and so on; on API 17 and above only
        // @JavascriptInterface methods are reachable.
        mWebView.addJavascriptInterface(new JsInteraction(), "juxian");
        // With a null or empty URL nothing is loaded and the back icon gets no listener, leaving
        // only the hardware back key.
        if (mUrl != null && !mUrl.equals("")) {
            HashMap<String, String> headers = new HashMap<String, String>();
            mWebView.loadUrl(mUrl, headers);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, mUrl, headers);
            mWebView.loadUrl(mUrl);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, mUrl);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    class BaseWebViewClient extends WebViewClient {

        /**
         * 在当前WebView中打开链接
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            // Returning true marks the navigation as handled by the app, so the only load is the
            // loadUrl call above.
            view.loadUrl(urlStr);
            SensorsDataAutoTrackHelper.loadUrl2(view, urlStr);
            return true;
        }

        /**
         * SSL证书错误时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

    }

    /**
     * Both overrides only defer to the default WebChromeClient behaviour.
     */
    class BaseWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The page is blanked and its history cleared first; the view is then removed from its
            // parent so the layout no longer holds it when destroy runs.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(mWebView, null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    public class JsInteraction {
        @JavascriptInterface
        public void onBack() {
            finish();
        }

        /**
         * 登录检测
         *
         * @return true：已登录 false：未登录
         */
        @JavascriptInterface
        public boolean isLogin() {
            // Returns true whatever user fields were passed in.
            return true;
        }

        /**
         * 获取用户信息
         */
        @JavascriptInterface
        public String getUser() {
            // String.valueOf turns a missing name into the text "null", which is then quoted, so
            // this value is always a JSON string.
            String namePart = JSONObject.quote(String.valueOf(liveUserName)) + ",";
            String avatarPart = JSONObject.quote(String.valueOf(liveUserAvatar)) + ",";
            // The id is written bare when it is null or an optional minus followed by digits, and
            // quoted otherwise: "42" gives "liveUserId":42, "u42" gives "liveUserId":"u42", and
            // null gives "liveUserId":null.
            String idPart = (liveUserId == null || liveUserId.matches("-?\\d+") ? liveUserId : JSONObject.quote(liveUserId)) + "}";
            return "{" + "\"liveUserName\":" + namePart + "\"liveUserAvatar\":" + avatarPart + "\"liveUserId\":" + idPart;
        }

        @JavascriptInterface
        public void closeWindow() {
            finish();
        }
    }
}

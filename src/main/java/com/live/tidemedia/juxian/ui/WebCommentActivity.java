/*
 * WebView page on BaseActivity's swipe-back that loads a URL from the launching Intent and, when
 * the navigation bar is visible, sizes bottom_view to that bar's height. The activity registers
 * itself both with CallBackUtils for login results and with the WebView as the "juxian" script
 * bridge. isLogin answers from the stored user name and id, and otherwise calls
 * CallBackUtils.isLogin(); onWebLoginSuccess stores the returned user and hands a
 * javascript:setUser(...) call to LiveUtils.loadUrl. The user fields are static, so every instance
 * shares them, and getResources forces a default configuration on each call.
 */
package com.live.tidemedia.juxian.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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
import com.live.tidemedia.juxian.impl.CallBackUtils;
import com.live.tidemedia.juxian.impl.OnWebLoginSuccessListener;
import com.live.tidemedia.juxian.util.liveutil.LiveUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class WebCommentActivity extends BaseActivity implements OnWebLoginSuccessListener {
    private WebView mWebView;
    private String mUrl;
    private ImageView iv_back;
    private View bottom_view;
    /**
     * Static, so a login reported to any instance changes the user seen by all; initView still
     * overwrites them from each new Intent, with null for a missing extra.
     */
    private static String liveUserName;
    private static String liveUserAvatar;
    private static String liveUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jx_activity_web_comment);
        // Lets CallBackUtils deliver onWebLoginSuccess to this activity.
        CallBackUtils.setOnWebLoginSuccessListener(this);
        initView();

    }

    private void initView() {
        Intent paramsIn = getIntent();
        mUrl = paramsIn.getStringExtra("url");
        liveUserName = paramsIn.getStringExtra("liveUserName");
        liveUserAvatar = paramsIn.getStringExtra("liveUserAvatar");
        liveUserId = paramsIn.getStringExtra("liveUserId");

        mWebView = (WebView) findViewById(R.id.web_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        bottom_view = findViewById(R.id.bottom_view);

        WebSettings setting = mWebView.getSettings();
        setting.setLoadWithOverviewMode(true);// 设置WebView满屏显示
        setting.setUseWideViewPort(true);
        setting.setDefaultTextEncodingName("utf-8");
        setting.setLoadsImagesAutomatically(true);
        setting.setJavaScriptEnabled(true);
        // The activity itself is the bridge, so on API 17 and above the page can call exactly its
        // @JavascriptInterface methods, isLogin and getUser_2.
        mWebView.addJavascriptInterface(this, "juxian");
        setting.setSupportMultipleWindows(true);
        setting.setBuiltInZoomControls(false);
        mWebView.setWebViewClient(new BaseWebViewClient());
        mWebView.setWebChromeClient(new BaseWebChromeClient());
        // The navigation-bar spacer and the back icon listener are only set up when a URL is
        // given.
        if (mUrl != null && !mUrl.equals("")) {
            //判断底部导航栏是否显示隐藏
            Window window=getWindow();
            boolean isNavigationBarShown=checkNavigationBarShow(getApplicationContext(),window);
            if (isNavigationBarShown){
                bottom_view.setVisibility(View.VISIBLE);
                // bottom_view takes the bar's height, e.g. a real height of 2340 px minus a usable
                // height of 2208 px gives 132 px.
                int navigationBarHeight=getBottomStatusHeight(getApplicationContext());
                ViewGroup.LayoutParams layoutParams = bottom_view.getLayoutParams();
                layoutParams.height= navigationBarHeight;
                bottom_view.setLayoutParams(layoutParams);
            }else {
                // GONE removes the spacer from layout, so it takes no room.
                bottom_view.setVisibility(View.GONE);
            }
            Log.e("TAG","商品地址 :"+mUrl);
            mWebView.loadUrl(mUrl);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, mUrl);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Log.e("按左上角返回",mWebView.canGoBack()+"");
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
        Log.e("按右下角返回",mWebView.canGoBack()+"");
        // This override does not call BaseActivity's helper, so the back key steps through WebView
        // history and then ends with a plain finish().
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
            // Returning true after this loadUrl keeps every link in this WebView with a single
            // load.
            view.loadUrl(urlStr);
            SensorsDataAutoTrackHelper.loadUrl2(view, urlStr);
            return true;
        }

        /**
         * SSL证书错误时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load; no error page or prompt is shown here.
            handler.cancel();
        }

    }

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
            // The page is blanked and its history cleared, then the view is detached from its
            // parent before destroy so the layout no longer holds it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(mWebView, null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * 登录检测
     *
     * @return true：已登录 false：未登录
     */
    @JavascriptInterface
    public boolean isLogin() {
        //判断用户信息是否为空
        if (!liveUserName.isEmpty() && !liveUserId.isEmpty()){
            // Both name and id must be non-empty for the page to be told it is logged in; the
            // avatar is not checked.
            return true;
        }else {
            // Otherwise CallBackUtils.isLogin() is called and the page gets false; a later
            // onWebLoginSuccess delivers the user through setUser.
            CallBackUtils.isLogin();
            return false;
        }

    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public String getUser_2() {
        // Builds the JSON by hand: name and avatar are always quoted strings ("null" when
        // missing), while an id made of digits with an optional minus is written bare, e.g. "42"
        // gives "liveUserId":42, and a null id gives null.
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"liveUserName\":");
        builder.append(JSONObject.quote(String.valueOf(liveUserName)) + ",");
        builder.append("\"liveUserAvatar\":");
        builder.append(JSONObject.quote(String.valueOf(liveUserAvatar)) + ",");
        builder.append("\"liveUserId\":");
        builder.append((liveUserId == null || liveUserId.matches("-?\\d+") ? liveUserId : JSONObject.quote(liveUserId)) + "}");
        Log.e("sdk", builder.toString());
        return builder.toString();
    }

    /**
     * 登录成功返回
     */
    @Override
    public void onWebLoginSuccess(String _liveUserName, String _liveUserAvatar, String _liveUserId) {
        liveUserName = _liveUserName;
        liveUserAvatar = _liveUserAvatar;
        liveUserId = _liveUserId;
        // Unlike getUser_2, all three values are quoted here, so id "42" is passed as
        // setUser(...,"42"), and null values become "null".
        String url = "javascript:setUser(" + JSONObject.quote(String.valueOf(liveUserName)) + "," + JSONObject.quote(String.valueOf(liveUserAvatar))
                + "," + JSONObject.quote(String.valueOf(liveUserId)) + ")";
        LiveUtils.loadUrl(mWebView, url);
    }

    @Override
    public Resources getResources() {
        //始终使用默认配置
        Resources resources = super.getResources();
        // Applying a freshly defaulted Configuration on every call resets settings such as
        // fontScale to 1, so the system font size does not change the layout.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    //检测底部导航栏是否显示
    public static boolean checkNavigationBarShow(@NonNull Context context, @NonNull Window window) {
        // Starts from true, so any mismatch, including a content width still 0 before layout,
        // counts as a visible bar; e.g. a portrait frame bottom of 2208 px against a real height
        // of 2340 px counts as shown.
        Display display = window.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        View decorView = window.getDecorView();
        int orientation = context.getResources().getConfiguration().orientation;
        boolean show = true;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时内容区宽度等于屏幕宽度则没有导航栏
            View contentView = decorView.findViewById(android.R.id.content);
            if (realSize.x == contentView.getWidth()) {
                show = false;
            }
        } else {
            //竖屏时可见区域底部等于屏幕高度则没有导航栏
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            if (rect.bottom == realSize.y) {
                show = false;
            }
        }
        return show;
    }

    //底部导航栏有则获取底部导航栏高度
    public static int getBottomStatusHeight(Context context) {
        // Real height includes the navigation bar and the getMetrics height does not, so the
        // difference is the bar's height, or 0 when there is none.
        int totalHeight = getRealScreenHeight(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;
    }

    public static int getRealScreenHeight(Context context) {
        int realHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class displayClass;
        try {
            // Display.getRealMetrics is looked up by reflection; if that throws, the stack trace
            // is printed and 0 is returned.
            displayClass = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            realHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics reports the size available to the app, which leaves out the navigation bar.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

}

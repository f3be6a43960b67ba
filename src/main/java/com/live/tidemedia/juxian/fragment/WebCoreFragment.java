/*
 * Shows one web page in a WebView that fills the fragment's blank layout. The URL comes in through
 * the newInstance arguments, is read in onCreate and loaded by initView once the view exists.
 * Every later link is loaded back into the same WebView, and pages with certificate errors are
 * cancelled. onDetach tears the WebView down, and the remaining lifecycle overrides only forward
 * events to the Sensors Data auto-track helper after calling super.
 */
package com.live.tidemedia.juxian.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 使用WebView加载指定URL的Fragment。
 */
public class WebCoreFragment extends Fragment {
    private static final String ARG_URL = "url"; // 参数1：URL
    private static final String ARG_ID = "id"; // 参数2：ID
    private static final String ARG_SESSION = "session"; // 参数3：会话ID
    private String mParam1;
    private String mParam2;
    private String mUrl;
    private String liveid;
    private String session;
    private WebView mWebView; // WebView 组件
    private LibLiveActivity mActivity; // 活动的Activity

    /**
     * 创建新的WebCoreFragment实例。
     *
     * @param urlParam 要加载的URL
     * @param idParam 直播ID
     * @return WebCoreFragment实例
     */
    public static WebCoreFragment newInstance(String urlParam, int idParam) {
        // The URL and id travel in the arguments Bundle rather than through a constructor, so the
        // framework can restore them when it recreates the fragment.
        WebCoreFragment fragment = new WebCoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, urlParam);
        args.putInt(ARG_ID, idParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mUrl stays null, and initView then loads nothing.
        if (getArguments() != null) {
            // 获取传递进来的参数
            liveid = getArguments().getString(ARG_ID);
            mUrl = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host activity to be a LibLiveActivity; any other host throws
        // ClassCastException here.
        mActivity = (LibLiveActivity) getActivity(); // 获取活动的Activity
        return inflater.inflate(R.layout.jx_fragment_blank, container, false); // 创建并返回视图
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run after inflation because it looks up R.id.web_view inside the
        // inflated view.
        initView(view); // 初始化视图和设置
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initView(View view) {
        // 初始化WebView并设置相关属性
        mWebView = view.findViewById(R.id.web_view);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 启用JavaScript
        webSettings.setSupportMultipleWindows(true); // 启用多窗口
        webSettings.setBuiltInZoomControls(false); // 禁用内置缩放控制
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they are stale and only goes
        // to the network for what is not cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置缓存模式
        mWebView.setWebViewClient(new BaseWebViewClient()); // 设置WebViewClient
        mWebView.setWebChromeClient(new BaseWebChromeClient()); // 设置WebChromeClient

        // 如果URL不为空，加载指定的URL
        if (mUrl != null && !mUrl.equals("")) {
            // Runs only for a non-null, non-empty URL; otherwise the WebView stays blank. The same
            // URL is also reported to the analytics helper.
            mWebView.loadUrl(mUrl);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, mUrl);
        }
    }

    // 自定义的WebViewClient，处理URL加载和SSL错误
    class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation is loaded into this same WebView and reported to analytics.
            // Returning true tells the WebView the request was handled, so links never leave for
            // an external browser.
            view.loadUrl(url); // 加载URL
            SensorsDataAutoTrackHelper.loadUrl2(view, url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the page for any SslError, so a site with a bad certificate
            // simply does not load.
            handler.cancel(); // 证书无效时取消加载
        }
    }

    // 自定义的WebChromeClient，处理Web页面的图标和加载进度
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
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // 在Fragment分离时释放WebView资源
        if (mWebView != null) {
            // Loading an empty document first stops the current page. The history is then cleared
            // and the view removed from its parent, and only then destroyed, since WebView.destroy
            // expects the view to be out of the hierarchy. Nulling the field makes a second
            // onDetach skip this block.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(mWebView, null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDetach();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

/*
 * Hosts an expanded H5 page in a WebView and gives that page a JavaScript bridge named juxian,
 * backed by LiveData. newInstance packs the URL, live id and session into arguments. onCreate
 * reads them and also copies the user name, avatar and id from the host activity's Intent into
 * static fields. onCreateView registers the fragment as the LibLiveActivity back listener, so back
 * presses reach onBackPressed, which steps through the WebView history. initView builds the final
 * URL and loads it, and onDetach releases the WebView.
 */
package com.live.tidemedia.juxian.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.util.liveutil.LiveData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 显示扩展H5页面的Fragment。
 * 用于加载并显示H5页面，处理用户与H5页面的交互。
 */
public class WebExpandFragment extends Fragment implements LibLiveActivity.OnBackOnClickListener {
    private static final String ARG_URL = "url"; // 参数名称 1：URL
    private static final String ARG_ID = "id"; // 参数名称 2：ID
    private static final String ARG_SESSION = "session"; // 参数名称 3：会话

    private String mParam1;
    private String mParam2;
    private String mUrl;
    private String liveid;
    private String session;
    private WebView mWebView; // 用于显示H5页面的WebView
    private LibLiveActivity mActivity; // 当前活动的Activity
    /**
     * These are static, so they hold the values from whichever instance ran onCreate last, and
     * they stay set after that fragment is gone.
     */
    private static String liveUserName;
    private static String liveUserAvatar;
    private static String liveUserId;

    /**
     * 创建一个新的WebExpandFragment实例。
     *
     * @param urlParam     要加载的H5页面的URL
     * @param idParam      直播的ID
     * @param sessionParam 会话ID
     * @return WebExpandFragment实例
     */
    public static WebExpandFragment newInstance(String urlParam, String idParam, String sessionParam) {
        WebExpandFragment fragment = new WebExpandFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, urlParam);
        args.putString(ARG_ID, idParam);
        args.putString(ARG_SESSION, sessionParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
            liveid = getArguments().getString(ARG_ID);
            session = getArguments().getString(ARG_SESSION);
        }
        // getActivity() is available here because onCreate runs after attach. A missing extra
        // leaves the field null, and that null is passed on to LiveData as is.
        liveUserName = getActivity().getIntent().getStringExtra("liveUserName");
        liveUserAvatar = getActivity().getIntent().getStringExtra("liveUserAvatar");
        liveUserId = getActivity().getIntent().getStringExtra("liveUserId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (LibLiveActivity) getActivity();
        // Registering here hands this fragment's onBackPressed to the activity, so back presses go
        // to the WebView history first.
        mActivity.setOnBackListener(this);
        return inflater.inflate(R.layout.jx_fragment_blank, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initView(View view) {
        mWebView = view.findViewById(R.id.web_view);
        WebSettings webSettings = mWebView.getSettings();
        // Overview mode together with a wide viewport zooms the page out to the screen width when
        // it declares a wider layout.
        webSettings.setLoadWithOverviewMode(true); // 启用加载概览模式
        webSettings.setUseWideViewPort(true); // 启用宽视口
        webSettings.setDefaultTextEncodingName("utf-8"); // 设置默认文本编码
        webSettings.setLoadsImagesAutomatically(true); // 自动加载图片
        webSettings.setJavaScriptEnabled(true); // 启用JavaScript
        webSettings.setSupportMultipleWindows(true); // 启用多窗口支持
        webSettings.setBuiltInZoomControls(false); // 禁用内置缩放控件
        mWebView.setWebViewClient(new BaseWebViewClient());
        mWebView.setWebChromeClient(new BaseWebChromeClient());

        if (mUrl != null && !mUrl.equals("")) {
            // The argument URL is rebuilt with the live id and a fixed type, so url "page.html"
            // with id "42" loads "page.html?id=42&type=1". The check above uses mUrl as read in
            // onCreate, so a null or empty argument loads nothing and adds no bridge.
            mUrl = getArguments().getString(ARG_URL) + "?id=" + liveid + "&type=1"; // 拼接URL
            LiveData liveData = new LiveData(getActivity(), liveUserName, liveUserAvatar, liveUserId);
            // The bridge is added before loadUrl because injected objects only become visible to
            // JavaScript on the next page load.
            mWebView.addJavascriptInterface(liveData, "juxian"); // 添加JavaScript接口
            mWebView.loadUrl(mUrl); // 加载URL
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, mUrl);
        }
    }

    /**
     * 自定义WebViewClient，处理URL加载和SSL错误。
     */
    class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Deferring to super returns false, so the WebView itself follows every link inside
            // this view.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书无效时取消加载
        }
    }

    /**
     * 自定义WebChromeClient，处理WebView的进度和图标变化。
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

    /**
     * 处理后退按钮点击事件。
     *
     * @return WebView无法后退时返回true
     */
    @Override
    public boolean onBackPressed() {
        // canGoBack decides the result. With an earlier history entry, false is returned;
        // otherwise true reports that the page had nothing to go back to.
        if (mWebView.canGoBack()) {
            WebBackForwardList forwardList = mWebView.copyBackForwardList();
            // At current index 0 there is no earlier entry, so nothing is navigated and false is
            // still returned.
            if (forwardList.getCurrentIndex() > 0) {
                // Whether or not the previous entry is the rebuilt start URL in mUrl, one step
                // back is taken and false is returned.
                if (!forwardList.getItemAtIndex(forwardList.getCurrentIndex() - 1).getUrl().equals(mUrl)) {
                    mWebView.goBack(); // 返回上一个页面
                    return false;
                } else {
                    mWebView.goBack(); // 返回起始页面
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 打开网页。
     *
     * @param url 要打开的网页URL
     */
    public void openWebPage(String url) {
        // Any exception, for example from Uri.parse on a null url, is caught and ignored, so a
        // failed open does nothing.
        try {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            // resolveActivity returns null when no installed app handles ACTION_VIEW for this URI,
            // and then nothing is started.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent); // 启动浏览器打开网页
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (mWebView != null) {
            // The teardown order is blank page, cleared history, removal from the parent, then
            // destroy. Setting the field to null makes any later onDetach skip this block.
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

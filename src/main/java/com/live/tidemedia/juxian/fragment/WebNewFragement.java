/*
 * Shows a live web page in a WebView and exposes the fragment itself to that page as the
 * JavaScript object juxian, through isLogin and getUser. The user name, avatar and id arrive as
 * arguments and are kept in static fields. initView registers the fragment with CallBackUtils as
 * its OnWebLoginSuccessListener. When no user is known, isLogin asks CallBackUtils for a login,
 * and onWebLoginSuccess stores the new user and passes it to the page's setUser function. The
 * remaining overrides forward lifecycle events to the Sensors Data helper.
 */
package com.live.tidemedia.juxian.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.impl.CallBackUtils;
import com.live.tidemedia.juxian.impl.OnWebLoginSuccessListener;
import com.live.tidemedia.juxian.util.LogUtils;
import com.live.tidemedia.juxian.util.liveutil.LiveUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

// WebNewFragement 是一个用于显示Web页面的Fragment。
public class WebNewFragement extends Fragment implements OnWebLoginSuccessListener{
    // 定义Web页面加载的URL、直播ID和会话ID及用户信息的键名
    private static final String ARG_URL = "url";
    private static final String ARG_ID = "id";
    private static final String ARG_SESSION = "session";
    private static final String ARG_LIVE_USER_NAME = "liveUserName";
    private static final String ARG_LIVE_USER_AVATAR = "liveUserAvatar";
    private static final String ARG_LIVE_USER_ID = "liveUserId";
    private String mUrl;
    private String liveid;
    private String session;
    private WebView mWebView;
    private LibLiveActivity mActivity;
    /**
     * These are shared by every instance, so onCreate or onWebLoginSuccess in one fragment changes
     * the user that isLogin and getUser report in all of them.
     */
    private static String liveUserName;
    private static String liveUserAvatar;
    private static String liveUserId;

    // 静态工厂方法，用于创建并返回一个新的WebNewFragement实例。
    // 通过传入URL、直播ID、会话ID及用户信息来初始化Fragment。
    public static WebNewFragement newInstance(String urlParam, String idParam, String sessionParam, String liveUserName, String liveUserAvatar, String liveUserId) {
        WebNewFragement fragment = new WebNewFragement();
        Bundle args = new Bundle();
        args.putString(ARG_URL, urlParam);
        args.putString(ARG_ID, idParam);
        args.putString(ARG_SESSION, sessionParam);
        args.putString(ARG_LIVE_USER_NAME, liveUserName);
        args.putString(ARG_LIVE_USER_AVATAR, liveUserAvatar);
        args.putString(ARG_LIVE_USER_ID, liveUserId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在Fragment创建时提取传递过来的参数
        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
            liveid = getArguments().getString(ARG_ID);
            session = getArguments().getString(ARG_SESSION);
            liveUserName = getArguments().getString(ARG_LIVE_USER_NAME);
            liveUserAvatar = getArguments().getString(ARG_LIVE_USER_AVATAR);
            liveUserId = getArguments().getString(ARG_LIVE_USER_ID);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 在视图创建后初始化视图
        initView(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 创建并返回Fragment的视图
        return inflater.inflate(R.layout.jx_fragment_blank, container, false);
    }

    private void initView(View view) {
        // Registered before the page is loaded, so the listener is in place by the time the page
        // can call isLogin.
        CallBackUtils.setOnWebLoginSuccessListener(this);
        // 初始化WebView及其设置
        mWebView = view.findViewById(R.id.web_view);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 启用JavaScript
        // From the page, only methods annotated @JavascriptInterface (here isLogin and getUser)
        // are callable on API 17 and later. The bridge is added before loadUrl so it exists on the
        // first page load.
        mWebView.addJavascriptInterface(this, "juxian");
        // 允许无需用户手势自动播放媒体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content, such as images, which
            // the stricter Lollipop default blocks.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true); // 再次启用JavaScript
        webSettings.setAllowFileAccess(true); // 允许文件访问
        webSettings.setAppCacheEnabled(true); // 启用应用缓存
        webSettings.setDomStorageEnabled(true); // 启用DOM存储
        webSettings.setDatabaseEnabled(true); // 启用数据库
        webSettings.setBuiltInZoomControls(true); // 启用内置缩放控制
        webSettings.setTextZoom(100); // 设置文本缩放比例
        webSettings.setUseWideViewPort(true); // 使用宽视口
        webSettings.setSupportZoom(true); // 启用缩放
        webSettings.setLoadWithOverviewMode(true); // 加载时使用概览模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setBuiltInZoomControls(true); // 启用内置缩放控制
            webSettings.setDisplayZoomControls(false); // 隐藏缩放控制UI
        }
        // LOAD_NO_CACHE fetches every resource from the network on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 禁用缓存

        // 构建完整的URL并加载
        if (mUrl != null && !mUrl.equals("")) {
            // url "page.html" with id "7" becomes "page.html?id=7&type=1", which is logged and
            // then loaded.
            mUrl = getArguments().getString(ARG_URL) + "?id=" + liveid + "&type=1"; // 拼接URL参数
            LogUtils.e("mUrl: " + mUrl); // 记录日志
            LogUtils.e("liveid: " + liveid); // 记录日志
            mWebView.loadUrl(mUrl); // 加载URL
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, mUrl);
        }
    }

    /**
     * Called from the page on a WebView background thread, not the main thread. Both the name and
     * the id must be non-null and non-empty, while the avatar is not checked. Otherwise
     * CallBackUtils.isLogin is called and false is returned at once, without waiting for the
     * login.
     */
    @JavascriptInterface
    public boolean isLogin() {
        // 判断用户是否已登录
        // 必须要有用户名和用户id才返回true
        if (liveUserName != null && !liveUserName.isEmpty() && liveUserId != null && !liveUserId.isEmpty()) {
            return true;
        }else {
            // 请求用户登录
            CallBackUtils.isLogin();
            return false;
        }
    }

    /**
     * Builds the JSON by hand. The name and avatar always become quoted strings, and a null one
     * turns into the text "null" through String.valueOf. JSONObject.quote escapes quotes,
     * backslashes and control characters.
     */
    @JavascriptInterface
    public String getUser() {
        // 获取用户信息并以JSON字符串形式返回
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"liveUserName\":");
        sb.append(JSONObject.quote(String.valueOf(liveUserName))+",");
        sb.append("\"liveUserAvatar\":");
        sb.append(JSONObject.quote(String.valueOf(liveUserAvatar))+",");
        sb.append("\"liveUserId\":");
        // The id is written as a bare number when it is digits with an optional leading minus, as
        // JSON null when null, and quoted otherwise. For example, id "15" gives "liveUserId":15,
        // while "u15" gives "liveUserId":"u15".
        sb.append((liveUserId == null || liveUserId.matches("-?\\d+") ? liveUserId : JSONObject.quote(liveUserId))+"}");
        Log.e("sdk",sb.toString());
        return sb.toString();
    }

    /**
     * Although written through this, the assignments go to the static fields. Each value is then
     * escaped before it is placed inside the single-quoted arguments of the page's setUser call.
     */
    @Override
    public void onWebLoginSuccess(String liveUserName, String liveUserAvatar, String liveUserId) {
        // 登录成功后更新用户信息并通知WebView
        this.liveUserName = liveUserName;
        this.liveUserAvatar = liveUserAvatar;
        this.liveUserId = liveUserId;
        LiveUtils.loadUrl(mWebView, "javascript:setUser('" + escapeJs(this.liveUserName) + "','" + escapeJs(this.liveUserAvatar) + "','" + escapeJs(this.liveUserId) + "')");
    }

    // 转义JavaScript单引号字符串中的特殊字符
    private static String escapeJs(String value) {
        // Backslashes are doubled first so that the backslashes added for quotes and newlines are
        // not doubled again. it's becomes it\'s, whereas doing backslashes last would give it\\'s
        // and end the string early. A null value becomes the text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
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

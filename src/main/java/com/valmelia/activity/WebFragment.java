/*
 * Hosts one home-screen module as a web page in an X5 web view. initView reads the fragment
 * arguments, adds the onapp and uuid query parameters to the URL and sizes the header; loadData
 * then configures the web view, registers listeners and starts the load. Navigations the page
 * triggers are screened in shouldOverrideUrlLoading: a payment-intercept URL starts a WeChat
 * payment chain (background download of signing XML, main-thread handler, parse, sign, send). Each
 * screened navigation also measures time spent on the previous page and, when long enough, obtains
 * a token and posts a page report. File inputs on the page are served by camera or picker intents,
 * and their results are handed back through the stored upload callbacks in onActivityResult.
 */
package com.valmelia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralbenia.analytics.data.message.PageEvent;
import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.bean.ValidateLoginBean;
import com.valmelia.newslist.view.ScrollTabHolderFragment_dk;
import com.valmelia.util.AppUtils;
import com.valmelia.util.CheckTokenUtils;
import com.valmelia.util.ExitActivityUtil;
import com.valmelia.util.FileUtils;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.Monitor;
import com.valmelia.util.ShiningFontView;
import com.valmelia.view.X5WebView.ProgressWebView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ApiConfig;
import unnamed.AppUtils2;
import unnamed.Base64Util;
import unnamed.Logger2;
import unnamed.NetworkUtils;
import unnamed.UserPrefs;
import unnamed.DeviceInfoProvider;
import unnamed.PageType;
import unnamed.JsBridge;
import unnamed.HttpDownloader;
import unnamed.SignUtil;

/**
 * 首页基础模块（h5）
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class WebFragment extends ScrollTabHolderFragment_dk {

    private ProgressWebView webView;// 采用增强后的基于X5内核的WebView
    private RelativeLayout errorLayout;//网络错误布局
    private ShiningFontView loadingView;//进度布局
    private SwipeRefreshLayout refreshLayout;//刷新布局
    private FrameLayout contentLayout;
    private WebSettings webSettings;// 类的对象来设置浏览器的各项属性。
    private LinearLayout headerLayout; // 模块头部布局

    private static String tempString = "";
    private int position;
    private String url;
    private String title;
    private boolean isNews;
    private String imageUrls;
    private boolean refreshing = false;
    private String pageZoom = "0";

    public static String shareTitle = "";
    public static boolean shareFlag = false;
    // Written from the redirect_uri entry of the signing response in launchWechatPay. It is
    // static, so every instance shares one value.
    public static String redirectUri;
    public static String sharedKey;

    // Set to true in onPageFinished when the loaded URL carries taskFlag, and false for any other
    // titled page.
    private boolean taskPage = false;
    private int timeoutSeconds = 30;
    private String colorHex = "ff0000";
    private int colorValue = 0xffff0000;
    private String redBagDomain = "";
    private boolean colorFlag = false;
    private int colorRgb = 0xffff0000;
    private String userId;
    private String tempStr = "";
    String extraData = "";

    // 拍照模块变量
    private final int fileChooserRequestCode = 1;
    // Request codes 1 (document picker) and 2 (camera) are how onActivityResult and
    // handleFileChooserResult tell the two results apart, so they must stay distinct.
    private final int cameraRequestCode = 2;
    // Set when a dialog option is picked or capture starts, so the dialog's dismiss listener can
    // tell a real choice from a cancel and avoid answering the pending upload callback with null.
    boolean waitingCamera = false;
    // 支付模块变量
    public boolean payInProgress = false;
    // Created anew for each payment in startWechatPay and used later by launchWechatPay to send
    // the request.
    private IWXAPI wxApi;
    // Filled field by field in launchWechatPay from the parsed signing XML, then signed and sent.
    private PayReq payReq;
    private String pageTitle = "";
    // Recreated in startWechatPay and appended to by launchWechatPay and signParams, so
    // startWechatPay must run before either of them.
    private StringBuffer signLog;


    /**
     * 构造方法，初始化信息
     * @param title String：标题
     * @param url String：模块链接
     * @param position int：序号，用于加载不同视图
     */
    public static WebFragment newInstance(String title, String url, int position) {
        // Arguments go into a Bundle that initView reads back; the fragment framework keeps it
        // when the fragment is recreated. isNews is false here, so initView hides the header.
        WebFragment webFragment = new WebFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putInt("position", position);
        bundle.putBoolean("isNews", false);
        bundle.putString("imageUrls", "");
        webFragment.setArguments(bundle);

        return webFragment;
    }

    /**
     * 构造方法，新闻内容，用于设置顶部大图
     * @param url String：模块链接
     * @param position int：序号，用于加载不同视图
     * @param isNews boolean：标识是新闻模块
     * @param imageUrls String：新闻大图
     */
    public static WebFragment newNewsInstance(String url, int position, boolean isNews, String imageUrls) {
        // No title is stored, so the title field stays null for news pages, including in the page
        // events from setUserVisibleHint. A non-empty imageUrls gives the large header padding.
        WebFragment webFragment = new WebFragment();

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("position", position);
        bundle.putBoolean("isNews", isNews);
        bundle.putString("imageUrls", imageUrls);
        webFragment.setArguments(bundle);

        return webFragment;
    }

    /**
     * 返回固定视图
     * @return int：R.layout.fragment_web_x5
     */
    @Override
    public int resetState() {
        // The returned layout must contain every view id that findViews and setupWebView look up.
        return R.layout.fragment_web_x5;
    }


    /**
     * 初始化参数
     * @param view
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        // getArguments() is null unless the fragment was built through newInstance or
        // newNewsInstance.
        position = getArguments().getInt("position");
        url = getArguments().getString("url");
        title = getArguments().getString("title");
        isNews = getArguments().getBoolean("isNews");
        imageUrls = getArguments().getString("imageUrls");
        Logger2.log("首页模块接收到url:" + url);

        // Turns HTML-escaped ampersands back into plain ones, so a=1&amp;b=2 becomes a=1&b=2
        // before the parameters are appended.
        if (url != null && url.contains("&amp;")) {
            url = url.replace("&amp;", "&");
        }

        // A null URL becomes "" so the contains checks below cannot hit null; an empty URL then
        // ends up as just ?onapp=yes&uuid=<uuid>.
        if (TextUtils.isEmpty(url)) {
            Logger2.log("myposition:" + position);
            url = "";
        }

        if (!url.contains("onapp=yes")) {
            if (url.contains("?")) {
                url = url + "&onapp=yes&uuid=" + UserPrefs.getUuid(getActivity());
            } else {
                url = url + "?onapp=yes&uuid=" + UserPrefs.getUuid(getActivity());
            }
        }


        userId = UserPrefs.getUserId(getActivity());
        redBagDomain = UserPrefs.getRedBagDomain(getActivity());
        // Must run before the header calls below, since they act on headerLayout and skip silently
        // while it is null.
        findViews();

        // The loop body always breaks on its first pass. A news page with a lead image gets the
        // large header padding, and one without gets the small padding.
        if (isNews) {
            while (true) {
                if (!TextUtils.isEmpty(imageUrls)) {
                    setHeaderPaddingLarge(getActivity());
                    break;
                } else {
                    setHeaderPaddingSmall(getActivity());
                    break;
                }
            }
        } else {
            hideHeader(getActivity());
        }

    }

    /**
     * @Description 加载网页
     */
    @Override
    public void loadData() {
        // setupWebView assigns webView and starts the first load. setListeners then wires the
        // retry tap and pull-to-refresh, which both reload through that view.
        setupWebView();
        setListeners();
    }

    /**
     * 初始化视图控件
     */
    private void findViews() {
        headerLayout = (LinearLayout) findView(R.id.fragmentweblayout_heand);
        contentLayout = (FrameLayout) findView(R.id.mFrameLayout);
        loadingView = (ShiningFontView) findView(R.id.def_loading);
        // Hidden from the start; onPageFinished and onReceivedError hide it again, and nothing in
        // this class shows it.
        loadingView.setVisibility(View.GONE);
        errorLayout = (RelativeLayout) findView(R.id.Rel_fault);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_container);
        // Four colours that the refresh spinner cycles through while pulling.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.holo_blue_bright),
                getResources().getColor(R.color.holo_green_light),
                getResources().getColor(R.color.holo_orange_light),
                getResources().getColor(R.color.holo_red_light)
        );

    }


    /**
     * 视图初始化
     */
    private void setupWebView() {
        webView = (ProgressWebView) findView(R.id.web_x5);
        // Of the three scroll callbacks, only reaching the page end does anything, and that is a
        // log line.
        webView.setOnScrollChangeListener(new ProgressWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl) {

            }

            @Override
            public void onPageEnd(int l, int t, int oldl) {
                Logger2.log("onPageEnd:i:" + l + ",oldt:" + t);
            }

            @Override
            public void onPageTop(int l, int t, int oldl) {

            }
        });
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setDrawingCacheEnabled(true);
        // Several settings are set more than once below, and the last call wins:
        // load-with-overview ends up true, saving passwords ends up false, and wide viewport, DOM
        // storage and zoom stay on.
        webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);// 缩放至屏幕的大小
        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 用户停止缓存
        webSettings.setSupportZoom(true); // 支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        webView.requestFocus(); // 触摸焦点起作用

        webView.setFocusable(true);
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setSavePassword(true); // 保存密码
        webSettings.setGeolocationEnabled(true); // 激活添加网站定位
        webSettings.setDomStorageEnabled(true); // 开启dom存储功能
        webSettings.setJavaScriptEnabled(true); // 可用JS插件
        webSettings.setAppCacheEnabled(false); // 关闭缓存机制
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置是否应该使用其内置的缩放机制漫游的相关功能
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        // 适应内容大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true); // 适应分辨率
        webSettings.setAllowFileAccess(true); // 文件操作

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSavePassword(false);
        // Appends app identification to the engine's default agent, giving "<default>
        // PortalApp/<versionName> Owner/<appKey> <osName>/<osVersion>", so pages can tell they run
        // inside this app.
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + " PortalApp/" + AppUtils2.getVersionName(getActivity()) + " Owner/"
                + ApiConfig.appKey + " " + AppUtils2.getOsName(getActivity()) + "/" + AppUtils2.getOsVersion(getActivity()));

        // 插件删除控件
        try {
            // Runs after every layout pass of the window. It searches the whole decor view for
            // views whose text matches the given label and hides the first match; any error is
            // only printed.
            getActivity().getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    // 抓取插件View列表
                    ArrayList<View> arraylist = new ArrayList<>();
                    try {
                        getActivity().getWindow().getDecorView().findViewsWithText(arraylist, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);

                        if (arraylist.size() > 0) {
                            arraylist.get(0).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Every download the page starts is handed to JumpInterfaceUtil.toLoadFile together with a
        // file name that may be empty.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {

                Logger2.log("url:" + url + ",userAgent:" + userAgent + ",contentDisposition:" + contentDisposition
                        + ",mimetype:" + mimetype + ",contentLength:" + contentLength);

                String file_name = "";
                // A name is derived only for the app-store host, and only when the page title is
                // not the store or a search results page. For example, title Foo gives Foo.apk;
                // any other case passes "".
                if (url.contains("appstore.vendor.example")) {
                    if (!webView.getTitle().contains("应用商店")
                            && !webView.getTitle().contains("搜索结果")) {
                        file_name = webView.getTitle() + ".apk";
                    }
                }
                JumpInterfaceUtil.toLoadFile(getActivity(), url, file_name);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap bitmap) {
                super.onPageStarted(view, pageUrl, bitmap);
                Logger2.log("开始加载网页：" + pageUrl);
                // pageStartTime marks the start of time on this page; checkLoginExpiry subtracts
                // it at the next screened navigation to get the dwell time.
                pageLoading = false;
                pageStartTime = DeviceInfoProvider.getCurrentTime();// 页面的开始时间
                // Clears an error shown by a failed earlier load, so a retry that starts shows the
                // web view again.
                errorLayout.setVisibility(View.GONE);

                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                // The refreshing flag set in onRefresh is cleared once the reload actually starts.
                if (refreshing) {
                    refreshing = false;
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger2.log("监听到地址：" + url);

                // Every screened navigation first closes the timing of the current page, which may
                // send a page report.
                checkLoginExpiry();
                // Example: .../vendorpay/trade.intercept?tradeno=ABC is cut to tradeno=ABC, then
                // to =ABC, then to ABC. Anything after the value, such as &x=1, stays in tradeNo.
                // Returning true keeps the web view from loading the URL.
                if (url.contains("vendorpay/trade.intercept?tradeno")) {
                    tradeNo = url.substring(url.indexOf("tradeno"), url.length());
                    tradeNo = tradeNo.substring(tradeNo.indexOf("="), tradeNo.length());
                    tradeNo = tradeNo.substring(1, tradeNo.length()).toString();
                    Logger2.log("监听到微信支付字段，截取tar2:" + tradeNo);
                    try {
                        startWechatPay();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "微信支付异常", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.contains("taobao.com")) {
                    try {
                        if (AppUtils.checkPackage(getActivity(), "com.taobao.taobao")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        Logger2.log("淘宝跳转异常");
                        return true;
                    }
                }

                // The boolean from JumpInterfaceUtil becomes the override result: true keeps the
                // web view from loading the URL itself, and false lets it load.
                return JumpInterfaceUtil.setData(getActivity(), url, null, null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
                // currentUrl is reset once any page finishes loading.
                currentUrl = "";
                // Task detection needs a non-empty title. The onapp and uuid removal below changes
                // only the local url used by the checks and logs in this method, not the loaded
                // page.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    if (url.contains("taskFlag")) {
                        taskPage = true;
                        if (url.contains("?onapp=yes")) {
                            url = url.replace("?onapp=yes", "");
                        } else if (url.contains("&onapp=yes")) {
                            url = url.replace("&onapp=yes", "");
                        }
                        String uuid = UserPrefs.getUuid(getActivity());
                        if (url.contains("&uuid=" + uuid)) {
                            url = url.replace("&uuid=" + uuid, "");
                        }
                    } else {
                        taskPage = false;
                        taskUrl = "";
                    }
                }

                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }

                // Stops the pull-to-refresh spinner whether this load came from a refresh or not.
                refreshLayout.setRefreshing(false);

                Logger2.log("网页加载完成。URL：" + url);
                Logger2.log("网页加载完成。标题：" + view.getTitle());

                // Stored for the page report sent by requestToken; "" + makes a null title read
                // "null".
                pageTitle = "" + view.getTitle(); //webview标题


                // Pull-to-refresh rules: a URL with guajiang disables it. A whitelisted URL
                // enables it unless it has isRefresh=1, isRefresh=2 or guangdianyun. Any other URL
                // enables it only on news pages. For example, a non-whitelisted module page cannot
                // be pulled.
                if (url.contains("guajiang")) {
                    refreshLayout.setEnabled(false);
                } else if (UserPrefs.isWhiteListMatch(getActivity(), url)) {
                    if (url.contains("isRefresh=1")) {
                        refreshLayout.setEnabled(false);
                    } else if (url.contains("isRefresh=2")) {
                        refreshLayout.setEnabled(false);
                    } else if (url.contains("guangdianyun")) {
                        refreshLayout.setEnabled(false);
                    } else {
                        refreshLayout.setEnabled(true);
                    }
                } else {
                    if (isNews) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }

                // 商城特殊处理
                // 注入js方法
                if (moduleUrl == null || !moduleUrl.contains("IntegralMall")) {
                    // Gives each image that is not inside a link a click handler calling
                    // window.android.openImage with its src. It runs after every finished load
                    // unless moduleUrl contains IntegralMall.
                    view.loadUrl("javascript:(function(){"
                            + "var objs = document.getElementsByTagName(\"img\"); "
                            + "for(var i=0;i<objs.length;i++)  " + "{"
                            + "if(objs[i].parentNode.href==null ){objs[i].onclick=function()   "
                            + "{ window.android.openImage(this.src);   } " + "}" + "" + "}" + "})()");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl("www.dsadasd");
                // Swaps the web view for the error layout; tapping that layout reloads the
                // fragment's initial url, as set up in setListeners.
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Keeps pageTitle current as soon as the title arrives, before onPageFinished
                // overwrites it.
                pageTitle = title;
                Logger2.log("获取网页标题：" + title);
            }

            // For Android 3.0+
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                // Single-Uri path for older engines. An accept type containing camera goes
                // straight to capture after preparing cameraFilePath; anything else shows the
                // camera/album dialog.
                Logger2.log("For Android 3.0+，acceptType=" + acceptType);
                uploadCallback = uploadMsg;
                if (acceptType != null && acceptType.contains("camera")) {
                    waitingCamera = true;
                    // The directory is created and a timestamped name ending in _s.jpg is fixed
                    // here as the target for the compressed copy made in getCapturedImageUri.
                    cameraFilePath = Environment.getExternalStorageDirectory().getPath() + "/A_QCZL_Download/camera_img";
                    new File(cameraFilePath).mkdirs();
                    cameraFilePath = cameraFilePath + File.separator + System.currentTimeMillis() + "_s.jpg";
                    startCameraCapture();
                } else {
                    showFileChooserDialog();
                }
            }

            // For Android 4.1+
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Logger2.log("For Android 4.1+，acceptType=" + acceptType + ",capture=" + capture);
                // The capture hint is only logged; this variant delegates to the two-argument one
                // above.
                uploadCallback = uploadMsg;
                openFileChooser(uploadMsg, acceptType);
            }

            // For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Array-callback path. Returning true claims the request, so filePathCallback must
                // later be answered exactly once: null right away on denial, or from
                // handleFileChooserResult.
                Logger2.log("openFileChooser >= 5.0:" + filePathCallback.toString());
                Logger2.log("fileChooserParams:" + fileChooserParams.getAcceptTypes().length);
                // getAcceptTypes() can be empty, so the first entry is read only when the length
                // is above zero, both here and in the camera check below.
                Logger2.log("fileChooserParams:" + (fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : ""));

				new RxPermissions(getActivity())
					.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.CAMERA,
							Manifest.permission.RECORD_AUDIO)
					.subscribe(granted -> {
						if (granted) {
							// 已经同意该权限
							Logger2.log("读卡权限已经授权");
							// The callback is stored only after permission is granted; until then
							// a result from an earlier request has nothing new to deliver to.
							uploadCallbacks = filePathCallback;
							if (fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].contains("camera")) {
								waitingCamera = true;
								cameraFilePath = Environment.getExternalStorageDirectory().getPath() + "/A_QCZL_Download/camera_img";
								new File(cameraFilePath).mkdirs();
								cameraFilePath = cameraFilePath + File.separator + System.currentTimeMillis() + "_s.jpg";
								startCameraCapture();
							} else {
								showFileChooserDialog();
							}
						} else {
							filePathCallback.onReceiveValue(null);
						}
					});
                return true;
            }
        });

        // The bridge is registered before loadUrl, so the object exists when the first page's
        // scripts run; the injected image handler calls into it.
        JsBridge jsBridge = new JsBridge(getActivity());
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);//设置webview的字体大小
        webView.addJavascriptInterface(jsBridge, jsBridge.getInterface());
        webView.loadUrl(url);
        // Each loadUrl in this class is paired with this analytics call for the same URL.
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        Logger2.log("准备加载网页：" + url);
    }


    // Target path for the compressed copy of a photo; set before every capture or dialog choice.
    String cameraFilePath;

    /**
     * 检测存储卡是否存在
     * @return 是否存在
     */
    public final boolean isStorageMounted() {
        // Shows a toast and returns false when external storage is not mounted; the dialog then
        // never appears.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    protected final void showFileChooserDialog() {
        // When storage is missing the pending upload callback is not answered here.
        if (!isStorageMounted()) {
            return;
        }
        String[] items = {"相机", "相册"};

        // Picking an item sets waitingCamera before the dialog closes, so this listener then only
        // resets the flag. A dismissal without a pick answers whichever upload callback is pending
        // with null, checking the single-Uri one first, and clears it.
        new AlertDialog.Builder(getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (waitingCamera) {
                    Logger2.log("做了选择");
                    waitingCamera = false;
                } else {
                    Logger2.log("没做选择");
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(null);
                        uploadCallback = null;
                    } else if (uploadCallbacks != null) {
                        uploadCallbacks.onReceiveValue(null);
                        uploadCallbacks = null;
                    }

                }
            }
        }).setItems(items, new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the camera and 1 the document picker, which accepts any MIME type.
                // Both paths report back through onActivityResult under their request codes.
                switch (which) {
                    case 0:
                        waitingCamera = true;
                        startCameraCapture();
                        break;
                    case 1:
                        waitingCamera = true;
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        startActivityForResult(Intent.createChooser(intent, "File Browser"), fileChooserRequestCode);
                        break;

                }

                // Runs after either intent is started, so every choice gets a fresh timestamped
                // target for the compressed photo copy.
                cameraFilePath = Environment.getExternalStorageDirectory().getPath() + "/A_QCZL_Download/camera_img";
                new File(cameraFilePath).mkdirs();
                cameraFilePath = cameraFilePath + File.separator + System.currentTimeMillis() + "_s.jpg";
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    // Pending upload callbacks: the array form comes from onShowFileChooser and the single form
    // from openFileChooser. Each is cleared after it is answered, so a result is never delivered
    // twice.
    private ValueCallback<Uri[]> uploadCallbacks;
    private ValueCallback<Uri> uploadCallback;
    String cameraImagePath;
    Uri cameraImageUri;
    private void startCameraCapture() {
        // The raw photo goes to <timestamp>.jpg in the camera folder, separate from the _s.jpg
        // path in cameraFilePath that holds the compressed copy.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraImagePath = Environment.getExternalStorageDirectory().getPath() + "/A_QCZL_Download/camera_img/" + System.currentTimeMillis() + ".jpg";
        File imageStorageDir = new File(cameraImagePath);
        // A missing file gets its parent folders created, and an existing one is deleted, so the
        // camera always writes a new file.
        if (!imageStorageDir.exists()) {
            imageStorageDir.getParentFile().mkdirs();
        } else {
            if (imageStorageDir.exists()) {
                imageStorageDir.delete();
            }
        }
        // Passing the file Uri as EXTRA_OUTPUT makes the camera write the photo there. The result
        // intent may then carry no data, which is why both result paths fall back to
        // cameraImagePath.
        cameraImageUri = Uri.fromFile(imageStorageDir);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(captureIntent, cameraRequestCode);
    }

    private Uri getCapturedImageUri() {
        // The photo is registered with the media store before its existence is checked. The result
        // is the Uri of the compressed copy that FileUtils writes to cameraFilePath, or null when
        // no photo exists.
        File image = new File(cameraImagePath);
        addImageToGallery(image);
        if (!image.exists()) {
            Logger2.log("拍照文件不存在");
            return null;
        }
        return Uri.fromFile(FileUtils.compressFile(image.getPath(), cameraFilePath));
    }


    /**
     * 将拍摄的照片添加到系统相册中
     */
    private void addImageToGallery(File file) {
        // Adds a media store row pointing at the file's absolute path, typed as JPEG, so the photo
        // shows up in the gallery.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setListeners() {
        // A tap on the error layout reloads the fragment's initial url, not the page that failed.
        errorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (webView != null) {
                    webView.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Reloads the page now shown, or the initial url if the view has none yet. When offline it
        // stops the spinner and shows a toast without loading.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    refreshing = true;
                    if (webView != null) {
                        if(webView.getUrl()!=null){
                            String pageUrl = webView.getUrl();
                            webView.loadUrl(pageUrl);
                            SensorsDataAutoTrackHelper.loadUrl2(webView, pageUrl);
                        }else {
                            webView.loadUrl(url);
                            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                        }
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Taken from the appkey entry of the signing response and appended last to the string that
    // signParams signs.
    private String signKey = null;

    private void startWechatPay() {
        Logger2.log("调起微信");
        // payInProgress is set before checking for the client app and is not reset in the code
        // shown.
        payInProgress = true;
        wxApi = WXAPIFactory.createWXAPI(getActivity(), UserPrefs.getWxId(getActivity()), false);
        payReq = new PayReq();
        signLog = new StringBuffer();
        wxApi.registerApp(UserPrefs.getWxId(getActivity()));
        // The signing data is fetched on a background thread only when the client app is
        // installed; otherwise a toast is shown and no request is made.
        if (wxApi.isWXAppInstalled()) {
            Logger2.log("开始获取微信验签");
            new Thread(signFetcher).start();
        } else {
            Toast.makeText(getActivity(), "使用微信支付需要安装微信客户端！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 交易号
     */
    private String tradeNo;

    private int payRequestCode = 1001;

    // Hand-off buffer: the fetch thread writes it before posting message 2, and signHandler reads
    // it on the handler's thread.
    byte[] payResponseBytes = null;
    // Builds <wechat pay host from prefs> + wechatPayPath + tradeNo and downloads the body. On any
    // error no message is posted, so the payment quietly stops.
    Runnable signFetcher = new Runnable() {

        @Override
        public void run() {
            String nURL = UserPrefs.getWechatPayIp(getActivity()) + ApiConfig.wechatPayPath + tradeNo;
            Logger2.log("获取微信验签地址：" + nURL);
            URL url;
            try {
                url = new URL(nURL);
                payResponseBytes = HttpDownloader.downloadBytes(url);
                Logger2.log("开始获取微信支付验签数据....");
                signHandler.sendEmptyMessage(2);
            } catch (MalformedURLException e) {
                Logger2.log("获取微信支付验签错误");
            } catch (Exception e) {
            }
        }
    };

    // The handler is bound to the thread that created the fragment, so launchWechatPay and its
    // toasts run on the UI thread.
    @SuppressLint("HandlerLeak")
    Handler signHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                // Bytes are decoded with the platform default charset.
                String strResponse = new String(payResponseBytes);

                Map<String, String> xml = parseXml(strResponse);
                // appkey 不写入日志
                Map<String, String> loggedXml = xml == null ? null : new HashMap<>(xml);
                if (loggedXml != null) {
                    loggedXml.remove("appkey");
                }
                System.out.println("获取微信支付验签数据....成功");
                System.out.println("xml___>" + loggedXml);
                Logger2.log("获取微信支付验签数据....成功");
                Logger2.log("获取微信支付验签数据为："+loggedXml);
                launchWechatPay(xml);
            }
        }
    };

    // Flattens the response into a map from tag name to text, skipping the root element xml.
    // Example: <xml><appid>A</appid><noncestr>N</noncestr></xml> gives {appid=A, noncestr=N}. A
    // repeated tag keeps its last value. Any parse error, including an element with child elements
    // that nextText rejects, returns null.
    public Map<String, String> parseXml(String strResponse) {
        try {
            Map<String, String> xml = new HashMap<>();
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new StringReader(strResponse));
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = pullParser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, pullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = pullParser.next();
            }
            return xml;
        } catch (Exception e) {
            Logger2.log("微信验签xml解析异常");
            return null;
        }
    }

    private void launchWechatPay(Map<String, String> xml) {
        // A null map, meaning a parse failure, shows a toast and sends nothing.
        if (xml == null) {
            Toast.makeText(getActivity(), "请求微信支付签名失败！", Toast.LENGTH_SHORT).show();
            Logger2.log("请求微信支付签名失败");
            return;
        }

        // "" + turns a missing key into the text "null" rather than failing.
        payReq.appId = "" + xml.get("appid");
        payReq.partnerId = "" + xml.get("partnerid");
        payReq.prepayId = "" + xml.get("prepayid");
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = "" + xml.get("noncestr");
        payReq.timeStamp = "" + xml.get("timestamp");
        signKey = "" + xml.get("appkey");
        redirectUri = "" + xml.get("redirect_uri");

        // Parameters are added in ascending name order, and signParams joins them in list order,
        // so this order decides the signature.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
        String sig = signParams(signParams);

        payReq.sign = sig;
        Logger2.log("后台返回的签名数据内容：" + signParams.toString());
        Logger2.log("生成微信支付的签名req.sign：" + payReq.sign);
        signLog.append("sign\n" + payReq.sign + "\n\n");
        // Sends the signed request to the client app; this method does not handle the reply.
        wxApi.sendReq(payReq);
    }

    private String signParams(List<NameValuePair> params) {
        // Example: appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Y&timestamp=T&key=K,
        // where K is signKey. Each pair ends with & before the key is added.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("" + signKey);
        signLog.append("sign str\n" + sb.toString() + "\n\n");
        String signStr = sb.toString();

        // The signature is whatever SignUtil.sign computes over the default-charset bytes of that
        // string.
        String appSign = SignUtil.sign(signStr.getBytes());
        Logger2.log("获取服务器返回的数据签名：" + appSign);
        return appSign;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == fileChooserRequestCode) {
            // With no pending callback there is nothing to answer, so the result is dropped.
            if (this.uploadCallback == null && uploadCallbacks == null) {
                return;
            }
            // null when the picker was cancelled or returned no intent; otherwise the single
            // picked Uri.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

            // The array callback is answered by handleFileChooserResult, which works out the Uris
            // itself; the single-Uri callback gets the result computed here.
            if (uploadCallbacks != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        } else if (requestCode == cameraRequestCode) {
            if (uploadCallback == null && uploadCallbacks == null) {
                return;
            }

            // For the single-Uri callback, a successful capture is replaced with the compressed
            // copy of the file the camera wrote, since the result intent usually carries no data.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (uploadCallbacks == null && resultCode == Activity.RESULT_OK) {
                result = getCapturedImageUri();
            }

            if (uploadCallbacks != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        }

    }

    /**
     * Handles file chooser result for Android >= 5.0.
     * @param data
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Always answers uploadCallbacks for its request code, with null on cancel, and then
        // clears it.
        Logger2.log("data:" + data);
        Uri[] results = null;
        if (requestCode == cameraRequestCode) {
            // Returns when no array callback is pending.
            if (requestCode != cameraRequestCode || uploadCallbacks == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                // No intent data means the camera wrote to cameraImagePath, so the compressed copy
                // is used. If the photo is missing, this gives a one-element array holding null.
                if (data == null) {
                    results = new Uri[]{getCapturedImageUri()};
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // Several picked items arrive as ClipData and become one Uri each.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // A data string, when present, replaces any list built from ClipData with a
                    // single Uri.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }

            uploadCallbacks.onReceiveValue(results);
            uploadCallbacks = null;
        } else {
            // Picker branch: the same Uri extraction as the camera branch, but with no fallback to
            // a captured file.
            if (requestCode != fileChooserRequestCode || uploadCallbacks == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }

            uploadCallbacks.onReceiveValue(results);
            uploadCallbacks = null;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }


    // currentUrl is cleared in onPageFinished and taskUrl when a page is not a task page.
    private String currentUrl = "";
    private String taskUrl = "";
    private String backupUrl = "";
    private String backupTitle = "";
    private String backupTag = "";

    /**
     * 获取token
     * @param requestCode
     */
    public void requestToken(final int requestCode) {
        // GETs a token and, for request code 10002, sends the page report with it. Failure is only
        // logged.
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, ApiConfig.adsysTokenUrl, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Logger2.log("获取token失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String strResult = responseInfo.result;
                Logger2.log("获取token成功");
                try {
                    JSONObject jobj = new JSONObject(strResult);
                    String returnCode = "";
                    if (!jobj.isNull("returnCode")) {
                        returnCode = jobj.getString("returnCode");
                    }
                    String returnMsg = "";
                    if (!jobj.isNull("returnMsg")) {
                        returnMsg = jobj.getString("returnMsg");
                    }
                    JSONObject data;
                    if (!jobj.isNull("data")) {
                        data = jobj.getJSONObject("data");
                    } else {
                        data = null;
                    }
                    // Nothing happens unless data exists and holds a non-empty token, which is
                    // encoded with a timestamp and appKey before use.
                    if (data != null) {
                        String token = "";
                        if (!data.isNull("token")) {
                            token = data.getString("token");
                        }
                        String userId = "";
                        if (!data.isNull("userId")) {
                            userId = data.getString("userId");
                        }
                        if (!TextUtils.isEmpty(token)) {
                            String tokenedStr = Base64Util.encodeWithTimestamp(token, ApiConfig.appKey);
                            // Only code 10002 acts; codes 1 and 2 are accepted and do nothing.
                            switch (requestCode) {
                                case 1:
                                    break;
                                case 2:
                                    break;
                                case 10002:
                                    // WebFragment.this.userId is needed because the local userId
                                    // parsed from the response shadows the field.
                                    postReport(ApiConfig.adsys1GeneralAppUrl, moduleUrl, "" + WebFragment.this.userId, "" + sourceId, "" + referrer,
                                            "" + pageTitle, "" + pageStartTime, "" + DeviceInfoProvider.formatDuration(pageDuration), tokenedStr);
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    Logger2.log("获取token失败");
                }
            }
        });
    }
    // Page-report fields: moduleUrl, sourceId and referrer are not assigned in this class, so they
    // stay "" unless set elsewhere.
    String moduleUrl = "";
    String pageStartTime = "";// 页面开始时间;
    String pageEndTime = "";// 页面结束时间;
    String referrer = "";// 来源链接;
    String sourceId = "";// 横向来自哪个模块;
    // Seconds spent on the page, as computed in checkLoginExpiry.
    int pageDuration = 0;// 页面停留时间;
    private boolean pageLoading = false;

    public void checkLoginExpiry() {
        // Dwell time is the difference of the two times after DeviceInfoProvider.toSeconds
        // converts them. For example, 100 and 103 give 3, which triggers a report, while 101 gives
        // 1, which does not. Text that cannot be parsed counts as 0.
        pageEndTime = DeviceInfoProvider.getCurrentTime();
        try {
            pageDuration = Integer.parseInt(DeviceInfoProvider.toSeconds(pageEndTime)) - Integer.parseInt(DeviceInfoProvider.toSeconds(pageStartTime));
        } catch (NumberFormatException e) {
            pageDuration = 0;
        }
        if (pageDuration >= 2) {
            // An empty user id is turned into null.
            if (TextUtils.isEmpty(userId)) {
                userId = null;
            }
            // When the app-token pref is "1", login is validated first and requestToken is only
            // reached on success; otherwise the token is requested directly. Both paths use code
            // 10002, which ends in postReport.
            if (!TextUtils.isEmpty(UserPrefs.getIsAppToken(getActivity())) && "1".equals(UserPrefs.getIsAppToken(getActivity()))) {
                validateLogin(getActivity(), 10002);
            } else {
                requestToken(10002);
            }
        }
    }


    /**
     * 需发送的数据;
     */
    public void postReport(String url, String moduleUrl, String userId, String sourceId, String referrer,
                              String pageTitle, String pageStartTime, String pageDuration, String token) {
        // vsDtype is fixed at 10002 and vsInData1 at 0. All values are sent as query-string
        // parameters on the POST.
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("vsDtype", "" + 10002);// 类型;
        requestParams.addQueryStringParameter("vsInData0", ApiConfig.appKey);// appKey;
        requestParams.addQueryStringParameter("vsInData1", 0 + "");// 终端;
        requestParams.addQueryStringParameter("vsInData2", moduleUrl);// 模块地址;
        requestParams.addQueryStringParameter("vsInData3", userId);// 用户编号;
        requestParams.addQueryStringParameter("vsInData4", sourceId);// 横向来自哪个模块;
        requestParams.addQueryStringParameter("vsInData5", referrer);// 来源链接;
        requestParams.addQueryStringParameter("vsinData6", pageTitle);// 页面标题;
        requestParams.addQueryStringParameter("vsinData7", pageStartTime);// 页面开始时间;
        requestParams.addQueryStringParameter("vsinData8", pageDuration);// 页面停留时间;
        requestParams.addQueryStringParameter("token", token);//鉴权 token;
        // 数据服务
        HttpUtils httpUtils = new HttpUtils();
        String locationUrl = url;
        // The response is only logged, and failures are not retried.
        httpUtils.send(HttpRequest.HttpMethod.POST, locationUrl, requestParams,
                new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                        Logger2.log("shibai" + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String responseInfos = responseInfo.result;
                        Logger2.log("responseInfos" + responseInfos);
                    }

                });
    }

    // Top padding of 60% of the screen width leaves room for the news lead image; for example, a
    // width of 1080 gives 648 pixels.
    public void setHeaderPaddingLarge(Context context) {
        if (headerLayout == null) {
            return;
        }

        // get screen size
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        headerLayout.setVisibility(View.VISIBLE);
        headerLayout.setPadding(0, screenWidth * 6 / 10, 0, 0);
    }

    // Top padding of 10% of the screen width; for example, a width of 1080 gives 108 pixels.
    public void setHeaderPaddingSmall(Context context) {
        if (headerLayout == null) {
            return;
        }

        // get screen size
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        headerLayout.setVisibility(View.VISIBLE);
        headerLayout.setPadding(0, screenWidth / 10, 0, 0);
    }

    // Hides the header on module pages. The guard keeps calls safe while headerLayout is still
    // unset.
    public void hideHeader(Context context) {
        if (headerLayout == null) {
            return;
        }

        headerLayout.setVisibility(View.GONE);
    }

    public boolean enabled = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Sends an analytics end event when the pager hides this page and a start event when it
        // shows it. title is null until initView runs and stays null for news instances.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            Log.i("OTH", "退出网页模块-" + title);
            PageEvent publicPageEvent = Monitor.GetPublicPageEvent(title, null, null, null);
            PageEvent privatePageEvent = Monitor.GetPrivatePageEvent(title, null, null, null, null, null);
            Monitor.PageEvent(getActivity(), "end", PageType.VIEWMODULE.getRoute(), publicPageEvent, privatePageEvent);
        } else {
            Log.i("OTH", "进入网页模块-" + title);
            PageEvent publicPageEvent = Monitor.GetPublicPageEvent(title, null, null, null);
            PageEvent privatePageEvent = Monitor.GetPrivatePageEvent(title, null, null, null, null, null);
            Monitor.PageEvent(getActivity(), "start", PageType.VIEWMODULE.getRoute(), publicPageEvent, privatePageEvent);
        }
    }

    // Acts only on the androidcallgetinfo action and makes the page run its androidcalljs
    // function.
    private BroadcastReceiver jsCallReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("androidcallgetinfo")) {
				Log.v("aaa", ">>>>>>>>>>>>>>>");
				ProgressWebView view = webView;
				view.loadUrl("javascript:androidcalljs()");
				SensorsDataAutoTrackHelper.loadUrl2(view, "javascript:androidcalljs()");
            }
        }

    };

    public void validateLogin(final Context context, final int requestCode) {
        // POSTs the refresh token, the user id and the uuid (sent as userAgent) to check that the
        // session is valid.
        HttpUtils httpUtils = new HttpUtils();
        com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();
        requestParams.addBodyParameter("freshToken", UserPrefs.getFreshToken(context));
        requestParams.addBodyParameter("userId", UserPrefs.getUserId(context));
        requestParams.addBodyParameter("userAgent", UserPrefs.getUuid(context));
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiConfig.loginValidateUrl, requestParams, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                ValidateLoginBean vlBean = JsonUtils.jsonObject(ValidateLoginBean.class, responseInfo.result);
                // Return code "0" goes on to requestToken with the same code. Any other outcome,
                // including an unparsable body, shows the server message when there is one and
                // exits through ExitActivityUtil. A network failure does nothing.
                if (vlBean != null && "0".equals(vlBean.getReturnCode())) {
                    requestToken(requestCode);
                } else {
                    if (vlBean != null && vlBean.getReturnMsg() != null) {
                        CheckTokenUtils.ShowToastMsg(context, vlBean.getReturnMsg());
                    }
                    ExitActivityUtil.ExitActivity(context);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pageChange) {
    }


}

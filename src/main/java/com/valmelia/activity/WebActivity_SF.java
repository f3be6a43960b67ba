package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.util.AppUtils;
import com.valmelia.util.FlakeView;
import com.valmelia.util.JumpInterfaceUtil_SF;
import com.valmelia.util.WebUtils;
import com.valmelia.util.show_score;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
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
import unnamed.UserPrefs;
import unnamed.JsonParser;
import unnamed.JsBridge;
import unnamed.HttpDownloader;
import unnamed.SignUtil;

/**
 * 类描述：内置浏览器
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class WebActivity_SF extends BaseWebActivity {
    // Handle on the "user" preferences file. Only redbagIP is read through this handle; the other
    // methods reopen the same file by name.
    private SharedPreferences userPrefs;// 用户信息存储文件
    // Static so that the static textSizeHandler can reach the page. initViews assigns it, and
    // onDestroy destroys it and sets it to null, so any code that reads it statically sees null
    // once the activity is gone.
    @SuppressLint("StaticFieldLeak")
    public static WebView webView;
    // One-shot flag: when it is true, the next onPause reloads the page once and clears it.
    public static boolean reloadPending;
    // Receives the full-screen view from onShowCustomView. customView is non-null exactly while
    // that view is shown, and customViewCallback is the matching callback used to leave full
    // screen.
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    @SuppressLint("StaticFieldLeak")
    static LinearLayout containerLayout;
    // These three fields and pageTitle are reset to empty whenever the user leaves through the
    // back key, the back button or the close button.
    public static String lastTaskId = "";
    public static String lastUrlTag = "";
    public static String lastReferrer = "";
    public static String pageTitle = "";
    public static String shareTitle = "", shareImage = "", shareContent = "", videoUrl = "", baseUrl = "";
    //左上角回退键 右上角关闭键
    ImageView backButton, shareButton, closeButton;
    // Works on a 0–1000 scale. The simulated phase fills 30..300, and the WebView's real progress
    // (0–100) is multiplied by 10.
    private ProgressBar loadProgressBar;// 加载网页进度条
    private String userId; // 用户ID
    // Address of the current page. It comes from the url extra, is overwritten on every
    // onPageStarted and by shouldOverrideUrlLoading for http/www links, and the reload paths fall
    // back to it when WebView.getUrl() is null.
    public static String currentUrl;// 当前加载页面URL
    public static String lastSource = "";
    // Address cut off just after its syncott path segment. onPageStarted recomputes it whenever
    // the current address contains syncott.
    public static String syncUrl;//手机和电视同步
    /**
     * 相机拍摄数据
     */
    public static String pendingCameraData;
    RelativeLayout titleBarLayout;//标题栏，用于设置背景色
    TextView titleView;
    RelativeLayout publicProgressLayout, errorLayout;
    WebChromeClient chromeClient;
    AudioManager audioManager;	//获取音乐管理器
    // onActivityResult with request code 1 answers whichever of these file-chooser callbacks is
    // set and then clears it.
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;
    private static String ownerText = "";
    private static String appOwonerId = ApiConfig.appKey;
    private IWXAPI wxApi;
    private PayReq req;
    private StringBuffer sb;
    private String tradeNo;
    // Taken from the save extra (default 1001) and passed unchanged to the share dialog.
    int saveMode = 1001;
    private WebUtils webUtils = new WebUtils();
    // Field initializers run as part of construction, so this is the activity itself; listeners
    // and network callbacks use it as their Context.
    public Context context = this;
    // Set to true just before a manual reload; the next onPageStarted clears it.
    public boolean refreshing = false;//浏览器是否手动刷新
    SwipeRefreshLayout swipeRefresh;
    private FrameLayout webContainer;//WebView外层容器
    private ImageView refreshImage;
    // Holds the last titlecolor query value and its color int. applyTitleColor overwrites both for
    // every page.
    private String titleColorHex = "ff0000";
    private int titleColor = Color.RED;
    private String redbagIp = "";
    // Optional userID extra. It stays empty when the extra is absent and is forwarded to the share
    // dialog.
    private String userIdExtra = "";//传值的userid

    // Creates the snow view bound to this activity; onCreate calls it last.
    public void initFlakeView() {
        flakeView = new FlakeView(this);
    }
    private FlakeView flakeView;

    // Refresh mode parsed from the isRefresh query parameter in onPageFinished. "1" shows the
    // refresh image, "2" shows neither control, and any other value enables pull-to-refresh; the
    // parameter is honoured only on the matched hosts.
    private String isRefreshFlag = "0";//是否显示刷新按钮
    // True while the finished page's URL contains taskFlag. When it is set, the share button warns
    // a logged-out user before opening the dialog.
    private boolean taskPageFlag = false;//是否是任务页面

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    // Starts at 30 to match the bar's initial progress and is only ever incremented, so the
    // simulated fill runs at most once for each activity instance.
    int progressValue = 30;

    /**
     * 网页开始加载前模拟推进进度条
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances the bar one unit every 30 ms until it reaches 300 of 1000. That is about
            // 270 steps, roughly 8.1 s. onProgressChanged removes this runnable as soon as real
            // progress reaches 30%.
            if (progressValue < 300) {
                loadProgressBar.setProgress(progressValue++);
                messageHandler.postDelayed(this, 30L);
            } else {
                messageHandler.removeCallbacks(progressRunnable);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_sf);
        titleBarLayout = (RelativeLayout) findViewById(R.id.layout_maintitle_bg);
        webContainer = (FrameLayout) findViewById(R.id.fragment_web);
        loadProgressBar = (ProgressBar) findViewById(R.id.pb);
        // The maximum is 1000 so the simulated steps are fine-grained; real progress is scaled ×10
        // onto this range.
        loadProgressBar.setMax(1000);
        loadProgressBar.setProgress(30);
        // The simulated fill begins 1 s after creation, unless real progress of 30% or more has
        // already removed it.
        messageHandler.postDelayed(progressRunnable, 1000);
        userPrefs = getSharedPreferences("user", MODE_PRIVATE);// 打开配置文件
        Intent intent = getIntent();
        userId = UserPrefs.getUserId(WebActivity_SF.this);// 获取客户ID
        redbagIp = userPrefs.getString("redbagIP", "");

        // The url extra must be present, because the contains() calls below dereference it.
        currentUrl = intent.getStringExtra("url");// 地址

        // 还原被转义的&符号
        if (currentUrl.contains("&amp;")) {
            // Turns HTML-escaped separators back into query separators; for example, a?x=1&amp;y=2
            // becomes a?x=1&y=2.
            currentUrl = currentUrl.replace("&amp;", "&");
        }
        if (intent.getStringExtra("userID") != null) {
            this.userIdExtra = intent.getStringExtra("userID");
        }

        // Colors the title bar before the first page starts. onPageStarted repeats this for every
        // later address, whether or not it has a titlecolor.
        if (currentUrl.contains("titlecolor")) {//取出标题栏的颜色值转化成int值
            applyTitleColor(currentUrl, false, Color.RED);
        }
        Logger2.log("传递来的uid:" + this.userIdExtra);
        saveMode = intent.getIntExtra("save", 1001);
        // audioManager is kept for onKeyDown, which steps the music stream volume up and down.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);// 实例化AudioManager
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取媒体声音的最大值

        // 获取当前值
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // initViews must run before bindListeners, because bindListeners attaches listeners to
        // views that initViews looks up.
        initViews();// 初始化控件

        bindListeners();// 为控件绑定事件

        // A PAY_RESULT broadcast ends the activity through onPayResult. The receiver is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("PAY_RESULT");
        // 注册广播，以便处理支付结果
        registerReceiver(receiver, filter);
        initFlakeView();//初始化雪花
    }

    /**
     * 应用标题栏颜色
     *
     * @param pUrl         网页地址
     * @param pIsFromMsg   是否使用传入的颜色
     * @param pDefaultColor 传入的标题栏背景色
     */
    private void applyTitleColor(String pUrl, boolean pIsFromMsg, int pDefaultColor) {
        // Removing every # lets a query that sits after a fragment be read. For example,
        // p#/x?titlecolor=00ff00 becomes p/x?titlecolor=00ff00, which yields 00ff00.
        pUrl = pUrl.replace("#","");
            try {
                // If parsing throws, the red hex value is used. A missing parameter returns null,
                // which the empty check below catches.
                titleColorHex = Uri.parse(pUrl).getQueryParameter("titlecolor");
            } catch (Exception e) {
                titleColorHex = "FF0000";
            }

        if (TextUtils.isEmpty(titleColorHex)) {
            titleColorHex = "FF0000";
        }
        try {
            // 00ff00 becomes "#00ff00", which is opaque green. Text that is not valid hex, such as
            // "zz", makes parseColor throw, and Color.RED is used instead.
            titleColor = Color.parseColor("#" + titleColorHex);
        } catch (Exception e) {
            titleColor = Color.RED;
        }
        // The parsed color is stored either way; pIsFromMsg only chooses which color paints the
        // title bar and the WebView container.
        if (pIsFromMsg) {
            titleBarLayout.setBackgroundColor(pDefaultColor);
            webContainer.setBackgroundColor(pDefaultColor);
        } else {
            titleBarLayout.setBackgroundColor(titleColor);
            webContainer.setBackgroundColor(titleColor);
        }
    }
    /**
     * 加载页面 初始化界面控件
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        webView = (WebView) findViewById(R.id.web);
        webView.requestFocus(View.FOCUS_DOWN);
        refreshImage= (ImageView) findViewById(R.id.refrash_image);
        refreshImage.setVisibility(View.GONE);
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reloads getUrl(), or currentUrl when the WebView has no URL yet. When offline,
                // it stops the swipe spinner and shows the no-network toast instead.
                if (webUtils.isNetworkConnected(context)) {
                    refreshing = true;
                    if (null != webView) {
                        if (null != webView.getUrl()) {
                            WebView webView_ = webView;
                            String urlString_ = WebActivity_SF.webView.getUrl();
                            webView_.loadUrl(urlString_);
                            // Each loadUrl call in this class is followed by this tracking call
                            // with the same view and address.
                            SensorsDataAutoTrackHelper.loadUrl2(webView_,urlString_);
                        } else {
                            WebView webView_ = webView;
                            String urlString_ = WebActivity_SF.currentUrl;
                            webView_.loadUrl(urlString_);
                            SensorsDataAutoTrackHelper.loadUrl2(webView_,urlString_);
                        }
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(context, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        fullscreenContainer = (FrameLayout) findViewById(R.id.mFrameLayout);
        titleView = (TextView) findViewById(com.daasuu.ei.R.id.title);

        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //点击回到顶部
                if(webView!=null){
                    webView.scrollTo(0, 0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareGuideLayout = (RelativeLayout) findViewById(R.id.layout_share_yindao);
        // Clicks on the guide overlay are only tracked, so taps on it are consumed here and do not
        // reach the page below. Only the iknow button hides it.
        shareGuideLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.iknow).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                shareGuideLayout.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setColorFilter(themeColor);
        titleView.setTextColor(themeColor);

        publicProgressLayout = (RelativeLayout) findViewById(R.id.public_pro_relative);
        publicProgressLayout.setVisibility(View.GONE);

        shareButton = (ImageView) findViewById(R.id.share_btn);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setVisibility(View.VISIBLE);
        // The share button stays hidden until the first onPageFinished; the close button is
        // visible from the start.
        shareButton.setVisibility(View.GONE);
        errorLayout = (RelativeLayout) findViewById(R.id.Rel_fault);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

        chromeClient = new WebChromeClient() {


            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 一般情况都是允许定位的
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // 设置网页加载的进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 设置显示加载异步
                if (newProgress >= 30) {
                    // Real progress of 30% or more removes the simulation and maps onto the 0–1000
                    // bar; for example, 45 becomes 450. Below 30, the simulated value keeps
                    // driving the bar.
                    messageHandler.removeCallbacks(progressRunnable);
                    loadProgressBar.setProgress(newProgress * 10);
                }
                if (newProgress == 100) {
                    // At 100 the bar is hidden; onPageStarted shows it again for the next load.
                    loadProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            // 设置应用程序的标题title
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
                Logger2.log("获取网页标题：" + title);
                // The title is also published to WebActivity.webTitle, a static field of another
                // activity class.
                WebActivity.webTitle = title;

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is kept until onActivityResult with request code 1 returns the
                // picked files through handleFileChooserResult. Returning true tells the WebView
                // that the chooser is handled here.
                uploadCallbackArray = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);// 选择类型
                intent.addCategory(Intent.CATEGORY_OPENABLE);// 可选的
                intent.setType("*/*"); // 设置类型，这里为任意类型
                startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
                return true;
            }

            @Override
            public void onShowCustomView(View view,CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A second custom view that arrives while one is already shown is refused at once
                // through its own callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // Entering full screen hides the title bar and the page, attaches the view to
                // fullscreenContainer, sets the fullscreen window flag and forces landscape.
                // onHideCustomView undoes each of these steps.
                titleBarLayout.setVisibility(View.GONE);
                customView = view;
                fullscreenContainer.addView(customView);
                customViewCallback = callback;
                webView.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                // The WebView is made visible even when no custom view is active.
                webView.setVisibility(View.VISIBLE);
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                fullscreenContainer.removeView(customView);
                customViewCallback.onCustomViewHidden();
                customView = null;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Orientation is forced to portrait here, not restored to whatever it was before
                // full screen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                titleBarLayout.setVisibility(View.VISIBLE);
                webView.onPause();
                webView.onResume();
                super.onHideCustomView();
            }
        };
        webView.setWebChromeClient(chromeClient);

        // 启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // A private app directory used as the geolocation database path.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // 启用地理定位
        webView.getSettings().setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webView.getSettings().setGeolocationDatabasePath(dir);
        // 隐藏缩放按钮
        webView.getSettings().setDisplayZoomControls(false);
        // 支持缩放
        webView.getSettings().setSupportZoom(true);
        // 开启插件（Flash等）
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 获取视图的焦点
        webView.requestFocus();
        // 使用宽视口
        webView.getSettings().setUseWideViewPort(true);
        // 缩小内容以适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        // 支持缩放
        webView.getSettings().setSupportZoom(true);
        // 支持内置缩放控件
        webView.getSettings().setBuiltInZoomControls(true);
        // 默认缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 启用DOM存储API
        webView.getSettings().setDomStorageEnabled(true);
        // 启用数据库
        webView.getSettings().setDatabaseEnabled(true);
        // 关闭密码保存
        webView.getSettings().setSavePassword(false);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);

        //拼接用户代理，方便h5判断是APP
        String ua = webView.getSettings().getUserAgentString();
        // Appends an app token with the version name, an Owner token with ApiConfig.appKey, then
        // package name/version code. For example, version name 2.1 and code 21 add "…/2.1
        // Owner/<key> <package>/21".
        webView.getSettings().setUserAgentString(ua +
                " QianChengApp/" + AppUtils2.getVersionName(this) +
                " Owner/" + ApiConfig.appKey + " " + AppUtils2.getPackageName(this) +
                "/" + AppUtils2.getVersionCode(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets some http sub-resources load inside
            // https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        JsBridge jsBridge = new JsBridge(this);

        // Maps the stored font setting: 0 gives SMALLER, 50 (also the default) gives NORMAL, and
        // any other value gives LARGER. textSizeHandler can change it later with codes 0, 1 and 2.
        int zitiSize = getSharedPreferences("user", MODE_PRIVATE).getInt("ziti_size", 50);
        if (zitiSize == 0) {
            webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        } else if (zitiSize == 50) {
            webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        } else {
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        }
        // The bridge is registered under whatever name JsBridge.getInterface() returns. The
        // image-click script in onPageFinished calls window.android, so it works only if that name
        // is android.
        webView.addJavascriptInterface(jsBridge, jsBridge.getInterface());

        WebView webView1 = webView;
        String currentUrl1 = WebActivity_SF.currentUrl;
        // The first load is requested here, before the WebViewClient below is attached in the same
        // call.
        webView1.loadUrl(currentUrl1);
        SensorsDataAutoTrackHelper.loadUrl2(webView1,currentUrl1);
        Logger2.log("网页加载地址一次：" + WebActivity_SF.currentUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                Logger2.log("开始加载网页：" + url);
                // Recolors the title bar from each new address, falling back to red when the
                // address has no titlecolor.
                applyTitleColor(url, false, Color.RED);
                loadProgressBar.setVisibility(View.VISIBLE);
                WebActivity_SF.currentUrl = url;
                errorLayout.setVisibility(View.GONE); //出错重新刷新后将错误隐藏
                if (null != webView) {
                    webView.setVisibility(View.VISIBLE);
                }
                if (refreshing) {
                    // Clears the manual-refresh flag once the reload has actually begun.
                    refreshing = false;
                }
                // Keeps the address up to the end of its syncott segment. For example,
                // a/b/syncott12/c?d=1 gives a/b/ plus syncott12, that is a/b/syncott12. Without a
                // later slash, the whole tail is kept.
                if (currentUrl.contains("syncott")) {
                    WebActivity_SF.syncUrl = currentUrl.substring(0, currentUrl.indexOf("syncott"));
                    String endUrl = currentUrl.substring(currentUrl.indexOf("syncott"), currentUrl.length());
                    endUrl = endUrl.indexOf("/") >= 0 ? endUrl.substring(0, endUrl.indexOf("/")) : endUrl;
                    WebActivity_SF.syncUrl = WebActivity_SF.syncUrl + endUrl;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger2.log("点击返回URL ：" + url);
                // Returning true consumes the navigation; returning false lets the WebView load
                // it. While currentUrl is empty, every navigation is consumed.
                if (TextUtils.isEmpty(currentUrl)) {
                    Logger2.log("跳转地址为空");
                    return true;
                } else if (url.startsWith("img://")) {
                    // 点击图手动保存
                    Logger2.log("img:" + url);
                    return true;
                } else if (url.startsWith("http") && url.endsWith(".apk")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        Logger2.log("交给自带的浏览器去处理");
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                }
                // Within this method, only http/www links update currentUrl; custom schemes leave
                // it pointing at the last web page.
                if (url.startsWith("http") || url.startsWith("www")) {
                    currentUrl = url;
                }

                // A supervlite link opens whatever app handles it. If none is installed,
                // startActivity throws, and a fixed download page opens in an external browser
                // instead.
                if (url.startsWith("supervlite")) {
                    // 应用介绍
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("https://www.pgyer.com/supervlitea");
                        intent.setData(content_url);
                        startActivity(intent);
                        Logger2.log("交给自带的浏览器去处理");
                        return true;
                    }
                } else if (url.startsWith("alipays") || url.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                Uri alipayUrl = Uri
                                                        .parse("https://d.alipay.com");
                                                context.startActivity(new Intent(
                                                        Intent.ACTION_VIEW, alipayUrl));
                                                SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                                            }
                                        }).setNegativeButton("取消", null);
                        if (context != null && builder != null)
                            builder.show();
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    // 微信app支付
                    try {
                        // The WeChat app payment scheme is opened externally; if no handler
                        // exists, a toast is shown instead.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(WebActivity_SF.this, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if (url.contains("wx.tenpay.com")) {
                    // WAP微信支付
                    return false;
                } else if (url.contains("shadtpay/trade.intercept?tradeno")) {
                    // 拦截订单号，发起微信支付
                    String tradeParts = url.substring(url.indexOf("tradeno"), url.length());
                    tradeNo = tradeParts.substring(tradeParts.indexOf("="), tradeParts.length());
                    tradeNo = tradeNo.substring(1, tradeNo.length()).toString();
                    Logger2.log("监听到微信支付字段，截取tar2:" + tradeNo);
                    try {
                        // startWeixinPay returns as soon as the background fetch has started, so
                        // failures inside that thread do not reach this catch.
                        startWeixinPay();
                    } catch (Exception e) {
                        Toast.makeText(context, "微信支付异常", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    // All other URLs go to JumpInterfaceUtil_SF. When it returns false, the
                    // WebView loads the URL itself; otherwise the navigation is consumed.
                    if (!JumpInterfaceUtil_SF.setData(WebActivity_SF.this, url, null, webView)) return false;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cleared for every finished page, so saveShareInfo fetches a red packet only
                // after checkShareGuide has set taskId for the current page.
                taskId = "";
                // Task-page handling runs only for pages that report a non-empty title.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    if (url.contains("taskFlag")) {
                        //是任务页面
                        taskPageFlag = true;
                        SharedPreferences preferences = WebActivity_SF.this.getSharedPreferences("user", Context.MODE_PRIVATE);
                        String customerId = UserPrefs.getUserId(WebActivity_SF.this);
                        if (url.contains("?onapp=yes")) {
                            //从url的参数中去掉APP标识
                            url = url.replace("?onapp=yes", "");
                        } else if (url.contains("&onapp=yes")) {
                            url = url.replace("&onapp=yes", "");
                        }
                        String uuid = UserPrefs.getUuid(WebActivity_SF.this);
                        if (url.contains("&uuid=" + uuid)) {
                            //从url的参数中去掉uuid标识
                            url = url.replace("&uuid=" + uuid, "");
                        }
                        // For logged-in users the server decides, and its reply also supplies
                        // taskId and the share data. Logged-out users see the guide once per URL
                        // per day, through recordGuideUrl.
                        if (!TextUtils.isEmpty(customerId)) {
                            //已登录的
                            checkShareGuide(customerId, ApiConfig.appKey, url);
                        } else {
                            //未登录的，检测次数显示引导
                            boolean isShow = recordGuideUrl(url);
                            if (isShow) {
                                shareGuideLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        //不是任务页面
                        taskPageFlag = false;
                        // Leaving a task page drops its help text, so the share dialog no longer
                        // receives it.
                        taskHelp = "";
                    }
                }
                if (null != webView) {
                    webView.setVisibility(View.VISIBLE);
                }
                // Stops the pull-to-refresh spinner, whether or not this load was started by a
                // swipe.
                swipeRefresh.setRefreshing(false);
                Logger2.log("网页加载完成。URL：" + url);
                Logger2.log("网页加载完成。标题：" + view.getTitle());
                // Concatenating with "" turns a null title into the text "null", both here and in
                // pageTitle.
                titleView.setText("" + view.getTitle());
                WebActivity_SF.pageTitle = "" + view.getTitle();
                shareButton.setVisibility(View.VISIBLE);
                // isRefresh is read the same way as titlecolor, with # removed. If the text
                // isRefresh= appears but no isRefresh parameter can be read, or parsing throws,
                // mode "1" is used. Without that text the mode is "0".
                if (url.contains("isRefresh=")) {
                    try {
                        String cleanUrl = url.replace("#","");
                        //获取刷新标识符
                        Uri mUri = Uri.parse(cleanUrl);
                        isRefreshFlag = mUri.getQueryParameter("isRefresh");
                        Logger2.log("isRefresh:" + isRefreshFlag);
                        if (isRefreshFlag == null) {
                            isRefreshFlag = "1";
                        }
                    } catch (Exception e) {
                        isRefreshFlag = "1";
                    }
                } else {
                    isRefreshFlag = "0";
                }
                //刷新替换
                if(url.contains("guajiang")){
                    // Pages whose address contains guajiang get neither refresh control, whatever
                    // their isRefresh value.
                    swipeRefresh.setEnabled(false);
                    refreshImage.setVisibility(View.GONE);
                }else{
                    // Only addresses containing one of these three fragments honour isRefresh. All
                    // others get the refresh image and no pull-to-refresh.
                    if (url.contains("chinashadt") || url.contains("xinzouping") || url.contains("app.qatv")) {
                        if (isRefreshFlag.equals("1")) {
                            //显示刷新
                            swipeRefresh.setEnabled(false);
                            refreshImage.setVisibility(View.VISIBLE);
                        } else if (isRefreshFlag.equals("2")) {
                            //不显示刷新
                            swipeRefresh.setEnabled(false);
                            refreshImage.setVisibility(View.GONE);
                        } else {
                            //显示下拉刷新
                            swipeRefresh.setEnabled(true);
                            refreshImage.setVisibility(View.GONE);
                        }
                    } else {
                        //显示刷新
                        swipeRefresh.setEnabled(false);
                        refreshImage.setVisibility(View.VISIBLE);
                    }
                }

                // 为不在链接中的图片添加点击查看
                final String urlImage= "javascript:(function(){"+
                    "var objs = document.getElementsByTagName(\"img\"); "+
                    "for(var i=0;i<objs.length;i++)  "+
                    "{"+
                        "if(objs[i].parentNode.href==null )"+
                        "{"+
                            "objs[i].onclick=function()   "+
                            "{ "+
                                "window.android.openImage(this.src);   " +
                            "} "+
                            "}"+
                    "}"+
                "})()";

                // Runs once after each page finishes. Only images present at that moment whose
                // parent has no href get the click handler; images that scripts add later are not
                // covered.
                view.loadUrl(urlImage);
                SensorsDataAutoTrackHelper.loadUrl2(view,urlImage);

            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load, so such pages are not displayed.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl("www.dsadasd");
                SensorsDataAutoTrackHelper.loadUrl2(view,"www.dsadasd");
                // The page is hidden and the error layout is shown. The next onPageStarted
                // reverses this, and tapping the layout reloads currentUrl.
                if (null != webView) {
                    webView.setVisibility(View.GONE);
                }
                errorLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reloads at most once each time the flag is set.
        if (reloadPending) {
            reloadPending = false;
            webView.reload();
        }
    }

    @Override
    protected void onResume() {
        // Handles three pending actions in order: a login that has just completed, camera data
        // waiting for the page, and a refresh request from the main screen. Each flag is cleared
        // after it is used.
        Logger2.log("执行了html的方法js_java:" + LoginActivity.loginState);
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String customerId = UserPrefs.getUserId(WebActivity_SF.this);
        // 显示积分
        getScore = preferences.getString("get_score", "0");
        Logger2.log("get_score:" + getScore);
        // 执行javascript代码
        if (LoginActivity.loginState == 1) {
            LoginActivity.loginState = 0;
            if (customerId.equals("") || customerId.length() == 0) {
                Logger2.log("id为空");
            } else {
                Logger2.log("aais_login:" + LoginActivity.showScoreOnLogin);
                if (LoginActivity.showScoreOnLogin) {
                    LoginActivity.showScoreOnLogin = false;
                    try {
                        // parseInt throws on non-numeric text; the catch keeps a bad stored value
                        // from stopping invokeJsCallback below.
                        if (Integer.parseInt(getScore) != 0 && context != null) {
                            show_score.showPopWindows(context, shareButton, getScore, false);
                        }
                    } catch (Exception e) {
                        Logger2.log("webavtivity异常");
                    }
                    invokeJsCallback();
                }
            }
        }

        // Passes the stored camera data to the page's getCameraDate function, then clears it so it
        // is sent only once. The data sits inside single quotes without escaping, so it must not
        // contain a single quote.
        if (!TextUtils.isEmpty(pendingCameraData)) {
            Logger2.log("zou l ma");
            WebView webView = WebActivity_SF.webView;
            String urlString = "javascript:getCameraDate('" + pendingCameraData + "')";
            webView.loadUrl(urlString);
            SensorsDataAutoTrackHelper.loadUrl2(webView,urlString);
            pendingCameraData = "";
        }

        // needRefresh is cleared even when offline, so a skipped reload is not retried on a later
        // resume.
        if (MainActivity.needRefresh) {
            if (webUtils.isNetworkConnected(context)) {
                refreshing = true;
                if (null != webView) {
                    WebView webView1= webView;
                    String urlString = webView.getUrl();
                    webView1.loadUrl(urlString);
                    SensorsDataAutoTrackHelper.loadUrl2(webView1,urlString);
                }
            } else {
                swipeRefresh.setRefreshing(false);
                Toast.makeText(context, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
            }
            MainActivity.needRefresh = false;
        }
        super.onResume();
    }


    /**
     * 系统按钮点击事件
     */
    @Override
    @SuppressLint({"NewApi"})
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key tries these in order: close the share guide, then leave full-screen video,
        // then step back in history or finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shareGuideLayout.getVisibility() == View.VISIBLE) {
                shareGuideLayout.setVisibility(View.GONE);
            } else if (customView != null) {
                customViewCallback.onCustomViewHidden();
            } else {
                lastTaskId = "";
                lastUrlTag = "";
                lastReferrer = "";
                WebActivity_SF.pageTitle = "";
                if (null != webView) {
                    if (webView.canGoBack()) {
                        goBackInHistory();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {//Down键
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {//Up键
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }

        // Returns true for every key, so all key presses are consumed here. The volume keys are
        // applied to the music stream by hand.
        return true;
    }

    public void goBackInHistory() {
        // 回退到历史记录中第一个不是about:blank的页面，找不到则关闭页面
        WebBackForwardList list = webView.copyBackForwardList();
        int stepsToGoBack = -1;
        String firstNonEmpty = null;
        while (webView.canGoBackOrForward(stepsToGoBack)) {
            if (!list.getItemAtIndex(list.getCurrentIndex() + stepsToGoBack).getUrl().equals(
                    "about:blank")) {
                webView.goBackOrForward(stepsToGoBack);
                // Setting this marks that a step back was taken; the finish check below depends
                // only on whether it is null.
                firstNonEmpty = list.getItemAtIndex(-stepsToGoBack).getUrl();
                Log.e("tag", "first non empty" + firstNonEmpty);
                break;
            } else { //While we are on an empty page keep going back
                stepsToGoBack--;
            }
        }
        if (firstNonEmpty == null) {
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        // 释放WebView
        if (webView != null) {
            // Detaches both clients, turns JavaScript off, clears the cache, removes the view from
            // swipeRefresh, stops and destroys it, then sets the static field to null.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            // true also deletes the disk cache files, and this cache is shared by every WebView in
            // the app.
            webView.clearCache(true);
            swipeRefresh.removeView(webView);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        // Passing null clears the window-manager reference held behind a static WebView internal
        // field.
        clearWindowManagerRef(null);
    }

    public void clearWindowManagerRef(WindowManager windowManager) {
        // Reflects through WebView.mWebViewCore, the type of its mBrowserFrame field, and that
        // type's static sConfigCallback, then sets the callback's mWindowManager to the argument.
        // If any field is absent or inaccessible, the exception is swallowed and nothing changes.
        // A null sConfigCallback ends the method early.
        try {
            Field mWebViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> mWebViewCoreType = mWebViewCoreField.getType();

            Field mBrowserFrameField = mWebViewCoreType.getDeclaredField("mBrowserFrame");
            Class<?> mBrowserFrameType = mBrowserFrameField.getType();

            Field sConfigCallbackField = mBrowserFrameType.getDeclaredField("sConfigCallback");
            Class<?> sConfigCallbackType = sConfigCallbackField.getType();
            sConfigCallbackField.setAccessible(true);
            Object sConfigCallback = sConfigCallbackField.get(null);

            if (sConfigCallback == null) {
                return;
            }

            Field mWindowManagerField = sConfigCallbackType.getDeclaredField("mWindowManager");
            mWindowManagerField.setAccessible(true);
            mWindowManagerField.set(sConfigCallback, windowManager);

        } catch (Exception e) {
            // ignore
        }
    }


    public void bindListeners() {
        // 点击返回按钮事件
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Applies the same reset as the back key. It then steps back through history, or
                // finishes when there is no WebView or nothing to go back to.
                lastTaskId = "";
                lastUrlTag = "";
                lastReferrer = "";
                WebActivity_SF.pageTitle = "";
                // 返回上一页面
                if (null != webView) {
                    if (webView.canGoBack()) {
                        goBackInHistory();
                        webView.requestFocus(View.FOCUS_DOWN);
                    } else {
                        finish();// 关闭当前页面
                    }
                } else {
                    finish();// 关闭当前页面
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                lastTaskId = "";
                lastUrlTag = "";
                lastReferrer = "";
                WebActivity_SF.pageTitle = "";
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 点击分享按钮，打开分享弹窗
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // On a task page, a logged-out user is warned that sharing needs a login, but the
                // dialog opens anyway.
                if (taskPageFlag) {
                    SharedPreferences preferences = WebActivity_SF.this.getSharedPreferences("user", Context.MODE_PRIVATE);
                    String customerId = UserPrefs.getUserId(WebActivity_SF.this);
                    if (TextUtils.isEmpty(customerId)) {
                        Toast.makeText(WebActivity_SF.this, "您还未登录，登陆后分享此页面可得红包，", Toast.LENGTH_LONG).show();
                    }
                }
                // The dialog's outcome is handled in onActivityResult, where result code 1002, not
                // the request code, triggers saving the share.
                Intent paiIntent = new Intent(WebActivity_SF.this, Sharedialog_Activity_SF.class);
                paiIntent.putExtra("save", saveMode);
                paiIntent.putExtra("is_video", 0);
                paiIntent.putExtra("userID", userIdExtra);
                paiIntent.putExtra("taskHelp", taskHelp);
                startActivityForResult(paiIntent, 1002);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        errorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The error layout's tap reloads currentUrl, which onPageStarted set when the
                // failed load began.
                if (null != webView) {
                    WebView webView1= webView;
                    String urlString = WebActivity_SF.currentUrl;
                    webView1.loadUrl(urlString);
                    SensorsDataAutoTrackHelper.loadUrl2(webView1,urlString);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Works like the refresh image: reloads getUrl() or currentUrl, and when offline
                // stops the spinner and shows a toast.
                if (webUtils.isNetworkConnected(context)) {
                    refreshing = true;
                    if (null != webView) {
                        if (null != webView.getUrl()) {
                            WebView webView1= webView;
                            String urlString = webView.getUrl();
                            webView1.loadUrl(urlString);
                            SensorsDataAutoTrackHelper.loadUrl2(webView1,urlString);
                        } else {
                            WebView webView1= webView;
                            String urlString = WebActivity_SF.currentUrl;
                            webView1.loadUrl(urlString);
                            SensorsDataAutoTrackHelper.loadUrl2(webView1,urlString);
                        }
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(context, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * 调用微信支付
     */
    private void startWeixinPay() {
        // Creates and registers the WeChat API with the stored app id, and starts
        // signFetchRunnable on a new thread only if WeChat is installed. req and sb are recreated,
        // so each payment starts fresh.
        Logger2.log("调起微信");
        payInProgress = true;
        wxApi = WXAPIFactory.createWXAPI(WebActivity_SF.this, UserPrefs.getWxId(WebActivity_SF.this), false);
        req = new PayReq();
        sb = new StringBuffer();
        wxApi.registerApp(UserPrefs.getWxId(WebActivity_SF.this));
        if (wxApi.isWXAppInstalled()) {
            Logger2.log("开始获取微信验签");
            new Thread(signFetchRunnable).start();
        } else {
            Toast.makeText(WebActivity_SF.this, "使用微信支付需要安装微信客户端！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取微信加签数据所用线程
     */
    Runnable signFetchRunnable = new Runnable() {

        @Override
        public void run() {
            // 此处获取微信支付的验签数据
            String wxServerPath = UserPrefs.getWechatPayIp(WebActivity_SF.this) + ApiConfig.wechatPayPath + tradeNo;
            Logger2.log("获取微信验签地址：" + wxServerPath);
            URL myURL = null;
            try {
                myURL = new URL(wxServerPath);
                // Runs off the main thread. The bytes are handed over through weixinSignData, and
                // message 2 tells signHandler on the main thread to read them. Any exception sends
                // no message, so no payment request is made.
                weixinSignData = HttpDownloader.downloadBytes(myURL);
                Logger2.log("开始获取微信支付验签数据....");
                signHandler.sendEmptyMessage(2);
            } catch (MalformedURLException e) {
                Logger2.log("获取微信支付验签错误");
            } catch (Exception e) {
            }
        }

    };
    // Written by signFetchRunnable's thread and read by signHandler after message 2.
    byte[] weixinSignData = null;
    /**
     * 微信加签数据的处理
     */
    @SuppressLint("HandlerLeak")
    Handler signHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                // new String(byte[]) decodes with the platform default charset.
                String weSignData = new String(weixinSignData);
                Map<String, String> xml = parseXml(weSignData);
                // 日志中不输出密钥
                Map<String, String> loggable = xml == null ? null : new HashMap<String, String>(xml);
                if (loggable != null) {
                    loggable.remove("appkey");
                }
                System.out.println("获取微信支付验签数据....成功");
                System.out.println("xml___>" + loggable);
                Logger2.log("获取微信支付验签数据....成功");
                Logger2.log("获取微信支付验签数据为：" + loggable);
                // The full map, including appkey, goes on to handlePayResult; only the logged copy
                // has the key removed.
                handlePayResult(xml);
            }
        }
    };

    /**
     * 解析XML
     */
    public Map<String, String> parseXml(String xml) {
        try {
            // Reads a flat XML document into a map: every start tag except a root named xml
            // becomes a key holding its text. For example,
            // <xml><appid>a1</appid><noncestr>n</noncestr></xml> gives {appid=a1, noncestr=n}. A
            // repeated tag keeps its last value. Any exception, including nested elements that
            // make nextText throw, returns null.
            Map<String, String> params = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();

            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {

                String node_name = parser.getName();

                switch (event) {

                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if (!"xml".equals(node_name)) {
                            // nextText moves the parser to the element's end tag, so the next()
                            // below continues after this element.
                            params.put(node_name, parser.nextText());
                        }

                        break;
                }

                event = parser.next();
            }
            return params;
        } catch (Exception e) {
            Log.e("orion", e.toString());
        }

        return null;
    }

    /**
     * 处理微信验签数据
     *
     * @param data 存放微信验签数据的Map
     */

    private void handlePayResult(Map<String, String> data) {
        // A null map, which means parsing failed, shows a failure toast and sends no request.
        if (data == null) {
            // 未获取到微信支付数据，请求微信发起支付失败
            Toast.makeText(WebActivity_SF.this, "请求微信支付签名失败！", Toast.LENGTH_SHORT).show();
            Logger2.log("请求微信支付签名失败");
        } else {
            // Prefixing with "" turns a missing key into the text "null" rather than throwing.
            req.appId = "" + data.get("appid");
            req.partnerId = "" + data.get("partnerid");
            req.prepayId = "" + data.get("prepayid");
            // A fixed package value, which also becomes part of the signed string.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = "" + data.get("noncestr");
            req.timeStamp = "" + data.get("timestamp");
            payAppKey = "" + data.get("appkey");
            redirectUri="" + data.get("redirect_uri");
            // Parameters are added in ascending name order, and signParams concatenates them in
            // exactly that order.
            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
            signParams.add(new BasicNameValuePair("appid", req.appId));
            signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
            signParams.add(new BasicNameValuePair("package", req.packageValue));
            signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
            signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
            signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
            req.sign = signParams(signParams);
            Logger2.log("后台返回的签名数据内容："+signParams.toString());
            Logger2.log("生成微信支付的签名req.sign："+req.sign);
            sb.append("sign\n" + req.sign + "\n\n");
            // wxApi and req were created in startWeixinPay for this payment.
            wxApi.sendReq(req);
        }
    }

    /**
     * 给塞过来的数据签名
     *
     * @param params 客户端与服务器交互时需要传递的参数
     * @return 签名后的数据字符串
     */
    private String signParams(List<NameValuePair> params) {

        // Builds name=value& for each parameter in list order, then appends key= plus payAppKey,
        // for example appid=a&noncestr=n&…&timestamp=t&key=k. It signs those bytes (platform
        // default charset) with SignUtil.sign. payAppKey must be set first, as handlePayResult
        // does; a null key would append the text null.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(""+payAppKey);
        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = SignUtil.sign(sb.toString().getBytes());
        Logger2.log("获取服务器返回的数据签名："+appSign);
        return appSign;
    }

    String payAppKey = null;
    public boolean payInProgress = false;
    String getScore = "";

    public static String redirectUri = null;
    // Name of a page function that invokeJsCallback runs once after a login; redirectUri is filled
    // from the sign data.
    public static String jsCallbackName = null;

    public void invokeJsCallback() {

        // Runs javascript:<name>() once and clears the name. If webView is null, the name is kept
        // for a later call.
        if (jsCallbackName != null) {
            Logger2.log("aaa:" + jsCallbackName);
            WebView webView1= webView;
            if (null != webView1) {
                String javaScriptString = "javascript:" + WebActivity_SF.jsCallbackName + "()";
                webView1.loadUrl(javaScriptString);
                SensorsDataAutoTrackHelper.loadUrl2(webView1,javaScriptString);
                WebActivity_SF.jsCallbackName = null;
            }
        }
    }


    // Set to false just before a payment result closes the activity.
    public boolean keepWebView = true;

    /**
     * 处理微信支付结果
     *
     * @param errCode 支付结果码
     */
    public void onPayResult(int errCode) {
        // Every payment result closes the activity, whatever errCode is.
        keepWebView = false;
        finish();
    }

    /**
     * 处理其他activity跳转返回事件
     *
     * @param requestCode 请求码
     * @param resultCode  回馈码
     * @param intent      携带的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 1 is the file chooser. The other branches test the result code, so the
        // share dialog must return 1002 and the red-packet screen 1003. Each must return a result
        // intent carrying the extras read below.
        if (requestCode == 1) {
            Uri results = null;
            // With no pending callback there is nothing to answer.
            if (uploadCallback == null && uploadCallbackArray == null) {
                return;
            }
            if (intent != null) {
                if (resultCode == RESULT_OK) {
                    results = intent.getData();
                }
            }
            // The array callback takes precedence. The single-Uri callback receives the data Uri
            // only for RESULT_OK, and null otherwise.
            if (uploadCallbackArray != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(results);
                    uploadCallback = null;
                }
            }
            return;
        } else if (resultCode == 1002) {
            //点击分享平台或者取消分享返回的,需要传递分享任务标识符
            String shareType_ = intent.getStringExtra("shareType");
            String shareUrlStr_ = intent.getStringExtra("shareURL");
            SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            String customerId = UserPrefs.getUserId(WebActivity_SF.this);
            // A logged-out user returning from sharing closes the activity. A logged-in user's
            // share is saved, and score type "3" is requested.
            if (TextUtils.isEmpty(customerId)) {
                finish();
            } else {
                //已登录
                saveShareInfo(customerId, ApiConfig.appKey, shareType_, shareUrlStr_);
                //同时获取相应积分
                fetchScore(customerId, "3");
            }
        } else if (resultCode == 1003) {
            //红包页面返回
            String isShareGetRedFlag = intent.getStringExtra("isToShare");
            //isToShare  0表示继续分享
            if (isShareGetRedFlag.equals("0")) {
                // isToShare "0" reopens the share dialog with the list title, images and URL that
                // checkShareGuide stored for the task.
                Intent paiIntent = new Intent(this, Sharedialog_Activity_SF.class);
                paiIntent.putExtra("save", saveMode);
                paiIntent.putExtra("is_video", 0);
                paiIntent.putExtra("userID", userIdExtra);
                paiIntent.putExtra("listTitle", listTitle);
                paiIntent.putExtra("listImages", listImages);
                paiIntent.putExtra("listUrl", listUrl);
                startActivityForResult(paiIntent, 1002);
            }
        }
    }

    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // Returns early unless it is answering the file chooser with a pending array callback.
        if (requestCode != 1 || uploadCallbackArray == null) return;
        Uri[] results = null;
        if (resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // Multiple picks arrive in ClipData. A single data string, when present, replaces that
            // array with one Uri.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
        }
        // The callback is always answered and then cleared, with null on cancel, so the page's
        // file input can open a chooser again.
        uploadCallbackArray.onReceiveValue(results);
        uploadCallbackArray = null;
    }

    /**
     * 支付结果广播接收器
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("PAY_RESULT".equals(action)) {
                Logger2.log("收到了广播");
                // pay_result defaults to -1 when absent; onPayResult closes the activity either
                // way.
                onPayResult(intent.getIntExtra("pay_result", -1));
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    // Static main-thread handler for font size: 0 gives SMALLER, 1 NORMAL, 2 LARGER, 4 clears
    // containerLayout, and other codes are ignored. It uses the static webView, so messages must
    // be sent only while this activity is alive.
    @SuppressLint("HandlerLeak")
    public static Handler textSizeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                    break;
                case 1:
                    webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                    break;
                case 2:
                    webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                    break;

                case 4:
                    containerLayout.removeAllViews();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取任务引导分享的用户信息
     *
     * @param customerId 用户ID
     * @param url        任务页面地址
     */
    public void checkShareGuide(String customerId, String yys, String url) {
        // Needs a stored redbagIP; without one, nothing is requested and taskId stays empty. It
        // POSTs url, yys and customerId to <redbagIP>/sypro/task/check, with a 10 s cache.
        String redbagDomain = getSharedPreferences("user", MODE_PRIVATE).getString("redbagIP", "");
        if(TextUtils.isEmpty(redbagDomain)){
            return;
        }
        String url2 = redbagDomain + "/sypro/task/check";
        Logger2.log("检测是否显示分享引导：" + url2);
        Logger2.log("检测是否显示分享引导信息地址参数分别为：" + customerId + "," + yys + "," + url);
        RequestParams params = new RequestParams();
        params.addBodyParameter("url", url);
        params.addBodyParameter("yys", yys);
        params.addBodyParameter("customerId", customerId);
        HttpUtils http = new HttpUtils();
        // 设置缓存，在10s内获取
        http.configCurrentHttpCacheExpiry(1000 * 10);
        HttpRequest.HttpMethod post = HttpRequest.HttpMethod.POST;// 设置为POST方式
        http.send(post, url2, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger2.log("检测是否显示分享引导");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String info = responseInfo.result;
                Logger2.log("获取检测是否显示分享引导数据成功：" + info);
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    String responseCode = jsonObject.isNull("responseCode") ? "" : jsonObject.getString("responseCode");
                    String responseMsg = jsonObject.isNull("responseMsg") ? "" : jsonObject.getString("responseMsg");
                    // responseCode 1000 means success. The data fields then fill taskId, taskHelp
                    // and the list share fields that the share dialog and saveShareInfo use.
                    if (responseCode.equals("1000")) {
                        Logger2.log("检测是否显示分享引导数据成功");
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        // A missing data object makes getJSONObject throw, which the JSONException
                        // catch handles.
                        if (dataJsonObject == null) {
                            return;
                        }
                        String flag = dataJsonObject.isNull("receiveStatus") ? "" : dataJsonObject.getString("receiveStatus");
                        taskId = dataJsonObject.isNull("taskId") ? "" : dataJsonObject.getString("taskId");
                        taskHelp = dataJsonObject.isNull("taskHelp") ? "" : dataJsonObject.getString("taskHelp");
                        listUrl = dataJsonObject.isNull("listUrl") ? "" : dataJsonObject.getString("listUrl");
                        listTitle = dataJsonObject.isNull("listTitle") ? "" : dataJsonObject.getString("listTitle");
                        listImages = dataJsonObject.isNull("listImages") ? "" : dataJsonObject.getString("listImages");
                        // receiveStatus "0" shows the guide, still limited to once per URL per
                        // day.
                        if(flag.equals("0")){
                            //未领取且每天只显示一次
                            if (recordGuideUrl(url)){
                                shareGuideLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Logger2.log("检测是否显示分享引导数据失败：" + responseMsg);
                    }

                } catch (JSONException e) {
                    Logger2.log("检测是否显示分享引导数据解析异常");
                }
            }
        });
    }

    private String taskId = "";
    private String taskHelp = "";
    private String listTitle = "";
    private String listUrl = "";
    private String listImages = "";

    /**
     * 分享完成获取红包
     *
     * @param customerId 用户ID
     * @param taskIdStr  任务ID
     */
    public void fetchRedPacket(String customerId, String yys, String taskIdStr) {
        // POSTs to <redbagIP>/sypro/taskRedPacket/getRed. A success that carries a money value
        // opens ShareGetRedbagActivity with flag 0 and the amount. A non-1000 code opens it with
        // flag 1 and the message. Both use request code 1003. A success without money opens
        // nothing.
        String redbagDomain = getSharedPreferences("user", MODE_PRIVATE).getString("redbagIP", "");
        if(TextUtils.isEmpty(redbagDomain)){
            return;
        }
        String url = redbagDomain + "/sypro/taskRedPacket/getRed";

        Logger2.log("分享成功后获取红包地址：" + url);
        Logger2.log("分享成功后获取红包参数分别为：" + customerId + "," + yys + "," + taskIdStr);
        RequestParams params = new RequestParams();
        params.addBodyParameter("customerId", customerId);
        params.addBodyParameter("yys", yys);
        params.addBodyParameter("taskId", taskIdStr);
        HttpUtils http = new HttpUtils();
        // 设置缓存，在10s内获取
        http.configCurrentHttpCacheExpiry(1000 * 10);
        HttpRequest.HttpMethod post = HttpRequest.HttpMethod.POST;// 设置为POST方式
        http.send(post, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger2.log("分享成功后获取红包");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String info = responseInfo.result;
                Logger2.log("分享成功后获取红包数据:" + info);
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    String responseCode = jsonObject.isNull("responseCode") ? "" : jsonObject.getString("responseCode");
                    String responseMsg = jsonObject.isNull("responseMsg") ? "" : jsonObject.getString("responseMsg");
                    if (responseCode.equals("1000")) {
                        Logger2.log("分享成功后获取红包数据成功");
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        if (dataJsonObject == null) {
                            return;
                        }
                        String money = dataJsonObject.isNull("money") ? "" : dataJsonObject.getString("money");
                        if (!TextUtils.isEmpty(money)) {
                            Intent paiIntent = new Intent(WebActivity_SF.this, ShareGetRedbagActivity.class);
                            paiIntent.putExtra("RedbagNum", money);
                            paiIntent.putExtra("responseMsg", responseMsg);
                            paiIntent.putExtra("flag", "0");
                            startActivityForResult(paiIntent, 1003);
                        }
                    } else {
                        Logger2.log("分享成功后获取红包数据失败：" + responseMsg);

                        Intent paiIntent = new Intent(WebActivity_SF.this, ShareGetRedbagActivity.class);
                        paiIntent.putExtra("RedbagNum", "");
                        paiIntent.putExtra("responseMsg", responseMsg);
                        paiIntent.putExtra("flag", "1");
                        startActivityForResult(paiIntent, 1003);
                    }

                } catch (JSONException e) {
                    Logger2.log("分享成功后获取红包解析异常");
                }
            }
        });

    }



    private RelativeLayout shareGuideLayout;

    /**
     * 获取红包引导显示的时间并存储未领取的任务url
     */
    private boolean recordGuideUrl(String urlstr) {
        // Returns true the first time a URL is seen on the current day. Calendar.DATE is the day
        // of the month, for example "7"; when the stored day differs, the record is replaced with
        // just this URL. Within the same day, URLs are concatenated and matched with contains, so
        // a URL that is a substring of an earlier one counts as already seen. Any exception
        // returns false.
        boolean recordFlag = false;
        try {
            SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            String updataTime = Calendar.getInstance().get(Calendar.DATE) + "";
            String urlRecord = preferences.getString("cunUrls", "");
            String oldTime = preferences.getString("time", "");
            if (oldTime.equals(updataTime)) {
                if (urlRecord.contains(urlstr)) {
                    recordFlag = false;
                } else {
                    urlRecord = urlRecord + urlstr;
                    SharedPreferences.Editor shared = preferences.edit();
                    shared.putString("cunUrls", urlRecord);
                    shared.apply();
                    recordFlag = true;
                }
            } else {
                SharedPreferences.Editor shared = preferences.edit();
                shared.putString("cunUrls", urlstr);
                shared.putString("time", updataTime);
                shared.apply();
                recordFlag = true;
            }
        } catch (Exception e) {
            recordFlag = false;
        }

        return recordFlag;
    }

    /**
     * 分享后获取积分
     *
     * @param customerId 用户ID
     * @param scoreType  积分类型
     */
    public void fetchScore(String customerId, String scoreType) {
        // POSTs the Base64-encoded type, user, app key and version name to the general app
        // endpoint with vsDtype=100. When vnResult is "0", it stores the decoded total and awarded
        // scores. It also shows a popup over the share button when the awarded value parses as a
        // positive number.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("vsInData0", Base64Util.encodeBase64(scoreType));
        params.addBodyParameter("vsInData1", Base64Util.encodeBase64(customerId));
        params.addBodyParameter("vsInData2", Base64Util.encodeBase64(ApiConfig.appKey));
        params.addBodyParameter("vsInData18", Base64Util.encodeBase64(AppUtils.getAppVersionName(this)));
        params.addBodyParameter("vsInData19", Base64Util.encodeBase64(ApiConfig.appKey));
        http.send(HttpRequest.HttpMethod.POST, ApiConfig.adsys2GeneralAppUrl + "&vsDtype=100", params, new RequestCallBack<String>() {

            private UpdateInfo updateInfo;

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                Logger2.log("arg0.result:" + arg0.result);
                try {

                    updateInfo = JsonParser.parseUpdateInfo(arg0.result);
                    if (updateInfo != null) {
                        String code = updateInfo.getVnResult();
                        if (code.equals("0")) {

                            editor.putString("score", Base64Util.decodeBase64(updateInfo.getVsOutData0()));
                            // 显示状态变化
                            editor.putString("get_score", Base64Util.decodeBase64(updateInfo.getVsOutData1()));
                            // commit writes synchronously, so the stored score is in place before
                            // the popup is shown and before any later onResume reads get_score.
                            editor.commit();
                            try {
                                if (Integer.parseInt(Base64Util.decodeBase64(updateInfo.getVsOutData1())) > 0 && context != null)
                                    show_score.showPopWindows(context, shareButton,Base64Util.decodeBase64(updateInfo.getVsOutData1()), false);
                            } catch (Exception e) {
                                Logger2.log("积分展示异常");
                            }

                        }
                    }

                } catch (JSONException e) {
                    Logger2.log("青禾分享获取积分成功解析异常");
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }
        });
    }

    /***
     * 分享成功之后存储相关信息
     *
     * @param customerId   用户ID
     * @param shareChannel 分享渠道
     * @param url          分享地址
     */
    public void saveShareInfo(String customerId, String yys, String shareChannel, String url) {

        // POSTs the share to ApiConfig.adsysBaseUrl + "share/save?". A network failure, a non-1000
        // code or unreadable JSON finishes the activity. On success it fetches a red packet only
        // when checkShareGuide has set taskId for this page.
        String url2 = ApiConfig.adsysBaseUrl + "share/save?";
        Logger2.log("存储分享信息地址：" + url2);
        Logger2.log("存储分享信息地址参数分别为：" + customerId + "," + yys+ "," + shareChannel + "," + url);
        RequestParams params = new RequestParams();
        params.addBodyParameter("customerId", customerId);
        params.addBodyParameter("yys", yys);
        params.addBodyParameter("shareChannel", shareChannel);
        params.addBodyParameter("url", url);
        HttpUtils http = new HttpUtils();
        // 设置缓存，在10s内获取
        http.configCurrentHttpCacheExpiry(1000 * 10);
        HttpRequest.HttpMethod post = HttpRequest.HttpMethod.POST;// 设置为POST方式
        http.send(post, url2, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                finish();
                Logger2.log("存储分享信息数据失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String info = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    String responseCode = jsonObject.isNull("responseCode") ? "" : jsonObject.getString("responseCode");
                    String responseMsg = jsonObject.isNull("responseMsg") ? "" : jsonObject.getString("responseMsg");

                    if (responseCode.equals("1000")) {
                        Logger2.log("分享成功后储存分享数据成功");

                        if (!TextUtils.isEmpty(taskId)) {
                            //存在任务，可以获取红包
                            fetchRedPacket(customerId, ApiConfig.appKey, taskId);
                        } else {
                            Logger2.log("准备获取红包时，taskId为空");
                        }
                    } else {
                        Logger2.log("分享成功后储存分享数据失败：" + responseMsg);
                        finish();
                    }

                } catch (JSONException e) {
                    Logger2.log("分享成功后储存分享数据解析异常");
                    finish();
                }
            }
        });
    }



}

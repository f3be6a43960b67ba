/*
 * Builds a personal page from two sources. The first is a fixed header: the user name, avatar,
 * score and level, read from UserPrefs and from the "user" SharedPreferences file. The second is a
 * list of configurable modules, rendered from layout JSON that is posted for at interfaceUrl and
 * cached under "my". The level comes from the requestToken → fetchUserLevel chain. When a
 * local-pay domain is stored and the must-phone flag is "1", the score comes from fetchServerTime
 * → requestAuthToken → fetchScorePoints, and an "expired_token" reply re-enters that chain through
 * its login branch. onResume and setUserVisibleHint re-read the stored profile each time the page
 * comes back, and onClick routes taps to other activities, most of them gated on being logged in
 * and on network availability.
 */
package com.valmelia.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbenia.analytics.data.message.CountEvent;
import com.ralbenia.analytics.data.message.PageEvent;
import com.cdvcloud.xiangfen.R;
import com.doublefi123.diary.widget.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.module.visualize.bean.MainSetBean;
import com.module.visualize.bean.RemarkBean;
import com.module.visualize.bean.VisualBean;
import com.module.visualize.module.DefaultData;
import com.module.visualize.module.HotModule;
import com.module.visualize.module.ImgOneModule;
import com.module.visualize.module.ImgThreeModule;
import com.module.visualize.module.ImgTwoModule;
import com.module.visualize.module.LineModule;
import com.module.visualize.module.ListModule;
import com.module.visualize.module.NavModule;
import com.module.visualize.module.SlideModule;
import com.module.visualize.module.SpaceModule;
import com.module.visualize.module.TitleModule;
import com.module.visualize.utils.ColorUtils_ksh;
import com.module.visualize.utils.ParseUtils_ksh;
import com.module.visualize.utils.XLoadImage_ksh;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.activity.Feedback_Activity;
import com.valmelia.activity.LoginActivity;
import com.valmelia.activity.Save_Activity;
import com.valmelia.activity.SetActivity;
import com.valmelia.activity.Sign_Activity;
import com.valmelia.activity.User_Info_Activity;
import com.valmelia.activity.VersionActivity;
import com.valmelia.activity.WeChatTiXianActivity;
import com.valmelia.activity.WebActivity;
import com.valmelia.activity.my_score_resourceAcitivty;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.bean.MyPayPointsBean;
import com.valmelia.util.Monitor;
import com.valmelia.util.ShiningFontView;
import com.valmelia.util.localpay.AESOperator;
import com.valmelia.util.localpay.Autenticcations;
import com.valmelia.util.localpay.MD5Util;
import com.valmelia.util.localpay.RSA2;
import com.valmelia.util.localpay.RequestHandler;
import com.valmelia.util.localpay.utils;
import com.valmelia.util.show_score;
import com.module.visualize.view.ObservableScrollView;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.codec.binary.StringUtils;

import unnamed.ApiConfig;
import unnamed.Base64Util;
import unnamed.EventCode;
import unnamed.Logger2;
import unnamed.NetworkUtils;
import unnamed.PageType;
import com.module.visualize.interfaces.ScrollViewListener;
import unnamed.UserPrefs;

/**
 * Description：新的我的页面
 */
@SuppressLint({"ResourceAsColor", "NewApi", "HandlerLeak"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Ksh_MineFragment extends MainBaseFragment implements View.OnClickListener {
    private TextView levelView;
    private TextView scoreView;
    private TextView addressView;
    private TextView loginButton;
    private TextView collectView, scoreButton, balanceView;
    private LinearLayout aboutLayout;
    private LinearLayout settingLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout versionLayout;
    private SwipeRefreshLayout swipeRefresh;
    private CircularImage avatarImage;
    private ImageView backgroundImage, signImage;
    private SharedPreferences prefs;
    // loginToken holds the stored user id, and an empty value means logged out; onClick reads it
    // to choose between the login screen and the user screens. It is re-read in onCreate and
    // onResume, and onActivityResult clears it on logout.
    private String loginToken, userName, password, phoneNumber, avatarUrl;
    // scoreValue is filled only in onResume, and only on the new-score path; message 5 shows the
    // score popup only when it is non-empty and not "0".
    private String scoreValue, referralCode;
    private BitmapUtils bitmapUtils;
    // Static, so every instance shares one URL. Each onCreate overwrites it, and fetchMineData may
    // replace it with the MyV2 URL, which then stays in place for later requests.
    public static String interfaceUrl;
    LinearLayout channelListLayout;
    private ShiningFontView loadingView;
    // screenWidth, itemWidth and paddingSize are all derived in initView from the display width in
    // pixels.
    int itemWidth;
    int paddingSize;
    int screenWidth;
    // The module list parsed by renderData; renderModules walks it in order to build the page
    // body.
    ArrayList<VisualBean> visualBeans;
    ObservableScrollView scrollView;
    Context context;
    private boolean firstShow = true;
    // Static flag that carries across instances. It is set in onDestroy and on taps of the avatar
    // or name row, and onResume clears it after the avatar is reloaded.
    public static boolean avatarNeedsReload = true;
    // SharedPreferences key in the "user" file that holds the last layout JSON. fetchMineData
    // compares each response against it character for character to decide whether to redraw.
    private final String cacheKey = "my";
    private String titleText = "我";
    // Used by addVisitCountView as a pixel margin: the visit row gets 25 + 25 = 50 on top and 25
    // below.
    int marginSpace = 25;
    int marginTop = 25;
    TextView visitCountView;
    int refreshInterval = 4000;
    String basePath = "/MIS/visualization/android";
    String recordUrl = "/Interface/Recodrd/Save_vivit.do?uniqeID=";
    private boolean firstResume = true;
    // Set by the first visible hint and never cleared in this class. An "end" page event is
    // therefore sent only after at least one "start" has been sent.
    private boolean pageVisible = false;

    // The URL travels in the arguments Bundle under "interface", so it is still there when the
    // system re-creates the fragment; onCreate reads it back.
    public static Ksh_MineFragment newInstance(String interfaceURL) {
        Ksh_MineFragment mineFragment = new Ksh_MineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("interface", interfaceURL);
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    // Resolves interfaceUrl, opens the "user" preferences and creates the BitmapUtils loader.
    // Everything built here must exist before initView and loadData run, because both use prefs
    // and bitmapUtils.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are expected to carry the "interface" key that newInstance puts there.
        Bundle args = getArguments();
        interfaceUrl = args.getString("interface");
        if (interfaceUrl.contains(" ")) {
            interfaceUrl = interfaceUrl.replace(" ", "");
        }
        firstResume = true;
        // The stored domain is used only when the argument is empty. Because spaces are stripped
        // first, an argument made only of spaces also falls back to it.
        if (TextUtils.isEmpty(interfaceUrl)) {
            interfaceUrl = UserPrefs.getMyDomain(getActivity());
        }
        // The same file that fetchMineData caches into and that the logout paths reset.
        prefs = getActivity().getSharedPreferences("user", Activity.MODE_PRIVATE);

        // Initial login state; onResume refreshes it every time the page returns.
        loginToken = UserPrefs.getUserId(getActivity());

        bitmapUtils = new BitmapUtils(getActivity());
    }

    // Binds the views, wires pull-to-refresh and buckets the screen width into a padding size.
    // initViews runs first, so the header views exist before the refresh listener can touch them.
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Kept in a field because the HTTP callbacks, onClick and addVisitCountView need a
        // Context.
        context = getActivity();
        initViews();
        // Starts hidden; loadData shows it, and renderData or the fetchMineData callbacks hide it
        // again.
        loadingView = (ShiningFontView) findView(R.id.def_loading);
        loadingView.setVisibility(View.GONE);
        channelListLayout = (LinearLayout) findView(R.id.ll_channel_list);
        swipeRefresh = (SwipeRefreshLayout) findView(R.id.swipe_container);
        // A pull reloads the layout JSON and the level. The new-score chain runs only when a
        // local-pay domain is stored and the must-phone flag is "1".
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // With no URL there is no request whose callback would stop the spinner, so the
                // else branch stops it at once.
                if (!TextUtils.isEmpty(interfaceUrl)) {
                    if (!TextUtils.isEmpty(UserPrefs.getLocalPayDomain(getActivity())) && "1".equals(UserPrefs.getIsMustPhone(getActivity()))) {
                        try {
                            // isLogin is false, so fetchServerTime stores the server time and then
                            // calls fetchScorePoints directly, without requesting a new auth
                            // token.
                            fetchServerTime(getActivity(), UserPrefs.getUserId(getActivity()), UserPrefs.getUserPassword(getActivity()), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    firstResume = true;
                    fetchMineData();
                    // Type 1 is the only type for which requestToken goes on to fetchUserLevel.
                    requestToken(1);//获取分数用
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
        swipeRefresh.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        // Width of the default display in raw pixels, not density-independent units.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        Logger2.debug("获取屏幕宽度：" + screenWidth);
        // Integer division into quarters; for example, 1080 gives 270 and 1081 also gives 270.
        itemWidth = screenWidth / 4;
        // Padding buckets: below 720 gives 30, 720–1079 gives 50, 1080–1535 gives 70, and 1536 or
        // more gives 100. For example, a width of 1080 falls in the third range and gets 70.
        if (screenWidth >= 1080 && screenWidth < 1536) {
            paddingSize = 70;
        } else if (screenWidth >= 720 && screenWidth < 1080) {
            paddingSize = 50;
        } else if (screenWidth >= 1536) {
            paddingSize = 100;
        } else {
            paddingSize = 30;
        }
    }

    // First load. Renders the cached layout straight away, then asks the server for a fresh copy,
    // and also requests the level when a user id is stored.
    @Override
    protected void loadData() {
        // Rendering the cache first lets the page appear before the network returns; fetchMineData
        // later redraws only when the server copy differs.
        String cache = prefs.getString(cacheKey, "");
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        // The loading view is shown on both branches. renderData hides it after a cached render,
        // and the fetchMineData callbacks hide it after the request.
        if (!TextUtils.isEmpty(cache)) {
            loadingView.setVisibility(View.VISIBLE);
            renderData(cache);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
        // With no URL, nothing would ever hide the indicators, so they are cleared here.
        if (!TextUtils.isEmpty(interfaceUrl)) {
            fetchMineData();
        } else {
            swipeRefresh.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
        }
        //首次加载
        if (!TextUtils.isEmpty(UserPrefs.getUserId(getActivity()))) {
            requestToken(1);//获取分数用
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    // Finds the header and settings views, sets this fragment as their click listener, tints the
    // sign area, and fills the name, area text and avatar from UserPrefs.
    private void initViews() {

        Rect scrollBounds = new Rect();
        scrollView = (ObservableScrollView) findView(R.id.sv_channel);
        scrollView.getHitRect(scrollBounds);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView observableScrollView, int x, int y, int oldx, int oldy) {

            }
        });
        //上半部分
        loginButton = (TextView) findView(R.id.denglu_now);
        // Header views. Several of these are refreshed later by onResume, fetchUserLevel,
        // fetchScorePoints and onActivityResult.
        scoreView = (TextView) findView(R.id.text_score);
        levelView = (TextView) findView(R.id.text_level);
        collectView = (TextView) findView(R.id.tv_mynew_collect);
        signImage = (ImageView) findView(R.id.iv_mynew_sign);
        scoreButton = (TextView) findView(R.id.tv_mynew_score);
        balanceView = (TextView) findView(R.id.tv_mynew_yue);
        //中部
        aboutLayout = (LinearLayout) findView(R.id.ll_mynew_about);
        feedbackLayout = (LinearLayout) findView(R.id.ll_mynew_feedback);
        settingLayout = (LinearLayout) findView(R.id.ll_mynew_setting);
        versionLayout = (LinearLayout) findView(R.id.ll_mynew_version);
        //监听
        versionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        balanceView.setOnClickListener(this);
        scoreButton.setOnClickListener(this);
        signImage.setOnClickListener(this);
        collectView.setOnClickListener(this);

        addressView = (TextView) findView(R.id.tv_my_adress);
        backgroundImage = (ImageView) findView(R.id.img_background_new);
        final LinearLayout ll_sign = (LinearLayout) findView(R.id.mine_handimg_bg);
        ImageView signImg = (ImageView) findView(R.id.sign_img);//签到区域图片
        TextView signText = (TextView) findView(R.id.sign_text);//签到区域字体
        // The header background and the sign background are tinted with tabBarColor, while the
        // sign icon and its text use mainColor.
        ll_sign.setBackgroundColor(tabBarColor);//更改背景色
        backgroundImage.setColorFilter(tabBarColor);//更改签到背景色
        signImg.setColorFilter(mainColor);
        signText.setTextColor(mainColor);
        avatarImage = (CircularImage) findView(R.id.cover_user_photo);
        LinearLayout ll_click_sign = (LinearLayout) findView(R.id.mine_sign);//签到区域

        avatarImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        ll_click_sign.setOnClickListener(this);

        LinearLayout ll_head_bg = (LinearLayout) findView(R.id.lin_hand_bg);
        // The optional header background image is loaded only when a URL is stored.
        String url = UserPrefs.getHeadImageBg(getActivity());
        if (!TextUtils.isEmpty(url)) {
            bitmapUtils.display(ll_head_bg, url);
        }


        // Shows the stored user name, or the log-in prompt when the name is empty.
        if (!TextUtils.isEmpty(UserPrefs.getUserName(getActivity()))) {
            loginButton.setText(UserPrefs.getUserName(getActivity()));
        } else {
            loginButton.setText("立即登录");
        }
        addressView.setText(UserPrefs.getAreaWeatherId(getActivity()));
        // Paths that start with "http" (https included) are loaded as they are. Any other path is
        // appended to ApiConfig.adsysBaseUrl; for example, "/u/a.png" becomes adsysBaseUrl +
        // "/u/a.png". Any exception from the load is logged and the default image stays in place.
        String headUrl = UserPrefs.getHeadImage(getActivity());
        if (!TextUtils.isEmpty(headUrl)) {
            try {
                if (headUrl.startsWith("http")) {
                    bitmapUtils.display(avatarImage, headUrl);
                } else {
                    bitmapUtils.display(avatarImage, ApiConfig.adsysBaseUrl + headUrl);
                }
            } catch (Exception e) {
                Logger2.debug("加载头像图片异常");
            }
        }
        Logger2.info("我的页面InitView，名字111" + UserPrefs.getUserName(getActivity()));
        Logger2.info("我的页面InitView，头像1111" + UserPrefs.getUserName(getActivity()));

        // The feedback row and its divider are hidden whenever ApiConfig.appKey is longer than 12
        // characters.
        if (ApiConfig.appKey.length() > 12) {
            findView(R.id.feedback_bdeiver).setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is static, so the next instance's onResume reloads the avatar from storage.
        avatarNeedsReload = true;
    }

    // Appends one view group per parsed module, in list order, into groupContainer. The first two
    // entries may also set the page spacing and the background.
    private void renderModules(LinearLayout groupContainer) {
        // Returns without touching the container. When fetchMineData has already cleared the
        // container, an empty parse leaves the page body blank.
        if (visualBeans == null || visualBeans.size() == 0) {
            Logger2.debug(" 数据为空");
            return;
        }
        // Each builder appends to groupContainer, so the on-screen order matches the order of the
        // list.
        for (int i = 0; i < visualBeans.size(); i++) {
            try {
                // For entries 0 and 1, the remark's main settings can set spacing and background.
                // Entry 1 is applied after entry 0, so its values win when both are present.
                if (i == 0) {
                    RemarkBean remarkBean = visualBeans.get(0).getRemarkBean();
                    if (remarkBean != null) {
                        MainSetBean mainSetBean = remarkBean.getMainSetBean();
                        if (mainSetBean != null) {
                            String mainBgType = mainSetBean.getMainBgType();
                            String mainBg = mainSetBean.getMainBg();
                            double main_h = mainSetBean.getMainHSpace();
                            double main_v = mainSetBean.getMainVSpace();
                            // A negative spacing keeps the earlier value. These are fields, so
                            // spacing from a previous render stays in place until it is
                            // overwritten.
                            if (main_h >= 0) {
                                horizontalSpace = main_h;
                            }
                            if (main_v >= 0) {
                                verticalSpace = main_v;
                            }
                            // Type "1" parses mainBg as a colour and falls back to opaque white if
                            // parsing fails. Type "2" loads mainBg as a background image. Any
                            // other type, or an empty type or value, leaves the background
                            // unchanged.
                            if (!TextUtils.isEmpty(mainBgType) && !TextUtils.isEmpty(mainBg)) {

                                if (mainBgType.equals("1")) {//颜色
                                    scrollView.setBackgroundColor(ColorUtils_ksh.defaultStr2Int(mainBg, 0xFFFFFFFF));
                                } else if (mainBgType.equals("2")) {//图片
                                    XLoadImage_ksh.LoadViewBg(scrollView, mainBg);
                                } else {
                                    Logger2.debug("页面默认白色背景");
                                }
                            } else {
                                Logger2.debug("未设置页面背景类型");
                            }
                        }
                    }
                }
                // Same rules as for entry 0, applied a second time.
                if (i == 1) {
                    RemarkBean remarkBean = visualBeans.get(1).getRemarkBean();
                    if (remarkBean != null) {
                        MainSetBean mainSetBean = remarkBean.getMainSetBean();
                        if (mainSetBean != null) {
                            String mainBgType = mainSetBean.getMainBgType();
                            String mainBg = mainSetBean.getMainBg();
                            double main_h = mainSetBean.getMainHSpace();
                            double main_v = mainSetBean.getMainVSpace();
                            if (main_h >= 0) {
                                horizontalSpace = main_h;
                            }
                            if (main_v >= 0) {
                                verticalSpace = main_v;
                            }
                            if (!TextUtils.isEmpty(mainBgType) && !TextUtils.isEmpty(mainBg)) {

                                if (mainBgType.equals("1")) {//颜色
                                    scrollView.setBackgroundColor(ColorUtils_ksh.defaultStr2Int(mainBg, 0xFFFFFFFF));
                                } else if (mainBgType.equals("2")) {//图片
                                    XLoadImage_ksh.LoadViewBg(scrollView, mainBg);
                                } else {
                                    Logger2.debug("页面默认白色背景");
                                }
                            } else {
                                Logger2.debug("未设置页面背景类型");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The background step is caught per entry, so the module for this entry is still
                // created.
                Logger2.debug("异常：未设置页面背景类型");
            }
            // Dispatches on controlId. Every builder gets the activity, the id, the container, the
            // bean and the current spacing, and ids not listed here add nothing. An exception in
            // one module is logged and the loop moves on to the next entry.
            if (!TextUtils.isEmpty(visualBeans.get(i).getControlId())) {
                try {
                    if (visualBeans.get(i).getControlId().equals("slider")) {
                        Logger2.debug(" 创建轮播图");
                        SlideModule.CreatSlideShow(getActivity(), visualBeans.get(i).getControlId(), groupContainer, visualBeans.get(i), horizontalSpace, verticalSpace);
                    } else if (visualBeans.get(i).getControlId().equals("hot")) {
                        Logger2.debug(" 创建热点");
                        HotModule.CreatHotView(getActivity(), visualBeans.get(i).getControlId(), groupContainer, visualBeans.get(i), horizontalSpace, verticalSpace);
                    } else if (visualBeans.get(i).getControlId().equals("navIcon")) {
                        Logger2.debug(" 创建导航");
                        NavModule.CreatNavIcon(getActivity(), visualBeans.get(i).getControlId(), groupContainer, visualBeans.get(i), horizontalSpace, verticalSpace);
                    } else if (visualBeans.get(i).getControlId().equals("title")) {
                        Logger2.debug(" 创建标题");
                        TitleModule.CreatTitle(getActivity(), visualBeans.get(i).getControlId(), groupContainer, visualBeans.get(i), horizontalSpace, verticalSpace);
                    } else if (visualBeans.get(i).getControlId().equals("oneColumnAd")) {
                        Logger2.debug(" 创建一张图");
                        ImgOneModule.CreatOneImg(getActivity(), visualBeans.get(i).getControlId(), groupContainer, visualBeans.get(i), horizontalSpace, verticalSpace);
                    } else if (visualBeans.get(i).getControlId().equals("twoColumnAd")) {
                        Logger2.debug(" 创建二张图");
                        ImgTwoModule.CreatTwoImg(getActivity(), visualBeans.get(i).getControlId(), groupContainer, visualBeans.get(i), horizontalSpace, verticalSpace);
                    } else if (visualBeans.get(i).getControlId().equals("threeColumnAd")) {
                        Logger2.debug(" 创建三张图");
                        ImgThreeModule.CreatThreeImg(getActivity(), visualBeans.get(i).getControlId(), groupContainer, visualBeans.get(i), horizontalSpace, verticalSpace);
                    } else if (visualBeans.get(i).getControlId().equals("space")) {
                        Logger2.debug(" 创建间隔线");
                        SpaceModule.CreatSpace(getActivity(), visualBeans.get(i).getControlId(), groupContainer, visualBeans.get(i), horizontalSpace, verticalSpace);
                    } else if (visualBeans.get(i).getControlId().equals("line")) {
                        Logger2.debug(" 创建间隔线");
                        LineModule.CreatLine(getActivity(), visualBeans.get(i).getControlId(), groupContainer, visualBeans.get(i), horizontalSpace, verticalSpace);
                    } else if (visualBeans.get(i).getControlId().equals("articleList")) {
                        Logger2.debug(" 创建图文列表");
                        ListModule.CreatList(getActivity(), visualBeans.get(i).getControlId(), groupContainer, visualBeans.get(i), horizontalSpace, verticalSpace);
                    }
                } catch (Exception e) {
                    Logger2.debug("可视化数据装载异常");
                }
            }
        }
        // The visit-count row goes after all modules, and only when controlFlag is exactly "0".
        if (!TextUtils.isEmpty(controlFlag)) {
            if (controlFlag.equals("0")) {//显示访问量
                addVisitCountView(groupContainer, controlFlag);
            }
        }
    }


    /**
     * 我的界面
     */
    public void fetchMineData() {
        // A stored MyV2 URL replaces the static interfaceUrl. Later calls, including
        // pull-to-refresh, therefore use it as well.
        if (!TextUtils.isEmpty(UserPrefs.getMyV2(getActivity()))) {
            interfaceUrl = UserPrefs.getMyV2(getActivity());
        }
        Logger2.debug("我的界面数据：" + interfaceUrl);
        HttpUtils httpUtils = new HttpUtils();
        // Both the connect timeout and the socket read timeout are 10 seconds.
        httpUtils.configTimeout(10000);//请求超时时间
        httpUtils.configSoTimeout(10000);//数据传输超时时间
        // A POST with no body; the result arrives on the xUtils callback methods below.
        httpUtils.send(HttpRequest.HttpMethod.POST, interfaceUrl, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                System.out.println(current + "/" + total);
            }

            // Only the indicators are stopped, so whatever the cache rendered stays on screen.
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Logger2.debug("原生我的界面获取失败");
                swipeRefresh.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The spinner and loading view are cleared on success, whether or not a redraw
                // follows.
                swipeRefresh.setRefreshing(false);
                Logger2.debug("原生我的界面获取成功:" + responseInfo.result);
                loadingView.setVisibility(View.GONE);
                // Reads the cache again rather than reusing the string loadData read, so the
                // comparison sees the latest stored copy.
                SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                String loadCache = sp.getString(cacheKey, "");
                //如果返回数据存在，则做对比
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    //比对新旧数据 判断是否要重新加载view
                    if (loadCache.equals(responseInfo.result)) {
                        // An identical response skips the redraw, which keeps scroll position and
                        // the existing module views. An empty response also falls outside this
                        // comparison, and the old cache is kept.
                        Logger2.debug("我的界面数据一样");
                    } else {
                        Logger2.debug("我的界面数据不一样");
                        // commit writes synchronously, so the new copy is on disk before the
                        // rebuild starts.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString(cacheKey, responseInfo.result);
                        editor.commit();
                        // The builders only append, so old views must be removed first or the page
                        // would show both versions.
                        channelListLayout.removeAllViews();
                        renderData(responseInfo.result);
                    }
                }
            }
        });
    }

    // 渲染页面
    public void renderData(String resJson) {
        // Parses the JSON into visualBeans and builds the modules into channelListLayout. The
        // loading view is hidden whether parsing succeeds or throws JSONException.
        try {
            visualBeans = ParseUtils_ksh.GetVisualData(resJson);
            renderModules(channelListLayout);
            loadingView.setVisibility(View.GONE);
        } catch (JSONException e) {
            Logger2.debug("装载数据异常");
            loadingView.setVisibility(View.GONE);
        }
    }

    // Spacing defaults are parsed from DefaultData strings when the fragment is constructed;
    // renderModules may overwrite them.
    double horizontalSpace = Double.valueOf(DefaultData.marginSize_LR);
    double verticalSpace = Double.valueOf(DefaultData.marginSize_TB);
    // Compared against "0" in renderModules to decide whether to append the visit-count row.
    String controlFlag = "";
    // Message 3 writes this value into visitCountView when both exist.
    String visitCount = "";

    // One switch handles every registered view. Sensors Data click tracking runs at the end for
    // every view, including ids that have no case.
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The avatar and the name row behave the same way. Logged out, they open LoginActivity;
        // logged in, they open User_Info_Activity.
        switch (v.getId()) {
            case R.id.cover_user_photo:
                if (TextUtils.isEmpty(loginToken)) {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(context, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent userInfoIntent = new Intent();
                    userInfoIntent.setClass(context, User_Info_Activity.class);
                    startActivity(userInfoIntent);
                }
                // Setting the flag makes onResume reload the avatar on return, since it may have
                // changed in either screen.
                avatarNeedsReload = true;
                break;
            case R.id.denglu_now:
                if (TextUtils.isEmpty(loginToken)) {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent userInfoIntent = new Intent();
                    userInfoIntent.setClass(context, User_Info_Activity.class);
                    startActivity(userInfoIntent);
                }
                avatarNeedsReload = true;
                break;

            // The sign area and the sign icon share the same gating. With no login, a "please log
            // in first" toast is shown; with no network, the no_net toast is shown; otherwise
            // Sign_Activity opens.
            case R.id.mine_sign:
                if (!TextUtils.isEmpty(loginToken)) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        Intent signIntent = new Intent(context, Sign_Activity.class);
                        startActivity(signIntent);
                    } else {
                        Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_mynew_sign:
                if (!TextUtils.isEmpty(loginToken)) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        Intent signIntent = new Intent(context, Sign_Activity.class);
                        startActivity(signIntent);
                    } else {
                        Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            // The collection screen opens without any login or network check.
            case R.id.tv_mynew_collect://我的收藏
                Intent intentToMyCollect = new Intent(getActivity(), Save_Activity.class);
                startActivity(intentToMyCollect);
                break;
            // Same login and network gating as signing, leading to my_score_resourceAcitivty.
            case R.id.tv_mynew_score://我的积分

                if (!TextUtils.isEmpty(loginToken)) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        Intent intentToMyScore = new Intent(getActivity(), my_score_resourceAcitivty.class);
                        startActivity(intentToMyScore);
                    } else {
                        Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same gating, leading to WeChatTiXianActivity.
            case R.id.tv_mynew_yue:
                if (!TextUtils.isEmpty(loginToken)) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        Intent WeChatTiXianIntent = new Intent(getActivity(), WeChatTiXianActivity.class);
                        startActivity(WeChatTiXianIntent);
                    } else {
                        Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            // Records public and private count events through Monitor before navigating.
            case R.id.ll_mynew_about://关于我们
                CountEvent count_about = Monitor.GetPublicCountEvent(EventCode.ABOUTME.getDescription(), null, null, null);
                CountEvent user_count_about = Monitor.GetPrivateCountEvent(EventCode.ABOUTME.getDescription(), null, null, null, null, null);
                Monitor.CountEvent(getActivity(), "" + EventCode.ABOUTME.getCode(), count_about, user_count_about);
                // The page URL is the stored IP value with a fixed path appended; WebActivity
                // receives it as the "url" extra.
                String about = UserPrefs.getIp(getActivity()) + "/syncott/Modile/WirelessLY/about.jsp";
                Intent goToWebActivity = new Intent(getActivity(), WebActivity.class);
                goToWebActivity.putExtra("url", about);
                startActivity(goToWebActivity);
                break;
            case R.id.ll_mynew_feedback://意见反馈
                // Feedback checks the network but not login.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    Intent hardSoftIntent = new Intent(getActivity(), Feedback_Activity.class);
                    startActivity(hardSoftIntent);
                } else {
                    Toast.makeText(getActivity(), R.string.no_net, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_mynew_setting://设置
                Intent settingIntent = new Intent(getActivity(), SetActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.ll_mynew_version://版本
                Intent versionActivity = new Intent(getActivity(), VersionActivity.class);
                startActivity(versionActivity);
                break;
        }
        // Runs after every case because the switch has no early return.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 2001 with the extra "isExt" equal to "0" is handled as a logout request.
        if (resultCode == 2001) {
            // If no user id is stored, only the toast is shown and nothing is cleared.
            if (data.getStringExtra("isExt").equals("0")) {
                if (TextUtils.isEmpty(UserPrefs.getUserId(getActivity()))) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    // The header is reset first, then every stored profile field is cleared, so
                    // onResume later shows the logged-out state.
                    avatarImage.setImageResource(R.drawable.me_head_bg);
                    loginToken = "";
                    UserPrefs.setUserId(getActivity(), "");
                    UserPrefs.setUserName(getActivity(), "");
                    UserPrefs.setUserPhone(getActivity(), "");
                    UserPrefs.setUserPassword(getActivity(), "");
                    UserPrefs.setHeadImage(getActivity(), "");
                    // "score" is reset to "0" and "type" to 0 in the same "user" file that
                    // onResume reads from.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("user", Activity.MODE_PRIVATE).edit();
                    loginButton.setText("立即登录");
                    editor.putString("score", "0");
                    editor.putInt("type", 0);
                    editor.commit();
                    // The new score is reset as well, so both score sources read "0".
                    UserPrefs.setNewScore(getActivity(), "0");
                    scoreView.setText("积分 0");
                }
            }
        }
    }

    // Re-reads the whole stored profile on each resume, because other screens such as login, user
    // info and sign may have changed it.
    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug("New_Mine_Fragment数据更新");
        // Refreshes the login state that onClick checks.
        loginToken = UserPrefs.getUserId(getActivity());
        userName = UserPrefs.getUserName(getActivity());
        password = UserPrefs.getUserPassword(getActivity());
        phoneNumber = UserPrefs.getUserPhone(getActivity());
        avatarUrl = UserPrefs.getHeadImage(getActivity());

        // The name row shows the log-in prompt when no name is stored.
        if (TextUtils.isEmpty(userName)) {
            userName = "立即登录";
        }
        // Shows the stored level right away, for example "LV.0" when none is saved; fetchUserLevel
        // replaces it when its reply arrives.
        String userLevel = prefs.getString("userLevel", "0");
        levelView.setText("LV." + userLevel);
        //新积分
        if (!TextUtils.isEmpty(UserPrefs.getLocalPayDomain(getActivity())) && "1".equals(UserPrefs.getIsMustPhone(getActivity()))) {
            // When the local-pay domain and the must-phone flag are set, the score comes from the
            // new-score store filled by fetchScorePoints. Otherwise it comes from the "score" key,
            // defaulting to "0".
            scoreValue = UserPrefs.getGetNewScore(getActivity());//获取新积分
            scoreView.setText("积分 " + scoreValue);
        } else {
            scoreView.setText("积分 " + prefs.getString("score", "0"));//其他分返回形式
            Logger2.debug("老的积分：" + prefs.getString("score", "0"));
        }
        // Read into referralCode from the "other_tuijianma" key.
        referralCode = prefs.getString("other_tuijianma", "");//推荐码

        loginButton.setText(userName);

        // With the flag set, the avatar is reloaded and the flag cleared, and an empty URL leaves
        // the current image. With the flag clear, any URL containing "http" is used as is, and an
        // empty URL resets to me_head_bg.
        if (avatarNeedsReload) {
            avatarNeedsReload = false;
            if (!TextUtils.isEmpty(avatarUrl)) {
                try {
                    if (avatarUrl.startsWith("http")) {
                        bitmapUtils.display(avatarImage, avatarUrl);
                    } else {
                        bitmapUtils.display(avatarImage, ApiConfig.adsysBaseUrl + avatarUrl);
                    }
                } catch (Exception e) {
                    Logger2.debug("加载头像图片异常");
                }
            }
        } else {
            if (!TextUtils.isEmpty(avatarUrl)) {
                try {
                    if (avatarUrl.contains("http")) {
                        bitmapUtils.display(avatarImage, avatarUrl);
                    } else {
                        bitmapUtils.display(avatarImage, ApiConfig.adsysBaseUrl + avatarUrl);
                    }
                } catch (Exception e) {
                    Logger2.debug("加载头像图片异常");
                }
            } else {
                // This reset appears only in the flag-clear branch.
                avatarImage.setImageResource(R.drawable.me_head_bg);
            }
        }

        // After a manual login (loginType 0), the success flag is cleared first, so the popup is
        // scheduled only once per login.
        if (LoginActivity.loginType == 0) {
            if (LoginActivity.isLoginSuccess) {
                // On the new-score path the popup also needs hasNewScore; on the other path it is
                // always scheduled.
                LoginActivity.isLoginSuccess = false;
                // 需要手机号码时，新积分再触发
                if (!TextUtils.isEmpty(UserPrefs.getLocalPayDomain(getActivity())) && "1".equals(UserPrefs.getIsMustPhone(getActivity()))) {
                    // A one-second delay posts message 5, which shows the score popup if
                    // scoreValue is set.
                    if (LoginActivity.hasNewScore) {
                        messageHandler.sendEmptyMessageDelayed(5, 1000);//取手动登录
                    }
                } else {
                    messageHandler.sendEmptyMessageDelayed(5, 1000);//取手动登录
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // A Handler created without a Looper argument binds to the Looper of the thread that builds
    // the fragment. Its messages therefore run on that thread, where view updates are allowed.
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 3 fills the visit-count text only when both the count and the view exist, so
            // it does nothing before addVisitCountView has run.
            if (msg.what == 3) {
                // 显示访问量
                if (!TextUtils.isEmpty(visitCount) && visitCountView != null) {
                    visitCountView.setText("总访问量：" + visitCount);
                }
            } else if (msg.what == 5) {// 积分赠送提示
                // The popup is anchored at scoreView. Because message 5 arrives a second later,
                // the getActivity() check skips it if the fragment has been detached by then.
                if (!TextUtils.isEmpty(scoreValue) && !"0".equals(scoreValue) && getActivity() != null) {
                    show_score.showPopWindows(getActivity(), scoreView, scoreValue, false);
                }
            }
        }
    };

    // GETs a token, encodes it with Base64Util.encodeWithTimestamp using ApiConfig.appKey, and for
    // type 1 passes the result to fetchUserLevel. A missing "data" object or an empty token ends
    // the chain quietly.
    public void requestToken(final int type) {
        HttpUtils httpUtils = new HttpUtils();
        // An HTTP failure is only logged; the level label keeps the value onResume set.
        httpUtils.send(HttpRequest.HttpMethod.GET, ApiConfig.adsysTokenUrl, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String arg1) {
                Logger2.debug("获取token失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Logger2.debug("获取token成功");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // returnCode and returnMsg are read only when present, and neither changes the
                    // flow.
                    if (!jsonObject.isNull("returnCode")) {
                        jsonObject.getString("returnCode");
                    }
                    if (!jsonObject.isNull("returnMsg")) {
                        jsonObject.getString("returnMsg");
                    }
                    JSONObject dataObject = null;
                    if (!jsonObject.isNull("data")) {
                        dataObject = jsonObject.getJSONObject("data");
                    }
                    if (dataObject != null) {
                        String token = "";
                        if (!dataObject.isNull("token")) {
                            token = dataObject.getString("token");
                        }
                        if (!dataObject.isNull("userId")) {
                            dataObject.getString("userId");
                        }
                        // The token is encoded only when it is non-empty; any type other than 1
                        // stops after the encoding.
                        if (!TextUtils.isEmpty(token)) {
                            String encodedToken = Base64Util.encodeWithTimestamp(token, ApiConfig.appKey);
                            // The user id is read when the reply arrives, not when the request
                            // started.
                            if (type == 1) {//获取分数用
                                Logger2.debug("我的界面token:已获取");
                                fetchUserLevel(encodedToken, UserPrefs.getUserId(getActivity()));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Logger2.debug("我的界面获取token失败");
                }
            }
        });
    }


    // POSTs the encoded token and the customer id as vsInData0 to the general URL with vsDtype
    // 3004, then shows the level found in the reply.
    public void fetchUserLevel(String token, String customerId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("vsInData0", customerId);
        HttpUtils httpUtils = new HttpUtils();
        // "&vsDtype=3004" is appended with an ampersand, so adsys1GeneralAppUrl must already
        // contain a query string.
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiConfig.adsys1GeneralAppUrl + "&vsDtype=3004", params, new RequestCallBack<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Logger2.debug("我的界面获取用户信息：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String returnCode = jsonObject.isNull("returnCode") ? "" : jsonObject.getString("returnCode");
                    // Only returnCode "0" updates the label. Any other code, a missing code
                    // (treated as ""), a parse error or an HTTP failure leaves it unchanged.
                    if (returnCode.equals("0")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // A missing vsOutData17 shows "LV.0".
                        String level = dataObject.isNull("vsOutData17") ? "0" : dataObject.getString("vsOutData17");
                        levelView.setText("LV." + level);
                    }
                } catch (JSONException e) {
                    Logger2.debug("获取用户等级解析错误");
                }
            }

            // An HTTP failure is silently ignored.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    ///////////////////////////////////页面进入退出埋点start/////////////////////////////////////

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        // Sends "start" and "end" page events for the page as it becomes visible or hidden, then
        // refreshes the header on the way in.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Returns before any event if the page has never been shown, so no "end" is sent
            // without a matching "start".
            if (!pageVisible) return;
            Log.i("OTH", "退出我模块-");
            PageEvent pageEvent = Monitor.GetPublicPageEvent(PageType.WO.getTitle(), null, null, null);
            PageEvent privatePageEvent = Monitor.GetPrivatePageEvent(PageType.WO.getTitle(), null, null, null, null, null);
            Monitor.PageEvent(getActivity(), "end", PageType.WO.getRoute(), pageEvent, privatePageEvent);
        } else {
            // The "start" event is sent before the view check below, so it is recorded even when
            // this runs before the views exist.
            pageVisible = true;
            Log.i("OTH", "进入我模块-");
            PageEvent pageEvent = Monitor.GetPublicPageEvent(PageType.WO.getTitle(), null, null, null);
            PageEvent privatePageEvent = Monitor.GetPrivatePageEvent(PageType.WO.getTitle(), null, null, null, null, null);
            Monitor.PageEvent(getActivity(), "start", PageType.WO.getRoute(), pageEvent, privatePageEvent);
            // The hint can arrive before onCreate or initView have run. In that case bitmapUtils
            // or loginButton is still null and the header refresh is skipped.
            if (loginButton == null || bitmapUtils == null) return;
            if (!TextUtils.isEmpty(UserPrefs.getUserName(getActivity()))) {
                loginButton.setText(UserPrefs.getUserName(getActivity()));
            } else {
                loginButton.setText("立即登录");
            }
            addressView.setText(UserPrefs.getAreaWeatherId(getActivity()));

            String headUrl = UserPrefs.getHeadImage(getActivity());
            if (!TextUtils.isEmpty(headUrl)) {
                try {
                    if (headUrl.startsWith("http")) {
                        bitmapUtils.display(avatarImage, headUrl);
                    } else {
                        bitmapUtils.display(avatarImage, ApiConfig.adsysBaseUrl + headUrl);
                    }

                } catch (Exception e) {
                    Logger2.debug("加载头像图片异常");
                }


            }
            Logger2.info("我的页面setUserVisibleHint，名字" + UserPrefs.getUserName(getActivity()));
            Logger2.info("我的页面setUserVisibleHint，头像" + UserPrefs.getHeadImage(getActivity()));
        }
    }

    ///////////////////////////////////页面进入退出埋点end/////////////////////////////////////

    /**
     * 获取系统时间
     */
    public void fetchServerTime(final Context context, final String customerId, final String password, final boolean isLogin) {
        // POSTs to getSysTime under the local-pay domain and stores the returned "data" string as
        // the time. With isLogin true, it then requests a new auth token stamped with that time;
        // with isLogin false, it goes straight to fetchScorePoints, which reads the stored time.
        Logger2.debug("鉴权开始获取系统时间");
        HttpUtils httpUtils = new HttpUtils();
        // The path is appended directly to the stored domain, with no separator added.
        String url = UserPrefs.getLocalPayDomain(context) + "/api/getSysTime";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or empty "data" field is logged and ends the chain without
                    // touching any token or score.
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            UserPrefs.setLpSysTime(context, data);
                            // Exceptions from either next step, including the checked crypto
                            // exceptions both declare, are caught and logged here.
                            if (isLogin) {
                                requestAuthToken(context, customerId, password, data);
                            } else {
                                fetchScorePoints(context);//检查积分
                            }
                        } catch (Exception e) {
                            Logger2.debug("鉴权获取token值异常");
                        }
                    } else {
                        Logger2.debug("鉴权获取服务器时间异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.debug("鉴权获取token:获取时间异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.debug("鉴权获取时间失败：" + s);
                // Unlike the other failures on this page, this one is also shown to the user as a
                // toast carrying the HTTP message.
                Toast.makeText(context, "鉴权服务器异常：" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 鉴权获取token
     */
    private void requestAuthToken(final Context context, String customerId, String password, final String stamp) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Logger2.debug("鉴权开始获token");
        HttpUtils httpUtils = new HttpUtils();
        String client_id = context.getResources().getString(com.valmelia.libs.R.string.local_one1);
        String client_secret = context.getResources().getString(com.valmelia.libs.R.string.local_two2);
        final String local_4 = context.getResources().getString(com.valmelia.libs.R.string.local_thr3);
        final String local_5 = context.getResources().getString(com.valmelia.libs.R.string.local_fou4);
        String url = UserPrefs.getLocalPayDomain(context) + "/token/getToken";
        Logger2.debug("开始鉴权：" + url);

        // A TreeMap keeps the keys in natural order, so createSign sees them in the same order
        // every time.
        SortedMap params = new TreeMap();
        // A fresh nonce for each call, signed together with the server timestamp.
        String nonceStr = MD5Util.getNonceStr();
        params.put("customerId", customerId);
        params.put("password", password);//密码
        Logger2.debug("customerId:" + customerId);
        Logger2.debug("password:******");
        params.put("timestamp", stamp);
        params.put("nonceStr", nonceStr);
        params.put("clientId", client_id);
        params.put("clientIdSecret", client_secret);
        params.put("devno", UserPrefs.getUuid(context));
        // The signature covers every entry in the map, including clientIdSecret.
        String signature = RequestHandler.createSign(params, null, "utf-8");
        params.put("signature", signature);
        // The secret is removed after signing, so it contributes to the signature but is not sent
        // in the body.
        params.remove("clientIdSecret");


        // fastjson serialises the map that remains, signature included, as the plaintext to
        // encrypt.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(params);
        // A random 16-character salt from utils.getNoc serves as the AES key for this request.
        final String salt = utils.getNoc(16);
        String result = AESOperator.encrypt(jsonObject.toJSONString(), salt);
        // The salt bytes are RSA-encrypted with the resource string local_thr3 and Base64-encoded,
        // then sent as "state" alongside the AES ciphertext in "params".
        final String state = RSA2.encryptBASE64(RSA2.encrypt(salt.getBytes(), local_4));
        RequestParams req = new RequestParams();
        req.addBodyParameter("clientId", client_id);
        req.addBodyParameter("params", result);
        req.addBodyParameter("state", state);
        req.addBodyParameter("sysType", "Android");
        req.addBodyParameter("appId", ApiConfig.appKey);
        // clientId, sysType and appId are also sent in the clear.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, req, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Logger2.debug("鉴权返回token：" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing responseCode is only logged.
                    if (jsonObject.isNull("responseCode")) {
                        Logger2.debug("鉴权localpay_tok返回码不存在");
                    } else if (StringUtils.equals(jsonObject.get("responseCode").toString(), "1000")) {
                        // The data field is re-parsed with fastjson to read "state" and "token".
                        com.alibaba.fastjson.JSONObject data_object = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.get("data").toString());
                        try {
                            // Reverses the request scheme: "state" is Base64-decoded and
                            // RSA-decrypted with the resource string local_fou4, which yields the
                            // AES key for "token".
                            byte[] state_bytes = RSA2.decrypt(RSA2.decryptBASE64(data_object.get("state").toString()), local_5);
                            String state_decrypt = new String(state_bytes);
                            // The decrypted token text is JSON, and access_token is read from it.
                            String token_decrypt = AESOperator.decrypt(data_object.getString("token"), state_decrypt);
                            JSONObject jsonObject2 = new JSONObject(token_decrypt);
                            // A missing access_token stores an empty string, and fetchScorePoints
                            // still runs.
                            String token = jsonObject2.isNull("access_token") ? "" : jsonObject2.getString("access_token");//这里获取token
                            // The new token is stored before fetchScorePoints is called, so that
                            // request can pick it up.
                            UserPrefs.setNewScoreToken(context, token);
                            //鉴权获token之后，进行积分获取
                            fetchScorePoints(context);//检查积分

                            Logger2.debug("鉴权获取token 成功");
                        } catch (Exception e) {
                            Logger2.debug("鉴权获取tok_state异常:" + e.getMessage());
                        }
                    } else if (StringUtils.equals(jsonObject.get("responseCode").toString(), "1001")) {
                        Toast.makeText(context, jsonObject.getString("error_description") + "：请重新登录", Toast.LENGTH_SHORT).show();
                        // The same fields as the page logout are cleared, plus "userLevel" and
                        // "isHaveVideoUser". The loginToken field and the header on screen are not
                        // changed here.
                        SharedPreferences.Editor editor = context.getSharedPreferences("user", Activity.MODE_PRIVATE).edit();
                        UserPrefs.setUserId(context, "");
                        UserPrefs.setUserName(context, "");
                        UserPrefs.setUserPhone(context, "");
                        UserPrefs.setUserPassword(context, "");
                        UserPrefs.setHeadImage(context, "");
                        editor.putString("score", "0");
                        editor.putString("userLevel", "0");
                        editor.putInt("type", 0);
                        editor.putBoolean("isHaveVideoUser", false);//改为未注册用户
                        // apply writes asynchronously, unlike the commit calls elsewhere in this
                        // class.
                        editor.apply();
                    } else {
                        if (!jsonObject.isNull("error_description")) {
                            Logger2.debug("鉴权获取token ：" + jsonObject.getString("error_description"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.debug("鉴权获取token 异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.debug("鉴权失败：" + s);
            }
        });
    }

    // POSTs the user id, phone and stored server time, wrapped by Autenticcations.NewScoreParams,
    // and shows the returned score. An "expired_token" reply restarts the chain with isLogin true,
    // which fetches a new token and then calls this method again.
    public void fetchScorePoints(final Context context) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        final String local_rul_key = "/api/users/getMyPayPoints";
        // The timestamp is the value fetchServerTime stored, so this must run after a successful
        // time fetch.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerId", UserPrefs.getUserId(context));
            jsonObject.put("mobilePhone", UserPrefs.getUserPhone(context));
            jsonObject.put("timestamp", UserPrefs.getLpSysTime(context));
        } catch (Exception e) {
        }
        String local_2 = UserPrefs.getLocalPayDomain(context);
        String url = local_2 + local_rul_key;
        HttpUtils httpUtils = new HttpUtils();
        // The body is built by Autenticcations.NewScoreParams from the JSON object and the
        // context.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, Autenticcations.NewScoreParams(context, jsonObject), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.debug(s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Logger2.debug(arg0.result);
                // JsonUtils maps the reply into MyPayPointsBean; a null bean falls through both
                // checks below and does nothing.
                MyPayPointsBean payPointsBean = JsonUtils.jsonObject(MyPayPointsBean.class, arg0.result);

                // A score is stored and shown only for responseCode "1000" with non-null data;
                // scoreView reads it back from UserPrefs.
                if (payPointsBean != null && payPointsBean.getData() != null && payPointsBean.getResponseCode() != null && "1000".equals(payPointsBean.getResponseCode())) {
                    String data = payPointsBean.getData();
                    UserPrefs.setNewScore(context, data);
                    scoreView.setText("积分 " + UserPrefs.getNewScore(context));
                } else if (payPointsBean != null && payPointsBean.getError() != null && "expired_token".equals(payPointsBean.getError())) {
                    // Uses getActivity() rather than the context argument for the retry.
                    try {
                        //重新登录并且更新积分
                        fetchServerTime(getActivity(), UserPrefs.getUserId(getActivity()), UserPrefs.getUserPassword(getActivity()), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // Appends a full-width row holding a centred 15sp black TextView, and keeps that view in
    // visitCountView so message 3 can fill it later. The groupId argument is not read.
    public void addVisitCountView(LinearLayout parent, String groupId) {
        RelativeLayout groupLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams paramsGroup = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 50 on top and 25 at the bottom, because marginSpace is 25.
        paramsGroup.setMargins(0, marginSpace + marginSpace, 0, marginSpace);
        groupLayout.setLayoutParams(paramsGroup);
        // Each call replaces the kept reference, so message 3 only ever updates the most recently
        // added row.
        visitCountView = new TextView(context);
        visitCountView.setTextColor(Color.BLACK);
        visitCountView.setTextSize(15.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The text is centred in the row.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        groupLayout.addView(visitCountView, params);
        parent.addView(groupLayout);
    }

    // Supplies R.layout.fragment_mine, which holds the ids the lookups in initView and initViews
    // expect, such as swipe_container, ll_channel_list, sv_channel and the header rows.
    @Override
    protected int resetState() {
        return R.layout.fragment_mine;
    }

}

/*
 * Builds a home page from a JSON layout description that comes from the server and is cached in
 * SharedPreferences. newInstance stores the endpoint, key and position as arguments, and onCreate
 * turns them into a request URL choice and a cache key. When the parent class calls loadData, any
 * cached JSON is parsed and drawn first, and then requestHomeData fetches fresh JSON. A changed
 * response is stored, the old views are cleared and the page is rebuilt. Every rebuild goes
 * through uiHandler message 1, which calls renderModules; the visit-count label is filled through
 * message 3. Visibility changes send start and end page events to Monitor.
 */
package com.valmelia.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenia.analytics.data.message.PageEvent;
import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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
import com.valmelia.bean.Pvbean;
import com.valmelia.util.Monitor;
import com.valmelia.util.ShiningFontView;
import com.module.visualize.view.ObservableScrollView;

import java.util.ArrayList;

import org.json.JSONException;

import com.module.visualize.interfaces.ScrollViewListener;
import unnamed.ApiConfig;
import unnamed.Logger2;
import unnamed.UserPrefs;
import unnamed.JsonParser;
import unnamed.PageType;

@SuppressLint({"ResourceAsColor", "NewApi", "HandlerLeak"}) @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Ksh_ShouyeFragment extends MainBaseFragment {
    // Server root for every request, taken from the "interface" argument with spaces removed in
    // onCreate. When it is empty, no request is made and the refresh indicator is stopped instead.
    private String baseUrl;
    // When this is non-empty, requestHomeData asks for a single column by this id, whatever
    // moduleType is.
    private String v3Key;
    private String pageTitle = "";
    private int position;

    private SwipeRefreshLayout refreshLayout;
    private ShiningFontView loadingView;
    // Set on the first visible hint so that an "end" page event is only sent after a "start" has
    // been sent.
    private boolean hasEnteredPage = false;

    LinearLayout channelListLayout;
    int itemWidth;
    // Page modules in display order, replaced as a whole by parseHomeData or by a changed network
    // response and read only by renderModules.
    ArrayList<VisualBean> visualBeans;

    Context context;

    // Horizontal and vertical module spacing. renderModules may replace them from the page
    // settings and passes them to every module factory.
    double horizontalSpace = DefaultData.marginSize_LR;
    double verticalSpace = DefaultData.marginSize_TB;

    // Gaps used by addVisitCountView: its label row gets 50 above (twice this value) and 25 below.
    int verticalGap = 25;
    int bottomGap = 25;

    int screenPadding;
    int screenWidth;
    int loadTimeout = 4 * 1000;

    // Request paths appended to baseUrl. The default path and the discovery path hold the same
    // string; columnPath ends in a query parameter, so v3Key is appended directly to it.
    String defaultPath = "/MIS/visualization/android";
    String findPath = "/MIS/visualization/android";
    String categoryPath = "/MIS/visualization/app/category";
    String columnPath = "/MIS/visualization/app/column?channelid=";

    // SharedPreferences key for this page's cached JSON, rebuilt in onCreate as moduleType + "_" +
    // position, for example "shouye_0".
    private String cacheKey = "shouye";
    private String moduleType;

    // View-mode flag parsed from the page JSON. Only "0" adds the visit-count row and lets
    // requestVisitCount update it.
    String visitDisplayMode = "";
    String visitCount = "";

    TextView visitCountView;

    ObservableScrollView scrollView;

    // Runs view work as messages. What 1 builds the module views from visualBeans and hides the
    // loading view; what 3 writes visitCount into the label. Any other what value is ignored.
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1){
                renderModules(channelListLayout);
                loadingView.setVisibility(View.GONE);
            }else if (message.what == 3) {
                if (!TextUtils.isEmpty(visitCount) && visitCountView != null){
                    visitCountView.setText("总访问量：" + visitCount);
                }
            }
        }
    };

    // Layout that MainBaseFragment inflates once in onCreateView.
    @Override
    protected int resetState() { return R.layout.views_fragment_shouye; }

    // The only place the arguments are set; onCreate reads them back by the same keys, so creating
    // the fragment any other way leaves getArguments without them.
    public static Ksh_ShouyeFragment newInstance(String title, String interfaces, String v3Key,int position,String moduleType) {
        Ksh_ShouyeFragment fragment = new Ksh_ShouyeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putString("interface", interfaces);
        bundle.putString("V3_KEY", v3Key);
        bundle.putInt("POSITION",position);
        bundle.putString("moduleType", moduleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    // The cached copy is drawn before the network call so the page shows at once. If the response
    // later matches the cache byte for byte, nothing is rebuilt.
    @Override
    protected void loadData() {
        Logger2.log("首次可见；开始加载。。。");
        SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
        String homeData = sp.getString(cacheKey, "");
        // The refresh indicator stays on until requestHomeData's callback or the empty-URL branch
        // below clears it.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        // The loading view is shown in both branches. For cached data, the render message hides it
        // again; otherwise the request callbacks do.
        if (!TextUtils.isEmpty(homeData)) {
            loadingView.setVisibility(View.VISIBLE);
            parseHomeData(homeData);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }

        // With no server root there is nothing to fetch, so both indicators are cleared here.
        if (!TextUtils.isEmpty(baseUrl)){
            requestHomeData();
        }else {
            refreshLayout.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisible){
            Logger2.log("shouyefragment可见；");
        }else {
            Logger2.log("shouyefragment不可见；");
        }
    }

    // Called by MainBaseFragment only when the root view is first inflated, so these views and
    // listeners are set up once per inflation.
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        context = getActivity();
        scrollView = findView(R.id.sv_channel);
        scrollView.scrollTo(1,1);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {

            }
        });
        loadingView = findView(R.id.def_loading);
        loadingView.setVisibility(View.GONE);
        channelListLayout = findView(R.id.ll_channel_list);
        refreshLayout = findView(R.id.swipe_container);
        // A pull-to-refresh repeats only the network request. The cache is not re-read, so an
        // unchanged response leaves the page as it is.
        refreshLayout.setOnRefreshListener(() -> refreshData());
        refreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The screen width in pixels is split into quarters, for example 1080 gives 270.
        itemWidth = screenWidth / 4;
        // Padding by width band: 720 gives 50, 1080 gives 70, 1536 and wider gives 100, and
        // anything under 720 gives 30.
        if (screenWidth >= 1080 && screenWidth < 1536){
            screenPadding = 70;
        }else if (screenWidth >= 720 && screenWidth < 1080){
            screenPadding = 50;
        }else if (screenWidth >= 1536){
            screenPadding = 100;
        }else {
            screenPadding = 30;
        }

    }
    // Same request path as loadData, but without the cache step or the loading view.
    private void refreshData(){
        if (!TextUtils.isEmpty(baseUrl)){
            requestHomeData();
        }else {
            refreshLayout.setRefreshing(false);
        }
    }

    // Runs after MainBaseFragment.onCreate has read the theme colours.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        baseUrl = bundle.getString("interface");
        v3Key = bundle.getString("V3_KEY");
        pageTitle = bundle.getString("Title");
        position = bundle.getInt("POSITION");
        moduleType = bundle.getString("moduleType");

        // The key is built from the raw arguments before the defaults below are applied. Position
        // 0 with moduleType "shouye" gives "shouye_0", the key requestHomeData checks before
        // asking for the visit count; a null moduleType is concatenated as "null".
        cacheKey = moduleType + "_" + position;
        Logger2.log("v3_key----:" + v3Key);
        Logger2.log("position----:" + position);
        Logger2.log("moduleType----:" + moduleType);
        Logger2.log("SAVESTRING----:" + cacheKey);

        // A negative position is clamped to 0, but only after it has gone into cacheKey.
        if (position < 0){
            position = 0;
        }
        if (TextUtils.isEmpty(moduleType)){
            moduleType = "shouye";
        }
        if (baseUrl.contains(" ")){
            baseUrl = baseUrl.replace(" ","");
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Appends a centred row to the end of the page; it stays empty until message 3 sets its text.
    // The field visitCountView is replaced each time, so message 3 updates only the most recently
    // added row.
    public void addVisitCountView(LinearLayout main, String type){
        RelativeLayout bottomLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin is doubled (50 with the default gap) to separate the row from the last
        // module.
        params.setMargins(0,verticalGap+verticalGap,0, verticalGap);
        bottomLayout.setLayoutParams(params);
        visitCountView = new TextView(context);
        visitCountView.setTextColor(Color.BLACK);
        visitCountView.setTextSize(15);
        RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomLayout.addView(visitCountView,mparams);
        main.addView(bottomLayout);
    }

    // Appends views to the layout and never clears it, so callers clear it first when they replace
    // the data. Page settings come from the first two beans only; later beans only add modules.
    private void renderModules(LinearLayout channelListLayout) {
        if (visualBeans == null || visualBeans.size() == 0) {
            Logger2.log(" 数据为空");
        } else {
            for (int i = 0; i < visualBeans.size(); i++) {
                try {
                    if (i == 0) {
                        RemarkBean remarkBean = visualBeans.get(0).getRemarkBean();
                        if (remarkBean != null) {
                            MainSetBean mainSetBean = remarkBean.getMainSetBean();
                            if (mainSetBean != null) {
                                String mBgType = mainSetBean.getMainBgType();
                                String mBgValue = mainSetBean.getMainBg();
                                double mhSpace = mainSetBean.getMainHSpace();
                                double mvSpace = mainSetBean.getMainVSpace();

                                // Negative spacing values mean "not set" and keep the current
                                // values, so 0 is a valid setting.
                                if (mhSpace >= 0) {
                                    horizontalSpace = mhSpace;
                                }
                                if (mvSpace >= 0) {
                                    verticalSpace = mvSpace;
                                }
                                // Type "1" sets a colour parsed from the value, with opaque white
                                // (0xFFFFFFFF) passed as the default. Type "2" loads the value as a background
                                // image. Any other type leaves the background untouched.
                                if (!TextUtils.isEmpty(mBgType) &&(!TextUtils.isEmpty(mBgValue))){
                                    if (mBgType.equals("1")){
                                        scrollView.setBackgroundColor(ColorUtils_ksh.defaultStr2Int(mBgValue,0xFFFFFFFF));
                                    }else if (mBgType.equals("2")){
                                        XLoadImage_ksh.LoadViewBg(scrollView,mBgValue);
                                    }else {
                                        Logger2.log("页面默认白色背景");
                                    }
                                }else {
                                    Logger2.log("未设置页面背景类型");
                                }
                            }
                        }
                    }
                    // Repeats the page settings step with the second bean. Any value it sets
                    // overrides the one from the first bean, and it is applied before module 1 and
                    // every later module is built.
                    if (i == 1) {
                        RemarkBean remarkBean = visualBeans.get(1).getRemarkBean();
                        if (remarkBean != null) {
                            MainSetBean mainSetBean = remarkBean.getMainSetBean();
                            if (mainSetBean != null) {
                                String mBgType = mainSetBean.getMainBgType();
                                String mBgValue = mainSetBean.getMainBg();
                                double mhSpace = mainSetBean.getMainHSpace();
                                double mvSpace = mainSetBean.getMainVSpace();

                                if (mhSpace >= 0) {
                                    horizontalSpace = mhSpace;
                                }
                                if (mvSpace >= 0) {
                                    verticalSpace = mvSpace;
                                }
                                if (!TextUtils.isEmpty(mBgType) &&(!TextUtils.isEmpty(mBgValue))){
                                    if (mBgType.equals("1")){
                                        scrollView.setBackgroundColor(ColorUtils_ksh.defaultStr2Int(mBgValue,0xFFFFFFFF));
                                    }else if (mBgType.equals("2")){
                                        XLoadImage_ksh.LoadViewBg(scrollView,mBgValue);
                                    }else {
                                        Logger2.log("页面默认白色背景");
                                    }
                                }else {
                                    Logger2.log("未设置页面背景类型");
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    // A failure while reading page settings is logged and the loop goes on to
                    // build this bean's module.
                    Logger2.log("异常：未设置页面背景类型");
                }
                // Beans with an empty controlId, or with an id not listed below, add no view. Each
                // module has its own catch, so one bad module does not stop the rest.
                if (!TextUtils.isEmpty(visualBeans.get(i).getControlId())) {
                    try {
                        if (visualBeans.get(i).getControlId().equals("slider")) {
                            Logger2.log(" 创建轮播图");
                            SlideModule.CreatSlideShow(getActivity(), visualBeans.get(i).getControlId(), channelListLayout,
                                    visualBeans.get(i), horizontalSpace, verticalSpace);
                        } else if (visualBeans.get(i).getControlId().equals("hot")) {
                            Logger2.log(" 创建热点");
                            HotModule.CreatHotView(getActivity(), visualBeans.get(i).getControlId(), channelListLayout, visualBeans.get(i),
                                    horizontalSpace, verticalSpace);
                        } else if (visualBeans.get(i).getControlId().equals("navIcon")) {
                            Logger2.log(" 创建导航");
                            NavModule.CreatNavIcon(getActivity(), visualBeans.get(i).getControlId(), channelListLayout, visualBeans.get(i),
                                    horizontalSpace, verticalSpace);
                        } else if (visualBeans.get(i).getControlId().equals("title")) {
                            Logger2.log(" 创建标题");
                            TitleModule.CreatTitle(getActivity(), visualBeans.get(i).getControlId(), channelListLayout, visualBeans.get(i),
                                    horizontalSpace, verticalSpace);
                        } else if (visualBeans.get(i).getControlId().equals("oneColumnAd")) {
                            Logger2.log(" 创建一张图");
                            ImgOneModule.CreatOneImg(getActivity(), visualBeans.get(i).getControlId(), channelListLayout, visualBeans.get(i),
                                    horizontalSpace, verticalSpace);
                        } else if (visualBeans.get(i).getControlId().equals("twoColumnAd")) {
                            Logger2.log(" 创建二张图");
                            ImgTwoModule.CreatTwoImg(getActivity(), visualBeans.get(i).getControlId(), channelListLayout, visualBeans.get(i),
                                    horizontalSpace, verticalSpace);
                        } else if (visualBeans.get(i).getControlId().equals("threeColumnAd")) {
                            Logger2.log(" 创建三张图");
                            ImgThreeModule.CreatThreeImg(getActivity(), visualBeans.get(i).getControlId(), channelListLayout, visualBeans.get(i),
                                    horizontalSpace, verticalSpace);
                        } else if (visualBeans.get(i).getControlId().equals("space")) {
                            Logger2.log(" 创建间隔线");
                            SpaceModule.CreatSpace(getActivity(), visualBeans.get(i).getControlId(), channelListLayout, visualBeans.get(i),
                                    horizontalSpace, verticalSpace);
                        } else if (visualBeans.get(i).getControlId().equals("line")) {
                            Logger2.log(" 创建间隔线");
                            LineModule.CreatLine(getActivity(), visualBeans.get(i).getControlId(), channelListLayout, visualBeans.get(i),
                                    horizontalSpace, verticalSpace);
                        } else if (visualBeans.get(i).getControlId().equals("articleList")) {
                            Logger2.log(" 创建图文列表");
                            ListModule.CreatList(getActivity(), visualBeans.get(i).getControlId(), channelListLayout, visualBeans.get(i),
                                    horizontalSpace, verticalSpace);
                        }
                    }catch (Exception e){
                        Logger2.log("可视化数据装载异常");
                    }
                }
            }

            // The visit-count row goes after all the modules, only when the view mode is "0".
            if (!TextUtils.isEmpty(visitDisplayMode)){
                if (visitDisplayMode.equals("0")){
                    addVisitCountView(channelListLayout,visitDisplayMode);
                }
            }
        }

    }

    // Picks the URL, POSTs it, and on success rebuilds the page only if the JSON changed. The
    // result is written to this fragment's cacheKey.
    public void requestHomeData() {
        String requestUrl = "";
        // With no v3Key, moduleType chooses the path: "lanmu" uses the category path, "faxian"
        // uses the discovery path, and anything else uses the default path.
        if (TextUtils.isEmpty(v3Key)) {
            if (!TextUtils.isEmpty(moduleType) && moduleType.equals("lanmu")){
                requestUrl = baseUrl + categoryPath;
            }else if (!TextUtils.isEmpty(moduleType) && moduleType.equals("faxian")){
                requestUrl = baseUrl + findPath;
            }else {
                requestUrl = baseUrl + defaultPath;
            }
        } else {
            // For example v3Key "12" gives baseUrl + "/MIS/visualization/app/column?channelid=12".
            requestUrl = baseUrl + columnPath + v3Key;
        }

        Logger2.log("首页数据地址：" + requestUrl);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, requestUrl, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Indicators are cleared first so they stop even when the response is empty,
                // unchanged or fails to parse.
                refreshLayout.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
                SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
                String oldHomeData = sp.getString(cacheKey, "");
                String newHomeData = responseInfo.result;
                if (!TextUtils.isEmpty(newHomeData)) {
                    // The visit count is fetched only for the "shouye_0" page. A stored type of
                    // "1" or "3" skips it; any other value, null included, requests it.
                    if (cacheKey.equals("shouye_0")){
                        String seeNumType = UserPrefs.getSeeNumType(getActivity());
                        if (seeNumType != null){
                            if (seeNumType.equals("1")) {
                                Logger2.log("总浏览量不显示");
                            } else if(seeNumType.equals("2")){
                                requestVisitCount();
                            } else if(seeNumType.equals("3")){
                                Logger2.log("总浏览量不显示");
                            }else {
                                requestVisitCount();
                            }
                        }else {
                            requestVisitCount();
                        }
                    }
                    // Responses are compared as exact strings. An identical response keeps the
                    // current views, so no rebuild happens. With no cache the stored value is "",
                    // so the first non-empty response always renders if it parses. A changed
                    // response that parses is written synchronously, the old views are cleared,
                    // and the page is rebuilt.
                    if (oldHomeData.equals(newHomeData)) {
                        Logger2.log("首页数据一样");
                    }else{
                        Logger2.log("首页数据不一样");
                        // Both parses must succeed before anything changes. On a JSONException the
                        // cache, views and fields keep their old state.
                        ArrayList<VisualBean> parsedBeans;
                        String parsedMode;
                        try {
                            parsedBeans = ParseUtils_ksh.GetVisualData(newHomeData);
                            parsedMode = JsonParser.parseViews(newHomeData);
                        } catch (JSONException e) {
                            Logger2.log("首页数据解析异常");
                            return;
                        }
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString(cacheKey, newHomeData);
                        editor.commit();
                        // Clearing here, before the render message is handled, stops the new
                        // modules from being appended below the old ones.
                        channelListLayout.removeAllViews();
                        visualBeans = parsedBeans;
                        visitDisplayMode = parsedMode;
                        uiHandler.sendEmptyMessage(1);
                    }
                   }
            }

            // On failure the page keeps what it shows, and the label is refreshed from the last
            // stored visit count.
            @Override
            public void onFailure(HttpException exception, String msg) {
                Logger2.log("原生首页获取失败");
                refreshLayout.setRefreshing(false);
                visitCount = UserPrefs.getPv(getActivity());
                uiHandler.sendEmptyMessage(3);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    // POSTs to the visit-count endpoint built from the stored server address, app key and tenant
    // id. The returned data is always stored, and the label is updated only when the page's view
    // mode is "0" and the return code is "0".
    public void requestVisitCount(){
        HttpUtils http = new HttpUtils();
        String urlCount = UserPrefs.getIp(getActivity())+ ApiConfig.visitCountPath+ApiConfig.appKey+"&tenantId="+UserPrefs.getTenantId(getActivity());
        Logger2.log("访问量接口地址：" + urlCount);
        http.send(HttpRequest.HttpMethod.POST, urlCount, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                System.out.println(current + "/" + total);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The data is saved before the checks, so onFailure of either request can still
                // show the last count received.
                Pvbean pvbean = JsonParser.parsePvBean(responseInfo.result);
                String data = pvbean.getData();
                UserPrefs.setPv(getActivity(),data);
                // The catch covers a null return code from the parsed bean; the count is then
                // stored but not shown.
                if (!TextUtils.isEmpty(visitDisplayMode)){
                    try {
                        if (visitDisplayMode.equals("0")){
                            if (pvbean.getReturnCode().equals("0")){
                                visitCount = pvbean.getData();
                                uiHandler.sendEmptyMessage(3);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(HttpException exception, String errormsg) {
                // Only the field is updated here; the label changes the next time message 3 is
                // handled.
                visitCount = UserPrefs.getPv(getActivity());
            }
        });
    }

    // Parses the cached JSON into visualBeans and the view mode, then queues a render. It does not
    // clear the layout, so it is meant for the first, empty draw.
    public void parseHomeData(String data) {
        try {
            visualBeans = ParseUtils_ksh.GetVisualData(data);
            visitDisplayMode = JsonParser.parseViews(data);
            uiHandler.sendEmptyMessage(1);

        } catch (JSONException e) {
            Logger2.log("首页数据解析异常");
            // If the cached JSON does not parse, nothing is rendered; the loading view is hidden
            // and the page waits for the network result.
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    // Sends paired start and end page events keyed by pageTitle. A hide before any show sends
    // nothing, so the first hint a fragment receives cannot produce an unmatched "end".
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       if (!isVisibleToUser){
           if (!hasEnteredPage) return;
           Log.i("OTH", "退出首页模块-" + pageTitle);
           PageEvent pPublicPageEvent = Monitor.GetPublicPageEvent(pageTitle, null, null, null);
           PageEvent mPrivatePageEvent = Monitor.GetPrivatePageEvent(pageTitle, null, null, null, null, null);
           Monitor.PageEvent(getActivity(), "end", PageType.SHOUYE.getRoute(), pPublicPageEvent, mPrivatePageEvent);
       }else {
           hasEnteredPage = true;
           Log.i("OTH", "进入首页模块-" + pageTitle);
           PageEvent pPublicPageEvent = Monitor.GetPublicPageEvent(pageTitle, null, null, null);
           PageEvent mPrivatePageEvent = Monitor.GetPrivatePageEvent(pageTitle, null, null, null, null, null);
           Monitor.PageEvent(getActivity(), "start", PageType.SHOUYE.getRoute(), pPublicPageEvent, mPrivatePageEvent);
       }
    }
}

/*
 * Hosts a second-level news section: a header with an optional banner carousel sits above a tab
 * strip and a ViewPager, with one page per sub-channel. onCreate reads the URLs and channel spec
 * strings that newInstance stored. loadData first restores cached channel and banner JSON from
 * SharedPreferences, builds the pager, then refreshes both over HTTP; a non-empty channel response
 * rebuilds the pager. Child pages report list scrolling back through PageCallback, and onScroll
 * slides the header up by at most a fixed distance. A bottom-sheet dialog can create a home-screen
 * shortcut for a chosen channel, and tab and page visits are sent to analytics.
 */
package com.valmelia.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbenia.analytics.data.message.CountEvent;
import com.ralbenia.analytics.data.message.PageEvent;
import com.cdvcloud.xiangfen.R;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.activity.WebFragment;
import com.valmelia.news.info.ChannelInfo;
import com.valmelia.news.info.NewsInfo;
import com.live.tidemedia.juxian.view.PagerSlidingTabStrip;
import com.valmelia.newslist.view.SampleListFragment_ksh;
import com.valmelia.newslist.view.ScrollTabHolderFragment_dk;
import com.valmelia.util.AppUtils;
import com.valmelia.util.GetItemViewFromGridOrListView;
import com.valmelia.util.Monitor;
import com.valmelia.fragment.MyGridView;
import com.valmelia.util.ShiningFontView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import rx.functions.Action1;

import unnamed.ChannelAdapter;
import unnamed.Logger2;
import unnamed.NetworkUtils;
import unnamed.UserPrefs;
import unnamed.BannerView;
import unnamed.DeviceInfoProvider;
import unnamed.JsonUtils2;
import unnamed.NewsParser;
import unnamed.PageCallback;
import unnamed.EventCode;
import unnamed.PageType;
import unnamed.BrowseRecorder;

public class SecondaryMenuFragment extends MainBaseFragment implements ViewPager.OnPageChangeListener, PageCallback {

    /**
     * JSON-style device summary built once in onCreate from device id, model, OS version, screen
     * size and network type; every list page and non-web shortcut receives it.
     */
    String deviceInfo = "";
    /**
     * setTranslationY only exists from API 11 (Honeycomb), so onScroll moves the header with
     * scrollTo on older devices instead.
     */
    public static final boolean isLegacyDevice = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    /**
     * TabsAdapter
     */
    private SecondaryMenuFragment.PagerAdapter adapter;

    /**
     * ViewPager
     */
    private ViewPager viewPager;

    /**
     * Starts hidden; tapping it retries loadChannels when the device is online.
     */
    private LinearLayout emptyLayout;

    /**
     * Tab
     */
    private PagerSlidingTabStrip tabStrip;
    public ViewPager adBannerPager;// 广告栏

    public LinearLayout adIndicator;// 广告索引
    /**
     * Resource
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * These three are set in onCreate from the screen width. minScrollOffset is always
     * -headerMaxOffset and caps how far the header can slide up.
     */
    private int headerMaxOffset;
    private int scrollThreshold;
    private int minScrollOffset;

    /**
     * Header
     */
    private RelativeLayout headerLayout; // header高度

    private View headerView;

    private ShiningFontView loadingView;// 加载中显示

    private TextView infoText;
    /**
     * Only the pre-Honeycomb branch of onScroll writes this; it holds the positive scrollTo
     * amount.
     */
    private int scrollOffset;

    private HttpUtils httpUtils;
    private String bannerUrl = "";// 轮播图片--默认-地址
    private String channelUrl = "";// 频道地址

    private String ipAddress = "";// IP地址

    /**
     * Tabs in pager order. A parse result replaces it wholesale, and addNewsChannels,
     * addNormalChannels and addAttentionChannel then extend that same list in place.
     */
    private ArrayList<ChannelInfo> channelList = null;

    private SharedPreferences prefs;

    private String channelCache; // 栏目缓存
    private String imageCache;// 图片缓存

    /**
     * Banner items from the latest network or cache parse; read by the handler when it builds the
     * carousel.
     */
    private ArrayList<NewsInfo> newsList;

    private String isFinishFlag;

    /**
     * Message 1001 makes the handler build the banner from whatever newsList holds at that moment;
     * both loadBannerData and parseBannerCache request it this way rather than calling setupBanner
     * directly.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    Logger2.log("新闻轮播图装载图片");
                    setupBanner(newsList);
                    break;
            }
        }
    };

    /**
     * currentPosition follows only the pager; selectedIndex is also changed by taps in the
     * shortcut dialog, and the confirm button reads it.
     */
    private int currentPosition = 0;// 当前页
    private int selectedIndex = 0;// 选中
    /**
     * Red until onCreate replaces it with the stored main colour; it tints the dialog's confirm
     * button.
     */
    private int makeSureColor = 0xffff0000;

    /**
     * 栏目抬头
     */
    private String modelName = "";

    /**
     * One dialog instance is created lazily and reused on every tap of the shortcut button.
     */
    private BottomSheetDialog iconDialog;

    /**
     * The three spec strings go under "v3", "v4" and "v5" and the channel list under
     * "ChildChannelExpands"; onCreate reads them back under the same keys, so a renamed key must
     * change in both places.
     */
    public static SecondaryMenuFragment newInstance(String modle, String imagePathsUrl, String channelUrl, String ipAdress, String channelStrValue, String channelStrKey, String channelJumUrlValue, ArrayList<ChannelInfo> channelList) {
        SecondaryMenuFragment newFragment = new SecondaryMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("modle", modle);
        bundle.putString("imagePathsUrl", imagePathsUrl);
        bundle.putString("channelUrl", channelUrl);
        bundle.putString("IPAdress", ipAdress);
        bundle.putString("v3", channelStrValue);
        bundle.putString("v4", channelStrKey);
        bundle.putString("v5", channelJumUrlValue);

        bundle.putSerializable("ChildChannelExpands", channelList);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size is read once here; header heights, the tab height and the scroll limits are
        // all fractions of screenWidth.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        modelName = getArguments().getString("modle");// 栏目名称，统计需要
        bannerUrl = getArguments().getString("imagePathsUrl");// 轮播图地址
        channelUrl = getArguments().getString("channelUrl");// 栏目地址
        ipAddress = getArguments().getString("IPAdress");// IP地址
        channelList = (ArrayList<ChannelInfo>) getArguments().getSerializable("ChildChannelExpands");//获取栏目
        // When no IP was passed in, the value stored in user preferences is used.
        if (TextUtils.isEmpty(ipAddress)) {
            ipAddress = UserPrefs.getIp(getActivity());
        }

        // 格式：名称:key;名称:key
        normalChannelSpec = getArguments().getString("v3");
        newsChannelSpec = getArguments().getString("v4");
        isFinishFlag = getArguments().getString("isfinish");
        v5Param = getArguments().getString("v5");

        deviceInfo = JsonUtils2.buildDeviceInfo(DeviceInfoProvider.getDeviceId(getActivity()), DeviceInfoProvider.getDeviceModel(getActivity()), DeviceInfoProvider.getSystemVersion(getActivity()), "null", "" + screenHeight, "" + screenWidth, NetworkUtils.getNetworkType(getActivity()));
        // Without a banner the header cannot slide at all. With one, on a 1080 px wide screen,
        // headerMaxOffset is 540, scrollThreshold is 675 and minScrollOffset is -540.
        if (TextUtils.isEmpty(bannerUrl)) {
            headerMaxOffset = 0;
            this.scrollThreshold = screenWidth / 8;
            minScrollOffset = -headerMaxOffset;
        } else {
            headerMaxOffset = screenWidth / 2;
            this.scrollThreshold = screenWidth * 5 / 8;
            minScrollOffset = -headerMaxOffset;
        }
        makeSureColor = UserPrefs.getMainColorInt(getActivity());
        httpUtils = new HttpUtils();
        // The receiver registered here is unregistered in onDestroy; the two must stay paired on
        // the same activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cdvcloud.xiangfenNEWS_TOFIRSTPOSITION");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * On the tab-reset broadcast it jumps to page 0. The null check covers a broadcast that
     * arrives before initView has found the pager.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.cdvcloud.xiangfenNEWS_TOFIRSTPOSITION")) {
                try {
                    if(viewPager!=null){
                        Logger2.log("收到广播，开始切换到首个子栏目");
                        viewPager.setCurrentItem(0);
                    }
                } catch (Exception e) {
                    Logger2.log("切换到首个子栏目异常");
                }
            }
        }
    };

    @Override
    public void initView(View v) {
        super.initView(v);
        emptyLayout = (LinearLayout) findView(R.id.nonewstext_main);
        emptyLayout.setVisibility(View.GONE);
        final SecondaryMenuFragment currentFragment = this;
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Shows the loading view before the request; loadChannels hides it in both the
                // success and failure callbacks.
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadChannels();
                } else {
                    Logger2.log("网络未连接");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findView(R.id.laypuot_todesk).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The dialog opens only when there is at least one channel to offer.
                if (channelList != null && channelList.size() > 0) {
                    if (iconDialog == null) {
                        iconDialog = new BottomSheetDialog(getActivity());
                    }
                    // A second tap while the dialog is open does nothing beyond the analytics
                    // call, so the content is not rebuilt under the user.
                    if (iconDialog.isShowing()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Content is set on each opening so the grid reflects the current channel list
                    // and current tab.
                    iconDialog.setContentView(R.layout.dialog_icon_to_desk);
                    final MyGridView gv_channel = (MyGridView) iconDialog.getDelegate().findViewById(R.id.gv_channel);
                    // The adapter is given currentPosition, the tab on screen now.
                    gv_channel.setAdapter(new ChannelAdapter(getActivity(), channelList, currentPosition));
                    gv_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Remembers the tapped grid index for the confirm button.
                            selectedIndex = position;
                            // Resets the background of the grid cell at currentPosition, then
                            // marks the tapped cell as selected.
                            GetItemViewFromGridOrListView.getViewByPositionFromGridView(currentPosition, gv_channel)
                                    .setBackgroundResource(R.drawable.bg_item_todesk_xml);
                            view.setSelected(true);
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);

                        }
                    });
                    iconDialog.getDelegate().findViewById(R.id.tv_makesure).setBackgroundColor(makeSureColor);
                    iconDialog.getDelegate().findViewById(R.id.tv_makesure).setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            iconDialog.cancel();
                            // Style "2" for news channels, "1" for native channels that are not
                            // news, otherwise "3".
                            String accessStyle = "3";
                            if (channelList.get(selectedIndex).isIs_natave() || channelList.get(selectedIndex).isIs_valmelia_news()) {
                                accessStyle = channelList.get(selectedIndex).isIs_valmelia_news() ? "2" : "1";
                            }
                            String accessFlag = channelList.get(selectedIndex).getKey();
                            String templateKey = channelList.get(selectedIndex).getVisualizationTemplateKey();

                            // Copies the values into finals so the asynchronous permission
                            // callback uses what was current when confirm was pressed.
                            final String ACCESSADDRESS = ipAddress;
                            final String ACCESSSTYLE = accessStyle;
                            final String ACCESSFLAG = accessFlag;
                            final String TEMPLATEKEY = templateKey;
                            final String DEVICEINFO = deviceInfo;
                            RxPermissions rxPermission = new RxPermissions(getActivity());
                            // RxPermissions asks for the launcher shortcut permission and emits
                            // true or false to the callback.
                            rxPermission.request("com.android.launcher.permission.INSTALL_SHORTCUT")
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean granted) {
                                            if (granted) {
                                                //用户已授予权限

                                                Logger2.log("桌面快捷方式权限开启");
                                                // A jump URL that starts with "http" gives a
                                                // shortcut opening that URL, passing "1" and empty
                                                // access fields. Any other channel gets a shortcut
                                                // carrying IP, style, key, template key and device
                                                // info.
                                                if (channelList.get(selectedIndex).getChannelJumpUrl() != null && !TextUtils.isEmpty(channelList.get(selectedIndex).getChannelJumpUrl()) && channelList.get(selectedIndex).getChannelJumpUrl().startsWith("http")) {
                                                    String url = channelList.get(selectedIndex).getChannelJumpUrl();

                                                    AppUtils.GreateIconDesk(getActivity(), "1", url, channelList.get(selectedIndex).getTitle(), "", "", "", "", "", channelList.get(selectedIndex).getImg());
                                                } else {
                                                    AppUtils.GreateIconDesk(getActivity(), "", "", channelList.get(selectedIndex).getTitle(), ACCESSADDRESS, ACCESSSTYLE, ACCESSFLAG, TEMPLATEKEY, DEVICEINFO, channelList.get(selectedIndex).getImg());
                                                }


                                            } else {
                                                // Without the permission, only a long toast is
                                                // shown.
                                                Toast.makeText(getActivity(),  "创建桌面快捷方式需要开启相关权限", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    // Any exception thrown by show is caught and printed.
                    try {
                        iconDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        loadingView = (ShiningFontView) findView(R.id.def_loading);
        loadingView.setVisibility(View.GONE);

        adBannerPager = (ViewPager) this.findView(R.id.myvp);
        adIndicator = (LinearLayout) this.findView(R.id.vb);

        headerLayout = (RelativeLayout) findView(R.id.handheight);
        headerView = findView(R.id.header);
        // With a 1080 px wide screen the header is 648 px tall when a banner URL exists and 108 px
        // otherwise.
        if (TextUtils.isEmpty(bannerUrl)) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 1 / 10);
            headerView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 6 / 10);
            headerView.setLayoutParams(layoutParams);
        }
        infoText = (TextView) findView(com.daasuu.ei.R.id.info);
        tabStrip = (PagerSlidingTabStrip) findView(R.id.tabs);
        // The tab strip is one tenth of the screen width tall, 108 px on a 1080 px screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 10);
        tabStrip.setLayoutParams(params);
        viewPager = (ViewPager) findView(R.id.pager);

        // Starts the header unscrolled each time the view is built.
        scrollOffset = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call in onCreate.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    // 获取必要的数据
    @Override
    protected void loadData() {
        // Cache comes first so tabs can show before, or without, a network response.
        prefs = getActivity().getSharedPreferences("news_data", Context.MODE_PRIVATE);
        // The cache key includes channelUrl, so sections with different channel URLs keep separate
        // entries. Banner JSON, below, uses the single key "image_data".
        channelCache = prefs.getString("channel_data_" + channelUrl, "");
        if (!channelCache.equals("")) {
            parseChannelCache(channelCache);
        } else {
            // The spinner is shown only when there is no cached channel data to display.
            loadingView.setVisibility(View.VISIBLE);
        }
        imageCache = prefs.getString("image_data", "");
        if (!imageCache.equals("")) {
            parseBannerCache(imageCache);
        }

        if (NetworkUtils.isNetworkConnected(getActivity())) {
            loadBannerData(bannerUrl);
        } else {
            Logger2.log("网络未连接");
        }
        // 读取子栏目模块
        setupPager(channelList);
        // The pager is built from whatever channelList holds at this point; loadChannels rebuilds
        // it if the server returns channels.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            loadChannels();
        } else {
            Logger2.log("网络未连接");
        }
    }

    /**
     * Works on the channelList field. It appends news specs, then normal specs, then inserts the
     * attention channel at index 0. Example: [A,B] with "N:n", "M:m" and v5 "F" becomes
     * [F,A,B,N,M].
     */
    public void setupPager(ArrayList<ChannelInfo> channelExpands) {
        if (!TextUtils.isEmpty(newsChannelSpec)) {
            addNewsChannels(newsChannelSpec);
        }
        if (!TextUtils.isEmpty(normalChannelSpec)) {
            addNormalChannels(normalChannelSpec);
        }
        if (!TextUtils.isEmpty(v5Param)) {
            addAttentionChannel(v5Param);
        }
        // A limit of size minus one keeps every page alive while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(channelList.size() - 1);// 设置缓存页数
        // getChildFragmentManager needs the fragment to be attached, so a detached fragment stops
        // after the list is extended.
        if (!isAdded()) {
            return;
        }
        // A new adapter is made on every call, with bannerUrl passed as its key string.
        adapter = new SecondaryMenuFragment.PagerAdapter(getChildFragmentManager(), channelList, bannerUrl);
        if (adapter == null) {
            return;
        }
        adapter.setCallback(this);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);

        // The attention channel sits at index 0, so starting on index 1 opens the first regular
        // channel.
        if (!TextUtils.isEmpty(v5Param)) {
            viewPager.setCurrentItem(1, false);
            selectedIndex = 1;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (positionOffsetPixels > 0) {
            viewPager.getCurrentItem();
            adapter.getFragmentCache();
        }
    }

    /**
     * Updates both position fields, tints the selected tab with the main colour, and records a
     * browse entry and a count event under the channel title.
     */
    @Override
    public void onPageSelected(int position) {
        adapter.getFragmentCache();
        currentPosition = position;
        selectedIndex = position;
        int color = UserPrefs.getMainColorInt(getActivity());
        tabStrip.setSelectedTab(position, color);

        if (channelList != null && channelList.size() > 0) {
            BrowseRecorder.recordBrowse(getActivity(), modelName, channelList.get(position).getTitle(), "");
            CountEvent publicCountEvent = Monitor.GetPublicCountEvent(channelList.get(position).getTitle(), null, null, null);
            CountEvent countEvent = Monitor.GetPrivateCountEvent(channelList.get(position).getTitle(), null, null, null, null, null);
            Monitor.CountEvent(getActivity(), EventCode.FLAGS.getCode() + "", publicCountEvent, countEvent);
        }
    }

    /**
     * Only the page currently shown moves the header, so scroll events from off-screen pages are
     * ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                         int pagePosition) {
        //锁定
        if (viewPager.getCurrentItem() == pagePosition) {
            // Example with a 1080 px wide screen and a banner: first visible row 2, rows 200 px
            // tall, top at -50 gives 2*200+50+675 = 1125, clamped below to 540 px of movement.
            int scrollY = getScrollOffset(view);
            if (isLegacyDevice) {
                // Equals min(scrollY, headerMaxOffset); scrollTo takes a positive amount to move
                // the content up. The raw value is also written to infoText.
                scrollOffset = -Math.max(-scrollY, minScrollOffset);
                infoText.setText(String.valueOf(scrollY));
                headerView.scrollTo(0, scrollOffset);
                headerView.postInvalidate();
            } else {
                // The header moves up by scrollY but never more than headerMaxOffset.
                headerView.setTranslationY(Math.max(-scrollY, minScrollOffset));
            }
        }
    }

    /**
     * Estimates total scroll as rows above times the first child's height plus how far that child
     * is cut off, so it assumes rows of equal height. An empty list gives 0.
     */
    public int getScrollOffset(AbsListView view) {
        View item = view.getChildAt(0);
        if (item == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int scrolledY = -item.getTop();

        // Once the first row has left the screen, scrollThreshold is added so the header reaches
        // its limit quickly.
        int res = firstVisiblePosition >= 1 ? scrollThreshold : 0;

        return firstVisiblePosition * item.getHeight() + scrolledY + res;

    }

    /**
     * ViewPager设置轮播图
     */

    private void setupBanner(ArrayList<NewsInfo> newsList) {
        // Builds image, title and jump-URL lists by index, turning null fields into the string
        // "null" through concatenation.
        String[] images = new String[newsList.size()];
        List<String> contents = new ArrayList<String>();
        List<String> urls = new ArrayList<String>();
        for (int i = 0; i < newsList.size(); i++) {
            images[i] = "" + newsList.get(i).getImg();
            contents.add("" + newsList.get(i).getTitle());
            urls.add("" + newsList.get(i).getRecordJumpUrl());
        }

        try {
            // An empty item list leaves the banner pager untouched.
            if (newsList.size() != 0) {
                // The carousel is built on adBannerPager and adIndicator and started at once.
                BannerView bannerView = new BannerView(getActivity(), adBannerPager, adIndicator, 5, 0, images, ipAddress);
                bannerView.start();
                bannerView.setOnAdItemClickListener(new BannerView.OnAdItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // A tapped slide opens the jump URL with the same index through
                        // onItemUrlClick.
                        onItemUrlClick(urls.get(position).toString());
                    }
                });
                bannerView.setOnAdPageChangeListener(new BannerView.OnAdPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        position = position == 0 ? 1 : position;
                        if (position == images.length + 1) {
                            position = images.length;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both specs have the form "title:key;title:key" and are turned into tabs by addNormalChannels
     * and addNewsChannels.
     */
    private String normalChannelSpec = "";
    private String newsChannelSpec = "";

    /**
     * Title of the attention channel; when it is non-empty, page 0 becomes an AttentionFragment.
     */
    private String v5Param = "";

    /**
     * 访问接口获取栏目数据
     */
    public void loadChannels() {

        String url = channelUrl;
        // An empty channel URL shows a toast and hides the spinner without any request.
        if (url.equals("")) {
            Toast.makeText(getActivity(), "获取栏目地址为空", Toast.LENGTH_SHORT).show();
            loadingView.setVisibility(View.GONE);
            return;
        }
        Logger2.log("收到新闻频道地址：" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger2.log("新闻获取栏目请求地址失败：原因--》" + error + " , " + msg);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                loadingView.setVisibility(View.GONE);
                Logger2.log("新闻获取栏目请求地址成功：" + json);
                ArrayList<ChannelInfo> parsed = null;
                try {
                    parsed = NewsParser.parseChannels(json);
                } catch (JSONException e) {
                    Logger2.log("获取新闻栏目解析失败");
                } finally {
                    // Only a non-empty result replaces the list and overwrites the cache; a failed
                    // or empty parse leaves both as they were.
                    if (parsed != null && parsed.size() > 0) {
                        channelList = parsed;
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putString("channel_data_" + channelUrl, json);
                        edit.apply();

                        emptyLayout.setVisibility(View.GONE);
                        // Rebuilding appends the spec channels and the attention channel again,
                        // this time to the freshly parsed list.
                        setupPager(channelList);
                    }
                }
            }
        });
    }

    //获取动态栏目的V5栏目
    public void addAttentionChannel(String attentionChannelName) {
        // Gets an empty key and only the attention flag set, and goes to the front of the list.
        ChannelInfo attentionChannel = new ChannelInfo();
        attentionChannel.setTitle(attentionChannelName);
        attentionChannel.setKey("");
        attentionChannel.setIs_natave(false);
        attentionChannel.setIs_valmelia_news(false);
        attentionChannel.setIs_valmelia_attention(true);

        channelList.add(0, attentionChannel);
        Logger2.log("ChannelInfos" + channelList.size());
    }

    //获取常规栏目
    public void addNormalChannels(String normalChannelSpec) {
        // Example: "Local:a1;Sports:b2" gives tabs titled "Local" and "Sports" with keys "a1" and
        // "b2".
        String[] strArr = normalChannelSpec.split(";");
        if (strArr == null) {
            return;
        }
        for (int i = 0; i < strArr.length; i++) {
            // The title is the text before the first colon and the key is everything after it, so
            // a key may itself contain colons.
            String value = strArr[i].toString().substring(0, strArr[i].toString().indexOf(":"));
            String key = strArr[i].toString().substring(strArr[i].toString().indexOf(":") + 1);

            ChannelInfo attentionChannel = new ChannelInfo();
            attentionChannel.setTitle(value);
            attentionChannel.setKey(key);
            attentionChannel.setIs_natave(false);
            attentionChannel.setIs_valmelia_news(false);
            attentionChannel.setIs_valmelia_attention(false);

            channelList.add(attentionChannel);

            Logger2.log("新闻value:" + value + ",key：" + key);
        }

        Logger2.log("ChannelInfos" + channelList.size());
    }

    //新闻子栏目
    public void addNewsChannels(String normalChannelSpec) {
        // Same parsing as addNormalChannels, but the created channels carry the news flag that
        // later selects style "2".
        String[] strArr = normalChannelSpec.split(";");
        if (strArr == null) {
            return;
        }
        for (int i = 0; i < strArr.length; i++) {
            String value = strArr[i].toString().substring(0, strArr[i].toString().indexOf(":"));
            String key = strArr[i].toString().substring(strArr[i].toString().indexOf(":") + 1);

            ChannelInfo attentionChannel = new ChannelInfo();
            attentionChannel.setTitle(value);
            attentionChannel.setKey(key);
            attentionChannel.setIs_natave(false);
            attentionChannel.setIs_valmelia_news(true);
            attentionChannel.setIs_valmelia_attention(false);

            channelList.add(attentionChannel);

            Logger2.log("新闻value:" + value + ",key：" + key);
        }

        Logger2.log("ChannelInfos" + channelList.size());
    }

    /**
     * Replaces channelList with the cached parse. A toast appears when the result is null or
     * empty, including after a parse exception.
     */
    public void parseChannelCache(String json) {
        try {
            channelList = NewsParser.parseChannels(json);
        } catch (JSONException e) {
            Logger2.log("解析错误2");
        } finally {
            if (channelList == null || channelList.size() <= 0) {
                Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 访问接口获取轮播图
     *
     * @param url
     */
    public void loadBannerData(String url) {
        // Failures and unparseable responses fall back to the banner cache read in loadData.
        Logger2.log("收到新闻轮播地址：" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger2.log("获取轮播图失败：原因--》" + error + " , " + msg);
                // 解析缓存
                if (!imageCache.equals("")) {
                    parseBannerCache(imageCache);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Logger2.log("获取轮播图成功：" + json);
                ArrayList<NewsInfo> parsed = null;
                try {
                    parsed = NewsParser.parseNewsList(json);
                } catch (JSONException e) {
                    Logger2.log("解析错误2");
                } finally {
                    // A non-null parse is used even if it is empty; setupBanner then builds
                    // nothing.
                    if (parsed != null) {
                        newsList = parsed;
                        // Caching and the banner message are skipped once the fragment is
                        // detached, since getActivity returns null then.
                        if (getActivity() != null) {
                            // 缓存数据
                            SharedPreferences prefs = getActivity().getSharedPreferences("news_data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putString("image_data", json);
                            edit.apply();

                            handler.sendEmptyMessage(1001);
                        }
                    } else {
                        // 解析缓存
                        if (!imageCache.equals("")) {
                            parseBannerCache(imageCache);
                        }
                    }
                }

            }

        });
    }

    /**
     * Fills newsList from cached JSON and requests a banner build whenever the parse leaves it
     * non-null.
     */
    public void parseBannerCache(String string) {
        try {
            newsList = NewsParser.parseNewsList(string);
        } catch (JSONException e) {
            Logger2.log("解析错误2");
        } finally {
            if (newsList != null) {
                handler.sendEmptyMessage(1001);
            }
        }
    }

    /**
     * 跳转分支
     *
     * @param url
     */

    public void onItemUrlClick(String url) {
        // Checks run in this order, so a URL containing "callcms" never reaches the calldp or web
        // branches.
        if (url.contains("callapp:zhibo") || url.contains("callapp:dianbo") || url.contains("Callsm")) {
            // 直播、点播链接不在此处理
        } else if (url.contains("callcms")) {
            SharedPreferences prefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            String userid = UserPrefs.getUserId(getActivity());
            String telephone = prefs.getString("location", "");
            if (TextUtils.isEmpty(userid)) {
                Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            }
        } else if (url.contains("calldp:qb") || url.contains("calldp:dl")) {
            Intent intent = new Intent();
            String temp = url.substring(url.indexOf(":") + 1, url.length());
            String[] strArray = temp.split(":");
            if (strArray == null) {
                return;
            }
            if (strArray.length == 1) {

            } else {

            }
        } else {
            if (url.contains("?")) {
                url = url + "&onapp=yes";
            } else {
                url = url + "?onapp=yes";
            }
            Intent intent = new Intent();
            // The web screen is started by class name, so renaming that activity has to change
            // this string as well.
            intent.setClassName(getActivity(), "com.valmelia.activity.WebActivity");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Layout resource that the base fragment inflates for this screen.
     */
    @Override
    protected int resetState() {
        return R.layout.fragment_newslist_second;
    }


    /**
     * Creates one page per channel, keeps each created page in mPageReferenceMap by position, and
     * hands every page the scroll callback so onScroll can move the header.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private ArrayList<ChannelInfo> channels;
        private PageCallback callback;
        private String key;
        /**
         * Position to page map, filled as getItem creates pages.
         */
        private SparseArrayCompat<PageCallback> mPageReferenceMap = new SparseArrayCompat<PageCallback>();

        public PagerAdapter(FragmentManager fm, ArrayList<ChannelInfo> channels, String key) {
            super(fm);
            this.channels = channels;
            this.key = key;
        }

        public void setCallback(PageCallback callback) {
            this.callback = callback;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        /**
         * FragmentPagerAdapter calls this only for positions with no existing fragment. Page 0 is
         * an AttentionFragment when v5Param is set; otherwise an http jump URL gives a WebFragment
         * and anything else gives a list page.
         */
        @Override
        public Fragment getItem(int position) {
            if (!TextUtils.isEmpty(v5Param) && position == 0) {
                AttentionFragment f = (AttentionFragment) AttentionFragment
                        .newInstance(position, ipAddress, channels.get(position).getKey(), key, channels.get(position)
                                .isIs_natave(), channels.get(position).isIs_valmelia_news(), true, channels.get(position).getTitle(), deviceInfo, channels.get(position).getVisualizationTemplateKey());
                mPageReferenceMap.put(position, f);
                if (callback != null) {
                    f.setScrollTabHolder(callback);
                }
                return f;
            } else {
                String url = "";
                if (!TextUtils.isEmpty(channels.get(position).getChannelJumpUrl()) && channels.get(position).getChannelJumpUrl().startsWith("http")) {
                    url = channels.get(position).getChannelJumpUrl();
                    if (UserPrefs.isWhiteListMatch(getActivity(), url)) {
                        if (!url.contains("changning_Civilization")) {
                            if (url.contains("onapp=yes")) {

                            } else {
                                if (url.contains("?")) {
                                    url = url + "&onapp=yes&uuid=" + UserPrefs.getUuid(getActivity());
                                } else {
                                    url = url + "?onapp=yes&uuid=" + UserPrefs.getUuid(getActivity());
                                }
                            }
                        } else {
                            Logger2.log("页面包含指定字段changning_Civilization，不添加onapp=yes");
                        }
                    }
                    Logger2.log(position + "索引位置新闻模块加载最终地址：" + url);
                    WebFragment f = WebFragment.newNewsInstance(url, position, true, key);
                    mPageReferenceMap.put(position, f);
                    if (callback != null) {
                        f.setScrollTabHolder(callback);
                    }
                    return f;
                } else {
                    // List pages get the channel key, native and news flags, title, device info
                    // and template key to load their own content.
                    ScrollTabHolderFragment_dk f = (ScrollTabHolderFragment_dk) SampleListFragment_ksh.newInstance(position, ipAddress, channels.get(position).getKey(), key, channels.get(position)
                            .isIs_natave(), channels.get(position).isIs_valmelia_news(), channels.get(position).getTitle(), deviceInfo, channels.get(position).getVisualizationTemplateKey());
                    mPageReferenceMap.put(position, f);
                    if (callback != null) {
                        f.setScrollTabHolder(callback);
                    }
                    return f;
                }

            }

        }

        public SparseArrayCompat<PageCallback> getFragmentCache() {
            return mPageReferenceMap;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Becomes true on the first visible hint, so an "end" page event is only sent after a "start"
     * has been sent.
     */
    private boolean hasShownPage = false;

    /**
     * 统计页面进入、退出
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any playing video is released whenever the section is hidden; the exit event is skipped
        // when the section was never shown.
        if (!isVisibleToUser) {
            VideoViewManager.instance().releaseVideoPlayer();
            if (!hasShownPage) {
                return;
            }
            Log.i("OTH", "退出大栏目-" + modelName);
            PageEvent publicPageEvent = Monitor.GetPublicPageEvent(modelName, null, null, null);
            PageEvent pageEvent = Monitor.GetPrivatePageEvent(modelName, null, null, null, null, null);
            Monitor.PageEvent(getActivity(), "end", PageType.XINWEN.getRoute(), publicPageEvent, pageEvent);
        } else {
            // The video player is also released on entry, and a "start" page event is sent under
            // the section name.
            hasShownPage = true;
            Log.i("OTH", "进入大栏目-" + modelName);
            VideoViewManager.instance().releaseVideoPlayer();
            PageEvent publicPageEvent = Monitor.GetPublicPageEvent(modelName, null, null, null);
            PageEvent pageEvent = Monitor.GetPrivatePageEvent(modelName, null, null, null, null, null);
            Monitor.PageEvent(getActivity(), "start", PageType.XINWEN.getRoute(), publicPageEvent, pageEvent);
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

}

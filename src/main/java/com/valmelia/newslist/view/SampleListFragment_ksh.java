/*
 * Shows one news channel as a pull-to-refresh list. It first draws JSON cached in the "news_data"
 * preferences, then replaces it with a page fetched over HTTP. loadNewsPage chooses the source: a
 * server list endpoint when isNative or isValmeliaNews is set, otherwise a signed POST to the
 * recommend feed through requestRecommendNews and postNewsRequest, whose response parseGetResult
 * turns into NewsInfo items. Both paths share pageNum, newsCount, newsList, pageNewsList and the
 * loadingMore guard, which every callback branch has to clear. Scrolling past the last item
 * requests the next page, a visual-module header is fetched per templateKey, channel 0 shows a
 * total visit-count banner through the handler, and each item can be opened, played as audio or
 * shared through ShareSDK.
 */
package com.valmelia.newslist.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralbenia.analytics.data.message.CountEvent;
import com.ralbenia.analytics.data.message.PageEvent;
import com.cdvcloud.xiangfen.R;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.haarman.listviewanimations.adapter.prepared.ScaleInAnimationAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.module.visualize.bean.VisualBean;
import com.module.visualize.utils.ParseUtils_ksh;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.activity.MusicMediaPlayActivity;
import com.valmelia.activity.WebActivity;
import com.valmelia.application.MyApp;
import com.valmelia.bean.MusicInfo;
import com.valmelia.bean.Pvbean;
import com.valmelia.news.info.GetResultInfo;
import com.valmelia.news.info.NewsInfo;
import com.valmelia.news.mlistview.XListView_KSH_ksh;
import com.valmelia.util.Monitor;
import com.valmelia.util.ShiningFontView;
import com.valmelia.view.ShareDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.UserPrefs;
import unnamed.EventCode;
import unnamed.ItemClickListener;
import unnamed.JsonParser;
import unnamed.JsonUtils2;
import unnamed.LogUtil2;
import unnamed.NetworkUtils;
import unnamed.NewsListAdapter;
import unnamed.NewsParser;
import unnamed.PageType;
import unnamed.ScrollDirectionListener;
import unnamed.StringUtils2;
import unnamed.DeviceInfoProvider;

/**
 * 新闻列表Fragment
 */
public class SampleListFragment_ksh extends ScrollTabHolderFragment_dk implements XListView_KSH_ksh.RefreshLoadListener {

    /**
     * Rewritten by every getContext call with the current getActivity result, so it can hold null
     * after the fragment detaches.
     */
    private Activity activity;
    /**
     * Every item the list shows, in display order. Item clicks index into it as list position
     * minus 3. First-page loads clear it and later pages append to it.
     */
    private ArrayList<NewsInfo> newsList = null;//新闻列表
    /**
     * Result of the most recent parse. Null means the JSON failed to parse and an empty list means
     * it parsed with no items; the load callbacks branch on this difference.
     */
    private ArrayList<NewsInfo> pageNewsList = null;//当前页新闻
    private NewsListAdapter newsAdapter;//新闻适配器
    private ShiningFontView loadingView;
    private XListView_KSH_ksh listView;
    /**
     * Next page number to request. A page-1 request resets it to 1 and each page that adds items
     * increments it, so after a good first page it is 2 and after the second it is 3.
     */
    private int pageNum = 1;//当前继续加载的页数
    /**
     * Size of newsList after the last load. ScrollListener compares it with lastItemIndex to
     * detect the end of the list, and any value below 10 turns off pull loading and stops further
     * page requests.
     */
    private int newsCount = 0;//新闻总条数
    private SharedPreferences newsPrefs;
    /**
     * Visual-module JSON read from "news_data" under "info_data" + templateKey; loadData renders
     * it before any network call.
     */
    private String cachedVisualData = "";//缓存的可视化数据
    /**
     * Last first-page news JSON, stored under "info_data" + channelId. Fresh page-1 responses are
     * compared with it to decide whether the list needs rebuilding.
     */
    private String cachedNewsData = "";//缓存的新闻数据
    /**
     * Guard against overlapping loads: loadNewsPage returns at once while it is true. Every
     * success and failure branch must set it back to false, or no later load can start.
     */
    private boolean loadingMore = false;//是否正在加载新闻
    private HttpUtils httpUtils;
    private String channelId;
    private int channelPosition;
    private String imageUrls;
    /**
     * With isValmeliaNews, picks the data source: if either is true the server list endpoint is
     * used, and if both are false the recommend feed is used. The two feeds also parse
     * differently.
     */
    boolean isNative = true;
    boolean isValmeliaNews = false;
    private String channelTitle = "";//栏目的标题
    private LinearLayout noNewsLayout;
    private int screenWidth;
    private String serverIp = "";
    private int unusedCount = 0;
    private int firstVisibleIndex;
    private int lastItemIndex;
    private String clientInfo;
    /**
     * appKey, secretKey and recommendUrl are the defaults for the recommend feed. onCreate
     * overwrites all three when the "Domain_Yidian" preference holds at least three ';'-separated
     * parts.
     */
    String appKey = "YOUR_APP_ID";
    String secretKey = "YOUR_SECRET_KEY";
    String recommendUrl = "http://o.go2yd.com/open-api/op383/recommend_channel";
    String shareImagePath;
    /**
     * Sent as history_timestamp to the recommend feed. onRefresh sets it from the first item's
     * time, scrolling sets it from the last item's time, and requestRecommendNews falls back to
     * the current timestamp when it is empty.
     */
    String lastNewsTime;
    /**
     * Key of the visual-module column. It is used both in the module request URL and as the suffix
     * of its cache key.
     */
    private String templateKey;
    private LinearLayout seeNumLayout;
    private TextView seeNumText;
    /**
     * Counts one-second ticks while the visit-count banner is on screen; it is reset to 0 when the
     * banner hides or when another show request arrives.
     */
    private int seeNumTicks = 0;
    private boolean seeNumShowing = false;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment. Message 1001 shows the sliding visit-count banner on channel 0;
     * message 1002 does nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (channelPosition == 0) {
                        // With no items, the list view is told to show the count itself and the
                        // sliding banner is not used. With items, the list view's own display is
                        // turned off and the banner is used instead.
                        if (newsList == null || newsList.size() == 0) {
                            listView.setIsShowSeeNum(true);
                        } else {
                            listView.setIsShowSeeNum(false);
                            // totalSeeNum stays empty until loadVisitCount fills it, so the banner
                            // cannot appear before the count arrives.
                            if (TextUtils.isEmpty(totalSeeNum)) {
                                return;
                            }
                            if (!seeNumShowing) {
                                seeNumShowing = true;
                                seeNumLayout.setVisibility(View.VISIBLE);
                                seeNumLayout.startAnimation(slideInAnimation);
                                // The runnable reposts itself every second. Example: the banner
                                // slides in at 0 s, ticks at 1, 2 and 3 s repost, and tick 4 at 4
                                // s slides it out and resets the state.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        seeNumTicks++;
                                        if (seeNumTicks >= 4) {
                                            seeNumShowing = false;
                                            seeNumTicks = 0;
                                            seeNumLayout.startAnimation(slideOutAnimation);
                                            seeNumLayout.setVisibility(View.GONE);
                                        } else {
                                            handler.postDelayed(this, 1000);
                                        }
                                    }
                                }, 1000);
                            } else {
                                // A show request that arrives while the banner is visible only
                                // restarts the tick count, which keeps the banner up for four more
                                // ticks.
                                seeNumTicks = 0;
                            }
                        }
                    }
                    break;
                case 1002:
                    break;
            }
        }
    };
    /**
     * Last visit count fetched, or the stored value used after a failed fetch. The banner in the
     * handler never shows while it is empty.
     */
    private String totalSeeNum = "";
    /**
     * Read from UserPrefs on channel 0. "1" and "3" skip the visit count; any other value,
     * including null, loads it.
     */
    private String visitMode = "";//访问量的显示方式
    /**
     * Set on the first visible hint, so an "end" page event is only sent after a matching "start".
     */
    private boolean pageStarted = false;

    /**
     * Packs every argument into the fragment's Bundle. The keys must match the ones onCreate
     * reads, for example "channelid" and "TemplateKey".
     */
    public static Fragment newInstance(int position, String urlIP, String channelId, String imageUrls, boolean isNative, boolean isValmeliaNews, String channelTitle, String clientInfo, String templateKey) {
        SampleListFragment_ksh f = new SampleListFragment_ksh();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("channelid", channelId);
        b.putString("imageUrls", imageUrls);
        b.putBoolean("is_native", isNative);
        b.putBoolean("is_valmelia_news", isValmeliaNews);
        b.putString("title", channelTitle);
        b.putString("clientInfo", clientInfo);
        b.putString("TemplateKey", templateKey);
        b.putString("urlIP", urlIP);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments Bundle set by newInstance; a fragment created any other way has no
        // arguments and fails here.
        channelPosition = getArguments().getInt("position");
        channelId = getArguments().getString("channelid");
        imageUrls = getArguments().getString("imageUrls");
        isNative = getArguments().getBoolean("is_native");
        isValmeliaNews = getArguments().getBoolean("is_valmelia_news");
        channelTitle = getArguments().getString("title");
        clientInfo = getArguments().getString("clientInfo");
        templateKey = getArguments().getString("TemplateKey");
        serverIp = getArguments().getString("urlIP");

        httpUtils = new HttpUtils();
        newsList = new ArrayList<>();
        // Screen width is passed on to NewsListAdapter and renderModules for sizing.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();//获取屏幕宽度
        // Slides in from one full own height below its place to its resting spot over 500 ms;
        // slideOutAnimation below runs the same path in reverse.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(500);
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        slideOutAnimation.setDuration(500);
        SharedPreferences prefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String domain = prefs.getString("Domain_Yidian", "");
        newsPrefs = getActivity().getSharedPreferences("news_data", Context.MODE_PRIVATE);
        //一点资讯配置：appid;密钥;接口地址
        if (!TextUtils.isEmpty(domain)) {
            // Example: the value "a;b;c" sets appKey to a, secretKey to b and recommendUrl to c.
            // With fewer than three parts the defaults stay, and parts after the third are
            // ignored.
            try {
                String[] ones = domain.split(";");
                if (ones.length >= 3) {
                    appKey = ones[0];
                    secretKey = ones[1];
                    recommendUrl = ones[2];
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on listView having been bound in initView before this callback runs.
        listView.setOnScrollListener(new ScrollListener());
        if (NewListMainFragment.touchEnabled) {
            // Only when touch is enabled, every touch reports a zero scroll to scrollTabHolder.
            // Returning false leaves the touch for the list view to handle as usual.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (scrollTabHolder != null) {
                        scrollTabHolder.onScroll(listView, 0, 0, 0, channelPosition);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        // The no-news layout doubles as a retry button: with a network it shows the loader and
        // reloads page 1, otherwise it shows a toast.
        noNewsLayout = (LinearLayout) convertView.findViewById(R.id.nonewstext);
        noNewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    loadingView.setVisibility(View.VISIBLE);
                    pageNum = 1;

                    loadNewsPage(channelId, "1", "refresh");
                } else {
                    Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        seeNumLayout = (LinearLayout) convertView.findViewById(R.id.layout_seenum);
        seeNumText = (TextView) convertView.findViewById(R.id.text_seenum);
        loadingView = (ShiningFontView) convertView.findViewById(R.id.def_loading);
        loadingView.setVisibility(View.VISIBLE);
        // Pull loading starts on and this fragment receives the refresh and load-more callbacks;
        // later loads turn pull loading off when fewer than 10 items exist.
        listView = ((XListView_KSH_ksh) convertView.findViewById(R.id.listView));
        listView.scrollTo(1, 1);
        // When the channel has no header image URLs, the list is set up without its header.
        if (TextUtils.isEmpty(imageUrls)) {
            listView.setNoHeand(getActivity());
        }
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions below 3 are not news items. Example: tapping position 5 opens
                // newsList item 2, and a position past the end of newsList is ignored.
                if (position >= 3) {
                    int indexPos = position - 3;
                    if (indexPos < newsList.size()) {
                        if (newsList == null || newsList.size() == 0) {
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                            return;
                        }
                        String videoUrl = newsList.get(indexPos).getVideoUrl();
                        String mediaType = newsList.get(indexPos).getRecordType();
                        String rdthem = newsList.get(indexPos).getRdthem();
                        // Record type "5" builds a playlist from the tapped item to the end of the
                        // list, leaving out items with no media URL. Example: tapping index 2 of 6
                        // items where item 3 has no URL gives items 2, 4 and 5, and playback
                        // starts at entry 0.
                        if (mediaType.equalsIgnoreCase("5")) {//音频播放（valmelia）
                            ArrayList<MusicInfo> musicInfos = new ArrayList<>();
                            if (indexPos <= newsList.size()) {//位置正确
                                for (int i = indexPos; i < newsList.size(); i++) {//添加后面的音频
                                    MusicInfo musicInfo = new MusicInfo();
                                    musicInfo.setMusicID(newsList.get(i).getUuid());
                                    musicInfo.setMusicTitle(newsList.get(i).getTitle());
                                    musicInfo.setMusicImg(newsList.get(i).getImg());
                                    musicInfo.setMusicUrl(newsList.get(i).getVideoUrl());
                                    if (!TextUtils.isEmpty(newsList.get(i).getVideoUrl())) {
                                        musicInfos.add(musicInfo);
                                    }
                                }
                                if (musicInfos.size() > 0) {
                                    Intent intent = new Intent(getActivity(), MusicMediaPlayActivity.class);
                                    intent.putExtra("musicInfos", musicInfos);
                                    intent.putExtra("musicNum", 0);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "提示：没有播放源", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "提示：音频数据异常", Toast.LENGTH_SHORT).show();
                            }
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                            return;
                        }
                        // Any other record type opens WebActivity with the item's jump URL,
                        // channel title and id.
                        LogUtil2.log("点击新闻跳转地址：" + newsList.get(indexPos).getRecordJumpUrl());
                        String author = "";
                        String authorImg = "";
                        // Author fields are passed only for native and valmelia sources.
                        // Recommend-feed items send empty strings.
                        if (isNative || isValmeliaNews) {
                            // Only these two sources fill author fields from the item;
                            // recommend-feed items keep the empty strings set above.
                            author = newsList.get(indexPos).getAuthor();
                            authorImg = newsList.get(indexPos).getAuthorImg();
                        }
                        String newsId = newsList.get(indexPos).getUuid();
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("type", "新闻");
                        intent.putExtra("news_tag", channelTitle);
                        intent.putExtra("author", author);
                        intent.putExtra("authorImg", authorImg);
                        intent.putExtra("id", newsId);
                        String newsUrl = newsList.get(indexPos).getRecordJumpUrl();
                        // The app flag is appended with whichever separator the URL needs.
                        // Example: "n.html" becomes "n.html?onapp=yes" and "n.html?id=4" becomes
                        // "n.html?id=4&onapp=yes".
                        if (newsUrl.contains("?")) {
                            newsUrl = newsUrl + "&onapp=yes";
                        } else {
                            newsUrl = newsUrl + "?onapp=yes";
                        }
                        try {
                            // An empty image list makes get(0) throw, the catch swallows it, and
                            // the intent is sent without share_img.
                            if (newsList.get(indexPos).getImages() != null && !TextUtils.isEmpty(newsList.get(indexPos).getImages().get(0))) {
                                intent.putExtra("share_img", newsList.get(indexPos).getImages().get(0));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Record type "2" gets a fragment appended after the query. Example:
                        // "n.html?onapp=yes" becomes "n.html?onapp=yes#&gid=1&pid=1".
                        if (newsList.get(indexPos).getRecordType().equals("2")) {//图集
                            newsUrl = newsUrl + "#&gid=1&pid=1";
                        }
                        intent.putExtra("url", newsUrl);
                        startActivity(intent);
                        // The read mark uses the same index as newsList, and the notify call
                        // redraws the item in its read state.
                        newsAdapter.markAsRead(indexPos);
                        newsAdapter.notifyDataSetChanged();
                        //埋点
                        CountEvent iProviderPublic = Monitor.GetPublicCountEvent(StringUtils2.ellipsize(newsList.get(indexPos).getTitle(), 30),
                                null, null, newsUrl);
                        CountEvent iProviderPrivate = Monitor.GetPrivateCountEvent(StringUtils2.ellipsize(newsList.get(indexPos).getTitle(), 30),
                                null,
                                null,
                                newsUrl,
                                null,
                                null);
                        Monitor.CountEvent(getActivity(), EventCode.NEWSLIST.getCode() + "", iProviderPublic, iProviderPrivate);
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Read here so that loadData can render the cached modules before any request returns.
        cachedVisualData = newsPrefs.getString("info_data" + templateKey, "");
        // Same visit-mode rule as in onRefresh: only modes "1" and "3" skip the count, and null
        // counts as show.
        if (channelPosition == 0) {
            visitMode = UserPrefs.getSeeNumType(getActivity());
            if (visitMode != null) {
                if (visitMode.equals("1")) {//不显示
                    LogUtil2.log("总浏览量不显示");
                } else if (visitMode.equals("2")) {//显示
                    loadVisitCount();
                } else if (visitMode.equals("3")) {//不显示
                    LogUtil2.log("总浏览量不显示");
                } else {//默认显示
                    loadVisitCount();
                }
            } else {//默认显示
                loadVisitCount();
            }
        }

    }

    @Override
    public void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        //渲染缓存可视化数据
        if (!cachedVisualData.equals("")) {
            showVisualData(cachedVisualData);
        }
        //渲染缓存新闻数据
        cachedNewsData = newsPrefs.getString("info_data" + channelId, "");
        if (!cachedNewsData.equals("")) {
            // parseNewsJson appends to newsList, so this relies on newsList still being empty when
            // loadData runs.
            parseNewsJson(cachedNewsData);
        }
        LogUtil2.log("新闻首次可见加载一次：页数索引：" + channelPosition);
        loadNewsPage(channelId, "1", "refresh");//加载新闻数据
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators and sets the refresh-time label.
     */
    private void stopRefreshing() {
        listView.refreshComplete();
        listView.loadComplete();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        LogUtil2.log("刷新最新");
        handler.postDelayed(new Runnable() {
            public void run() {
                // The fragment can be detached by the time the posted runnable runs.
                if (getActivity() == null)
                    return;
                // 判断是否有网络
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (!isNative && !isValmeliaNews)
                        try {
                            LogUtil2.log("NewsInfos:" + newsList.size());
                            if (newsList != null || newsList.size() != 0) {
                                lastNewsTime = "" + DeviceInfoProvider.toTimestamp(newsList.get(0).getTime());
                            }
                        } catch (Exception e) {
                        }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopRefreshing();
                            loadNewsPage(channelId, "1", "refresh");
                        }
                    }, 1000);
                } else {
                    LogUtil2.log("网络未连接");
                    stopRefreshing();
                    return;
                }

            }
        }, 0);
        if (channelPosition == 0) {
            visitMode = UserPrefs.getSeeNumType(getActivity());
            if (visitMode != null) {
                if (visitMode.equals("1")) {//不显示
                    LogUtil2.log("总浏览量不显示");
                } else if (visitMode.equals("2")) {//显示
                    loadVisitCount();
                } else if (visitMode.equals("3")) {//不显示
                    LogUtil2.log("总浏览量不显示");
                } else {//默认显示
                    loadVisitCount();
                }
            } else {//默认显示
                loadVisitCount();
            }
        }
    }

    @Override
    public void onLoadMore() {
        LogUtil2.log("加载更多");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
        }
        handler.postDelayed(new Runnable() {
            public void run() {
                stopRefreshing();
            }
        }, 2000);
    }

    /**
     * 加载对应栏目的新闻列表数据
     *
     * @param id     栏目ID
     * @param page   新闻列表当前需要加载的页数
     * @param action 刷新的时候传递refresh，翻页时传递page_down
     */
    public void loadNewsPage(String id, String page, final String action) {
        // Callers cannot queue a second load: calls made while a request is in flight are dropped.
        if (loadingMore)//如果正在加载就不加载
            return;

        loadingMore = true;

        if (isNative || isValmeliaNews == true) {
            // The host comes from the valmelia news domain, otherwise from the urlIP argument,
            // otherwise from the stored device IP.
            String nesIP = "";
            if (isValmeliaNews) {
                nesIP = UserPrefs.getValmeliaNewsDomain(getActivity());
            } else {
                if (TextUtils.isEmpty(serverIp)) {
                    nesIP = UserPrefs.getIp(getActivity());
                } else {
                    nesIP = serverIp;
                }
            }
            // A page-1 request always starts paging over.
            if (page.equals("1")) {
                pageNum = 1;
            }
            // Pages hold 20 items. Example: channel id "12", page "1" gives host + recordListPath
            // + "key=12&pageNum=1&getSize=20".
            String urlNews = nesIP + ApiConfig.recordListPath + "key=" + id + "&pageNum=" + page + "&getSize=" + 20;

            LogUtil2.log("获取对应栏目的新闻信息：" + urlNews);
            //获取新闻列表数据
            httpUtils.send(HttpRequest.HttpMethod.GET, urlNews, new RequestCallBack<String>() {
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtil2.log("获取栏目对应的新闻信息失败：原因--》" + error + " , " + msg);
                    loadingView.setVisibility(View.GONE);
                    // A failed next page only clears the guard, so the list already shown stays as
                    // it is.
                    if (action.equals("page_down")) {
                        loadingMore = false;//修改状态
                    } else {
                        // On a failed first load, channel 0 empties the list and never shows the
                        // no-news layout. Other channels show it only when no cached news had been
                        // rendered.
                        if (channelPosition == 0) {
                            listView.setAdapter(null);
                            listView.setPullLoadEnable(false);
                            noNewsLayout.setVisibility(View.GONE);
                            loadingMore = false;//修改状态
                        } else {
                            //没有加载网络数据时，处理
                            if (cachedNewsData.equals("")) {
                                listView.setAdapter(null);
                                listView.setPullLoadEnable(false);
                                noNewsLayout.setVisibility(View.VISIBLE);
                            }
                            loadingMore = false;//修改状态
                        }
                    }
                    // The visual modules are requested whether the news request fails or succeeds.
                    loadVisualNews(templateKey, getActivity(), listView);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    loadingView.setVisibility(View.GONE);
                    loadVisualNews(templateKey, getActivity(), listView);
                    String result = responseInfo.result;
                    LogUtil2.log(channelPosition + "获取栏目对应的新闻信息成功：" + result);
                    // A first page identical to the cached JSON was already drawn by loadData.
                    // Only pageNum is advanced, or the list is emptied when the result is an empty
                    // string.
                    if (pageNum == 1 && page.equals("1") && result.equals(cachedNewsData)) {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                ArrayList<NewsInfo> newsListNew = NewsParser.parseNews(result);
                                if (newsListNew != null && newsListNew.size() > 0) {
                                    pageNum++;//新闻新的一页加载成，功可以增加页码
                                }
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }
                            loadingMore = false;//修改状态
                        } else {
                            //没有加载网络数据时，处理
                            listView.setAdapter(null);
                            listView.setPullLoadEnable(false);
                            noNewsLayout.setVisibility(View.GONE);
                            loadingMore = false;//修改状态
                        }

                    } else {
                        // The response differs from the cache: both are parsed to decide whether
                        // the visible list can stay.
                        if (pageNum == 1 && page.equals("1")) {
                            try {
                                ArrayList<NewsInfo> newsListNew = NewsParser.parseNews(result);
                                ArrayList<NewsInfo> newsListOld = NewsParser.parseNews(cachedNewsData);
                                if (newsListNew != null && newsListNew.size() > 0 && newsListOld != null && newsListOld.size() > 0) {
                                    // Same size and same first id count as unchanged. Example:
                                    // cache and response both hold 20 items starting with id "a",
                                    // so the existing adapter gets the new items, pageNum becomes
                                    // 2, and no new adapter is built.
                                    if (newsListNew.size() == newsListOld.size() && newsListNew.get(0).getId().equals(newsListOld.get(0).getId())) {
                                        LogUtil2.log("首条新闻ID一样，不刷新列表");
                                        if (newsAdapter != null) {
                                            newsList.clear();
                                            newsAdapter.setNewsList(newsListNew);
                                            newsList.addAll(newsListNew);
                                            newsCount = newsList.size();
                                        }
                                        pageNum += 1;//新闻新的一页加载成，功可以增加页码
                                        loadingMore = false;//修改状态
                                        return;
                                    }
                                    //首条新闻ID不一样时，继续刷新列表
                                } else if (newsListNew == null || newsListNew.size() == 0) {
                                    // An empty new page clears the list and the cached entry.
                                    // Storing the result in cachedNewsData makes the next
                                    // identical response take the unchanged branch.
                                    listView.setAdapter(null);
                                    newsList.clear();
                                    SharedPreferences news_data = getActivity().getSharedPreferences("news_data", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = news_data.edit();
                                    editor.putString("info_data" + channelId, "");
                                    editor.apply();
                                    cachedNewsData = result;
                                    loadingMore = false;//修改状态
                                    return;
                                }
                            } catch (org.json.JSONException e) {
                                LogUtil2.log("解析错误3");
                            }

                        }
                        try {
                            // A parse failure leaves pageNewsList null, which the finally block
                            // below treats as "no new page".
                            pageNewsList = NewsParser.parseNews(result);//解析新闻数据
                        } catch (org.json.JSONException e) {
                            LogUtil2.log("解析错误2");
                            pageNewsList = null;
                            loadingMore = false;//修改状态

                        } finally {
                            // The finally block runs after both the parse and its failure, so all
                            // the list updates below happen on either outcome.
                            loadingMore = false;//修改状态
                            // The fragment may have detached while the request was in flight; the
                            // UI and preference work below then stops.
                            if (getActivity() == null)
                                return;
                            // Only a first page that parsed is written to the cache and to
                            // cachedNewsData.
                            if (page.equals("1") && (pageNewsList != null & newsList != null)) {//当前页为第一页且数据不为空时，缓存本页新闻到SP
                                SharedPreferences news_data = getActivity().getSharedPreferences("news_data", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = news_data.edit();
                                editor.putString("info_data" + channelId, result);
                                editor.apply();
                                cachedNewsData = result;
                            }
                            // A failed parse with items already shown keeps them.
                            if (pageNewsList == null && newsList != null && newsList.size() > 0) {
                                noNewsLayout.setVisibility(View.GONE);
                            } else {
                                // A failed parse with nothing shown only changes the screen on
                                // refresh. Channel 0 never shows the no-news layout, and other
                                // channels show it only when they have no templateKey.
                                if (pageNewsList == null && newsList != null && newsList.size() == 0) {
                                    if (!action.equals("page_down")) {
                                        if (channelPosition == 0) {
                                            listView.setAdapter(null);
                                            listView.setPullLoadEnable(false);
                                            noNewsLayout.setVisibility(View.GONE);
                                        } else {
                                            listView.setAdapter(null);
                                            listView.setPullLoadEnable(false);
                                            if (TextUtils.isEmpty(templateKey)) {
                                                noNewsLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                noNewsLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else {
                                    // Page 1 replaces the items and later pages append to them.
                                    if (page.equals("1")) {
                                        newsList.clear();
                                    }
                                    newsList.addAll(pageNewsList);
                                    newsCount = newsList.size();
                                    // Fewer than 10 items in total turn pull loading off. Example:
                                    // a first page of 7 gives newsCount 7, and ScrollListener also
                                    // stops asking for more because it needs at least 10.
                                    if (newsCount < 10) {
                                        listView.setPullLoadEnable(false);
                                    }
                                    if (page.equals("1")) {
                                        String nesIP = "";
                                        if (TextUtils.isEmpty(serverIp)) {
                                            nesIP = UserPrefs.getIp(getActivity());
                                        } else {
                                            nesIP = serverIp;
                                        }

                                        noNewsLayout.setVisibility(View.GONE);
                                        // Each first page builds a new adapter over pageNewsList,
                                        // wrapped in ScaleInAnimationAdapter, with the host chosen
                                        // the same way as the request.
                                        newsAdapter = new NewsListAdapter(getActivity(), pageNewsList, nesIP, isNative, screenWidth, channelTitle);
                                        setItemShareListener(newsAdapter);
                                        ScaleInAnimationAdapter animAdapter = new ScaleInAnimationAdapter(newsAdapter, 0);
                                        animAdapter.setListView(listView);
                                        listView.setAdapter(animAdapter);
                                        // Set to 1 here so that the increment below leaves pageNum
                                        // at 2 after any first page.
                                        pageNum = 1;//第一页保持为第一页
                                    } else {
                                        // Later pages are appended to the existing adapter; before
                                        // any first page has built one, they only reach newsList.
                                        if (newsAdapter != null) {
                                            newsAdapter.addNewsList(pageNewsList);
                                        }
                                    }
                                    pageNum++;//新闻新的一页加载成，功可以增加页码
                                }
                            }
                        }
                    }
                }
            });
        } else {
            //一点资讯推荐新闻
            String net = NetworkUtils.getNetworkType(getActivity());
            String version = DeviceInfoProvider.getVersionName(getActivity());
            getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            String userId = UserPrefs.getUserId(getActivity());
            requestRecommendNews(channelTitle, userId, appKey, version, net, "" + newsCount, page);
        }
    }

    /**
     * 解析缓存的新闻数据
     *
     * @param newsJson
     */
    public void parseNewsJson(String newsJson) {

        try {
            if (isValmeliaNews) {
                pageNewsList = NewsParser.parseNews(newsJson);
            } else {
                if (isNative) {
                    pageNewsList = NewsParser.parseNews(newsJson);
                } else {
                    parseGetResult(newsJson, "refresh");
                }
            }
        } catch (org.json.JSONException e) {
            LogUtil2.log("解析错误2");
        } finally {
            // pageNewsList is null here when the JSON failed to parse; with items already present
            // the toast shows and the list is kept.
            if (pageNewsList == null && newsList.size() > 0) {
                Toast.makeText(getActivity(), "无更多信息", Toast.LENGTH_SHORT).show();
                noNewsLayout.setVisibility(View.GONE);
            } else {
                // A parse failure shows the no-news layout. An empty parsed list with a non-null
                // newsList takes the else branch and sets an adapter with no items.
                if (pageNewsList == null || (pageNewsList.size() == 0 && newsList == null)) {
                    listView.setAdapter(null);
                    listView.setPullLoadEnable(false);
                    noNewsLayout.setVisibility(View.VISIBLE);
                } else {
                    noNewsLayout.setVisibility(View.GONE);

                    newsList.addAll(pageNewsList);
                    newsCount = newsList.size();
                    if (newsCount < 10) {
                        listView.setPullLoadEnable(false);
                    }
                    String nesIP = "";
                    if (TextUtils.isEmpty(serverIp)) {
                        nesIP = UserPrefs.getIp(getActivity());
                    } else {
                        nesIP = serverIp;
                    }
                    newsAdapter = new NewsListAdapter(getActivity(), pageNewsList, nesIP, isNative, screenWidth, channelTitle);
                    setItemShareListener(newsAdapter);
                    listView.setAdapter(newsAdapter);
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 解析并显示可视化数据
     *
     * @param visualJson
     */
    public void showVisualData(String visualJson) {
        try {
            ArrayList<VisualBean> visualList = ParseUtils_ksh.GetVisualData(visualJson);
            if (null != visualList && visualList.size() > 0) {
                listView.renderModules(getActivity(), visualList, screenWidth, channelTitle);
                loadingView.setVisibility(View.GONE);
            }
        } catch (org.json.JSONException e) {
            LogUtil2.log("首页数据解析异常");
            SharedPreferences.Editor editor = newsPrefs.edit();
            editor.putString("info_data" + templateKey, "");
            editor.apply();
        }
    }

    /**
     * 生成签名并请求一点资讯推荐新闻
     *
     * @param channel      频道
     * @param userId       用户ID，为空时使用设备标识
     * @param appId        应用ID
     * @param version      应用版本
     * @param net          联网类型
     * @param historyCount 拉取的历史条数
     * @param page         当前页数
     */
    public void requestRecommendNews(String channel, String userId, String appId, String version, String net, String historyCount, String page) {
        //时间戳
        final String timestamp = "" + DeviceInfoProvider.toTimestamp(DeviceInfoProvider.currentTime());
        //随机字符串（用于完成签名）
        final String nonce = DeviceInfoProvider.createNonce();
        //signature为签名结果
        final String signature = DeviceInfoProvider.sign(DeviceInfoProvider.digest(secretKey) + nonce + timestamp);
        LogUtil2.log("clientInfo" + clientInfo);
        if (TextUtils.isEmpty(lastNewsTime)) {
            lastNewsTime = timestamp;
        }
        String newid;
        if (TextUtils.isEmpty(userId)) {
            newid = DeviceInfoProvider.digest(DeviceInfoProvider.getDeviceId(getActivity()));
        } else {
            newid = userId;
        }
        postNewsRequest(recommendUrl, appId, timestamp, nonce, signature, newid
                , "refresh", "1", channel, "22"
                , historyCount, lastNewsTime, version, net, "android", page, clientInfo);
    }

    /**
     * Sends every field as a query-string parameter on a POST, using a new HttpUtils per call.
     */
    public void postNewsRequest(String url, String appid, String timestamp, String nonce, String signature, String uid,
                                String action, String refresh, String channel, String count, String historyCount, String historyTimestamp, String version,
                                String net, String platform, String pageFlag, String clientInfo) {
        LogUtil2.log("url：" + url);
        LogUtil2.log("appid：" + appid);
        LogUtil2.log("timestamp：" + timestamp);
        LogUtil2.log("nonce：" + nonce);
        LogUtil2.log("secretkey：" + signature);
        LogUtil2.log("3rd_userid：" + uid);
        LogUtil2.log("action：" + action);
        LogUtil2.log("refresh：" + refresh);
        LogUtil2.log("channel：" + channel);
        LogUtil2.log("count：" + count);
        LogUtil2.log("history_count：" + historyCount);
        LogUtil2.log("history_timestamp：" + historyTimestamp);
        LogUtil2.log("version：" + version);
        LogUtil2.log("net：" + net);
        LogUtil2.log("platform：" + platform);
        LogUtil2.log("clientInfo：" + clientInfo);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("appid", appid);
        params.addQueryStringParameter("timestamp", timestamp);
        params.addQueryStringParameter("nonce", nonce);
        params.addQueryStringParameter("secretkey", signature);
        params.addQueryStringParameter("3rd_userid", uid);
        params.addQueryStringParameter("action", action);
        params.addQueryStringParameter("refresh", refresh);
        params.addQueryStringParameter("channel", channel);
        params.addQueryStringParameter("count", count);
        params.addQueryStringParameter("history_count", historyCount);
        params.addQueryStringParameter("history_timestamp", historyTimestamp);
        params.addQueryStringParameter("version", version);
        params.addQueryStringParameter("net", net);
        params.addQueryStringParameter("platform", platform);
        params.addQueryStringParameter("clientInfo", clientInfo);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingView.setVisibility(View.GONE);
                // A later load that returns exactly the cached first page is dropped and only the
                // guard is cleared.
                if (pageNum != 1 && pageFlag.equals("1") && responseInfo.result.equals(cachedNewsData)) {
                    loadingMore = false;//修改状态

                } else {
                    parseGetResult(responseInfo.result, action);
                    // parseGetResult has refilled pageNewsList above. An unchanged first page
                    // shows the no-news layout only when nothing is available, and advances
                    // pageNum when items came back.
                    if (pageNum == 1 && pageFlag.equals("1") && responseInfo.result.equals(cachedNewsData)) {
                        if (pageNewsList == null ? newsList.size() == 0 : pageNewsList.size() == 0) {
                            listView.setAdapter(null);
                            listView.setPullLoadEnable(false);
                            noNewsLayout.setVisibility(View.VISIBLE);
                        }
                        if (pageNewsList != null && pageNewsList.size() > 0) {
                            pageNum++;//新闻新的一页加载成，功可以增加页码
                        }
                        loadingMore = false;//修改状态
                    } else {
                        // Stops here if the fragment detached while the request was in flight,
                        // before any preference or UI work.
                        if (getActivity() == null) {
                            return;
                        }
                        // Written with commit, which stores the value before returning, unlike the
                        // apply calls used in loadNewsPage.
                        if (pageFlag.equals("1") && pageNewsList != null && pageNewsList.size() > 0) {//当前页为第一页且数据不为空时，缓存本页新闻到SP
                            SharedPreferences news_data = getActivity().getSharedPreferences("news_data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = news_data.edit();
                            editor.putString("info_data" + channelId, responseInfo.result);
                            editor.commit();
                            cachedNewsData = responseInfo.result;
                        }
                        // pageNewsList is never null after parseGetResult unless the status field
                        // was null, in which case it keeps the previous call's value.
                        if (pageNewsList == null && newsList.size() > 0) {
                            noNewsLayout.setVisibility(View.GONE);
                        } else {
                            if (pageNewsList == null && newsList.size() == 0) {
                                LogUtil2.log("没有数据");
                                listView.setAdapter(null);
                                listView.setPullLoadEnable(false);
                                noNewsLayout.setVisibility(View.VISIBLE);
                            } else {
                                // First-page merge: shown items whose id is in the new page are
                                // removed, then the remaining older ones are appended after the
                                // new items. Example: old [A,B,C] and new [D,B] give [D,B,A,C].
                                if (pageFlag.equals("1") && pageNewsList.size() != 0) {
                                    if (newsList.size() != 0 && pageNewsList.size() != 0) {
                                        for (int i = 0; i < pageNewsList.size(); i++) {
                                            for (int j = 0; j < newsList.size(); j++) {
                                                if (pageNewsList.get(i).getId().equals(newsList.get(j).getId())) {
                                                    newsList.remove(j);
                                                }
                                            }
                                        }
                                        for (int i = 0; i < newsList.size(); i++) {
                                            pageNewsList.add(newsList.get(i));
                                        }
                                    }
                                    newsList.clear();
                                }
                                newsList.addAll(pageNewsList);
                                newsCount = newsList.size();
                                if (newsCount < 10) {
                                    listView.setPullLoadEnable(false);
                                }
                            }
                        }
                        // A first page with items rebuilds the animated adapter over the merged
                        // list and resets pageNum to 1, so the increment below makes it 2.
                        if (pageFlag.equals("1")) {
                            if (pageNewsList != null && pageNewsList.size() != 0) {
                                String nesIP = "";
                                if (TextUtils.isEmpty(serverIp)) {
                                    nesIP = UserPrefs.getIp(getActivity());
                                } else {
                                    nesIP = serverIp;
                                }
                                noNewsLayout.setVisibility(View.GONE);
                                newsAdapter = new NewsListAdapter(getActivity(), pageNewsList, nesIP, isNative, screenWidth, channelTitle);
                                setItemShareListener(newsAdapter);
                                ScaleInAnimationAdapter animAdapter = new ScaleInAnimationAdapter(newsAdapter, 0);
                                animAdapter.setListView(listView);
                                listView.setAdapter(animAdapter);
                                pageNum = 1;//第一页保持为第一页
                            }
                        } else {
                            if (newsAdapter != null) {
                                newsAdapter.addNewsList(pageNewsList);
                            }
                        }
                        pageNum++;//新闻新的一页加载成，功可以增加页码
                        loadingMore = false;//修改状态
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure shows the no-news layout only when no cached news was ever rendered, and
                // always clears the guard.
                loadingView.setVisibility(View.GONE);
                if (cachedNewsData.equals("")) {
                    listView.setAdapter(null);
                    listView.setPullLoadEnable(false);
                    noNewsLayout.setVisibility(View.VISIBLE);
                }
                loadingMore = false;//修改状态
            }
        });
    }

    /**
     * Converts the recommend-feed JSON into pageNewsList. Malformed JSON gives an empty list. A
     * status other than "success" also gives an empty list. A null status leaves pageNewsList as
     * the previous call set it.
     */
    public void parseGetResult(String result, String action) {
        GetResultInfo infos = null;
        try {
            // Malformed JSON gives null infos, and the method returns, leaving pageNewsList empty.
            infos = JsonUtils2.fromJson(result, GetResultInfo.class);
        } catch (Exception e) {
        }
        String status;
        List<GetResultInfo.ResultBean> resultBean;
        if (infos != null) {
            status = infos.status;
        } else {
            pageNewsList = new ArrayList<>();
            return;
        }
        if (status != null) {
            pageNewsList = new ArrayList<>();
            if (status.equals("success")) {
                resultBean = infos.result;

                for (int i = 0; i < resultBean.size(); i++) {
                    // For any action other than "refresh" the first two results are skipped.
                    // Example: 22 results give 20 items.
                    if (!action.equals("refresh")) {
                        if (i > 1) {
                            NewsInfo newsInfo = new NewsInfo();
                            newsInfo.setTitle(resultBean.get(i).title);
                            newsInfo.setId(resultBean.get(i).docid);
                            // Fields the feed lacks get fixed values; an empty record type means a
                            // click on the item opens the web page rather than the audio player.
                            newsInfo.setTraffic("0");
                            newsInfo.setTime(resultBean.get(i).date);
                            newsInfo.setRecordJumpUrl(resultBean.get(i).url);
                            newsInfo.setAuthor(resultBean.get(i).source);
                            newsInfo.setVideoUrl("");
                            newsInfo.setRdthem("");
                            newsInfo.setRecordType("");
                            newsInfo.setIsno(0L);
                            ArrayList<String> images = new ArrayList<>();
                            // The imageUrls list is preferred, then the single image; with
                            // neither, setImages is not called.
                            if (resultBean.get(i).imageUrls != null && resultBean.get(i).imageUrls.size() > 0) {
                                for (String imageUrl : resultBean.get(i).imageUrls) {
                                    images.add(imageUrl);
                                }
                                newsInfo.setImages(images);
                            } else {

                                if (!TextUtils.isEmpty(resultBean.get(i).image)) {
                                    images.add(resultBean.get(i).image);
                                    newsInfo.setImages(images);
                                }
                            }
                            pageNewsList.add(newsInfo);
                        }
                    } else {
                        NewsInfo newsInfo = new NewsInfo();
                        newsInfo.setTitle(resultBean.get(i).title);
                        newsInfo.setId(resultBean.get(i).docid);
                        newsInfo.setTraffic("0");
                        newsInfo.setTime(resultBean.get(i).date);
                        newsInfo.setRecordJumpUrl(resultBean.get(i).url);
                        newsInfo.setAuthor(resultBean.get(i).source);
                        newsInfo.setVideoUrl("");
                        newsInfo.setRdthem("");
                        newsInfo.setRecordType("");
                        newsInfo.setIsno(0L);
                        ArrayList<String> images = new ArrayList<>();
                        if (resultBean.get(i).imageUrls != null && resultBean.get(i).imageUrls.size() > 0) {
                            for (String imageUrl : resultBean.get(i).imageUrls) {
                                images.add(imageUrl);
                            }
                            newsInfo.setImages(images);
                        } else {

                            if (!TextUtils.isEmpty(resultBean.get(i).image)) {
                                images.add(resultBean.get(i).image);
                                newsInfo.setImages(images);
                            }
                        }
                        pageNewsList.add(newsInfo);
                    }

                }
            }
        }
    }

    /**
     * 新闻可视化数据
     */
    public void loadVisualNews(String visualKey, Context act, XListView_KSH_ksh listView) {
        LogUtil2.log("新闻可视化对应的key:" + visualKey);
        if (visualKey == null || TextUtils.isEmpty(visualKey)) {
            return;
        }
        if (listView == null) {
            return;
        }
        String ip = UserPrefs.getIp(act);
        String homepage_url = ip + "/MIS/visualization/app/column?channelid=" + visualKey;

        LogUtil2.log("获取新闻可视化数据接口：" + homepage_url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configDefaultHttpCacheExpiry(5000);
        httpUtils.configTimeout(10 * 1000);

        httpUtils.send(HttpRequest.HttpMethod.POST, homepage_url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // Any successful response hides the no-news layout and ends the refresh
                // indicators, whatever it contains.
                noNewsLayout.setVisibility(View.GONE);
                stopRefreshing();
                LogUtil2.log("新闻可视化数据获取成功:" + result);
                // getContext falls back to MyApp.getInstance() when detached, so this callback still gets
                // preferences after the fragment leaves.
                newsPrefs = getContext().getSharedPreferences("news_data", Context.MODE_PRIVATE);
                // A response equal to the cached one was already drawn by loadData, so it is not
                // rendered again.
                if (newsPrefs.getString("info_data" + visualKey, "").equals(result)) {
                    LogUtil2.log(visualKey + "节点的数据未变");
                    return;
                }
                try {

                    ArrayList<VisualBean> visualList = ParseUtils_ksh.GetVisualData(result);

                    if (null != visualList && visualList.size() > 0) {
                        // Only a non-empty module list is drawn and cached; an empty list leaves
                        // the earlier modules and cache in place.
                        listView.renderModules(getActivity(), visualList, screenWidth, channelTitle);
                        SharedPreferences.Editor editor = newsPrefs.edit();
                        editor.putString("info_data" + visualKey, responseInfo.result);
                        editor.apply();
                    }

                } catch (org.json.JSONException e) {
                    LogUtil2.log("首页数据解析异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil2.log("新闻可视化数据获取失败:" + s);
                // On failure the cached modules are drawn again, and parse errors in that cache
                // are ignored.
                stopRefreshing();
                newsPrefs = getContext().getSharedPreferences("news_data", Context.MODE_PRIVATE);
                String data = newsPrefs.getString("info_data" + visualKey, "");
                if (!TextUtils.isEmpty(data)) {
                    try {

                        ArrayList<VisualBean> visualList = ParseUtils_ksh.GetVisualData(data);

                        if (null != visualList && visualList.size() > 0) {
                            listView.renderModules(getActivity(), visualList, screenWidth, channelTitle);

                        }
                    } catch (org.json.JSONException ee) {

                    }
                }

            }
        });
    }

    /**
     * 自定义的新闻列表滑动监听器
     */
    public class ScrollListener extends ScrollDirectionListener {
        /**
         * True during fling or touch scroll; the video checks in onScroll only run while it is
         * set.
         */
        private boolean scrolling;
        private View firstChildView;
        private View lastChildView;
        /**
         * The visible index range and edge views from the previous onScroll call, used to tell
         * which edge row has just left the screen.
         */
        private int lastFirstIndex;
        private int lastLastIndex;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            if (scrollTabHolder != null) {
                scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, channelPosition);
            }
            // Subtracting 3 offsets the rows in front of the news items. Example: first visible 10
            // and 8 visible gives 15, and with newsCount 15 an idle stop loads the next page.
            lastItemIndex = firstVisibleItem + visibleItemCount - 3;
            firstVisibleIndex = firstVisibleItem;

            //滑动中停止滑出屏幕的视频
            if (scrolling) {
                // Example: the previous range 4..9 and the current 5..10 mean the old top row
                // left, so its video stops; a shrinking last index stops the old bottom row's
                // video instead.
                if (lastFirstIndex < firstVisibleItem) {
                    stopVideo(firstChildView);
                } else if (lastLastIndex > firstVisibleItem + visibleItemCount - 1) {
                    stopVideo(lastChildView);
                }
                // Saved after the check, so each call compares with the previous frame.
                lastFirstIndex = firstVisibleItem;
                lastLastIndex = firstVisibleItem + visibleItemCount - 1;
                firstChildView = view.getChildAt(0);
                lastChildView = view.getChildAt(visibleItemCount - 1);
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    scrolling = false;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    scrolling = true;
                    break;
                // 触屏滚动
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrolling = true;
                    break;
                default:
                    break;
            }
            LogUtil2.log("lastItem:" + lastItemIndex);
            LogUtil2.log("count:" + newsCount);
            // The next page is requested only once scrolling stops past the last loaded item.
            if (lastItemIndex >= newsCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // For the recommend feed the last item's time becomes the history timestamp of
                    // the next request.
                    if (!isNative && newsList != null && newsList.size() > 0) {
                        lastNewsTime = "" + DeviceInfoProvider.toTimestamp(newsList.get(newsList.size() - 1).getTime());
                    }
                    LogUtil2.log("下拉");
                    // With fewer than 10 items there is no next page; the indicators are still
                    // stopped after 2 s below.
                    if (newsCount >= 10) {
                        //加载下一页新闻
                        loadNewsPage(channelId, "" + pageNum, "page_down");
                    }
                } else {
                    Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
                }
                handler.postDelayed(new Runnable() {
                    public void run() {
                        stopRefreshing();
                    }
                }, 2000);
            }
        }

        /**
         * Stops the player found in the row, unless it is in full screen.
         */
        private void stopVideo(View view) {
            if (view == null) {
                return;
            }
            IjkVideoView videoView = (IjkVideoView) view.findViewById(R.id.video_player_v);
            if (videoView != null && !videoView.isFullScreen()) {
                videoView.stopPlayback();
            }
        }

        @Override
        public void onScrollUp() {
            if (channelPosition == 0) {
                if (visitMode == null || !visitMode.equals("1")) {
                    handler.sendEmptyMessage(1001);//向上滑动显示同时发送隐藏消息
                }
            }
        }

        @Override
        public void onScrollDown() {
        }
    }

    /**
     * Maps the dialog's names to ShareSDK platforms. The Weibo option needs the com.sina.weibo
     * package installed, the WeChat option also sets wxShareFlag, and any other type string does
     * nothing.
     */
    public void shareTo(String type, String newsName, String newsUrl, String newsImg, String desciption, String shareUrl, String shareText) {
        if (type.equals("Sina")) {
            if (!isAppInstalled("com.sina.weibo")) {
                Toast.makeText(getActivity(), "您还未安装新浪微博客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            doShare(SinaWeibo.NAME, newsName, newsUrl, newsImg, desciption, shareUrl, shareText);
        } else if (type.equals("QQ")) {
            doShare(QQ.NAME, newsName, newsUrl, newsImg, desciption, shareUrl, shareText);
        } else if (type.equals("QZone")) {
            doShare(QZone.NAME, newsName, newsUrl, newsImg, desciption, shareUrl, shareText);
        } else if (type.equals("WX")) {
            wxShareFlag = true;
            doShare(Wechat.NAME, newsName, newsUrl, newsImg, desciption, shareUrl, shareText);
        } else if (type.equals("WXCircle")) {
            doShare(WechatMoments.NAME, newsName, newsUrl, newsImg, desciption, shareUrl, shareText);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {        // 不可见
            VideoViewManager.instance().releaseVideoPlayer();
            if (listView != null && listView.webViews != null) {
                for (WebView webView : listView.webViews) {
                    if (webView != null) {
                        webView.loadUrl("javascript:ipause()");
                        SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:ipause()");
                    }
                }
            }
            if (pageStarted == false) {
                return;
            }
            Log.i("OTH", "退出标签-" + channelTitle);
            PageEvent iProviderPublic = Monitor.GetPublicPageEvent(channelTitle, null, null, null);
            PageEvent iProviderPrivate = Monitor.GetPrivatePageEvent(channelTitle, null, null, null, null, null);
            Monitor.PageEvent(getActivity(), "end", PageType.TAGS.getRoute(), iProviderPublic, iProviderPrivate);
        } else {
            pageStarted = true;
            Log.i("OTH", "进入标签-" + channelTitle);
            PageEvent iProviderPublic = Monitor.GetPublicPageEvent(channelTitle, null, null, null);
            PageEvent iProviderPrivate = Monitor.GetPrivatePageEvent(channelTitle, null, null, null, null, null);
            Monitor.PageEvent(getActivity(), "start", PageType.TAGS.getRoute(), iProviderPublic, iProviderPrivate);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The web views are paused with the same ipause script when the fragment pauses.
        if (listView != null && listView.webViews != null) {
            for (WebView webView : listView.webViews) {
                if (webView != null) {
                    webView.loadUrl("javascript:ipause()");
                    SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:ipause()");
                }
            }
        }
    }

    /**
     * Set when the WeChat friends option is chosen.
     */
    public boolean wxShareFlag = false;
    public boolean unusedFlag = false;

    /**
     * shareDone is set by onComplete and shareCancelled by onCancel in the ShareSDK listener; this
     * class does not reset either.
     */
    public boolean shareDone = false;
    public boolean shareCancelled = false;

    /**
     * Saves the app logo as a local image, picks a numeric share-type code for the platform, tags
     * shareUrl, counts the share, fills ShareParams per platform and shares through ShareSDK.
     */
    public void doShare(String type, String newsName, String newsUrl, String newsImg, String desciption, String shareUrl, String shareText) {
        String shareType = "0";

        Bitmap app_logo = BitmapFactory.decodeResource(getResources(),
                R.drawable.mylogo);
        shareImagePath = saveShareImage(app_logo);

        Platform.ShareParams sp = new Platform.ShareParams();
        if (getActivity() == null) {
            return;
        }
        if (type.equals(SinaWeibo.NAME)) {
            shareType = "3";
        } else if (type.equals(QQ.NAME)) {
            shareType = "2";
        } else if (type.equals(QZone.NAME)) {
            shareType = "4";
        } else if (type.equals(Wechat.NAME)) {
            shareType = "1";
        } else if (type.equals(WechatMoments.NAME)) {
            shareType = "0";
        } else {
            shareType = "5";
        }

        // URLs outside the green list get uid (when logged in), aid and pt added. Example: "h/p"
        // with uid "42" on Wechat.NAME becomes "h/p?uid=42&aid=" + ApiConfig.appKey + "&pt=1".
        if (!UserPrefs.isGreenListMatch(getActivity(), shareUrl)) {
            if (!TextUtils.isEmpty(UserPrefs.getUserId(getActivity()))) {//追加uid
                String uid = UserPrefs.getUserId(getActivity());
                if (shareUrl.contains("?")) {
                    shareUrl = shareUrl + "&uid=" + uid;
                } else {
                    shareUrl = shareUrl + "?uid=" + uid;
                }
            }
            if (shareUrl.contains("?")) {
                shareUrl = shareUrl + "&aid=" + ApiConfig.appKey;
            } else {
                shareUrl = shareUrl + "?aid=" + ApiConfig.appKey;
            }
            if (shareUrl.contains("?")) {
                shareUrl = shareUrl + "&pt=" + shareType;
            } else {
                shareUrl = shareUrl + "?pt=" + shareType;
            }
        }

        if (getActivity() == null) {
            return;
        }
        // The share event carries the shortened share text, the type code and the tagged shareUrl.
        CountEvent iProviderPublic = Monitor.GetPublicCountEvent(StringUtils2.ellipsize(shareText, 30),
                shareType,
                null, shareUrl);
        CountEvent iProviderPrivate = Monitor.GetPrivateCountEvent(StringUtils2.ellipsize(shareText, 30),
                shareType,
                null,
                shareUrl,
                null,
                null);
        Monitor.CountEvent(getActivity(), EventCode.NEWSSHARE.getCode() + "", iProviderPublic, iProviderPrivate);

        if (type.equals(SinaWeibo.NAME)) {
            // Weibo: with a title the text is title plus newsUrl and the news image is shared as a
            // web page; without a title it uses shareText, shareUrl and the saved logo.
            if (TextUtils.isEmpty(newsName)) {
                sp.setText(shareText + " " + shareUrl);
                LogUtil2.log("微博分享标题：" + shareText + " " + shareUrl);
            } else {
                sp.setText(newsName + " " + newsUrl);
                LogUtil2.log("微博分享标题：" + newsName + " " + newsUrl);
            }
            if (TextUtils.isEmpty(newsName)) {
                sp.setImagePath(shareImagePath);
                LogUtil2.log("微博分享图标：" + shareImagePath);
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setImageUrl(newsImg);
                LogUtil2.log("微博分享图标：" + newsImg);
            }
        } else if (type.equals(QQ.NAME) || type.equals(QZone.NAME)) {
            // QQ and QZone: the text prefers shareText, the title prefers newsName, the link
            // prefers newsUrl, and the saved logo is used only when there is no news image.
            if (TextUtils.isEmpty(shareText)) {
                sp.setText(newsName + " ");
                LogUtil2.log("QQ分享内容：" + newsName + " ");
            } else {
                sp.setText(shareText + " ");
                LogUtil2.log("QQ分享内容：" + shareText + " ");
            }
            if (TextUtils.isEmpty(newsName)) {//如果没有标题，分享描述
                sp.setTitle(shareText + " ");
                LogUtil2.log("QQ分享标题：" + shareText + " ");
            } else {
                sp.setTitle(newsName + " ");
                LogUtil2.log("QQ分享标题：" + newsName + " ");
            }
            if (TextUtils.isEmpty(newsUrl)) {
                sp.setTitleUrl(shareUrl);
                LogUtil2.log("QQ分享URL：" + shareUrl);
            } else {
                sp.setTitleUrl(newsUrl); // 标题的超链接
                LogUtil2.log("QQ分享URL：" + newsUrl);
            }
            if (TextUtils.isEmpty(newsImg)) {
                sp.setImagePath(shareImagePath);
                LogUtil2.log("QQ分享图标：" + shareImagePath);
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setImageUrl(newsImg);
                LogUtil2.log("QQ分享图标：" + newsImg);
            }
        } else {
            // WeChat, Moments and any other platform always share a web page. A title switches url
            // and image from shareUrl and the saved logo to newsUrl and newsImg.
            sp.setShareType(Platform.SHARE_WEBPAGE);

            if (TextUtils.isEmpty(newsName)) {

                sp.setTitle(shareText + " ");
                LogUtil2.log("微信分享标题：" + shareText + " ");
            } else {
                sp.setTitle(newsName + " ");
                LogUtil2.log("微信分享标题：" + newsName + " ");
            }
            if (TextUtils.isEmpty(shareText)) {
                sp.setText(newsName + " ");
                LogUtil2.log("微信分享内容：" + newsName + " ");
            } else {
                sp.setText(shareText + " ");

                LogUtil2.log("微信分享内容：" + shareText + " ");
            }

            if (TextUtils.isEmpty(newsName)) {
                sp.setUrl(shareUrl);
                LogUtil2.log("微信分享URL：" + shareUrl);
            } else {

                sp.setUrl(newsUrl);
                LogUtil2.log("微信分享URL：" + newsUrl);
            }
            if (TextUtils.isEmpty(newsName)) {
                sp.setImagePath(shareImagePath);
                LogUtil2.log("微信分享图标：" + shareImagePath);
            } else {
                sp.setImageUrl(newsImg);
                LogUtil2.log("微信分享图标：" + newsImg);
            }

        }

        // The listener only logs and sets shareDone or shareCancelled; errors are only logged.
        Platform sharePlatform = ShareSDK.getPlatform(type);
        sharePlatform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action,
                                Throwable throwable) {
                LogUtil2.log("onError");
                LogUtil2.log("arg0:" + platform);
                LogUtil2.log("arg1:" + action);
                LogUtil2.log("arg2:" + throwable);
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> result) {
                shareDone = true;
                LogUtil2.log("onComplete");
                LogUtil2.log("分享成功：返回回调1002");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                LogUtil2.log("onCancel");
                shareCancelled = true;
            }
        });
        sharePlatform.share(sp);

    }

    /**
     * Scans every installed package for an exact name match; a null list counts as not installed.
     */
    public boolean isAppInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed = false;
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equals(packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    /**
     * Writes the bitmap once to a fixed external path named after R.string.pack; an existing file
     * is reused. The path is returned even if writing failed, and PNG ignores the 90 quality hint.
     */
    public String saveShareImage(Bitmap bm) {
        File path = new File("/sdcard/GuiMi/image/");
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File("/sdcard/GuiMi/image/", getResources().getText(R.string.pack).toString() + ".png");
        if (!file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "/sdcard/GuiMi/image/" + getResources().getText(R.string.pack).toString() + ".png";
    }

    /**
     * The more button on each item opens a ShareDialog. Every option shares the item's title, jump
     * URL, image and content, with an empty shareUrl; position indexes the adapter's own list.
     */
    private void setItemShareListener(final NewsListAdapter newsListAdapter) {
        if (newsListAdapter != null)
            newsListAdapter.setMoreClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(final NewsListAdapter adapter, View convertView, final int position) {
                    Bundle bundle = new Bundle();
                    ShareDialog alertDialog = ShareDialog.getInstance(getActivity(), bundle);
                    alertDialog.setOnShareClickLitener(new ShareDialog.OnShareClickLitener() {
                        @Override
                        public void onShareToQQ() {
                            shareTo("QQ", adapter.getNewsList().get(position).getTitle(), adapter.getNewsList().get(position).getRecordJumpUrl(), adapter.getNewsList().get(position).getImg(),
                                    "", "", "" + adapter.getNewsList().get(position).getContext());
                        }

                        @Override
                        public void onShareToQZone() {
                            shareTo("QZone", adapter.getNewsList().get(position).getTitle(), adapter.getNewsList().get(position).getRecordJumpUrl(), adapter.getNewsList().get(position).getImg(),
                                    "", "", "" + adapter.getNewsList().get(position).getContext());
                        }

                        @Override
                        public void onShareToWX() {
                            shareTo("WX", adapter.getNewsList().get(position).getTitle(), adapter.getNewsList().get(position).getRecordJumpUrl(), adapter.getNewsList().get(position).getImg(),
                                    "", "", "" + adapter.getNewsList().get(position).getContext());
                        }

                        @Override
                        public void onShareToWXCircle() {
                            shareTo("WXCircle", adapter.getNewsList().get(position).getTitle(), adapter.getNewsList().get(position).getRecordJumpUrl(), adapter.getNewsList().get(position).getImg(),
                                    "", "", "" + adapter.getNewsList().get(position).getContext());
                        }

                        @Override
                        public void onShareToSina() {
                            shareTo("Sina", adapter.getNewsList().get(position).getTitle(), adapter.getNewsList().get(position).getRecordJumpUrl(), adapter.getNewsList().get(position).getImg(),
                                    "", "", "" + adapter.getNewsList().get(position).getContext());
                        }
                    });

                    alertDialog.show(getChildFragmentManager(), "Share");
                }
            });
    }

    /**
     * Returns MyApp.getInstance() instead of null when the fragment is detached.
     */
    @Override
    public Context getContext() {
        activity = getActivity();
        if (activity == null) {
            return MyApp.getInstance();
        } else {
            return activity;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_ksh;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {

    }

    /**
     * 总访问量
     */
    public void loadVisitCount() {
        HttpUtils httpUtils = new HttpUtils();
        String ip;
        ip = UserPrefs.getIp(getActivity());
        String recommendurl = ip + ApiConfig.visitCountPath + ApiConfig.appKey + "&tenantId=" + UserPrefs.getTenantId(hostActivity);
        LogUtil2.log("访问量接口地址：" + recommendurl);
        httpUtils.send(HttpRequest.HttpMethod.POST, recommendurl, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                System.out.println(current + "/" + total);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Pvbean pvbean = JsonParser.parsePvBean(responseInfo.result);
                // A response that does not parse changes nothing, so the previous totalSeeNum
                // stays.
                if (pvbean == null)
                    return;
                String data = pvbean.getData();
                totalSeeNum = data;

                if (!TextUtils.isEmpty(totalSeeNum)) {
                    UserPrefs.setPv(getActivity(), data);
                }
                LogUtil2.log("访问量获取成功：" + data);

                if (channelPosition == 0) {
                    seeNumText.setText("总访问量：" + data);
                    if (TextUtils.isEmpty(data)) {
                        seeNumLayout.setVisibility(View.GONE);
                    } else {
                        // The banner animation only runs when items exist; the list view still
                        // gets the text either way.
                        if (newsList != null && newsList.size() > 0) {
                            handler.sendEmptyMessage(1001);
                        }

                        if (listView != null) {
                            listView.setSeeNum("总访问量：" + data);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A detached fragment cannot read preferences here, so the failure is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (channelPosition == 0) {
                    String totalSeeTxt = UserPrefs.getPv(getActivity());
                    seeNumText.setText("总访问量：" + totalSeeTxt);
                    if (TextUtils.isEmpty(totalSeeTxt)) {
                        seeNumLayout.setVisibility(View.GONE);
                    } else {
                        totalSeeNum = totalSeeTxt;
                        handler.sendEmptyMessage(1001);

                        if (listView != null) {
                            listView.setSeeNum("总访问量：" + totalSeeTxt);
                        }
                    }
                }

            }
        });
    }


}

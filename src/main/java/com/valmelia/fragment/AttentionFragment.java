/*
 * Shows a follow tab: a horizontal row of followed accounts sits in a list header, and a
 * pull-to-refresh news list sits below it. loadNews picks one of two sources. Native,
 * valmelia-news or follow mode sends a paged GET to the app server; otherwise prepareSignedRequest
 * builds a signed POST whose JSON reply parseNewsResponse turns into NewsInfo items. Both paths
 * store the raw page-one reply in the "news_data" preferences, and loadData replays it before
 * asking the network again. The loading flag blocks overlapping loadNews calls until a callback
 * clears it, and pageNum holds the next page to request. The inner scroll listener stops videos
 * that leave the screen, starts page loads near the end and, on the first tab, posts the message
 * that slides in the new-items tip bar. Each adapter's more button opens a share dialog that sends
 * the item through ShareSDK.
 */
package com.valmelia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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

import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.haarman.listviewanimations.adapter.prepared.ScaleInAnimationAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.activity.AttentionMoreActivity;
import com.valmelia.activity.MusicMediaPlayActivity;
import com.valmelia.activity.WebActivity;
import com.valmelia.adapter.AttentionAdapter;
import com.valmelia.add.common.serverlt.RequestCallBack;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.bean.MusicInfo;
import com.valmelia.bean.listCompanyBean;
import com.valmelia.bean.shouyebean;
import com.valmelia.news.info.GetResultInfo;
import com.valmelia.news.info.NewsInfo;
import com.valmelia.news.mlistview.XListView_KSH_news;
import com.valmelia.newslist.view.NewListMainFragment;
import com.valmelia.newslist.view.ScrollTabHolderFragment_dk;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.ShiningFontView;
import com.valmelia.view.ShareDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import unnamed.ScrollDirectionListener;
import unnamed.ItemClickListener;
import unnamed.ApiConfig;
import unnamed.Logger2;
import unnamed.NetworkUtils;
import unnamed.UserPrefs;
import unnamed.NewsListAdapter;
import unnamed.DeviceInfoProvider;
import unnamed.JsonUtils2;
import unnamed.NewsParser;
import unnamed.HomeParser;
import unnamed.MobileApi;
import unnamed.JsBridge;

/**
 * 关注fragment
 */
public class AttentionFragment extends ScrollTabHolderFragment_dk implements XListView_KSH_news.XListViewListener {
    /**
     * Stays true until the first setUserVisibleHint(true); only later becoming-visible calls
     * reload the follow row and the news.
     */
    private boolean firstVisible = true;
    /**
     * These three flags choose the source. If any is true, loadNews sends a GET to the app server;
     * if none is, it uses the signed POST. isNative or isValmeliaNews also pass author and avatar
     * on to WebActivity.
     */
    boolean isNative = true;
    boolean isValmeliaNews = false;
    boolean isAttention = false;
    private String title = "";

    private ShiningFontView loadingView;
    /**
     * Base URL passed in through newInstance; when empty, UserPrefs.getIp supplies the base for
     * requests and adapters.
     */
    private String urlIP = "";
    private HttpUtils httpUtils;

    /**
     * Size of newsList after the last merge. The scroll listener compares it with lastVisibleItem
     * to start the next page, and the signed request sends it as the history count.
     */
    private int newsCount;
    private int retryCount = 0;
    /**
     * Replaced on every first-page load; later pages are appended to it with addNewsList.
     */
    private NewsListAdapter newsAdapter;

    /**
     * Built once in onCreate and reused for each showing and hiding of the tip bar.
     */
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    /**
     * Filled by ViewUtils.inject on the inflated header view in initView, not on the fragment's
     * root view.
     */
    @ViewInject(R.id.rlv_attention)
    private RecyclerView recyclerView;
    private AttentionAdapter attentionAdapter;

    private XListView_KSH_news listView;
    private int position;
    private String channelId;
    /**
     * Every item shown in the list, in display order; the item click handler indexes it after
     * subtracting the header rows.
     */
    private ArrayList<NewsInfo> newsList = null;
    /**
     * Output of the most recent parse, shared between the parse methods and the network callbacks
     * that read it right after.
     */
    private ArrayList<NewsInfo> tempNewsList = null;
    /**
     * Next page number to request. It is reset to 1 whenever a first page is drawn and incremented
     * once a page has been taken in.
     */
    private int pageNum = 1;
    /**
     * Set by the scroll listener to the last visible position minus 3.
     */
    private int lastVisibleItem;
    private int firstVisibleItem;
    /**
     * Raw home JSON stored under "info_data" plus templateKey and drawn by showHomeCache at load
     * time.
     */
    private String cachedFirstPage = "";
    /**
     * Raw JSON of the last first page for this channel, stored under "info_data" plus channelId;
     * new page-one replies equal to it skip the redraw.
     */
    private String cachedPage = "";
    private LinearLayout emptyView;
    /**
     * Set by loadNews and cleared by the callbacks. While it is true, further loadNews calls
     * return at once, so scroll-triggered and refresh loads never overlap.
     */
    private boolean loading = false;
    private SharedPreferences newsPrefs;
    private String imageUrls;
    private String clientInfo;
    private String templateKey;
    private int screenWidth;
    /**
     * New-items tip bar that the handler slides in and out.
     */
    private LinearLayout seeNumLayout;
    private TextView seeNumText;
    /**
     * Credentials and endpoint for the signed POST; onCreate replaces all three from the stored
     * domain preference when it has at least three parts.
     */
    String appKey = "YOUR_YIDIAN_APP_ID";
    String appSecret = "YOUR_YIDIAN_APP_SECRET";
    String apiUrl = "http://o.go2yd.com/open-api/op383/recommend_channel";
    /**
     * History timestamp sent with the signed POST. onRefresh sets it from the newest shown item;
     * if it is still empty, the request time is used.
     */
    String latestTime;
    /**
     * tipSeconds counts the seconds the tip bar has been up; tipShowing stops a second show while
     * one is running.
     */
    private int tipSeconds = 0;
    private boolean tipShowing = false;
    /**
     * Handles message 1001, which the scroll listener sends on upward scrolls, to run the tip bar.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                // Only the first tab shows the tip bar.
                if (position == 0) {
                    // With nothing loaded, the list view shows its own count and the tip bar stays
                    // hidden.
                    if (newsList == null || newsList.size() == 0) {
                        listView.setIsShowSeeNum(true);
                        return;
                    }
                    listView.setIsShowSeeNum(false);
                    // An empty tip text means there is nothing to announce.
                    if (TextUtils.isEmpty(newNewsTip)) {
                        return;
                    }
                    // A repeat message while the bar is up resets the counter, so the bar stays
                    // longer. Example: a message at second 3 sets the counter to 0, and the bar
                    // hides four ticks later, about second 7.
                    if (tipShowing) {
                        tipSeconds = 0;
                        return;
                    }
                    // Marked before the delayed task runs, so messages arriving during the
                    // slide-in take the reset path above.
                    tipShowing = true;
                    seeNumLayout.setVisibility(View.VISIBLE);
                    seeNumLayout.startAnimation(slideInAnimation);
                    // The task reposts itself every 1000 ms and bumps the counter; on the fourth
                    // tick, about 4 seconds after the show, it slides the bar out and clears both
                    // fields.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tipSeconds++;
                            Logger2.log("计时2：" + tipSeconds);
                            // 提示条显示4秒后收起
                            if (tipSeconds >= 4) {
                                tipShowing = false;
                                tipSeconds = 0;
                                seeNumLayout.startAnimation(slideOutAnimation);
                                seeNumLayout.setVisibility(View.GONE);
                                return;
                            }
                            handler.postDelayed(this, 1000);
                        }
                    }, 1000);
                }
            }
        }
    };
    /**
     * Text of the tip; while it is empty, the handler never shows the bar.
     */
    private String newNewsTip = "";
    /**
     * The value "1" stops onScrollUp from sending the tip message.
     */
    private String autoRefreshFlag = "";

    /**
     * The argument keys must match onCreate, including "TemplateKey" with a capital T. An empty
     * ipAddress means the stored base URL is used.
     */
    public static Fragment newInstance(int position, String ipAddress, String channelid, String imageUrls, boolean is_native, boolean is_valmelia_news, boolean is_attention, String title, String clientInfo, String templateKey) {
        // The TemplateKey entry also names the cached home data ("info_data" plus templateKey),
        // and channelid names the cached news page.
        AttentionFragment localNewsFragment = new AttentionFragment();
        Bundle localBundle = new Bundle();
        localBundle.putInt("position", position);
        localBundle.putString("channelid", channelid);
        localBundle.putString("imageUrls", imageUrls);
        localBundle.putBoolean("is_native", is_native);
        localBundle.putBoolean("is_attention", is_attention);
        localBundle.putBoolean("is_valmelia_news", is_valmelia_news);
        localBundle.putString("title", title);
        localBundle.putString("clientInfo", clientInfo);
        localBundle.putString("TemplateKey", templateKey);
        localBundle.putString("urlIP", ipAddress);
        localNewsFragment.setArguments(localBundle);
        return localNewsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        channelId = getArguments().getString("channelid");
        imageUrls = getArguments().getString("imageUrls");
        isNative = getArguments().getBoolean("is_native");
        isValmeliaNews = getArguments().getBoolean("is_valmelia_news");
        isAttention = getArguments().getBoolean("is_attention");
        title = getArguments().getString("title");
        clientInfo = getArguments().getString("clientInfo");
        templateKey = getArguments().getString("TemplateKey");
        urlIP = getArguments().getString("urlIP");

        // One HttpUtils instance serves every GET in loadNews; the signed POST makes its own.
        httpUtils = new HttpUtils();
        newsList = new ArrayList<NewsInfo>();

        // Screen width in pixels, passed to each NewsListAdapter and to the home renderer to size
        // items.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        // Slides the tip bar up from one own-height below into place over 500 ms;
        // slideOutAnimation below runs the reverse move.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slideInAnimation.setDuration(500);
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        slideOutAnimation.setDuration(500);

        // The stored value is split on ";" into key, secret and URL. Example: "k;s;u;x" gives
        // appKey "k", appSecret "s", apiUrl "u", and the fourth part is ignored. With fewer than
        // three parts, the defaults stay.
        String domainInfo = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("Domain_Yidian", "");
        newsPrefs = getActivity().getSharedPreferences("news_data", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(domainInfo)) {
            try {
                String[] site = domainInfo.split(";");
                if (site.length >= 3) {
                    appKey = site[0];
                    appSecret = site[1];
                    apiUrl = site[2];
                }
            } catch (Exception e) {
                // 配置异常时沿用默认值
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnScrollListener(new ScrollPlaybackListener());
        // When header scrolling is on, any touch reports a zero scroll to the tab holder. It
        // returns false so the list still handles the touch itself.
        if (NewListMainFragment.headerScrollEnabled) {
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (null != scrollTabHolder)
                        scrollTabHolder.onScroll(listView, 0, 0, 0, position);
                    return false;
                }
            });
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        emptyView = (LinearLayout) view.findViewById(R.id.nonewstext);
        // Tapping the empty view retries. It resets pageNum to 1 and asks again for page one and
        // the follow row, or shows a toast when offline.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (NetworkUtils.isConnected(getActivity())) {
                    loadingView.setVisibility(View.VISIBLE);
                    pageNum = 1;
                    loadNews(channelId, "1", "refresh");

                    loadChannelList();
                } else {
                    Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
                }
                // Each click is passed to the analytics helper after handling.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 有新数据提示条
        seeNumLayout = (LinearLayout) view.findViewById(R.id.layout_seenum);
        seeNumText = (TextView) view.findViewById(R.id.text_seenum);
        // 加载动画
        loadingView = (ShiningFontView) view.findViewById(R.id.def_loading);
        // The loading view stays up until a cached or network result hides it.
        loadingView.setVisibility(View.VISIBLE);

        listView = (XListView_KSH_news) view.findViewById(R.id.listView);

        // Without image URLs, the list calls setNoHeand before the follow header is added.
        if (TextUtils.isEmpty(imageUrls)) {
            listView.setNoHeand(getActivity());
        }

        // The follow row lives in a list header, so it scrolls with the news. Injecting into this
        // header view is what fills recyclerView.
        View headerView = View.inflate(getContext(), R.layout.fragment_attention, null);
        listView.addHeaderView(headerView);

        ViewUtils.inject(this, headerView);
        // Seeds the row with one "关注更多" tile tagged "addNew" so it shows before the follow list
        // arrives. responseCallback later puts the same tile at the end of each fetched list.
        if (companyList != null && companyList.size() == 0)
            companyList.add(new listCompanyBean("", "关注更多", "", "", "addNew"));
        attentionAdapter = new AttentionAdapter(companyList, getContext());
        // Horizontal layout for the follow row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(attentionAdapter);
        // Every tile gets 1 px on the left, right and bottom; only adapter position 0 also gets 1
        // px on top.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int spacing = 1;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = spacing;
                if (parent.getChildPosition(view) == 0) {
                    outRect.top = spacing;
                }
            }
        });
        attentionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The last tile is always the add tile, so it opens AttentionMoreActivity for
                // request 123; any other tile opens its home page through JumpInterfaceUtil.
                List<listCompanyBean> data = attentionAdapter.getData();
                if (position != data.size() - 1) {
                    JumpInterfaceUtil.setData(getContext(), data.get(position).getHomePageUrl(), null, null);
                } else {
                    Intent intent = new Intent(getContext(), AttentionMoreActivity.class);
                    // onActivityResult reloads the news and the follow row when this request
                    // returns result 321.
                    startActivityForResult(intent, 123);
                }
            }
        });
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // 新闻列表点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions 0–3 are header rows and do nothing beyond tracking.
                if (position < 4) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Maps the list position to a newsList index. Example: position 6 is item 2.
                final int p = position - 4;// 减去的是头布局数量
                // Positions past the loaded items, such as the footer, are ignored.
                if (p >= newsList.size()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                String videoUrl = newsList.get(p).getVideoUrl();
                String recordType = newsList.get(p).getRecordType();
                final String reclassify = newsList.get(p).getRdthem();
                // Record type "5" is audio. A playlist is built from the tapped item to the end of
                // the list, leaving out items with no URL, and playback starts at its first entry.
                if (recordType.equalsIgnoreCase("5")) {
                    List<MusicInfo> musicInfos = new ArrayList<MusicInfo>();
                    if (p <= newsList.size()) {
                        // Example: tapping item 2 of five, where item 3 has an empty URL, gives a
                        // playlist of items 2 and 4.
                        for (int i = p; i < newsList.size(); i++) {
                            MusicInfo info = new MusicInfo();
                            info.setMusicID(newsList.get(i).getUuid());
                            info.setMusicTitle(newsList.get(i).getTitle());
                            info.setMusicImg(newsList.get(i).getImg());
                            info.setMusicUrl(newsList.get(i).getVideoUrl());

                            if (!TextUtils.isEmpty(newsList.get(i).getVideoUrl()))
                                musicInfos.add(info);
                        }
                        // With no playable URL in the range, a toast shows instead of the player.
                        if (musicInfos.size() > 0) {
                            Intent musicPlay = new Intent(getActivity(), MusicMediaPlayActivity.class);
                            musicPlay.putExtra("musicInfos", (java.io.Serializable) musicInfos);
                            musicPlay.putExtra("musicNum", 0);
                            startActivity(musicPlay);
                        } else
                            Toast.makeText(getActivity(), "提示：没有播放源", Toast.LENGTH_SHORT).show();

                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    } else {
                        Toast.makeText(getActivity(), "提示：音频数据异常", Toast.LENGTH_SHORT).show();

                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }

                }

                Logger2.log("点击新闻跳转地址：" + newsList.get(p).getRecordJumpUrl());
                String author = "";
                String authorImg = "";
                // Author name and avatar are passed only for native and valmelia news; the signed
                // source sends empty strings.
                if (isNative || isValmeliaNews) {
                    //不是易点的新闻展示栏目名和头像
                    author = newsList.get(p).getAuthor();
                    authorImg = newsList.get(p).getAuthorImg();
                }

                // Every other record type opens WebActivity with the item's jump URL.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("type", "新闻");
                intent.putExtra("news_tag", title);
                intent.putExtra("author", author);
                intent.putExtra("authorImg", authorImg);

                // Marks the page as opened in the app. Example: "a?x=1" becomes "a?x=1&onapp=yes",
                // and "a" becomes "a?onapp=yes".
                String jumpUrl = newsList.get(p).getRecordJumpUrl();
                if (jumpUrl.contains("?"))
                    jumpUrl += "&onapp=yes";
                else
                    jumpUrl += "?onapp=yes";

                // An empty images list makes get(0) throw; the catch then logs it, and share_img
                // is not set.
                try {
                    if (newsList.get(p).getImages() != null && !TextUtils.isEmpty(newsList.get(p).getImages().get(0))) {
                        intent.putExtra("share_img", newsList.get(p).getImages().get(0).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Record type "2" gets "#&gid=1&pid=1" after the query. Example:
                // "a?onapp=yes#&gid=1&pid=1".
                intent.putExtra("url", newsList.get(p).getRecordType().equals("2") ? jumpUrl + "#&gid=1&pid=1" : jumpUrl);
                startActivity(intent);
                // 标记为已读
                newsAdapter.markAsRead(p);
                // Redraws the list so the item marked read just above shows as read.
                newsAdapter.notifyDataSetChanged();

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Read here and drawn by loadData; the network reply later replaces what the cache showed.
        cachedFirstPage = newsPrefs.getString("info_data" + templateKey, "");
        cachedPage = newsPrefs.getString("info_data" + channelId, "");
    }

    @Override
    protected void loadData() {
        loadingView.setVisibility(View.VISIBLE);

        // An empty string means nothing was cached for that key.
        if (!cachedFirstPage.equals(""))
            showHomeCache(cachedFirstPage);
        if (!cachedPage.equals(""))
            showCachedNews(cachedPage);
        Logger2.log("新闻首次可见加载一次：页数索引：" + position);
        loadNews(channelId, "1", "refresh");
        //请求对应的关注列表信息
        loadChannelList();
    }

    /**
     * Stops both the pull-down and the load-more indicators and sets the refresh label.
     */
    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        Logger2.log("刷新最新");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isConnected(getActivity())) {
                    //易点的新闻需要请求，存储最新的一条新闻时间
                    if (!isNative && !isValmeliaNews) {
                        // For the signed source, the time of the newest item shown becomes the
                        // history timestamp; any failure to read or convert it leaves the old
                        // value.
                        try {
                            Logger2.log("NewsInfos:" + newsList.size());
                            if (newsList == null || newsList.size() == 0) {

                            } else {
                                latestTime = "" + DeviceInfoProvider.toTimestamp(newsList.get(0).getTime());
                            }
                        } catch (Exception e) {
                        }
                    }

                    // The indicators stop before the reload is sent, so the list does not wait on
                    // the network to close the header.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishRefresh();
                            loadNews(channelId, "1", "refresh");


                            loadChannelList();
                        }
                    }, 1000);
                } else {
                    // Offline: the indicators just close, and the list is kept.
                    Logger2.log("网络无连接");
                    finishRefresh();
                }
            }
        }, 0);
    }


    @Override
    public void onLoadMore() {
        Logger2.log("加载更多");
        if (!NetworkUtils.isConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, 2000);
    }


    /**
     * spages is the page number as text ("1" means first page); action is "refresh" or
     * "page_down". The loading flag makes calls during a running load return without effect.
     */
    public void loadNews(final String cid, final String spages, final String action) {
        if (loading)
            return;
        loading = true;
        // GET path for native, valmelia and follow sources.
        if (isNative || isValmeliaNews || isAttention) {
            String url = "";
            // The base is the valmelia news URL when set. Otherwise it is urlIP, or the stored base
            // URL when urlIP is empty.
            if (isValmeliaNews) {
                url = UserPrefs.getValmeliaNewsDomain(getActivity());
            } else if (TextUtils.isEmpty(urlIP)) {
                url = UserPrefs.getIp(getActivity());
            } else {
                url = urlIP;
            }

            // Example: base + NEWS_LIST_PATH + "?mobileId=…&customerId=…&pageNum=2&getSize=20".
            // The page size of 20 is why a total under 20 turns off pull-load below.
            String newsurl = url + ApiConfig.NEWS_LIST_PATH +
                    "?mobileId=" + UserPrefs.getUuid(getContext()) +
                    "&customerId=" + UserPrefs.getUserId(getContext()) +
                    "&pageNum=" + spages + "&getSize=20";
            Logger2.log("获取对应栏目的新闻信息：" + newsurl);

            httpUtils.send(HttpRequest.HttpMethod.GET, newsurl, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed page-down keeps the list as it is. A failed first-page load on tab
                    // 0 clears the list and hides the empty view; on other tabs it shows the empty
                    // view only when no cached page exists.
                    Logger2.log("获取栏目对应的新闻信息失败：原因--》" + error + " , " + msg);
                    loadingView.setVisibility(View.GONE);
                    if (action.equals("page_down")) {
                        loading = false;
                    } else {
                        if (position == 0) {
                            listView.setAdapter(null);
                            listView.setPullLoadEnable(false);
                            emptyView.setVisibility(View.GONE);
                            loading = false;
                        } else if (cachedPage.equals("")) {
                            listView.setAdapter(null);
                            listView.setPullLoadEnable(false);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        loading = false;
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    loadingView.setVisibility(View.GONE);
                    String result = responseInfo.result;
                    Logger2.log(position + "获取栏目对应的新闻信息成功：" + result);
                    // A page-one reply identical to the cache while on page one redraws nothing. A
                    // non-empty one just moves pageNum to 2, so the next scroll load asks for page
                    // 2.
                    if (pageNum == 1 && spages.equals("1") && result.equals(cachedPage)) {
                        if (TextUtils.isEmpty(result)) {
                            listView.setAdapter(null);
                            listView.setPullLoadEnable(false);
                            emptyView.setVisibility(View.GONE);
                            loading = false;
                        } else {
                            pageNum++;
                            loading = false;
                        }
                        return;
                    } else if (pageNum == 1 && spages.equals("1")) {
                        // A reply whose first item has the same ID as the cached page's first item
                        // is treated the same way. A parse error here only logs and falls through
                        // to the full parse.
                        List<NewsInfo> tempNews;
                        List<NewsInfo> cacheNews;
                        try {
                            tempNews = NewsParser.parseNewsList(result);
                            cacheNews = NewsParser.parseNewsList(cachedPage);
                            if (tempNews != null && tempNews.size() > 0
                                    && cacheNews != null && cacheNews.size() > 0
                                    && tempNews.get(0).getId().equals(cacheNews.get(0).getId())) {
                                Logger2.log("首条新闻ID一样，不刷新列表");
                                pageNum++;
                                loading = false;
                                return;
                            }
                        } catch (JSONException e) {
                            Logger2.log("解析错误3");
                        }

                    }
                    // The finally block runs after both a good parse and a failed one; on failure,
                    // tempNewsList is null and the branches below take the no-data paths.
                    try {
                        tempNewsList = NewsParser.parseNewsList(result);
                    } catch (JSONException e) {
                        Logger2.log("解析错误2");
                        tempNewsList = null;
                        loading = false;
                    } finally {
                        // Cleared before any early return, so the next load is never blocked.
                        loading = false;
                        // After the fragment has detached, nothing else is done.
                        if (getActivity() == null) return;
                        // A parsed page one becomes the new cache on disk and in cachedPage, so an
                        // identical next reply is skipped above.
                        if (spages.equals("1") && tempNewsList != null & newsList != null) {
                            SharedPreferences.Editor prefsEdit = getActivity().getSharedPreferences("news_data", Context.MODE_PRIVATE).edit();
                            prefsEdit.putString("info_data" + channelId, result);
                            prefsEdit.apply();
                            cachedPage = result;
                        }

                        // A failed parse with items already shown keeps them and hides the empty
                        // view.
                        if (tempNewsList == null && newsList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else if (tempNewsList == null && newsList.size() == 0) {
                            // With nothing shown: a page-down leaves the screen alone, tab 0
                            // clears without the empty view, and other tabs show the empty view
                            // only when templateKey is empty.
                            if (action.equals("page_down")) {

                            } else if (position == 0) {
                                listView.setAdapter(null);
                                listView.setPullLoadEnable(false);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                listView.setAdapter(null);
                                listView.setPullLoadEnable(false);
                                if (!TextUtils.isEmpty(templateKey)) {
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (tempNewsList != null && tempNewsList.size() == 0 && newsList.size() == 0 && action.equals("page_down")) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else if (tempNewsList != null && tempNewsList.size() == 0 && newsList.size() == 0 && action.equals("refresh")) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // Page one replaces the list, and later pages are appended.
                            if (spages.equals("1")) {
                                newsList.clear();
                            }
                            //上拉刷新和下拉加载清空movies 然后重新添加数据
                            newsList.addAll(tempNewsList);
                            newsCount = newsList.size();
                            // newsCount is the running total. Example: 20 items after page one
                            // keep pull-load on, and 15 turn it off.
                            if (newsCount < 20) {
                                listView.setPullLoadEnable(false);
                            }
                            if (spages.equals("1")) {
                                String url = TextUtils.isEmpty(urlIP) ? UserPrefs.getIp(getActivity()) : urlIP;
                                emptyView.setVisibility(View.GONE);
                                if (newsList.size() == 0 && tempNewsList.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                // After the clear above, the new adapter holds exactly this page.
                                // It is wrapped in ScaleInAnimationAdapter with no delay, and
                                // pageNum is set to 1 so the increment below makes it 2.
                                newsAdapter = new NewsListAdapter(getActivity(), tempNewsList, url, isNative, screenWidth, title);
                                bindShareDialog(newsAdapter);
                                ScaleInAnimationAdapter animAdapter = new ScaleInAnimationAdapter(newsAdapter, 0);
                                animAdapter.setListView(listView);
                                listView.setAdapter(animAdapter);
                                pageNum = 1;
                            } else if (newsAdapter != null) {
                                // Later pages are appended to the existing adapter; without one,
                                // they only reach newsList.
                                newsAdapter.addNewsList(tempNewsList);
                            }
                            //每当成功获取到新数据时，改变pageNum
                            if (tempNewsList.size() != 0) {
                                // pageNum advances only for a page that had items, so an empty
                                // page number is asked for again on the next scroll.
                                pageNum++;
                            }
                        }
                    }
                }
            });
        } else {
            // Sources that are not native, valmelia or follow go through the signed POST. Its
            // callbacks clear the loading flag.
            String networkType = NetworkUtils.getNetworkType(getActivity());
            //获取版本号
            String version = DeviceInfoProvider.getVersionName(getActivity());

            SharedPreferences userPrefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            String userid = UserPrefs.getUserId(getActivity());
            // The fragment title goes out as the channel, and the current item count goes out as
            // the history count.
            prepareSignedRequest(title, userid, appKey, version, networkType, "" + newsCount, spages);
        }
    }

    /**
     * Draws a stored page without touching the network. The parse depends on the mode: the signed
     * source goes through parseNewsResponse, which fills tempNewsList itself.
     */
    public void showCachedNews(String result) {
        try {
            if (isValmeliaNews) {
                tempNewsList = NewsParser.parseNewsList(result);
            } else if (isNative) {
                tempNewsList = NewsParser.parseNewsList(result);
            } else if (isAttention) {
                tempNewsList = NewsParser.parseNewsList(result);
            } else {
                //获取易点新闻结果
                parseNewsResponse(result, "refresh");
            }
        } catch (JSONException e) {
            Logger2.log("解析错误2");
        } finally {
            // A failed parse with items already shown gives a toast and keeps the list; a failed
            // parse, or empty results with nothing shown, shows the empty view.
            if (tempNewsList == null && newsList.size() > 0) {
                Toast.makeText(getActivity(), "无更多信息", Toast.LENGTH_SHORT).show();
                emptyView.setVisibility(View.GONE);
            } else if (tempNewsList == null || (tempNewsList.size() == 0 && newsList.size() == 0)) {
                listView.setAdapter(null);
                listView.setPullLoadEnable(false);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // Cached items are appended to newsList, which the later network page one clears.
                // The adapter here has no scale animation.
                emptyView.setVisibility(View.GONE);
                newsList.addAll(tempNewsList);
                newsCount = newsList.size();
                // Here, pull-load turns off below 10 items, not 20 as in the GET path.
                if (newsCount < 10) {
                    listView.setPullLoadEnable(false);
                }
                String url = TextUtils.isEmpty(urlIP) ? UserPrefs.getIp(getActivity())
                        : urlIP;
                newsAdapter = new NewsListAdapter(getActivity(), tempNewsList, url, isNative, screenWidth, title);
                bindShareDialog(newsAdapter);
                listView.setAdapter(newsAdapter);
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws stored home data into the list header through renderShouyeList and hides the loading
     * view; empty data leaves the screen unchanged.
     */
    public void showHomeCache(String result) {
        ArrayList<shouyebean> shouyeMovies = new ArrayList<shouyebean>();
        try {
            shouyeMovies = HomeParser.parseHomeList(result);
            if (shouyeMovies == null || shouyeMovies.size() <= 0) {

            } else {
                listView.renderShouyeList(getActivity(), shouyeMovies, screenWidth, title);
                loadingView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // Data that does not parse is wiped from the cache, so the next start does not try it
            // again.
            Logger2.log("首页数据解析异常");
            SharedPreferences.Editor prefsEdit = newsPrefs.edit();
            prefsEdit.putString("info_data" + templateKey, "");
            prefsEdit.apply();
        }
    }

    /**
     * Builds the signature for the POST: sign(digest(appSecret) + nonce + timestamp). Example:
     * with digest "D", nonce "N" and timestamp "T", the signed text is "DNT".
     */
    public void prepareSignedRequest(String cls, String userid, String appid, String version, String currentNetwork, String updateCoun, final String spages) {
        String timestamp = "" + DeviceInfoProvider.toTimestamp(DeviceInfoProvider.currentTime());
        String nonce = DeviceInfoProvider.createNonce();
        String unsignedSignature = DeviceInfoProvider.digest(appSecret) + nonce + timestamp;
        String signature = DeviceInfoProvider.sign(unsignedSignature);

        Logger2.log("clientInfo" + clientInfo);
        //如果进入新闻页时间未记录
        if (TextUtils.isEmpty(latestTime)) {
            // The first request sets the history timestamp to its own time when onRefresh has not
            // set one.
            latestTime = timestamp;
        }
        // Without a user ID, the digest of the device ID is sent in its place.
        if (TextUtils.isEmpty(userid)) {
            userid = DeviceInfoProvider.digest(DeviceInfoProvider.getDeviceId(getActivity()));
        }
        // The action is always "refresh", refresh is "1", count is "22" and platform is "android";
        // spages only affects how the reply is handled.
        String actionType = "refresh";
        postNewsRequest(apiUrl, appid, timestamp, nonce, signature, userid, actionType, "1", cls, "22", updateCoun, latestTime, version, currentNetwork, "android", spages, clientInfo);
    }

    //请求易点新闻
    public void postNewsRequest(String url, String appid, String timestamp, String nonce, String secretkey, String userid, final String action, String refresh, String channel, String count, String historyCount, String historyTimestamp, String version, String net, String platform, final String spages, String clientData) {
        // Logs every parameter before sending.
        Logger2.log("url：" + url);
        Logger2.log("appid：" + appid);
        Logger2.log("timestamp：" + timestamp);
        Logger2.log("nonce：" + nonce);
        Logger2.log("secretkey：" + secretkey);
        Logger2.log("3rd_userid：" + userid);
        Logger2.log("action：" + action);
        Logger2.log("refresh：" + refresh);
        Logger2.log("channel：" + channel);
        Logger2.log("count：" + count);
        Logger2.log("history_count：" + historyCount);
        Logger2.log("history_timestamp：" + historyTimestamp);
        Logger2.log("version：" + version);
        Logger2.log("net：" + net);
        Logger2.log("platform：" + platform);
        Logger2.log("clientInfo：" + clientData);
        // Every parameter goes in the query string, even though the method is POST.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("appid", appid);
        params.addQueryStringParameter("timestamp", timestamp);
        params.addQueryStringParameter("nonce", nonce);
        params.addQueryStringParameter("secretkey", secretkey);
        params.addQueryStringParameter("3rd_userid", userid);
        params.addQueryStringParameter("action", action);
        params.addQueryStringParameter("refresh", refresh);
        params.addQueryStringParameter("channel", channel);
        params.addQueryStringParameter("count", count);
        params.addQueryStringParameter("history_count", historyCount);
        params.addQueryStringParameter("history_timestamp", historyTimestamp);
        params.addQueryStringParameter("version", version);
        params.addQueryStringParameter("net", net);
        params.addQueryStringParameter("platform", platform);
        params.addQueryStringParameter("clientInfo", clientData);
        // Each call makes a new HttpUtils rather than using the shared one.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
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
                // When a page-one reply equals the cache but pageNum has already moved on, it
                // changes nothing and only clears the loading flag.
                loadingView.setVisibility(View.GONE);
                if (pageNum != 1 && spages.equals("1") && responseInfo.result.equals(cachedPage)) {
                    loading = false;
                    return;
                }
                // Fills tempNewsList, which every branch below reads.
                parseNewsResponse(responseInfo.result, action);
                // An unchanged page one while on page one keeps the shown list and moves pageNum
                // on if there is data; otherwise it shows the empty view.
                if (pageNum == 1 && spages.equals("1") && responseInfo.result.equals(cachedPage)) {
                    if (tempNewsList.size() != 0 && (tempNewsList != null || newsList.size() != 0)) {
                        if (tempNewsList != null && newsList.size() > 0) {
                            pageNum++;
                        }
                    } else {
                        listView.setAdapter(null);
                        listView.setPullLoadEnable(false);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    loading = false;
                    return;
                }
                // After the fragment has detached, the reply is dropped once the loading flag is
                // cleared.
                if (getActivity() == null) {
                    loading = false;
                    return;
                }
                // A parsed page one becomes the new cache, committed at once.
                if (spages.equals("1") && tempNewsList != null & newsList != null) {
                    SharedPreferences.Editor prefsEdit = getActivity().getSharedPreferences("news_data", Context.MODE_PRIVATE).edit();
                    prefsEdit.putString("info_data" + channelId, responseInfo.result);
                    prefsEdit.commit();
                    cachedPage = responseInfo.result;
                }
                // No parse result: items already shown stay, and with none, the empty view shows.
                if (tempNewsList == null && newsList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else if (tempNewsList == null && newsList.size() == 0) {
                    Logger2.log("没有数据");
                    listView.setAdapter(null);
                    listView.setPullLoadEnable(false);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // For page one, shown items whose IDs come back in the reply are removed, and
                    // the remaining old items are appended after the new ones. Example: shown
                    // [A,B,C], reply [D,A] gives [D,A,B,C].
                    if (spages.equals("1")) {
                        //去掉重复的新闻，旧新闻接在新数据后面
                        if (newsList.size() != 0 && tempNewsList.size() != 0) {
                            for (int i = 0; i < tempNewsList.size(); i++) {
                                for (int j = 0; j < newsList.size(); j++) {
                                    if (tempNewsList.get(i).getId().equals(newsList.get(j).getId())) {
                                        newsList.remove(j);
                                    }
                                }
                            }
                            for (int i = 0; i < newsList.size(); i++) {
                                tempNewsList.add(newsList.get(i));
                            }
                        }
                        // newsList is then rebuilt from the merged list.
                        newsList.clear();
                    }
                    newsList.addAll(tempNewsList);
                    newsCount = newsList.size();
                    // A total under 10 turns pull-load off.
                    if (newsCount < 10) {
                        listView.setPullLoadEnable(false);
                    }
                }
                // Page one with items gets a new animated adapter over the merged list, and
                // pageNum is set to 1; the increment at the end then makes it 2.
                if (spages.equals("1")) {
                    if (tempNewsList.size() != 0 && tempNewsList != null) {
                        String baseUrl = TextUtils.isEmpty(urlIP) ? UserPrefs.getIp(getActivity()) : urlIP;
                        emptyView.setVisibility(View.GONE);
                        newsAdapter = new NewsListAdapter(getActivity(), tempNewsList, baseUrl, isNative, screenWidth, title);
                        bindShareDialog(newsAdapter);
                        ScaleInAnimationAdapter animAdapter = new ScaleInAnimationAdapter(newsAdapter, 0);
                        animAdapter.setListView(listView);
                        listView.setAdapter(animAdapter);
                        pageNum = 1;
                    }
                } else if (newsAdapter != null) {
                    // Later pages are appended to the existing adapter.
                    newsAdapter.addNewsList(tempNewsList);
                }
                // Unlike the GET path, pageNum advances even when the page is empty.
                pageNum++;
                loading = false;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure keeps whatever is on screen when a cached page exists; otherwise it
                // shows the empty view.
                loadingView.setVisibility(View.GONE);
                if (cachedPage.equals("")) {
                    listView.setAdapter(null);
                    listView.setPullLoadEnable(false);
                    emptyView.setVisibility(View.VISIBLE);
                }
                loading = false;
            }
        });
    }

    //易点新闻结果解析
    public void parseNewsResponse(String responseInfo, String action) {
        // Maps a reply from the signed source to NewsInfo items in tempNewsList.
        GetResultInfo result_yidian = JsonUtils2.fromJson(responseInfo, GetResultInfo.class);//把返回的json解析为实体类
        List<GetResultInfo.ResultBean> resultsEntity = result_yidian.result;
        List<NewsInfo> tempList = new ArrayList<NewsInfo>();
        // Reset before the status check, so a reply with no status or a status other than
        // "success" leaves an empty list rather than null.
        tempNewsList = new ArrayList<NewsInfo>();
        if (result_yidian.status == null) {
            return;
        }
        if (result_yidian.status.equals("success")) {
            for (int i = 0; i < resultsEntity.size(); i++) {
                // With action "refresh", every result is mapped. With any other action, results 0
                // and 1 are skipped.
                if (action.equals("refresh")) {
                    NewsInfo e = new NewsInfo();
                    e.setTitle(resultsEntity.get(i).title);
                    e.setId(resultsEntity.get(i).docid);
                    // Traffic is "0", and video, rdthem and record type are empty, so a tap opens
                    // these items as web pages.
                    e.setTraffic("0");
                    e.setTime(resultsEntity.get(i).date);
                    e.setRecordJumpUrl(resultsEntity.get(i).url);
                    e.setAuthor(resultsEntity.get(i).source);

                    e.setVideoUrl("");
                    e.setRdthem("");
                    e.setRecordType("");

                    ArrayList<String> listImages = new ArrayList<String>();
                    // A non-empty imageUrls list is preferred; otherwise a single image is used
                    // when present, and an item with neither has no images set.
                    if (resultsEntity.get(i).imageUrls != null && resultsEntity.get(i).imageUrls.size() > 0) {
                        for (String imageuuid : resultsEntity.get(i).imageUrls) {
                            listImages.add(imageuuid);
                        }
                        e.setImages(listImages);
                    } else {
                        if (!TextUtils.isEmpty(resultsEntity.get(i).image)) {
                            listImages.add(resultsEntity.get(i).image);
                            e.setImages(listImages);
                        }
                    }
                    tempNewsList.add(e);
                } else {
                    if (i > 1) {
                        NewsInfo e = new NewsInfo();
                        e.setTitle(resultsEntity.get(i).title);
                        e.setId(resultsEntity.get(i).docid);
                        e.setTraffic("0");
                        e.setTime(resultsEntity.get(i).date);
                        e.setRecordJumpUrl(resultsEntity.get(i).url);
                        e.setAuthor(resultsEntity.get(i).source);

                        e.setVideoUrl("");
                        e.setRdthem("");
                        e.setRecordType("");

                        ArrayList<String> listImages = new ArrayList<String>();
                        if (resultsEntity.get(i).imageUrls != null && resultsEntity.get(i).imageUrls.size() > 0) {
                            for (String imageuuid : resultsEntity.get(i).imageUrls) {
                                listImages.add(imageuuid);
                            }
                            e.setImages(listImages);
                        } else {
                            if (!TextUtils.isEmpty(resultsEntity.get(i).image)) {
                                listImages.add(resultsEntity.get(i).image);
                                e.setImages(listImages);
                            }
                        }
                        tempNewsList.add(e);
                    }
                }
            }
        }


    }

    /**
     * Hidden: the shared video player is released. Visible: the follow row and page one reload,
     * except on the first visible call, which only clears the flag so the initial request is left
     * to loadData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            VideoViewManager.instance().releaseVideoPlayer();
            Log.e("Samplelistfragment", "" + isVisibleToUser);
        } else {
            if (!firstVisible) {
                //加载更新关注列表
                loadChannelList();
                //加载关注內容 刷新
                loadNews(channelId, "1", "refresh");
            }
            firstVisible = false;
            Log.e("Samplelistfragment", "" + isVisibleToUser);
        }
    }

    /**
     * Set by shareToPlatform and the ShareSDK listener; nothing in this class resets them, so once
     * set they stay true.
     */
    public boolean wxShareStarted = false;
    public boolean sinaShareStarted = false;
    public boolean shareComplete = false;
    public boolean shareCancelled = false;

    @Override
    public void onResume() {
        super.onResume();
        // Static flag set outside this class; it is consumed here, so the follow row reloads once
        // per setting.
        if (JsBridge.attentionEnabled) {
            //需要刷新 关注列表
            loadChannelList();
            JsBridge.attentionEnabled = false;
        }

        Log.e("Samplelistfragment", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("Samplelistfragment", "onPause");
    }

    /**
     * Accepts "Sina", "QQ", "QZone", "WX" and "WXCircle"; any other value does nothing. Weibo
     * sharing needs its app installed. extra is not used, and context carries the body text.
     */
    public void shareToPlatform(String platform, String title, String url, String imageUrl, String extra, String weiboTitle, String context) {
        if (platform.equals("Sina")) {
            Boolean isSinaAvailable = isAppInstalled("com.sina.weibo");
            if (!isSinaAvailable) {
                Toast.makeText(getActivity(), "您还未安装新浪微博客户端", Toast.LENGTH_SHORT).show();
            } else {
                shareContent(SinaWeibo.NAME, title, url, imageUrl, extra, weiboTitle, context);
            }
        } else if (platform.equals("QQ")) {
            shareContent(QQ.NAME, title, url, imageUrl, extra, weiboTitle, context);
        } else if (platform.equals("QZone")) {
            shareContent(QZone.NAME, title, url, imageUrl, extra, weiboTitle, context);
        } else if (platform.equals("WX")) {
            // Marks that a WeChat share started.
            wxShareStarted = true;
            shareContent(Wechat.NAME, title, url, imageUrl, extra, weiboTitle, context);
        } else if (platform.equals("WXCircle")) {
            shareContent(WechatMoments.NAME, title, url, imageUrl, extra, weiboTitle, context);
        }
    }

    public void shareContent(String platformName, String title, String url, String imageUrl, String extra, String weiboTitle, String context) {
        // The logo is written to a file first, so each platform can fall back to a local image.
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mylogo);
        shareImagePath = saveShareBitmap(logoBitmap);

        Platform.ShareParams params = new Platform.ShareParams();
        // Weibo text is the title plus the URL; with no title, it is context plus weiboTitle. With
        // a title, it shares as a web page with the remote image, and without one, it uses the
        // local logo.
        if (platformName.equals(SinaWeibo.NAME)) {
            if (!TextUtils.isEmpty(title)) {
                params.setText(title + " " + url);
                Logger2.log("微博分享标题：" + title + " " + url);
            } else {
                params.setText(context + " " + weiboTitle);
                Logger2.log("微博分享标题：" + context + " " + weiboTitle);
            }
            if (!TextUtils.isEmpty(title)) {
                params.setShareType(Platform.SHARE_WEBPAGE);
                params.setImageUrl(imageUrl);
                Logger2.log("微博分享图标：" + imageUrl);
            } else {
                params.setImagePath(shareImagePath);
                Logger2.log("微博分享图标：" + shareImagePath);
            }
        } else if (platformName.equals(QQ.NAME) || platformName.equals(QZone.NAME)) {

            // QQ and QZone body text prefers context, the title prefers title, and each takes a
            // trailing space. Example: title "" and context "Hi" give both title and text "Hi ".
            if (!TextUtils.isEmpty(context)) {
                params.setText(context + " ");
                Logger2.log("QQ分享内容：" + context + " ");
            } else {
                params.setText(title + " ");
                Logger2.log("QQ分享内容：" + title + " ");
            }

            if (!TextUtils.isEmpty(title)) {
                params.setTitle(title + " ");
                Logger2.log("QQ分享标题：" + title + " ");
            } else {
                params.setTitle(context + " ");
                Logger2.log("QQ分享标题：" + context + " ");
            }

            // With no URL, weiboTitle is used as the link instead; the callers in this class pass
            // "" for it.
            if (!TextUtils.isEmpty(url)) {
                params.setTitleUrl(url);
                Logger2.log("QQ分享URL：" + url);
            } else {
                params.setTitleUrl(weiboTitle);
                Logger2.log("QQ分享URL：" + weiboTitle);
            }

            // A remote image is used when one is given; otherwise the local logo file is used.
            if (!TextUtils.isEmpty(imageUrl)) {
                params.setShareType(Platform.SHARE_WEBPAGE);
                params.setImageUrl(imageUrl);
                Logger2.log("QQ分享图标：" + imageUrl);
            } else {
                params.setImagePath(shareImagePath);
                Logger2.log("QQ分享图标：" + shareImagePath);
            }

        } else {
            // Both WeChat targets share as a web page. Title and text fall back on each other, and
            // the URL and image depend on whether a title is present.
            params.setShareType(Platform.SHARE_WEBPAGE);
            if (!TextUtils.isEmpty(title)) {
                params.setTitle(title + " ");
                Logger2.log("微信分享标题：" + title + " ");
            } else {
                params.setTitle(context + " ");
                Logger2.log("微信分享标题：" + context + " ");
            }

            if (!TextUtils.isEmpty(context)) {
                params.setText(context + " ");
                Logger2.log("微信分享内容：" + context + " ");
            } else {
                params.setText(title + " ");
                Logger2.log("微信分享内容：" + title + " ");
            }

            if (!TextUtils.isEmpty(title)) {
                params.setUrl(url);
                Logger2.log("微信分享URL：" + url);
            } else {
                params.setUrl(weiboTitle);
                Logger2.log("微信分享URL：" + weiboTitle);
            }

            if (!TextUtils.isEmpty(title)) {
                params.setImageUrl(imageUrl);
                Logger2.log("微信分享图标：" + imageUrl);
            } else {
                params.setImagePath(shareImagePath);
                Logger2.log("微信分享图标：" + shareImagePath);
            }
        }

        // The listener is set before share is called; its callbacks only log and set the public
        // flags.
        Platform sharePlatform = ShareSDK.getPlatform(platformName);
        sharePlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Logger2.log("onError");
                Logger2.log("arg0:" + platform);
                Logger2.log("arg1:" + action);
                Logger2.log("arg2:" + throwable);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                shareComplete = true;
                Logger2.log("onComplete");
                Logger2.log("分享成功：返回回调1002");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Logger2.log("onCancel");
                shareCancelled = true;
            }
        });
        sharePlatform.share(params);
    }

    /**
     * Looks for an exact package name in the full installed-package list and stops at the first
     * match; if the list is null, it returns false.
     */
    public boolean isAppInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed = false;
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals(packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    /**
     * Path of the logo file written by saveShareBitmap, used as the local fallback image.
     */
    String shareImagePath;


    /**
     * Writes the logo as PNG to a fixed folder under /sdcard, named by R.string.pack, and only
     * when the file is missing. A file that already exists is reused as it is.
     */
    public String saveShareBitmap(Bitmap bitmap) {
        File file = new File("/sdcard/GuiMi/image/");
        if (!file.exists()) {
            file.mkdirs();
        }

        File imageFile = new File("/sdcard/GuiMi/image/", getResources().getText(R.string.pack).toString() + ".png");
        if (!imageFile.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(imageFile);
                try {
                    // PNG is lossless, so the quality value 90 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                } finally {
                    out.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Returns the path even when writing failed.
        return "/sdcard/GuiMi/image/" + getResources().getText(R.string.pack).toString() + ".png";
    }

    /**
     * Gives an adapter a more-button handler that opens a ShareDialog for the tapped item.
     */
    private void bindShareDialog(final NewsListAdapter adapter) {
        if (null != adapter) {
            adapter.setMoreClickListener(new ItemClickListener() {

                @Override
                public void onItemClick(final NewsListAdapter clickedAdapter, View view, final int position) {
                    Bundle bundle = new Bundle();
                    final ShareDialog dialog = ShareDialog.getInstance(
                            getActivity(), bundle);
                    dialog.setOnShareClickLitener(new ShareDialog.OnShareClickLitener() {

                        @Override
                        public void onShareToQQ() {
                            shareToPlatform(
                                    "QQ",
                                    clickedAdapter.getNewsList().get(position).getTitle(),
                                    clickedAdapter.getNewsList().get(position).getRecordJumpUrl(),
                                    clickedAdapter.getNewsList().get(position).getImg(),
                                    "", "",
                                    "" + clickedAdapter.getNewsList().get(position).getContext());
                        }

                        @Override
                        public void onShareToQZone() {

                            shareToPlatform(
                                    "QZone",
                                    clickedAdapter.getNewsList().get(position).getTitle(),
                                    clickedAdapter.getNewsList().get(position).getRecordJumpUrl(),
                                    clickedAdapter.getNewsList().get(position).getImg(),
                                    "", "",
                                    "" + clickedAdapter.getNewsList().get(position).getContext());
                        }

                        @Override
                        public void onShareToWX() {
                            shareToPlatform(
                                    "WX",
                                    clickedAdapter.getNewsList().get(position).getTitle(),
                                    clickedAdapter.getNewsList().get(position).getRecordJumpUrl(),
                                    clickedAdapter.getNewsList().get(position).getImg(),
                                    "", "",
                                    "" + clickedAdapter.getNewsList().get(position).getContext());
                        }

                        @Override
                        public void onShareToWXCircle() {
                            shareToPlatform(
                                    "WXCircle",
                                    clickedAdapter.getNewsList().get(position).getTitle(),
                                    clickedAdapter.getNewsList().get(position).getRecordJumpUrl(),
                                    clickedAdapter.getNewsList().get(position).getImg(),
                                    "", "",
                                    "" + clickedAdapter.getNewsList().get(position).getContext());
                        }

                        @Override
                        public void onShareToSina() {
                            shareToPlatform(
                                    "Sina",
                                    clickedAdapter.getNewsList().get(position).getTitle(),
                                    clickedAdapter.getNewsList().get(position).getRecordJumpUrl(),
                                    clickedAdapter.getNewsList().get(position).getImg(),
                                    "", "",
                                    "" + clickedAdapter.getNewsList().get(position).getContext());
                        }
                    });
                    // Shown through the child fragment manager so it belongs to this fragment.
                    dialog.show(getChildFragmentManager(), "Share");
                }
            });
        }
    }

    /**
     * Scroll handling for the news list: it forwards scrolls to the tab holder, stops videos in
     * rows that leave the screen, starts page loads near the end and sends the tip message.
     */
    public class ScrollPlaybackListener extends ScrollDirectionListener {
        private View headView;
        private View tailView;

        /**
         * Visible range and first and last row views from the last scroll event while the user was
         * scrolling.
         */
        private int previousFirst;
        private int previousLast;
        private boolean scrolling;

        ScrollPlaybackListener() {
        }

        @Override
        public void onScrollUp() {

            // On the first tab, each upward scroll sends message 1001 unless autoRefreshFlag is
            // "1".
            if (position == 0 && (autoRefreshFlag == null || !autoRefreshFlag.equals("1"))) {
                handler.sendEmptyMessage(1001);
            }
        }

        @Override
        public void onScrollDown() {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // After the position is forwarded to the tab holder, lastVisibleItem becomes the last
            // visible position minus 3. Example: first 14 and 9 visible give 20, which reaches a
            // newsCount of 20.
            if (null != scrollTabHolder)
                scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);

            //判断滚动到底部
            lastVisibleItem = firstVisibleItem + visibleItemCount - 3;
            AttentionFragment.this.firstVisibleItem = firstVisibleItem;
            // Only during a drag or fling: when the first visible position rises, the previous top
            // row has left and its video stops; when the last position drops, the previous bottom
            // row has left. Then the range and row views are saved for the next event.
            if (scrolling) {
                // 滑出屏幕的条目停止播放视频
                if (previousFirst < firstVisibleItem) {
                    releaseVideo(headView);
                } else if (previousLast > firstVisibleItem + visibleItemCount - 1) {
                    releaseVideo(tailView);
                }
                previousFirst = firstVisibleItem;
                previousLast = firstVisibleItem + visibleItemCount - 1;
                headView = view.getChildAt(0);
                tailView = view.getChildAt(visibleItemCount - 1);

            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrolling = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    scrolling = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    scrolling = false;
                    break;
            }

            // Once the list comes to rest with lastVisibleItem at or past newsCount, the next page
            // and the follow row are requested. The loading flag drops repeats, and the call is
            // made even when offline, after the toast.
            if (lastVisibleItem >= newsCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (!NetworkUtils.isConnected(getActivity())) {
                    Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
                }
                Logger2.log("下拉");
                loadNews(channelId, pageNum + "", "page_down");
                //请求对应的关注列表信息
                loadChannelList();

            }
            // Each state change closes the refresh indicators 2 s later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishRefresh();
                }
            }, 2000);

        }

        /**
         * Stops the player in a row that left the screen, but not one in full screen.
         */
        private void releaseVideo(View view) {
            if (view != null) {
                IjkVideoView videoView = (IjkVideoView) view.findViewById(R.id.video_player_v);
                if (videoView != null && !videoView.isFullScreen()) {
                    videoView.stopPlayback();
                }
            }
        }

    }

    /**
     * Requests the follow list for the stored IP and user; responseCallback handles the reply.
     */
    private void loadChannelList() {
        MobileApi.getInstance().requestInfo(UserPrefs.getIp(getContext()), UserPrefs.getUuid(getContext()), UserPrefs.getUserId(getContext()), responseCallback);
    }

    /**
     * On status "200", the add tile is put at the end of the fetched list, and the list replaces
     * the row's data. On failure, only the base class handling runs.
     */
    public RequestCallBack<String> responseCallback = new RequestCallBack<String>(getActivity(), false) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            ChannelResponse response = JsonUtils.jsonObject(ChannelResponse.class, responseInfo.result);
            if (response != null && "200".equals(response.getStatus())) {
                List<listCompanyBean> datas = response.getCompanyList();
                if (datas != null) {
                    datas.add(datas.size(), new listCompanyBean("","关注更多","","","addNew"));
                    attentionAdapter.setNewData(datas);
                }

            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);

        }
    };
    /**
     * Starts empty and is handed to the adapter in initView, after the add tile is seeded.
     */
    private List<listCompanyBean> companyList = new ArrayList<>();

    // 关注列表接口返回的数据
    class ChannelResponse {

        /**
         * Filled from the follow-list reply by JsonUtils.jsonObject; only status "200" with a
         * non-null company list updates the row.
         */
        private String status;
        private List<listCompanyBean> companyList;

        public String getStatus() {
            return status;
        }

        public List<listCompanyBean> getCompanyList() {
            return companyList;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from AttentionMoreActivity with result 321 reloads page one and the follow
        // row.
        if (requestCode == 123 && resultCode == 321) {
            loadNews(channelId, "1", "refresh");
            loadChannelList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onScroll(AbsListView view, int firstItem, int visibleCount, int totalCount, int pagePosition) {

    }

}

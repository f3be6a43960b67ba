/*
 * Shows a paged list of news for one channel, set by the intent extras for channel, template key,
 * server and title. onCreate reads those extras and any stored API credentials, then loads page 1.
 * News type "3" goes out as a signed POST and every other type as a plain GET of a record list.
 * Both response handlers parse the body into fetchedNews, merge it into newsInfos, cache page-1
 * bodies in the "news_data" preferences and advance pageNum. A second request keyed by the
 * template key fills the list's visual section and falls back to its cached copy. Row clicks open
 * an audio player or a web page, and the adapter's "more" button shares an item through ShareSDK.
 * The scroll listener requests later pages and stops inline videos. isLoading, pageNum and
 * lastResponse are shared by all list requests, so at most one list request runs at a time.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.haarman.listviewanimations.adapter.prepared.ScaleInAnimationAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.bean.MusicInfo;
import com.valmelia.bean.shouyebean;
import com.valmelia.news.info.GetResultInfo;
import com.valmelia.news.info.NewsInfo;
import com.valmelia.news.mlistview.XListView_KSH_news;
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

import unnamed.ApiConfig;
import unnamed.ItemClickListener;
import unnamed.JsonUtils2;
import unnamed.Logger2;
import unnamed.HomeParser;
import unnamed.DeviceInfoProvider;
import unnamed.NetworkUtils;
import unnamed.NewsListAdapter;
import unnamed.NewsParser;
import unnamed.ScrollDirectionListener;
import unnamed.UserPrefs;

/**
 * Acts as the list's pull-to-refresh and load-more listener. A field declared further down still
 * takes its initializer before onCreate runs, because field initializers run at construction.
 */
public class SingleActionActivity extends BaseActivity implements XListView_KSH_news.XListViewListener{
    private XListView_KSH_news listView;
    private NewsListAdapter newsAdapter;
    private HttpUtils httpUtils;
    private ShiningFontView loadingView;
    private LinearLayout emptyView;

    /**
     * Holds the items parsed from the latest response, one page's worth. On page 1 this same list
     * is handed to the new adapter, while newsInfos holds the accumulated items used for click
     * lookups.
     */
    private ArrayList<NewsInfo> fetchedNews = null;
    /**
     * Number of the next page to request. It starts at 1; after a first page loads the handlers
     * set it to 1 and then add one, so the next page-down asks for "2".
     */
    private int pageNum = 1;
    /**
     * Size of newsInfos after the last merge. It is sent as history_count on signed requests and
     * compared with the scroll listener's scrollPosition to decide when to fetch the next page.
     */
    private int newsCount;

    /**
     * Guards against overlapping list requests. requestChannelNews sets it and returns early while
     * it is set, and the response callbacks clear it, so a retry or scroll during a request is
     * dropped rather than queued.
     */
    private boolean isLoading = false;
    boolean showAuthor = true;
    boolean optionFlag = false;
    private String channelId;
    private String templateKey;

    private String newsIp;
    private String newsType;
    private String newsTitle;
    private String clientInfo;
    private String newsTag = "";

    private String baseUrl = "";

    /**
     * Last page-1 body that was stored. A refresh that returns the same body skips re-parsing, and
     * the signed failure handler treats an empty value as "nothing has ever been shown".
     */
    private String lastResponse = "";

    /**
     * Count of news rows reached by the bottom of the screen, computed by ScrollListener.onScroll.
     */
    private int scrollPosition;

    private int screenWidth;

    private SharedPreferences newsPrefs;

    private TranslateAnimation slideUpAnimation;
    private TranslateAnimation slideDownAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent extras are required; without them the activity closes before any view or
        // request is set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singleaction);
        Bundle bundle = this.getIntent().getExtras();
        if(bundle == null){
            this.finish();
            return;
        }
        channelId = bundle.getString("channelID");
        templateKey = bundle.getString("TemplateKey");
        newsIp = bundle.getString("newsIP");
        newsType = bundle.getString("newsType");
        newsTitle = bundle.getString("newsTitle");
        clientInfo = bundle.getString("clientInfo");
        // The title doubles as the tag passed to the adapter and to opened web pages.
        newsTag = newsTitle;
        Logger2.log("channelID:"+channelId);
        Logger2.log("TemplateKey:"+templateKey);
        Logger2.log("newsIP:"+newsIp);
        Logger2.log("newsType:"+newsType);
        Logger2.log("newsTitle:"+newsTitle);
        Logger2.log("clientInfo:"+clientInfo);
        // At least one of server, channel or template key must be present; with all three empty
        // nothing could be requested, so the screen closes.
        if(TextUtils.isEmpty(newsIp)&&TextUtils.isEmpty(channelId)&&TextUtils.isEmpty(templateKey)){
            this.finish();
            return;
        }
        httpUtils = new HttpUtils();
        // Must exist before loadNews, because the response handlers and click handler read its
        // size without checking it for null.
        newsInfos = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Moves the view up from one full height below its place to its place over 500 ms; the one
        // built below does the reverse.
        slideUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1,Animation.RELATIVE_TO_SELF, 0.0f);
        slideUpAnimation.setDuration(500);
        slideDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0,Animation.RELATIVE_TO_SELF, 1.0f);
        slideDownAnimation.setDuration(500);

        SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        String domain_yidian = prefs.getString("Domain_Yidian", "");

        // Kept as a field so the template-key handlers can write and read the cached layout
        // without reopening the preferences each time.
        newsPrefs = getSharedPreferences("news_data",Context.MODE_PRIVATE);

        // A non-empty stored value replaces the default appKey, appSecret and apiUrl used by the
        // signed request path; otherwise the defaults declared near the end of the class stay.
        if(!TextUtils.isEmpty(domain_yidian)){
            // format: appKey;appSecret;apiUrl
            try{
                String[] splitInfo = domain_yidian.split(";");
                // With fewer than three parts the defaults stay; any parts after the third are
                // ignored. For example "a;b;c" sets appKey to a, appSecret to b and apiUrl to c.
                if(splitInfo.length>=3){
                    appKey = splitInfo[0];
                    appSecret = splitInfo[1];
                    apiUrl = splitInfo[2];
                }
            }catch(Exception e){
                Logger2.log("获取一点资讯信息异常");
            }
        }

        // Views must be bound first, because loadNews shows loadingView and the request callbacks
        // use listView and emptyView.
        initViews();
        loadNews();

    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        this.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * Binds the views, paints both backgrounds with the inherited color and wires the close
     * button, the empty-view retry, pull-to-refresh, scrolling and row clicks. The list starts
     * with load-more enabled; the response handlers turn it off when fewer than ten items are
     * held.
     */
    public void initViews(){
        this.findViewById(R.id.line_close).setOnClickListener(this::onCloseClick);
        this.findViewById(R.id.layout_main_bg).setBackgroundColor(color);
        this.findViewById(R.id.layout_maintitle_bg).setBackgroundColor(color);
        ((TextView)this.findViewById(com.daasuu.ei.R.id.title)).setText(newsTitle);
        emptyView = findViewById(R.id.nonewstext);
        emptyView.setOnClickListener(this::onRetryClick);
        loadingView = (ShiningFontView)this.findViewById(R.id.def_loading);
        loadingView.setVisibility(View.VISIBLE);
        listView = this.findViewById(R.id.listView);
        listView.setNoHeandAndChannel(this);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // The scroll listener drives page loading; onLoadMore itself does not request data.
        listView.setOnScrollListener(new ScrollListener());
        listView.setOnItemClickListener(this::onNewsItemClick);

    }
    @SensorsDataInstrumented
    private void onRetryClick(View view){
        if(NetworkUtils.isConnected(this)){
            loadingView.setVisibility(View.VISIBLE);
            pageNum = 1;
            requestChannelNews(channelId, newsType,newsIp, "1", "refresh");
        }else{
            Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onNewsItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position<3){
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        int index = position - 3;
        if(index>=newsInfos.size()){
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // These two getters are called only for their values, which are discarded; recordType is
        // the value that selects the branch.
        newsInfos.get(index).getVideoUrl();
        String recordType = newsInfos.get(index).getRecordType();
        newsInfos.get(index).getRdthem();
        //开始判断不同的数据类型
        if(recordType.equalsIgnoreCase("5")) {
            // Builds a playlist from the clicked item to the end of the list, keeping only items
            // with a non-empty media URL. Clicking index 2 of five items considers items 2, 3 and
            // 4. Because playback starts at entry 0, the clicked item plays first only when it has
            // a URL itself.
            ArrayList<MusicInfo> musicInfos = new ArrayList<MusicInfo>();
            if(index<=newsInfos.size()){
                for (int i = index; i < newsInfos.size(); i++) {
                    MusicInfo musicInfo = new MusicInfo();
                    musicInfo.setMusicID(newsInfos.get(i).getUuid());
                    musicInfo.setMusicTitle(newsInfos.get(i).getTitle());
                    musicInfo.setMusicImg(newsInfos.get(i).getImg());
                    musicInfo.setMusicUrl(newsInfos.get(i).getVideoUrl());
                    if(!TextUtils.isEmpty(newsInfos.get(i).getVideoUrl())){
                        musicInfos.add(musicInfo);
                    }
                }
                if(musicInfos.size()>0){
                    Intent intent = new Intent(this, MusicMediaPlayActivity.class);
                    intent.putExtra("musicInfos",musicInfos);//直接传整个数据源
                    intent.putExtra("musicNum",0);
                    this.startActivity(intent);
                }else{
                    Toast.makeText(this, "提示：没有播放源", Toast.LENGTH_SHORT).show();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }else{
                Toast.makeText(this, "提示：音频数据异常", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
        }else {
            Logger2.log("点击新闻跳转地址：" + newsInfos.get(index).getRecordJumpUrl());
            String author = "";
            String authorImg = "";
            // Type "3" items come from the signed API, whose parser fills the author from the
            // article source and sets no author image, so author fields are sent empty for them.
            if (newsType.equals("3")) {
                //一点资讯的新闻
                Logger2.log("一点资讯新闻 不需要获取发布主体头像等");
            } else {
                author = newsInfos.get(index).getAuthor();
                authorImg = newsInfos.get(index).getAuthorImg();
            }
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("type", "新闻");// 访问的新闻
            intent.putExtra("news_tag", newsTag);
            intent.putExtra("author", author);
            intent.putExtra("authorImg",authorImg);
            String url = newsInfos.get(index).getRecordJumpUrl();
            // Marks the page as opened inside the app while keeping the existing query. For
            // example "a?id=1" becomes "a?id=1&onapp=yes" and "a" becomes "a?onapp=yes".
            if(url.contains("?")){
                url += "&onapp=yes";
            }else{
                url += "?onapp=yes";
            }
            try {
                // Only the first image is passed for sharing. An empty image list throws here and
                // is caught, so the page still opens without a share image.
                if (newsInfos.get(index).getImages() != null && !TextUtils.isEmpty(newsInfos.get(index).getImages().get(0))) {
                    intent.putExtra("share_img", newsInfos.get(index).getImages().get(0).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Record type "2" gets an extra fragment after the query marker, which the opened page
            // reads.
            if (newsInfos.get(index).getRecordType().equals("2")) {
                intent.putExtra("url", url + "#&gid=1&pid=1");
            } else {
                intent.putExtra("url", url);
            }
            startActivity(intent);
            // Marking and redrawing after startActivity lets the row show as read when the user
            // returns.
            newsAdapter.markAsRead(index);
            newsAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    }
    /**
     * Shows the loading view and asks for page 1 as a refresh; it is called once from onCreate
     * after the views exist.
     */
    protected void loadNews() {
        loadingView.setVisibility(View.VISIBLE);
        requestChannelNews(channelId, newsType, newsIp,"1", "refresh");
    }
    private ArrayList<NewsInfo> newsInfos = null;

    /**
     * Ends both the pull header and the load-more footer and sets the header's last-refresh label.
     * Every refresh and load path ends here.
     */
    private void stopLoading(){
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }
    /**
     * Sent as history_timestamp on signed requests. It comes from the first item's time on refresh
     * and from the last item's time on page-down when showAuthor is false; otherwise the first
     * signed request sets it to the current time.
     */
    String historyTimestamp;
    @Override
    public void onRefresh() {
        Logger2.log("刷新最新");
        handler.postDelayed(() ->{
            prepareRefresh();
        }, 0);
    }
    /**
     * Offline, the header is simply closed. Online, type "3" first records the newest item's time
     * as the history timestamp; a parse failure there is logged and the old value kept. The
     * request then waits one second before starting.
     */
    private void prepareRefresh(){
        if (NetworkUtils.isConnected(SingleActionActivity.this)) {
            if (newsType.equals("3")) {
                try {
                    Logger2.log("NewsInfos:" + newsInfos.size());
                    if (newsInfos != null || newsInfos.size() != 0) {
                        historyTimestamp = "" + DeviceInfoProvider.fromDateStringToLong(newsInfos.get(0).getTime());
                    }
                } catch (Exception e) {
                    Logger2.log("一点资讯获取mhistory_time异常");
                }
            }

            handler.postDelayed(() ->{
                refreshNews();
            }, 1000);
        }else{
            Logger2.log("网络未连接");
            stopLoading();
        }
    }
    /**
     * Closes the header before the request starts, so the list does not stay in its refreshing
     * state while the page-1 response is awaited.
     */
    private void refreshNews() {
        stopLoading();
        requestChannelNews(channelId, newsType, newsIp,"1", "refresh");
    }
    @Override
    public void onLoadMore() {
        Logger2.log("加载更多");
        if(!NetworkUtils.isConnected(this)){
            Toast.makeText(this, "网络未连接",Toast.LENGTH_SHORT).show();
        }
        handler.postDelayed(() ->{
            finishLoadMore();
        }, 2000);
    }
    private void finishLoadMore(){
        stopLoading();
    }
    /**
     * Starts one list request unless one is already running. Type "3" goes through
     * requestSignedNews with newsCount as the history count. Other types send a GET whose base is
     * the news domain for type "2", and otherwise baseUrl or the stored IP. The pageNum parameter
     * shadows the field, so the field is reached through SingleActionActivity.this.
     */
    public void requestChannelNews(final String channelId, final String newsType,
                                   String newsIp, final String pageNum, final String action) {

        if (isLoading) {
            return;
        }
        isLoading = true;
        if (newsType.equals("3")) {
            String netTypeLabel = NetworkUtils.getNetType(SingleActionActivity.this);
            String deviceID = DeviceInfoProvider.getDeviceId(SingleActionActivity.this);
            SharedPreferences pref = getSharedPreferences("user", Context.MODE_PRIVATE);
            String userId = UserPrefs.getUserId(SingleActionActivity.this);
            requestSignedNews(this.channelId, userId,
                    appKey, deviceID, netTypeLabel, newsCount
                            + "", pageNum);
        } else {
            // For example channel "c1" and page "2" produce base + recordListPath +
            // "key=c1&pageNum=2&getSize=20"; the path constant must end where the query parameters
            // begin.
            String requestUrl = (newsType.equals("2") ? UserPrefs.getValmeliaNewsDomain(SingleActionActivity.this)
                    : TextUtils.isEmpty(baseUrl) ? UserPrefs.getIp(this) : baseUrl)
                    +ApiConfig.recordListPath+"key="+channelId+"&pageNum="+pageNum+"&getSize=20";
            Logger2.log("获取对应栏目的新闻信息：" + requestUrl);
            httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                public void onSuccess(ResponseInfo<String> responseInfo) {
                    loadingView.setVisibility(View.GONE);

                    // Every successful list response also reloads the template-key section, which
                    // returns at once when there is no template key.
                    loadVisualizationNews(templateKey, SingleActionActivity.this, listView);

                    String jsonStr = responseInfo.result;
                    Logger2.log("获取快捷栏目对应的新闻信息成功：" + jsonStr);
                    // On the first page, a refresh that returns exactly the last stored body is
                    // not re-parsed. A non-empty repeat only moves pageNum on to 2 so paging
                    // continues from the existing list.
                    if (SingleActionActivity.this.pageNum == 1 && pageNum.equals("1")&& jsonStr.equals(lastResponse)) {
                        if (TextUtils.isEmpty(jsonStr)){
                            listView.setAdapter(null);
                            listView.setPullLoadEnable(false);
                            emptyView.setVisibility(View.GONE);
                            isLoading = false;
                        }else {
                            SingleActionActivity.this.pageNum = SingleActionActivity.this.pageNum + 1;
                            isLoading = false;
                        }
                    } else {
                        try {
                            // A parse failure leaves fetchedNews null. The finally block then
                            // treats the response like an empty one, keeping a non-empty list or
                            // showing the empty state.
                            fetchedNews = NewsParser.parseNewsList(jsonStr);
                        } catch (JSONException e) {
                            Logger2.log("解析错误2");
                            fetchedNews = null;
                            isLoading = false;
                        }finally {
                            isLoading = false;
                            if(SingleActionActivity.this == null) return;
                            // Non-short-circuit & evaluates all three operands. Only a page-1
                            // response that parsed is cached under the channel key and becomes
                            // lastResponse.
                            if (pageNum.equals("1")&(fetchedNews!=null)&(newsInfos!=null)) {
                                SharedPreferences sp = getSharedPreferences("news_data",
                                        Context.MODE_PRIVATE);
                                sp.edit().putString("info_data"+SingleActionActivity.this.channelId, jsonStr)
                                        .commit();
                                lastResponse = jsonStr;
                            }
                            if(fetchedNews==null&&newsInfos.size()>0){
                                emptyView.setVisibility(View.GONE);
                            }else if(fetchedNews==null&&newsInfos.size()==0){
                                // An empty page-down response leaves the current list alone; only
                                // a failed first load clears the adapter.
                                if(action.equals("page_down"))return;
                                listView.setAdapter(null);
                                listView.setPullLoadEnable(false);
                                // With a template key, the visual section fills the screen, so the
                                // empty text stays hidden.
                                if(TextUtils.isEmpty(templateKey)){
                                    emptyView.setVisibility(View.VISIBLE);
                                }else{
                                    emptyView.setVisibility(View.GONE);
                                }
                            }else{
                                if (pageNum.equals("1")) {
                                    newsInfos.clear();
                                }
                                newsInfos.addAll(fetchedNews);
                                newsCount = newsInfos.size();
                                // Fewer than ten items in total turns load-more off. With
                                // getSize=20, a first page of 8 disables it, and it is not turned
                                // back on in the shown code.
                                if(newsCount<10){
                                    listView.setPullLoadEnable(false);
                                }
                                if (pageNum.equals("1")) {
                                    String baseUrl = TextUtils.isEmpty(SingleActionActivity.this.baseUrl) ? UserPrefs.getIp(SingleActionActivity.this) : SingleActionActivity.this.baseUrl;
                                    emptyView.setVisibility(View.GONE);

                                    // A new adapter is built over fetchedNews for each first page,
                                    // and the share listener is attached to it; later pages are
                                    // appended to this adapter.
                                    newsAdapter = new NewsListAdapter(SingleActionActivity.this, fetchedNews, baseUrl,showAuthor, screenWidth, newsTag);
                                    setShareListener(newsAdapter);
                                    ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(newsAdapter, 0f);
                                    animationAdapter.setListView(listView);
                                    listView.setAdapter(animationAdapter);
                                    // Resetting to 1 before the shared increment below leaves
                                    // pageNum at 2 after any first page.
                                    SingleActionActivity.this.pageNum = 1;
                                } else {
                                    if (newsAdapter != null) {
                                        newsAdapter.addNewsList(fetchedNews);
                                    }
                                }
                                SingleActionActivity.this.pageNum = SingleActionActivity.this.pageNum + 1;
                            }
                            isLoading = false;
                        }
                    }

                }

                // A failed page-down only clears the guard. A failed first load or refresh clears
                // the list, disables load-more and shows the retry view. The template-key section
                // is requested either way.
                public void onFailure(HttpException error, String msg) {
                    Logger2.log("获取栏目对应的新闻信息失败：原因--》" + error + " , " + msg);
                    loadingView.setVisibility(View.GONE);
                    if (action.equals("page_down")) {
                        isLoading = false;
                    } else {
                        listView.setAdapter(null);
                        listView.setPullLoadEnable(false);
                        emptyView.setVisibility(View.VISIBLE);
                        isLoading = false;
                    }
                    loadVisualizationNews(templateKey, SingleActionActivity.this, listView);

                }
            });
        }
    }
    /**
     * Builds the signed parameters: timestamp from the current date, a fresh nonce, and a
     * signature over encode(appSecret) + nonce + timestamp. Without a logged-in user id, an
     * encoded device id is used as the third-party user id. action is always "refresh", refresh is
     * "1" and count is "22"; the device id fills postNewsRequest's version slot.
     */
    public void requestSignedNews(String channel, String userId, String appId,
                                  String devId, String net, String history_count,
                                  String pageNum) {

        String timestamp = "" + DeviceInfoProvider.fromDateStringToLong(DeviceInfoProvider.getCurrentDate());
        String nonce = DeviceInfoProvider.createNonce();
        String signature = DeviceInfoProvider.sign(DeviceInfoProvider.encode(appSecret) + nonce + timestamp);

        Logger2.log("clientInfo"+clientInfo);
        // Only the first signed request without an earlier timestamp uses the current time; later
        // requests keep the value set by refresh or paging.
        if(TextUtils.isEmpty(historyTimestamp))historyTimestamp = timestamp;
        String thirdUserId = TextUtils.isEmpty(userId)
                ? DeviceInfoProvider.encode(DeviceInfoProvider.getUniqueId(this)) : userId;
        postNewsRequest(apiUrl, appId, timestamp, nonce,
                signature, thirdUserId, "refresh", "1", channel,
                "22", history_count, historyTimestamp, devId, net, "android", pageNum, clientInfo);
    }
    /**
     * Sends every argument as a query parameter on a POST to apiUrl with a new HttpUtils. The
     * pageNum parameter shadows the field and decides whether the response replaces or extends the
     * list.
     */
    public void postNewsRequest(String apiUrl, String appId, String timestamp, String nonce, String signature,
                                String thirdUserId, final String action, String refresh, String channel, String count,
                                String history_count, String history_timestamp, String version,final String net, String platform,
                                final String pageNum, String clientInfo) {

        Logger2.log("url："+apiUrl);
        Logger2.log("appid："+appId);
        Logger2.log("timestamp："+timestamp);
        Logger2.log("nonce："+nonce);
        Logger2.log("secretkey："+signature);
        Logger2.log("3rd_userid："+thirdUserId);
        Logger2.log("action："+action);
        Logger2.log("refresh："+refresh);
        Logger2.log("channel："+channel);
        Logger2.log("count："+count);
        Logger2.log("history_count："+history_count);
        Logger2.log("history_timestamp："+history_timestamp);
        Logger2.log("version："+version);
        Logger2.log("net："+net);
        Logger2.log("platform："+platform);
        Logger2.log("clientInfo："+clientInfo);
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("appid", appId);
        rp.addQueryStringParameter("timestamp", timestamp);
        rp.addQueryStringParameter("nonce", nonce);
        rp.addQueryStringParameter("secretkey", signature);

        rp.addQueryStringParameter("3rd_userid", thirdUserId);
        rp.addQueryStringParameter("action", action);
        rp.addQueryStringParameter("refresh", refresh);
        rp.addQueryStringParameter("channel", channel);
        rp.addQueryStringParameter("count", count);
        rp.addQueryStringParameter("history_count", history_count);
        rp.addQueryStringParameter("history_timestamp", history_timestamp);
        rp.addQueryStringParameter("version", version);
        rp.addQueryStringParameter("net", net);
        rp.addQueryStringParameter("platform", platform);
        rp.addQueryStringParameter("clientInfo", clientInfo);

        HttpUtils httpUtil = new HttpUtils();

        httpUtil.send(HttpRequest.HttpMethod.POST, apiUrl, rp,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadingView.setVisibility(View.GONE);

                        // A page-1 request whose body matches lastResponse after paging has begun
                        // is dropped without parsing, so a repeat refresh does not reset paging.
                        if (SingleActionActivity.this.pageNum != 1 && pageNum.equals("1")
                                && responseInfo.result.equals(lastResponse)) {
                            isLoading = false;
                            return;
                        }
                        // parseNews replaces fetchedNews, so every later branch here reads this
                        // response's items.
                        parseNews(responseInfo.result,action);

                        if (SingleActionActivity.this.pageNum == 1 && pageNum.equals("1")
                                && responseInfo.result.equals(lastResponse)) {

                            // Reached only for a repeated first page at pageNum 1. A non-empty
                            // result keeps the list and an empty one shows the retry view.
                            if (fetchedNews.size()!=0
                                    && (fetchedNews != null||newsInfos.size()!=0)) {
                                if(fetchedNews==null&&newsInfos.size()>0){
                                    SingleActionActivity.this.pageNum = SingleActionActivity.this.pageNum + 1;
                                }
                            } else {
                                listView.setAdapter(null);
                                listView.setPullLoadEnable(false);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            isLoading = false;
                        } else {
                            if(SingleActionActivity.this == null) return;
                            if (pageNum.equals("1")&(fetchedNews!=null)&(newsInfos!=null)) {
                                SharedPreferences sp = getSharedPreferences("news_data",
                                        Context.MODE_PRIVATE);
                                sp.edit().putString("info_data"+channelId, responseInfo.result)
                                        .commit();
                                lastResponse = responseInfo.result;
                            }
                            // An empty or missing result keeps any list already shown and shows
                            // the empty state only when nothing has been loaded.
                            if((fetchedNews==null||fetchedNews.isEmpty())&&newsInfos.size()>0){
                                emptyView.setVisibility(View.GONE);
                            }else if((fetchedNews==null||fetchedNews.isEmpty())&&newsInfos.size()==0){
                                Logger2.log("没有数据");
                                listView.setAdapter(null);
                                listView.setPullLoadEnable(false);
                                emptyView.setVisibility(View.VISIBLE);
                            }else{
                                if (pageNum.equals("1")) {
                                    // On a refresh, old items whose id matches a fresh one are
                                    // dropped and the remaining old items are appended after the
                                    // fresh ones. For example old [A,B] and fresh [C,A] give
                                    // [C,A,B]; newsInfos is then rebuilt from that list.
                                    if (newsInfos.size() != 0
                                            && (fetchedNews.size() != 0)) {
                                        for (int i = 0; i < fetchedNews
                                                .size(); i++) {
                                            for (int j = 0; j < newsInfos
                                                    .size(); j++) {
                                                if (fetchedNews
                                                        .get(i)
                                                        .getId()
                                                        .equals(newsInfos
                                                                .get(j).getId())) {
                                                    newsInfos.remove(j);
                                                }
                                            }
                                        }
                                        for (int i = 0; i < newsInfos
                                                .size(); i++) {
                                            fetchedNews
                                                    .add(newsInfos
                                                            .get(i));
                                        }
                                    }
                                    newsInfos.clear();
                                }
                                newsInfos.addAll(fetchedNews);
                                newsCount = newsInfos.size();
                                if(newsCount<10){
                                    listView.setPullLoadEnable(false);
                                }
                            }
                            // The adapter is rebuilt only when the first page has items; an empty
                            // first page keeps whatever adapter is already set.
                            if (pageNum.equals("1")) {
                                if (fetchedNews.size() != 0
                                        && (fetchedNews != null)) {
                                    String baseUrl = TextUtils.isEmpty(SingleActionActivity.this.baseUrl) ? UserPrefs.getIp(SingleActionActivity.this) : SingleActionActivity.this.baseUrl;
                                    emptyView.setVisibility(View.GONE);

                                    newsAdapter = new NewsListAdapter(SingleActionActivity.this, fetchedNews, baseUrl,showAuthor, screenWidth, newsTag);
                                    setShareListener(newsAdapter);
                                    ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(newsAdapter, 0f);
                                    animationAdapter.setListView(listView);
                                    listView.setAdapter(animationAdapter);
                                    SingleActionActivity.this.pageNum = 1;
                                }
                            } else {
                                if (newsAdapter != null) {
                                    newsAdapter.addNewsList(fetchedNews);
                                }
                            }
                            // Advances after every parsed response, so page 1 leaves pageNum at 2.
                            SingleActionActivity.this.pageNum = SingleActionActivity.this.pageNum + 1;
                            isLoading = false;
                        }
                    }

                    public void onFailure(HttpException error, String msg) {
                        loadingView.setVisibility(View.GONE);

                        // A failure after anything has been shown keeps the existing list; only
                        // when no page-1 body was ever stored does the retry view appear.
                        if (lastResponse.equals("")) {
                            listView.setAdapter(null);
                            listView.setPullLoadEnable(false);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        isLoading = false;

                    }
                });

    }
    /**
     * Turns a result body into fetchedNews. fetchedNews is reset to an empty list before the
     * status check, so a missing or non-"success" status yields no items. Each result item is
     * mapped to a NewsInfo with traffic "0" and empty media, theme and record type.
     */
    public void parseNews(String requestResult, String action) {

        GetResultInfo getResult = JsonUtils2.fromJson(requestResult, GetResultInfo.class);
        List<GetResultInfo.ResultBean> result = getResult.result;
        ArrayList<NewsInfo> newList = new ArrayList<NewsInfo>();

        fetchedNews = new ArrayList<NewsInfo>();
        if (getResult.status == null) {
            return;
        }
        if (getResult.status.equals("success")) {
            int dataSize = result.size();
            for (int i = 0; i < dataSize; i++) {
                // For any action other than "refresh", the first two results (indexes 0 and 1) are
                // skipped. requestSignedNews always passes "refresh", so that path keeps every
                // item.
                if (!action.equals("refresh")) {
                    if (i > 1) {
                        NewsInfo newsInfo = new NewsInfo();
                        newsInfo.setTitle(result.get(i).title);
                        newsInfo.setId(result.get(i).docid);
                        newsInfo.setTraffic("0");
                        newsInfo.setTime(result.get(i).date);
                        newsInfo.setRecordJumpUrl(result.get(i).url);
                        newsInfo.setAuthor(result.get(i).source);
                        newsInfo.setVideoUrl("");
                        newsInfo.setRdthem("");
                        newsInfo.setRecordType("");
                        ArrayList<String> imgUrls = new ArrayList<>();
                        // A non-empty list of image URLs is copied whole; otherwise a single image
                        // is used when present, and with neither the item gets no image list.
                        if(result.get(i).imageUrls!=null&&result.get(i).imageUrls.size()>0){
                            for(String imgUrl:result.get(i).imageUrls){
                                imgUrls.add(imgUrl);
                            }
                            newsInfo.setImages(imgUrls);
                        }else if (!TextUtils.isEmpty(result.get(i).image)) {
                            imgUrls.add(result.get(i).image);
                            newsInfo.setImages(imgUrls);
                        }
                        fetchedNews.add(newsInfo);
                    }
                } else {
                    NewsInfo newsInfo = new NewsInfo();
                    newsInfo.setTitle(result.get(i).title);
                    newsInfo.setId(result.get(i).docid);
                    newsInfo.setTraffic("0");
                    newsInfo.setTime(result.get(i).date);
                    newsInfo.setRecordJumpUrl(result.get(i).url);
                    newsInfo.setAuthor(result.get(i).source);
                    newsInfo.setVideoUrl("");
                    newsInfo.setRdthem("");
                    newsInfo.setRecordType("");
                    ArrayList<String> imgUrls = new ArrayList<>();
                    if(result.get(i).imageUrls!=null&&result.get(i).imageUrls.size()>0){
                        for(String imgUrl:result.get(i).imageUrls){
                            imgUrls.add(imgUrl);
                        }
                        newsInfo.setImages(imgUrls);
                    }else if (!TextUtils.isEmpty(result.get(i).image)) {
                        imgUrls.add(result.get(i).image);
                        newsInfo.setImages(imgUrls);
                    }
                    fetchedNews.add(newsInfo);
                }
            }
        }
    }

    /**
     * Loads the visual section for the template key with a POST to the stored IP plus the column
     * path. It uses a 5-second cache expiry and a 10-second timeout, and returns early with no key
     * or no list view. It writes to the same "news_data" file and "info_data" prefix as the
     * channel cache, so keys differ only by the id appended.
     */
    public void loadVisualizationNews(String TemplateKey, final Context context, final XListView_KSH_news listView){
        Logger2.log("新闻可视化对应的key:"+TemplateKey);
        if(TextUtils.isEmpty(TemplateKey)) return;
        if(listView==null)return;
        String baseUrl = UserPrefs.getIp(context);
        String url = baseUrl+"/MIS/visualization/app/column?channelid="+TemplateKey;
        Logger2.log("获取新闻可视化数据接口："+url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configDefaultHttpCacheExpiry(5000);
        httpUtils.configTimeout(10000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr = responseInfo.result;
                // Any success hides the empty text and closes the header and footer, even before
                // the body is parsed.
                emptyView.setVisibility(View.GONE);
                stopLoading();
                Logger2.log("新闻可视化数据获取成功:"+jsonStr);
                ArrayList<shouyebean> shouyebeans = new ArrayList<>();
                try {
                    shouyebeans = HomeParser.parse(jsonStr);
                    // Only a non-empty parse is rendered and cached; apply writes the preference
                    // in the background. A parse failure is logged and leaves the list as it was.
                    if(shouyebeans!= null&&shouyebeans.size()>0){
                        listView.renderShouyeList(SingleActionActivity.this, shouyebeans,screenWidth,newsTitle);
                        SharedPreferences.Editor editor = newsPrefs.edit();
                        editor.putString("info_data" + TemplateKey, responseInfo.result);
                        editor.apply();
                    }
                } catch (JSONException e) {
                    Logger2.log("首页数据解析异常");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger2.log("新闻可视化数据获取失败:"+msg);
                stopLoading();
                // On failure, the last cached body for this key is rendered instead; with no cache
                // or an unreadable one, nothing more is shown.
                newsPrefs = getSharedPreferences("news_data",
                        Context.MODE_PRIVATE);
                String object = newsPrefs.getString("info_data"+TemplateKey, "");
                if(!TextUtils.isEmpty(object)) {
                    try {
                        ArrayList<shouyebean> shouyebeans = new ArrayList<>();
                        shouyebeans = HomeParser.parse(object);
                        if(shouyebeans!= null&&shouyebeans.size()>0){
                            listView.renderShouyeList(SingleActionActivity.this,shouyebeans,screenWidth,newsTitle);
                        }
                    } catch (JSONException e) {
                        // unreadable cached data is ignored
                    }
                }

            }});
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Default credentials and endpoint for the signed request path; onCreate replaces all three
     * when the stored value has at least three parts.
     */
    String appKey = "YOUR_APP_ID";
    String appSecret = "YOUR_APP_SECRET";
    String apiUrl = "http://o.go2yd.com/open-api/op383/recommend_channel";
    /**
     * Set by shareToPlatform and by the share callbacks; the shown code only writes them.
     */
    public boolean wechatShared = false, qqShared = false;
    public boolean shareCompleted = false, shareCancelled = false;
    String shareImagePath;
    /**
     * Dispatches on the platform key to buildAndShare. Only the "Sina" key checks that its client
     * is installed first, and "WX" also sets wechatShared. An unknown key shares nothing.
     */
    public void shareToPlatform(String platformID,String titleStr,String urlStr,String imgUrlStr,String iconUrlStr,String descStr,String textStr){
		if(platformID.equals("Sina")){
			if(!isAppInstalled("com.sina.weibo")){
				Toast.makeText(this, "您还未安装新浪微博客户端",
						Toast.LENGTH_SHORT).show();
				return;
			}
			buildAndShare(SinaWeibo.NAME, titleStr,urlStr, imgUrlStr, iconUrlStr,descStr,textStr);
		}else if(platformID.equals("QQ")){
			buildAndShare(QQ.NAME, titleStr,urlStr, imgUrlStr, iconUrlStr,descStr,textStr);
		}else if(platformID.equals("QZone")){
			buildAndShare(QZone.NAME,titleStr,urlStr, imgUrlStr, iconUrlStr, descStr,textStr);
		}else if(platformID.equals("WX")){
			wechatShared = true;
			buildAndShare(Wechat.NAME, titleStr,urlStr, imgUrlStr, iconUrlStr,descStr,textStr);
		}else if(platformID.equals("WXCircle")){
			buildAndShare(WechatMoments.NAME,titleStr,urlStr, imgUrlStr, iconUrlStr,descStr,textStr);
		}
	}

    /**
     * Fills ShareParams per platform, picking between the fields given. Weibo gets one text line
     * and a web page with an image URL when a title exists. QQ and QZone prefer the text, the
     * title, the URL and the image URL, each falling back to the other field or the local logo.
     * WeChat and Moments always share a web page. Callbacks only log errors and set shareCompleted
     * or shareCancelled.
     */
    public void buildAndShare(String name,String titleStr, String urlStr, String imgUrlStr,String iconUrlStr,String descStr,String textStr) {
        // The app logo is written to local storage on every share so there is a file path to fall
        // back to when no image URL is used.
        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.mylogo);
        shareImagePath = saveBitmapToFile(iconBitmap);
        Platform.ShareParams sp = new Platform.ShareParams();
        if(name.equals(SinaWeibo.NAME)){
            if(!TextUtils.isEmpty(titleStr)){
                // For example title "News" and URL "u" give the text "News u"; without a title,
                // the text and description are joined instead.
                sp.setText(titleStr+" "+urlStr);
                Logger2.log("微博分享标题："+titleStr+" "+urlStr);
            }else{
                sp.setText(textStr+" "+descStr);
                Logger2.log("微博分享标题："+textStr+" "+descStr);
            }

            if(!TextUtils.isEmpty(titleStr)){
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setImageUrl(imgUrlStr);
                Logger2.log("微博分享图标："+imgUrlStr);
            }else{
                sp.setImagePath(shareImagePath);
                Logger2.log("微博分享图标："+shareImagePath);
            }
        }else if(name.equals(QQ.NAME)||name.equals(QZone.NAME)){
            if(!TextUtils.isEmpty(textStr)){
                sp.setText(textStr+" ");
                Logger2.log("QQ分享内容："+textStr+" ");
            }else{
                sp.setText(titleStr+" ");
                Logger2.log("QQ分享内容："+titleStr+" ");
            }
            if(!TextUtils.isEmpty(titleStr)){
                sp.setTitle(titleStr+" ");
                Logger2.log("QQ分享标题："+titleStr+" ");
            }else{
                sp.setTitle(textStr+" ");
                Logger2.log("QQ分享标题："+textStr+" ");
            }
            if(!TextUtils.isEmpty(urlStr)){
                sp.setTitleUrl(urlStr);
                Logger2.log("QQ分享URL："+urlStr);
            }else{
                // Without a URL, the description field is used as the title link; setShareListener
                // passes an empty description, so such a share has an empty link.
                sp.setTitleUrl(descStr);
                Logger2.log("QQ分享URL："+descStr);
            }
            if(!TextUtils.isEmpty(imgUrlStr)){
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setImageUrl(imgUrlStr);
                Logger2.log("QQ分享图标："+imgUrlStr);
            }else{
                sp.setImagePath(shareImagePath);
                Logger2.log("QQ分享图标："+shareImagePath);
            }
        }else{
            sp.setShareType(Platform.SHARE_WEBPAGE);
            if(!TextUtils.isEmpty(titleStr)){
                sp.setTitle(titleStr+" ");
                Logger2.log("微信分享标题："+titleStr+" ");
            }else{
                sp.setTitle(textStr+" ");
                Logger2.log("微信分享标题："+textStr+" ");
            }
            if(!TextUtils.isEmpty(textStr)){
                sp.setText(textStr+" ");
                Logger2.log("微信分享内容："+textStr+" ");
            }else{
                sp.setText(titleStr+" ");
                Logger2.log("微信分享内容："+titleStr+" ");
            }
            // The URL and image URL are chosen by whether a title exists, not by whether they are
            // empty themselves; without a title, the description and the local logo are used.
            if(!TextUtils.isEmpty(titleStr)){
                sp.setUrl(urlStr);
                Logger2.log("微信分享URL："+urlStr);
            }else{
                sp.setUrl(descStr);
                Logger2.log("微信分享URL："+descStr);
            }
            if(!TextUtils.isEmpty(titleStr)){
                sp.setImageUrl(imgUrlStr);
                Logger2.log("微信分享图标："+imgUrlStr);
            }else{
                sp.setImagePath(shareImagePath);
                Logger2.log("微信分享图标："+shareImagePath);
            }
        }
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Logger2.log("onError");
                Logger2.log("arg0:" + arg0);
                Logger2.log("arg1:" + arg1);
                Logger2.log("arg2:" + arg2);
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                shareCompleted = true;
                Logger2.log("onComplete");
                Logger2.log("分享成功：返回回调1002");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                Logger2.log("onCancel");
                shareCancelled = true;
            }
        });
        platform.share(sp);
    }
    /**
     * Linear scan of every installed package for an exact package-name match; returns false when
     * the package manager returns no list.
     */
    public boolean isAppInstalled(String packageName){
		boolean isInstalled = false;
		PackageManager pm = getPackageManager();
		List <PackageInfo> listPackageInfo = pm.getInstalledPackages(0);
		if(listPackageInfo != null){
			for(int i=0; i<listPackageInfo.size();i++){
				if(listPackageInfo.get(i).packageName.equals(packageName)){
					isInstalled = true;
					break;
				}
			}
		}
		return isInstalled;
	}
    /**
     * Writes the bitmap once to a fixed path named after the pack string; an existing file is kept
     * as is. If writing fails, null is returned and a partly written file is deleted. PNG output
     * ignores the quality value of 90.
     */
    public String saveBitmapToFile(Bitmap bitmap) {
        //bitmap 即为你要保存的 bitmap 图片
        File appDir = new File("/sdcard/GuiMi/image/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File localFile = new File("/sdcard/GuiMi/image/",
                SingleActionActivity.this.getResources().getText(R.string.pack)
                        .toString() + ".png");
        if (!localFile.exists()) {
            try {
                FileOutputStream fos = new FileOutputStream(localFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                localFile.delete();
                return null;
            }
        }
        // Rebuilds the same path as localFile, so a file written earlier is reused on later calls.
        return "/sdcard/GuiMi/image/"
                + SingleActionActivity.this.getResources()
                .getText(R.string.pack).toString() + ".png";
    }
	/**
	 * Each tap on an item's "more" button opens a share dialog with an empty bundle. Every button
	 * shares the clicked row's title, link, image and content from the adapter's own list, with
	 * empty icon and description. Appending "" to the content turns a null content into the text
	 * "null".
	 */
	private void setShareListener(final NewsListAdapter newsAdapter) {
		if (newsAdapter != null) {
			newsAdapter.setMoreClickListener(new ItemClickListener() {
				@Override
				public void onItemClick(NewsListAdapter newsListAdapter,
										View view, int position) {
					final int childPosition = position;
					final NewsListAdapter clickedAdapter = newsListAdapter;

					Bundle bundle = new Bundle();
					ShareDialog myShareDialog = ShareDialog.getInstance(SingleActionActivity.this, bundle);

					myShareDialog.setOnShareClickLitener(new ShareDialog.OnShareClickLitener() {
						@Override
						public void onShareToQQ() {
							shareToPlatform("QQ", clickedAdapter.getNewsList().get(childPosition).getTitle(),
									clickedAdapter.getNewsList().get(childPosition).getRecordJumpUrl(),
									clickedAdapter.getNewsList().get(childPosition).getImg(),
									"", "",clickedAdapter.getNewsList().get(childPosition).getContext()+"");
						}

						@Override
						public void onShareToQZone() {
							shareToPlatform("QZone", clickedAdapter.getNewsList().get(childPosition).getTitle(),
									clickedAdapter.getNewsList().get(childPosition).getRecordJumpUrl(),
									clickedAdapter.getNewsList().get(childPosition).getImg(),
									"", "",clickedAdapter.getNewsList().get(childPosition).getContext()+"");
						}

						@Override
						public void onShareToWX() {
							shareToPlatform("WX", clickedAdapter.getNewsList().get(childPosition).getTitle(),
									clickedAdapter.getNewsList().get(childPosition).getRecordJumpUrl(),
									clickedAdapter.getNewsList().get(childPosition).getImg(),
									"", "",clickedAdapter.getNewsList().get(childPosition).getContext()+"");
						}

						@Override
						public void onShareToWXCircle() {
							shareToPlatform("WXCircle", clickedAdapter.getNewsList().get(childPosition).getTitle(),
									clickedAdapter.getNewsList().get(childPosition).getRecordJumpUrl(),
									clickedAdapter.getNewsList().get(childPosition).getImg(),
									"", "",clickedAdapter.getNewsList().get(childPosition).getContext()+"");
						}

						@Override
						public void onShareToSina() {
							shareToPlatform("Sina", clickedAdapter.getNewsList().get(childPosition).getTitle(),
									clickedAdapter.getNewsList().get(childPosition).getRecordJumpUrl(),
									clickedAdapter.getNewsList().get(childPosition).getImg(),
									"", "",clickedAdapter.getNewsList().get(childPosition).getContext()+"");
						}
					});

				}
			});
		}
	}
    /**
     * Records scroll progress for paging and stops inline videos whose rows leave the screen while
     * the user is scrolling. The direction callbacks are left empty.
     */
    public class ScrollListener extends ScrollDirectionListener {
        private View topView;
        private View bottomView;
        private int lastFirstVisible;
        private int lastLastVisible;
        private boolean isScrolling;

        ScrollListener(){}

        @Override
        public void onScrollUp() {

        }
        @Override
        public void onScrollDown() {

        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // With three leading non-news positions, this is the last visible news index plus one.
            // For example first visible 10 and 6 visible rows give positions 10 to 15, news index
            // 12 and a value of 13.
            scrollPosition = firstVisibleItem + visibleItemCount - 3;
            // Video release runs only during touch or fling scrolling. The views remembered from
            // the previous call are released when the top row moved down the list or the bottom
            // row moved up.
            if(isScrolling){
                int lastVisible = firstVisibleItem + visibleItemCount - 1;
                if(lastFirstVisible<firstVisibleItem){
                    releaseVideo(topView);
                }else if(lastLastVisible>lastVisible){
                    releaseVideo(bottomView);
                }
                lastFirstVisible = firstVisibleItem;
                lastLastVisible = lastVisible;
                topView = view.getChildAt(0);
                // Child indexes are relative to the visible rows, so these are the top and bottom
                // visible rows for the next comparison.
                bottomView = view.getChildAt(visibleItemCount-1);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);

            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    isScrolling = false;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    isScrolling = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    isScrolling = true;
                    break;
            }

            // When the list settles with the bottom at or past newsCount, the next page is
            // requested as "page_down"; for example 13 reached against 13 loaded triggers it. The
            // footer is closed two seconds later whether or not a request was sent.
            if(scrollPosition>=newsCount&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                if(NetworkUtils.isConnected(SingleActionActivity.this)){
                    // Only when showAuthor is false, the last item's time becomes the history
                    // timestamp for the signed request.
                    if(!showAuthor)historyTimestamp = ""+DeviceInfoProvider.fromDateStringToLong(newsInfos.get(newsInfos.size()-1).getTime());
                    Logger2.log("下拉");
                    requestChannelNews(channelId, newsType,newsIp, ""+pageNum, "page_down");
                }else{
                    Toast.makeText(SingleActionActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();
                    }
                }, 2000);
            }
        }
        /**
         * Stops playback of the row's inline video unless it is in full screen, so a video the
         * user enlarged keeps playing.
         */
        private void releaseVideo(View view) {
            if(view!=null){
                IjkVideoView myVideoView_v = (IjkVideoView) view.findViewById(R.id.video_player_v);
                if(myVideoView_v!=null&&!myVideoView_v.isFullScreen()){
                    myVideoView_v.stopPlayback();
                }
            }
        }
    }
}

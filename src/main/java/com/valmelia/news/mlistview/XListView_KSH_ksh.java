/*
 * Extends ListView with a pull-down refresh header, a pull-up load footer, and a header container
 * filled with CMS-configured modules and a view-count row. Touch moves grow the header's visible
 * height or the footer's bottom margin. On release, passing a threshold calls RefreshLoadListener,
 * and a Scroller driven from computeScroll shrinks the view back, with scrollTarget choosing which
 * one. The list registers itself as its own scroll listener, forwards events to the caller's
 * listener, and pauses or plays video in registered WebViews through JavaScript. setAdapter adds
 * the footer, and addSeeNumView, normally run by renderModules, must run before setSeeNum or
 * setIsShowSeeNum have any effect.
 */
package com.valmelia.news.mlistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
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
import com.module.visualize.utils.MyLog;
import com.module.visualize.utils.XLoadImage_ksh;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class XListView_KSH_ksh extends ListView implements AbsListView.OnScrollListener {
    private XListViewHeader header;
    private RelativeLayout headerContent;
    private TextView headerTime;
    /**
     * Height of the header's content area, read after layout. Pulling the header beyond it arms a
     * refresh, and while refreshing the header settles back to exactly this height.
     */
    private int headerContentHeight;

    private View headerPlaceholder;
    private XListViewFooter footer;

    /**
     * Guards setAdapter so the footer is added only once, even when the adapter is replaced.
     */
    private boolean footerAdded = false;
    /**
     * Listener supplied by callers through the overridden setOnScrollListener; the list itself
     * stays registered with the superclass and forwards events to this one.
     */
    private AbsListView.OnScrollListener scrollListener;

    /**
     * -1 means no previous touch point. onTouchEvent then takes the current point, so the first
     * MOVE after a reset yields a zero delta instead of a jump.
     */
    private float lastTouchY = -1;
    private boolean pullLoadEnabled;
    private boolean pullRefreshEnabled = true;

    private RefreshLoadListener listener;
    private boolean refreshing = false;
    private boolean loadingMore;

    private Scroller scroller;
    // 0: header is scrolling back, 1: footer is scrolling back
    private int scrollTarget;

    /**
     * Cached from onScroll. It counts header and footer views too, so totalItemCount - 1 is the
     * footer's position when onTouchEvent tests whether the list end is visible.
     */
    private int totalItemCount;

    /**
     * Filled by callers through the list handed out in setListener; onScroll walks it on every
     * scroll to pause or play video.
     */
    public List<WebView> webViews = new ArrayList<WebView>();

    private LinearLayout cmsContainer;
    /**
     * Page margins passed to every module. renderModules replaces them only with non-negative
     * config values, and they keep their last values across renders rather than returning to the
     * defaults.
     */
    double horizontalSpace = DefaultData.marginSize_LR;
    double verticalSpace = DefaultData.marginSize_TB;

    /**
     * Created by addSeeNumView at the end of each renderModules call; it stays null before that,
     * so the view-count setters do nothing.
     */
    private TextView seeNumView;


    public XListView_KSH_ksh(Context context) {
        super(context);
        init(context);
    }

    /**
     * Gives the caller the webViews list itself, not a copy, so WebViews the caller adds are the
     * ones onScroll later controls.
     */
    public void setListener(WebViewRegistrar webViewRegistrar) {
        webViewRegistrar.onWebViewsReady(webViews);
    }

    public XListView_KSH_ksh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView_KSH_ksh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Adds three header views in a fixed order, so the placeholder is list position 0, the refresh
     * header is 1 and the CMS container is 2; onScroll relies on position 2.
     */
    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // setOnScrollListener is overridden to only store the caller's listener, so this
        // superclass call is what keeps this class receiving scroll events.
        super.setOnScrollListener(this);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        headerPlaceholder = LayoutInflater.from(context).inflate(R.layout.view_header_placeholder, null);
        // Top padding is 60% of the screen width; on a screen 1080 px wide this reserves 648 px
        // above the refresh header.
        headerPlaceholder.setPadding(0, width * 6 / 10, 0, 0);
        addHeaderView(headerPlaceholder);
        header = new XListViewHeader(context);
        headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        addHeaderView(header);

        View cmsView = LayoutInflater.from(context).inflate(R.layout.view_cms_placeholder, null);
        cmsContainer = (LinearLayout) cmsView.findViewById(R.id.layout_cms_view);
        cmsView.setPadding(0, 0, 0, 0);
        addHeaderView(cmsView);

        footer = new XListViewFooter(context);

        // The height is read once layout has run, because getHeight returns zero before the view
        // is measured.
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerContentHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 设置浏览人数
     */
    public void setSeeNum(String seeNum) {
        if (seeNumView != null) {
            seeNumView.setText(seeNum);
        }
    }

    /**
     * 设置是否显示浏览人数
     */
    public void setIsShowSeeNum(boolean isShow) {
        if (seeNumView != null) {
            if (isShow) {
                seeNumView.setVisibility(VISIBLE);
            } else {
                seeNumView.setVisibility(GONE);
            }
        }
    }


    /**
     * Shrinks the placeholder's top padding to 10% of the screen width, e.g. 108 px on a 1080 px
     * screen.
     */
    public void setNoHeand(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        headerPlaceholder.setPadding(0, width * 1 / 10, 0, 0);
    }

    /**
     * Removes the placeholder's top padding entirely.
     */
    public void setNoHeandAndChannel(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        headerPlaceholder.setPadding(0, 0, 0, 0);

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    /**
     * INVISIBLE keeps the content's space in the header. With refresh off, dragging still changes
     * the header height but neither updates its state nor triggers a refresh.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(INVISIBLE);
        } else {
            headerContent.setVisibility(VISIBLE);
        }
    }

    /**
     * Enabling clears loadingMore and resets the footer to state 0, so a pending load is dropped.
     * A tap on the footer then starts a load just like a pull.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footer.hide();
            footer.setOnClickListener(null);
        } else {
            loadingMore = false;
            footer.show();
            footer.setState(0);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    startLoadMore();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Clearing refreshing before resetHeader makes it animate the header to zero instead of
     * holding it at headerContentHeight.
     */
    public void refreshComplete() {
        if (refreshing) {
            refreshing = false;

            resetHeader();
        }
    }

    /**
     * Acts only while a load is pending, so a second call, or a call without a load, leaves the
     * footer unchanged.
     */
    public void loadComplete() {
        if (loadingMore) {
            loadingMore = false;
            footer.setState(0);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    /**
     * Only listeners that also implement ScrollPositionListener get this callback; it fires while
     * the header is dragged or animated.
     */
    private void notifyScrollListener() {
        if (scrollListener instanceof ScrollPositionListener) {
            ((ScrollPositionListener) scrollListener).onListScrolled(this);
        }
    }

    /**
     * Adds delta to the header's visible height. Unless refresh is off or already running, it sets
     * state 1 once the height exceeds headerContentHeight and state 0 otherwise; with
     * headerContentHeight 120, a height of 121 gives 1 and 120 gives 0.
     */
    private void updateHeaderHeight(float delta) {
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) {
            if (header.getVisiableHeight() > headerContentHeight) {
                header.setState(1);
            } else {
                header.setState(0);
            }
        }
    }

    /**
     * Picks the animation end: 0 normally, or headerContentHeight while refreshing so the content
     * stays shown. Example: height 300, content 120, refreshing scrolls by -180 over 400 ms; at
     * height 100 while refreshing, the header is left alone.
     */
    private void resetHeader() {
        int height = header.getVisiableHeight();
        if (height == 0) {
            return;
        }

        if (refreshing && height <= headerContentHeight) {
            return;
        }

        int finalHeight = 0;
        if (refreshing && height > headerContentHeight) {
            finalHeight = headerContentHeight;
        }

        scrollTarget = 0;
        scroller.startScroll(0, height, 0, finalHeight - height, 400);

        invalidate();
    }

    /**
     * The footer's bottom margin grows with upward pulls. Above 50 the footer shows state 1, armed
     * for loading; at or below 50 it shows state 0.
     */
    private void updateFooterHeight(float delta) {
        int height = footer.getBottomMargin() + (int) delta;

        if (pullLoadEnabled && !loadingMore) {
            if (height > 50) {
                footer.setState(1);
            } else {
                footer.setState(0);
            }
        }

        footer.setBottomMargin(height);
    }

    /**
     * Animates only when the footer was pulled out; scrollTarget 1 tells computeScroll to apply
     * the scroller's value to the footer margin.
     */
    private void resetFooter() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollTarget = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);

            invalidate();
        }
    }

    /**
     * Shared by the footer click and the touch release. It sets loadingMore so further pulls do
     * not change the footer state until loadComplete.
     */
    private void startLoadMore() {
        loadingMore = true;
        footer.setState(2);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /**
     * Handles the touch before passing it to ListView, which still scrolls the list normally.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastTouchY == -1) {
            lastTouchY = e.getRawY();
        }

        float delta;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
//                父布局相对屏幕的位置
                int[] location = new int[2];
                headerPlaceholder.getLocationOnScreen(location);
                int y = location[0];

                int scrollY = location[0];

//                大于0下拉，小于负上滑动
                delta = e.getRawY() - lastTouchY;
                lastTouchY = e.getRawY();

                // The header grows only when the placeholder is at the top (at most 10 px scrolled
                // off) and the header is already open or the finger moves down. Dividing by 1.8
                // damps the pull, so a 90 px drag opens it by 50 px.
                if (getFirstVisiblePosition() == 0
                        && headerPlaceholder.getTop() >= -10
                        && (header.getVisiableHeight() > 0 || delta > 0)) {
                    updateHeaderHeight(delta / 1.8f);
                    notifyScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || delta < 0)) {
                    // Negating delta makes an upward drag (negative delta) enlarge the footer
                    // margin; a 90 px upward drag adds 50 px.
                    updateFooterHeight(-delta / 1.8f);
                }
                break;
            // Reached for every action other than DOWN and MOVE, including UP and CANCEL. It
            // clears the touch point and settles the header if the top is visible, otherwise the
            // footer if the end is visible.
            default:
                lastTouchY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && !refreshing
                            && (header.getVisiableHeight() > headerContentHeight)) {
                        // refreshing is set before resetHeader so the header settles at
                        // headerContentHeight rather than closing.
                        refreshing = true;
                        header.setState(2);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // Uses the same 50 px threshold as updateFooterHeight, so releasing in state 1
                    // starts a load.
                    if (pullLoadEnabled && !loadingMore && (footer.getBottomMargin() > 50)) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }

        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        // Each frame while the animation runs, the current Y is applied to the header or footer,
        // and postInvalidate schedules the next call. Once the scroller finishes, nothing more is
        // applied.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }

        super.computeScroll();
    }

    /**
     * Stores the caller's listener instead of registering it. This list must stay the registered
     * listener (see init) to track totalItemCount and WebView playback.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        Log.e("XListView_webview", "firstVisibleItem" + firstVisibleItem + "visibleItemCount" + visibleItemCount + "totalItemCount" + totalItemCount);
        this.totalItemCount = totalItemCount;

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        // Only WebViews tagged 3 are controlled, and the tag is unboxed as an Integer. iplay is
        // sent only when the WebView is visible and position 2, the CMS container, is the first
        // visible item; every other scroll sends ipause, repeatedly while scrolling.
        if (webViews != null) {
            for (WebView webview : webViews) {
                if (webview != null && webview.getTag() != null) {
                    int webviewtags = (int) webview.getTag();
                    if (webviewtags == 3) {
//                  按可见性暂停或播放网页中的视频
                        if (!isViewVisible(webview) && firstVisibleItem == 2) {
                            webview.loadUrl("javascript:ipause()");
                            SensorsDataAutoTrackHelper.loadUrl2(webview, "javascript:ipause()");
                            Log.e("XListView_webview", "不可见");
                        } else if (isViewVisible(webview) && firstVisibleItem == 2) {
                            webview.loadUrl("javascript:iplay()");
                            SensorsDataAutoTrackHelper.loadUrl2(webview, "javascript:iplay()");
                            Log.e("XListView_webview", "可见");
                        } else {
                            webview.loadUrl("javascript:ipause()");
                            SensorsDataAutoTrackHelper.loadUrl2(webview, "javascript:ipause()");
                        }
                    }
                }
            }
        }
    }

    /**
     * The listener receives onRefresh and onLoadMore. With none set, releases still change the
     * header and footer state.
     */
    public void setXListViewListener(RefreshLoadListener l) {
        listener = l;
    }

    /**
     * 外用接口，添加CMS配置控件<br>
     */
    public void renderModules(Context context, ArrayList<VisualBean> visualBeans, int columnId, String dataType) {
        TextUtils.isEmpty(dataType);
        // Rebuilds the CMS container from scratch, removing old modules and the old view-count
        // row. A null or empty list leaves the container empty, with no new view-count row.
        if (cmsContainer == null)
            return;
        cmsContainer.removeAllViews();

        if (visualBeans == null || visualBeans.size() == 0) {
            MyLog.i(" 数据为空");
            return;
        }

        // Page settings come only from the first two beans, each processed the same way, so values
        // in bean 1 override bean 0. Margins are kept when the config gives a negative number.
        for (int i = 0; i < visualBeans.size(); i++) {
            try {
                if (i == 0) {
                    RemarkBean remarkBean = visualBeans.get(0).getRemarkBean();
                    if (remarkBean != null) {
                        MainSetBean mainSetBean = remarkBean.getMainSetBean();
                        if (mainSetBean != null) {
                            String stype = mainSetBean.getMainBgType();
                            String sbg = mainSetBean.getMainBg();
//                        页面左右边距
                            double sleft = mainSetBean.getMainHSpace();
//                        页面上下边距
                            double stop = mainSetBean.getMainVSpace();


                            if (sleft >= 0) {
                                horizontalSpace = sleft;
                            }
                            if (stop >= 0) {
                                verticalSpace = stop;
                            }
                            // Type "1" parses sbg as a color, falling back to opaque white
                            // 0xFFFFFFFF. Type "2" loads it as a background image. Other types
                            // keep the current background.
                            if (!TextUtils.isEmpty(stype) && !TextUtils.isEmpty(sbg)) {
                                if (stype.equals("1")) {
                                    cmsContainer.setBackgroundColor(ColorUtils_ksh
                                            .defaultStr2Int(sbg,
                                                    0xFFFFFFFF));
                                } else if (stype.equals("2")) {
                                    XLoadImage_ksh.LoadViewBg(cmsContainer,
                                            sbg);
                                } else {
                                    MyLog.i("页面默认白色背景");
                                }
                            } else
                                MyLog.i("未设置页面背景类型");
                        }
                    }

                }
                if (i == 1) {
                    RemarkBean remarkBean = visualBeans.get(1).getRemarkBean();
                    if (remarkBean != null) {
                        MainSetBean mainSetBean = remarkBean.getMainSetBean();
                        if (mainSetBean != null) {
                            String stype = mainSetBean.getMainBgType();
                            String sbg = mainSetBean.getMainBg();
//                        页面左右边距
                            double sleft = mainSetBean.getMainHSpace();
//                        页面上下边距
                            double stop = mainSetBean.getMainVSpace();


                            if (sleft >= 0) {
                                horizontalSpace = sleft;
                            }
                            if (stop >= 0) {
                                verticalSpace = stop;
                            }
                            if (!TextUtils.isEmpty(stype) && !TextUtils.isEmpty(sbg)) {
                                if (stype.equals("1")) {
                                    cmsContainer.setBackgroundColor(ColorUtils_ksh
                                            .defaultStr2Int(sbg,
                                                    0xFFFFFFFF));
                                } else if (stype.equals("2")) {
                                    XLoadImage_ksh.LoadViewBg(cmsContainer, sbg);
                                } else {
                                    MyLog.i("页面默认白色背景");
                                }
                            } else
                                MyLog.i("未设置页面背景类型");
                        }
                    }

                }
            } catch (Exception e) {
                // A failure while reading page settings is only logged, so the bean's module is
                // still built below.
                MyLog.i("异常：未设置页面背景类型");
            }

            // Beans without a control id contribute only page settings.
            if (TextUtils.isEmpty(visualBeans.get(i).getControlId()))
                continue;

            // Each control id maps to one module creator that adds its views to cmsContainer with
            // the current margins, and unknown ids are skipped. The context is cast to Activity; a
            // failed cast or builder error is caught and logged, and the loop moves on.
            try {
                // 轮播图
                if (visualBeans.get(i).getControlId()
                        .equals("slider")) {
                    MyLog.i(" 创建轮播图");
                    SlideModule.CreatSlideShow(
                            (Activity) context, visualBeans
                                    .get(i).getControlId(),
                            cmsContainer, visualBeans.get(i),
//                                页面左右边距
                            horizontalSpace,
//                                页面上下边距
                            verticalSpace);
                } else if (visualBeans.get(i).getControlId()
                        .equals("hot")) {
                    MyLog.i(" 创建热点");
                    HotModule.CreatHotView((Activity) context, visualBeans
                                    .get(i).getControlId(), cmsContainer,
                            visualBeans.get(i), horizontalSpace, verticalSpace);
                } else if (visualBeans.get(i).getControlId()
                        .equals("navIcon")) {
                    MyLog.i(" 创建导航");
                    NavModule.CreatNavIcon((Activity) context,
                            visualBeans.get(i).getControlId(),
                            cmsContainer, visualBeans.get(i), horizontalSpace, verticalSpace);
                } else if (visualBeans.get(i).getControlId()
                        .equals("title")) {
                    MyLog.i(" 创建标题");
                    TitleModule.CreatTitle((Activity) context, visualBeans
                                    .get(i).getControlId(), cmsContainer,
                            visualBeans.get(i), horizontalSpace, verticalSpace);
                } else if (visualBeans.get(i).getControlId()
                        .equals("oneColumnAd")) {
                    MyLog.i(" 创建一张图");
                    ImgOneModule.CreatOneImg(
                            (Activity) context, visualBeans.get(i)
                                    .getControlId(), cmsContainer,
                            visualBeans.get(i), horizontalSpace, verticalSpace);
                } else if (visualBeans.get(i).getControlId()
                        .equals("twoColumnAd")) {
                    MyLog.i(" 创建二张图");
                    ImgTwoModule.CreatTwoImg(
                            (Activity) context, visualBeans.get(i)
                                    .getControlId(), cmsContainer,
                            visualBeans.get(i), horizontalSpace, verticalSpace);
                } else if (visualBeans.get(i).getControlId()
                        .equals("threeColumnAd")) {
                    MyLog.i(" 创建三张图");
                    ImgThreeModule.CreatThreeImg(
                            (Activity) context, visualBeans.get(i)
                                    .getControlId(), cmsContainer,
                            visualBeans.get(i), horizontalSpace, verticalSpace);
                } else if (visualBeans.get(i).getControlId()
                        .equals("space")) {
                    MyLog.i(" 创建间隔线");
                    SpaceModule.CreatSpace((Activity) context, visualBeans
                                    .get(i).getControlId(), cmsContainer,
                            visualBeans.get(i), horizontalSpace, verticalSpace);
                } else if (visualBeans.get(i).getControlId()
                        .equals("line")) {
                    MyLog.i(" 创建间隔线");
                    LineModule.CreatLine((Activity) context, visualBeans
                                    .get(i).getControlId(), cmsContainer,
                            visualBeans.get(i), horizontalSpace, verticalSpace);
                } else if (visualBeans.get(i).getControlId()
                        .equals("articleList")) {
                    MyLog.i(" 创建图文列表");
                    ListModule.CreatList((Activity) context, visualBeans
                                    .get(i).getControlId(), cmsContainer,
                            visualBeans.get(i), horizontalSpace, verticalSpace);
                }
            } catch (Exception e) {
                MyLog.i("可视化数据装载异常");
            }

        }

        // The view-count row is appended after all modules, so it sits at the bottom of the
        // container, and seeNumView now points to a fresh, hidden TextView.
        try {
            addSeeNumView(cmsContainer, "", context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates a full-width row holding a centered black 15 sp TextView with 20 px top and bottom
     * margins. It stays hidden until setIsShowSeeNum(true).
     */
    public void addSeeNumView(LinearLayout cmsContainer, String boltId, Context context) {

        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        relativeLayout.setLayoutParams(lp);
        seeNumView = new TextView(context);
        seeNumView.setVisibility(View.GONE);
        seeNumView.setTextColor(Color.BLACK);
        seeNumView.setTextSize(15);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(0, 20, 0, 20);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(seeNumView, lp2);
        cmsContainer.addView(relativeLayout);
    }


    /**
     * Returns whether any part of the WebView lies inside its visible area, as reported by
     * getLocalVisibleRect; the hit rect filled first is overwritten by that call.
     */
    public static boolean isViewVisible(WebView view) {
        Rect currentViewRect = new Rect();
        // 获得View本身的坐标(View宽高)
        view.getHitRect(currentViewRect);
        // 获得View 在其父组件上的坐标
        view.getLocalVisibleRect(currentViewRect);
        if (view.getLocalVisibleRect(currentViewRect)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * onRefresh fires on a release past the header threshold; onLoadMore fires on a release past
     * the footer threshold or on a footer tap. The implementer calls refreshComplete or
     * loadComplete to reset the views.
     */
    public interface RefreshLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Extends OnScrollListener so it can be passed to setOnScrollListener and also receive
     * onListScrolled during header drags and animations.
     */
    public interface ScrollPositionListener extends OnScrollListener {
        void onListScrolled(View v);
    }

    /**
     * Receives the live webViews list through setListener.
     */
    public interface WebViewRegistrar {
        void onWebViewsReady(List<WebView> list);

    }
}

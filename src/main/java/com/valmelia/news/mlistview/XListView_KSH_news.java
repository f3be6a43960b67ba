/*
 * A ListView that adds pull-down refresh and pull-up load-more, and fills a header area with
 * home-page sections built from a list of shouyebean entries. Touch moves turn finger travel into
 * header visible height or footer bottom margin. On release it decides whether to fire
 * XListViewListener.onRefresh or onLoadMore, then animates back with a shared Scroller that
 * computeScroll applies frame by frame. The view registers itself as its own scroll listener,
 * forwards every callback to the client's listener, and uses onScroll to play or pause embedded
 * web ads. While a refresh or load is running, its flag blocks a new one until the caller invokes
 * stopRefresh or stopLoadMore.
 */
package com.valmelia.news.mlistview;

import android.content.Context;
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
import com.lidroid.xutils.BitmapUtils;
import com.valmelia.bean.shouyebean;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomeSectionBuilder;
import unnamed.Logger2;
import unnamed.NavGridViews;
import unnamed.WebViewUtils;

public class XListView_KSH_news extends ListView implements AbsListView.OnScrollListener {


	/**
	 * The client's listener. The list keeps itself as the real scroll listener set in initView,
	 * and the onScroll and onScrollStateChanged callbacks forward here.
	 */
	private AbsListView.OnScrollListener scrollListener;
	private XListViewListener xListViewListener; 
	private Scroller scroller; 
	/**
	 * Raw screen Y of the previous touch event. -1 means no gesture is in progress; every action
	 * other than DOWN and MOVE resets it to -1.
	 */
	private float lastTouchY=-1;

	private RelativeLayout headerContent;
	private View headerPlaceholder,headerCMSPlaceholder; 
	private XListViewHeader header; 
	private TextView headerTime; 
	/**
	 * Set once at the first global layout and 0 before that, so before layout any pull of more
	 * than 0 px already counts as past the refresh threshold.
	 */
	private int headerContentHeight; // 触发下拉刷新的距离 

	private XListViewFooter footer;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	/**
	 * Cached from onScroll. It counts the header and footer views too, so totalItemCount-1 is the
	 * footer's position.
	 */
	private int totalItemCount; 
	private boolean refreshing=false;
	private boolean loadingMore;
	/**
	 * Tells computeScroll whether the scroller's current Y is a header height or a footer margin.
	 * Because header and footer share one Scroller, starting one reset replaces the other's
	 * animation.
	 */
	private int scrollTarget; // scroller滚动的目标
	private LinearLayout cmsLayout;
	private TextView seeNumView;
	/**
	 * Makes sure the footer is added only once, however many times setAdapter is called.
	 */
	private boolean footerAdded=false;

	/**
	 * Filled by WebViewUtils.addWebItem during renderShouyeList and cleared at the start of each
	 * render. onScroll walks it to play or pause ads.
	 */
	public List<WebView> webViews=new ArrayList<>();

	/**
	 * Passes the live list, not a snapshot, so the listener sees later clears and additions made
	 * by renderShouyeList.
	 */
	public void setListener(WebViewListener webViewListener){
		webViewListener.bindWebViews(webViews);
	}

	public interface WebViewListener{
		void bindWebViews(List<WebView> webViews);
	}

	public XListView_KSH_news(Context context) {
		super(context);
		initView(context);
	}

	public XListView_KSH_news(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView_KSH_news(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void  initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);
		// 添加头部 
		WindowManager wm = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		headerPlaceholder = LayoutInflater.from(context).inflate(R.layout.view_header_placeholder, null);
		// Reserves top space equal to 60% of the screen width, e.g. 648 px on a 1080 px wide
		// display.
		headerPlaceholder.setPadding(0, width*6/10, 0, 0);
		addHeaderView(headerPlaceholder);
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header .findViewById(R.id. xlistview_header_content);
		headerTime = (TextView) header .findViewById(R.id. xlistview_header_time);
		// Header views are added in a fixed order: placeholder at position 0, the pull header at 1
		// and the section placeholder at 2. onScroll relies on this order.
		addHeaderView(header);
		//cms
		headerCMSPlaceholder = LayoutInflater.from(context).inflate(R.layout.view_cms_placeholder, null);
		cmsLayout=(LinearLayout)headerCMSPlaceholder.findViewById(R.id.layout_cms_view);
		headerCMSPlaceholder.setPadding(0, 0, 0, 0);

		// renderShouyeList later fills cmsLayout, which sits inside this third header view.
		addHeaderView(headerCMSPlaceholder);
		// 底部视图
		footer = new XListViewFooter(context);
		// 获取头部实际高度 
		header.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override 
			public void onGlobalLayout() {
				// The height is read after the first layout pass and the listener then unregisters
				// itself, so later size changes of the header content do not move the threshold.
				headerContentHeight = headerContent.getHeight();
				getViewTreeObserver().removeGlobalOnLayoutListener( this); 
			}
		});
	}

	/**
	 * Does nothing until renderShouyeList has created the view. Each render makes a new view that
	 * starts GONE, so text and visibility must be set again after a render.
	 */
	public void setSeeNum(String seeNum) {
		if (seeNumView!=null){
			seeNumView.setText(seeNum);
		}

	}
	public void setIsShowSeeNum(boolean isShow) {
		if (seeNumView!=null){
			if (isShow){
				seeNumView.setVisibility(View.VISIBLE);
			}else{
				seeNumView.setVisibility(View.GONE);
			}
		}
	}
	

	/**
	 * Shrinks the top space to a tenth of the screen width, e.g. 108 px on a 1080 px display.
	 */
	public void setNoHeand(Context context){
		WindowManager wm = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		headerPlaceholder.setPadding(0, width*1/10, 0, 0);
	}

	/**
	 * Removes the placeholder's top space entirely.
	 */
	public void setNoHeandAndChannel(Context context){
		WindowManager wm = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		headerPlaceholder.setPadding(0, 0, 0, 0);
	}

	@Override 
	public void setAdapter(ListAdapter adapter) {
		// The footer is added before super.setAdapter because older ListView versions only accept
		// footers added before the adapter is set.
		if(!footerAdded){
			footerAdded=true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}
	
	/**
	 * Disabling only hides the header content; INVISIBLE keeps its space. Dragging can still open
	 * the header, but onTouchEvent will not start a refresh.
	 */
	public void setPullRefreshEnable(boolean enable) { 
		pullRefreshEnable = enable; 
		if (!pullRefreshEnable) { // 禁用下拉刷新
			headerContent.setVisibility(View.INVISIBLE); 
		} else {
			headerContent.setVisibility(View.VISIBLE); 
		}
	}

	/**
	 * Enabling also clears loadingMore and resets the footer state, and makes a footer click start
	 * a load. Disabling hides the footer and removes the click handler.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!pullLoadEnable) { // 禁用加载更多
			footer.hide();
			footer.setOnClickListener( null);
		} else {
			loadingMore = false;
			footer.show();
			footer.setState(0);
			footer.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	} 
	/**
	 * With refreshing cleared first, resetHeaderHeight animates the header all the way back to 0.
	 */
	public void stopRefresh() { 
		if (refreshing == true) {
			refreshing = false;
			resetHeaderHeight(); 
		} 
	}

	/**
	 * Only resets the flag and the footer state; the footer margin is animated back by
	 * resetFooterHeight on release.
	 */
	public void stopLoadMore() {
		if (loadingMore == true) {
			loadingMore = false;
			footer.setState(0);
		} 
	}
	
	public void setRefreshTime(String time) { 
		headerTime.setText(time); 
	} 
	/**
	 * Called only when the client's listener also implements HeaderScrollListener.
	 */
	private void notifyHeaderScroll() { 
		if (scrollListener instanceof HeaderScrollListener) { 
			((HeaderScrollListener) scrollListener).onHeaderScroll(this); 
		} 
	}

	/**
	 * Adds the damped finger delta to the current visible height. Example: threshold 150 px,
	 * height 140 px, delta 20 px gives 160 px, so state 1 is set; at 150 px or less it would be
	 * state 0.
	 */
	private void updateHeaderHeight(float delta) {
		header.setVisiableHeight(( int) delta + header.getVisiableHeight());
		if (pullRefreshEnable && !refreshing) { // 未处于刷新状态，更新箭头
			if (header.getVisiableHeight() > headerContentHeight) { 
				header.setState(1);
			} else {
				header.setState(0);
			}
		}
	}

	/**
	 * Four cases: height 0 returns at once; refreshing at or below the threshold leaves the header
	 * as it is; refreshing above the threshold snaps to the threshold; not refreshing closes to 0.
	 * Example: height 300, threshold 150, refreshing gives startScroll(0, 300, 0, -150, 400).
	 */
	private void resetHeaderHeight() {
		int height = header.getVisiableHeight(); 
		if (height == 0) // not visible.
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && height <= headerContentHeight) return;
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && height > headerContentHeight) {
			finalHeight = headerContentHeight; 
		}
		scrollTarget = SCROLL_HEADER;
		// The scroller's Y carries a header height, not a scroll offset. computeScroll copies it
		// into the header for 400 ms.
		scroller.startScroll(0, height, 0, finalHeight - height, 400 );
		// trigger computeScroll 
		invalidate(); 
	}

	/**
	 * Upward drag stretches the footer's bottom margin. Example: margin 40 plus delta 15 gives 55,
	 * which is above 50, so state 1. The state is chosen before the new margin is applied.
	 */
	private void updateFooterHeight(float delta) {
		int height = footer.getBottomMargin() + ( int) delta;
		if (pullLoadEnable && !loadingMore) { 
			if (height > 50) { // height enough to invoke load 
				footer.setState(1); 
			} else {
				footer.setState(0); 
			} 
		}
		footer.setBottomMargin(height);
	}

	/**
	 * Animates a positive margin back to 0 over 400 ms. A margin of 0 or less starts no animation.
	 */
	private void resetFooterHeight() { 
		int bottomMargin = footer.getBottomMargin(); 
		if (bottomMargin > 0) { 
			scrollTarget = SCROLL_FOOTER; 
			scroller.startScroll( 0, bottomMargin, 0, -bottomMargin, 400);
			invalidate(); 
		} 
	}

	/**
	 * The flag is set before the callback, so further releases fail onTouchEvent's loadingMore
	 * check until stopLoadMore or setPullLoadEnable(true) clears it.
	 */
	private void startLoadMore() {
		loadingMore = true; 
		footer.setState(2);
		if (xListViewListener != null) { 
			xListViewListener.onLoadMore(); 
		} 
	}

	/**
	 * Always returns super's result, so the list keeps scrolling normally while the header or
	 * footer stretches.
	 */
	@Override 
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event seen may not be ACTION_DOWN, so the start point is seeded from whatever
		// event comes first.
		if (lastTouchY == -1) // 触摸事件第一次传进来的值
			lastTouchY=ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY=ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE: {
			int[] location=new int[2];
			headerPlaceholder.getLocationOnScreen(location);
			int x=location[0];
			int y=location[0];
			float deltaY=ev.getRawY()-lastTouchY;
			lastTouchY=ev.getRawY();
			// The header stretches only when the top placeholder is showing within 10 px of the
			// top, and either the header is already open or the finger moves down. Dividing by 1.8
			// damps the pull: a 90 px drag adds 50 px.
			if (getFirstVisiblePosition() == 0 && headerPlaceholder.getTop()>=-10  && (header.getVisiableHeight()>0 || deltaY>0)) {
				updateHeaderHeight(deltaY/1.8f);
				notifyHeaderScroll();
			}else if (getLastVisiblePosition() == totalItemCount-1 && (footer.getBottomMargin()>0 || deltaY<0)){
				updateFooterHeight(-deltaY/1.8f);
			}
			break ;
		}
		// Covers ACTION_UP, ACTION_CANCEL and every other action: the gesture ends here.
		default:
			lastTouchY=-1;
			// A refresh starts only if the header was released above the threshold. The reset then
			// either closes the header or snaps it to the threshold height.
			if (getFirstVisiblePosition()==0) {// invoke refresh 
				if (pullRefreshEnable && !refreshing && header.getVisiableHeight() > headerContentHeight) {
					refreshing=true;
					header.setState(2);
					if (xListViewListener!=null) 
						xListViewListener.onRefresh();
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount-1) {// invoke load more.
				if (pullLoadEnable && !loadingMore && footer.getBottomMargin()>50)
					startLoadMore();
				resetFooterHeight();
			}
			break; 
		}
		return super.onTouchEvent(ev);
	}

	@Override 
	public void computeScroll() {
		// While an animation runs, each frame applies the current Y and posts another redraw. This
		// continues until computeScrollOffset returns false.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == SCROLL_HEADER) 
				header.setVisiableHeight(scroller.getCurrY());
			else
				footer.setBottomMargin(scroller.getCurrY());
			postInvalidate();
			// Header scroll listeners are notified for footer animations too.
			notifyHeaderScroll(); 
		}
		super.computeScroll(); 
	}

	@Override 
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Not passed to super, so this list stays the registered listener and forwards calls
		// itself.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) 
			scrollListener.onScrollStateChanged( view, scrollState);
	}

	@Override 
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Log.e("XListView_webview","firstVisibleItem"+firstVisibleItem+"visibleItemCount"+visibleItemCount+"totalItemCount"+totalItemCount);
		// Cached for onTouchEvent's last-row checks.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) 
			scrollListener.onScroll( view, firstVisibleItem, visibleItemCount, totalItemCount);

		// 网页广告仅在第三项为首个可见项且自身可见时播放，否则暂停
		if (webViews != null) {
			for (final WebView webView:webViews){
				// Only WebViews whose tag equals 3 are played or paused; any others are left as
				// they are.
				if(webView!=null && webView.getTag()!=null && (Integer)webView.getTag()==3) {
					// Position 2 is the section header (see the add order in initView), so an ad
					// plays only while the section is the top row and the WebView is on screen.
					// Every scroll callback re-sends either iplay() or ipause() to the page.
					if (isWebViewVisible(webView) && (firstVisibleItem == 2)) {
						webView.loadUrl("javascript:iplay()");
						Log.e("XListView_webview", "可见");
					} else {
						webView.loadUrl("javascript:ipause()");
						if (firstVisibleItem == 2) {
							Log.e("XListView_webview", "不可见");
						}
					}
				}
			}
		}


	}

	// 判断顶部刷新还是底部刷新 
	private static final int SCROLL_HEADER = 0;
	private static final int SCROLL_FOOTER = 1;

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onHeaderScroll while the header is pulled and while header/footer scroll back.
	 */
	public interface HeaderScrollListener extends AbsListView.OnScrollListener {
		/**
		 * The argument is the list view itself, since notifyHeaderScroll passes this.
		 */
		public void onHeaderScroll(View headerview);
	}

	/**
	 * onRefresh follows a release past the header threshold. onLoadMore follows a release past 50
	 * px of footer stretch, or a footer click.
	 */
	public interface XListViewListener { 
		public void onRefresh(); 
		public void onLoadMore();
	}
	public void setXListViewListener(XListViewListener l) {
		this.xListViewListener = l; 
	}

	// 根据首页配置生成cms区域的各个控件
	public void renderShouyeList(Context context, ArrayList<shouyebean> shouyebeans,int currentPosition,String currentContelId) {
		// A null or empty content id is passed on to the banner builders as "".
		if (TextUtils.isEmpty(currentContelId)){
			currentContelId="";
		}
		if (cmsLayout == null)
			return;
		// Old sections and tracked WebViews are dropped before rebuilding, so ads from a previous
		// render no longer get play or pause calls.
		cmsLayout.removeAllViews();
		webViews.clear();
		// With a null or empty list the section area stays empty and no view-count row is added.
		if(shouyebeans!=null && shouyebeans.size()!=0) {
			for (int i = 0; i < shouyebeans.size(); i++) {
				// Entries without a control id are skipped.
				if (TextUtils.isEmpty(shouyebeans.get(i).getControlId())){
					continue;
				}
				// Each entry has its own try, so a failing entry (for example a missing remark
				// bean or an empty item list) is logged. Rendering then goes on with the next
				// entry, and views it already added stay in place.
				try {
					if (shouyebeans.get(i).getControlId().equals("slider")){
						// A slider needs at least one item. With remarks, the remark bean supplies
						// the layout; without, fixed defaults are used: style 0, scale 0.5, title
						// shown, 0.3 opacity and white text.
						if ((shouyebeans.get(i).getShouyeitembeans()!=null && shouyebeans.get(i).getShouyeitembeans().size() >= 1)) {
							if (!TextUtils.isEmpty(shouyebeans.get(i).getIremarks())) {
								//背景图
								String backgroundImage = shouyebeans.get(i).getShouyeiremarkbean().getBackgroundImage();
								String fontColor=shouyebeans.get(i).getShouyeiremarkbean().getFontColor();

								boolean isFirstBanner = shouyebeans.get(i).getShouyeiremarkbean().isFirstBanner();
								boolean radius = shouyebeans.get(i).getShouyeiremarkbean().isRadius();
								int style = shouyebeans.get(i).getShouyeiremarkbean().getStyle();
								double scale = shouyebeans.get(i).getShouyeiremarkbean().getScale();
								double horizontalScale = shouyebeans.get(i).getShouyeiremarkbean().getHorizontalScale();
								int horizontalSpacing = shouyebeans.get(i).getShouyeiremarkbean().getHorizontalSpacing();
								String showTitle= shouyebeans.get(i).getShouyeiremarkbean().getShowTitle();
								double showTitleBgOpacity= shouyebeans.get(i).getShouyeiremarkbean().getShowTitleBgOpacity();
								HomeSectionBuilder.addAdBanner(currentContelId,cmsLayout, context, shouyebeans.get(i), currentPosition,HomeSectionBuilder.marginSide,HomeSectionBuilder.marginTop,  style,scale, horizontalScale, horizontalSpacing,radius,showTitle,showTitleBgOpacity,fontColor,i);

							} else {
								HomeSectionBuilder.addAdBanner(currentContelId,cmsLayout, context, shouyebeans.get(i), currentPosition,HomeSectionBuilder.marginSide,HomeSectionBuilder.marginTop,  0,0.5, 0.0, 0,false,"1",0.3,"FFFFFF",i);
							}
						}
					//hot
					}else if (shouyebeans.get(i).getControlId().equals("hot")){
						// Hot sections with no items add nothing.
						if ((shouyebeans.get(i).getShouyeitembeans()==null || shouyebeans.get(i).getShouyeitembeans().size() < 1 )) {
							continue;
						}
						if (!TextUtils.isEmpty(shouyebeans.get(i).getIremarks())) {
						float scale = shouyebeans.get(i).getShouyeiremarkbean().getScale();
						String titleType= shouyebeans.get(i).getShouyeiremarkbean().getTitleType();
						String titleCont= shouyebeans.get(i).getShouyeiremarkbean().getTitleCont();
						HomeSectionBuilder.addHeader(scale, titleType, titleCont, cmsLayout, context, shouyebeans.get(i), currentPosition,HomeSectionBuilder.marginSide,HomeSectionBuilder.marginTop,0, new BitmapUtils(context));

						} else {
							HomeSectionBuilder.addHeader(1, "", "",cmsLayout, context, shouyebeans.get(i), currentPosition,HomeSectionBuilder.marginSide,HomeSectionBuilder.marginTop,0, new BitmapUtils(context));
						}
					}else if (shouyebeans.get(i).getControlId().equals("navIcon")){
						// The first item's URL picks the layout. If it cannot be read the
						// exception is ignored, and an empty URL uses the row layout for up to 5
						// items and the grid above that. showStyle=1 to 5 map to the NavGridViews
						// builders. Any other URL lowers the row limit to 3, so 4 items with
						// "?showStyle=9" get addGridSection.
						String url = "";
						try {
							url = shouyebeans.get(i).getShouyeitembeans().get(0).getURL();
						} catch (Exception e) {
						}
						if (TextUtils.isEmpty(url)) {
							if (shouyebeans.get(i).getShouyeitembeans().size() <= 5) {
								HomeSectionBuilder.addFourIconRow(cmsLayout, shouyebeans, i, HomeSectionBuilder.marginSide, context);
							}else {
								HomeSectionBuilder.addGridSection(cmsLayout, shouyebeans, i, HomeSectionBuilder.marginSide, context);
							}
						} else {
							if (url.contains("showStyle=0")) {
								if (shouyebeans.get(i).getShouyeitembeans().size() <= 5) {
									HomeSectionBuilder.addFourIconRow(cmsLayout, shouyebeans, i, HomeSectionBuilder.marginSide, context);
								}else {
									HomeSectionBuilder.addGridSection(cmsLayout, shouyebeans, i, HomeSectionBuilder.marginSide, context);
								}
							} else if (url.contains("showStyle=1")) {
								NavGridViews.buildGrid4Col12(cmsLayout,  i, context,shouyebeans, currentPosition,HomeSectionBuilder.marginSide,HomeSectionBuilder.marginTop,1, new BitmapUtils(context));
							} else if (url.contains("showStyle=2")) {
								NavGridViews.buildGrid5Col10(cmsLayout,  i, context,shouyebeans, currentPosition,HomeSectionBuilder.marginSide,HomeSectionBuilder.marginTop,1, new BitmapUtils(context));
							} else if (url.contains("showStyle=3")) {
								NavGridViews.buildGrid5Col15(cmsLayout,  i, context,shouyebeans, currentPosition,HomeSectionBuilder.marginSide,HomeSectionBuilder.marginTop,1, new BitmapUtils(context));
							} else if (url.contains("showStyle=4")) {
								NavGridViews.buildGrid4Col80(cmsLayout,  i, context,shouyebeans, currentPosition,HomeSectionBuilder.marginSide,HomeSectionBuilder.marginTop,1, new BitmapUtils(context));
							} else if (url.contains("showStyle=5")) {
								NavGridViews.buildGrid5Col80Logged(cmsLayout,  i, context,shouyebeans, currentPosition,HomeSectionBuilder.marginSide,HomeSectionBuilder.marginTop,1, new BitmapUtils(context));
							}else {
								if (shouyebeans.get(i).getShouyeitembeans().size() <= 3) {
									HomeSectionBuilder.addFourIconRow(cmsLayout, shouyebeans, i, HomeSectionBuilder.marginSide, context);
								}else {
									HomeSectionBuilder.addGridSection(cmsLayout, shouyebeans, i, HomeSectionBuilder.marginSide, context);
								}

							}
						}
					//间隔
					}else if (shouyebeans.get(i).getControlId().equals("space")){
						// "space" and "line" both add the same divider.
						HomeSectionBuilder.addDivider(cmsLayout,i,context);
					//间隔
					}else if (shouyebeans.get(i).getControlId().equals("line")){
						HomeSectionBuilder.addDivider(cmsLayout,i,context);
					//标题
					}else if (shouyebeans.get(i).getControlId().equals("title")){
						// The title text comes from the first item. An empty item list throws, and
						// the outer catch skips the entry.
						HomeSectionBuilder.addSectionTitle(cmsLayout,shouyebeans.get(i).getShouyeitembeans().get(0).getTITLE(),context);
					//新闻列表
					}else if (shouyebeans.get(i).getControlId().equals("articleList")){
						if(shouyebeans.get(i).getShouyeitembeans()!=null && shouyebeans.get(i).getShouyeitembeans().size()>=1) {
							HomeSectionBuilder.addListView(cmsLayout, shouyebeans, i, context, currentPosition);
						}
					}else if (shouyebeans.get(i).getControlId().equals("threeColumnAd")){
						if ((shouyebeans.get(i).getShouyeitembeans()!=null && shouyebeans.get(i).getShouyeitembeans().size() > 0 )) {
							if(!TextUtils.isEmpty(shouyebeans.get(i).getIremarks())) {
								//背景图
								String backgroundImage = shouyebeans.get(i).getShouyeiremarkbean().getBackgroundImage();
								String fontColor = shouyebeans.get(i).getShouyeiremarkbean().getFontColor();

								boolean isFirstBanner = shouyebeans.get(i).getShouyeiremarkbean().isFirstBanner();
								boolean radius = shouyebeans.get(i).getShouyeiremarkbean().isRadius();
								int style = shouyebeans.get(i).getShouyeiremarkbean().getStyle();
								double scale = shouyebeans.get(i).getShouyeiremarkbean().getScale();
								double horizontalScale = shouyebeans.get(i).getShouyeiremarkbean().getHorizontalScale();
								int horizontalSpacing = shouyebeans.get(i).getShouyeiremarkbean().getHorizontalSpacing();
								String showTitle = shouyebeans.get(i).getShouyeiremarkbean().getShowTitle();

								double showTitleBgOpacity = shouyebeans.get(i).getShouyeiremarkbean().getShowTitleBgOpacity();

								// Style 11 uses every remark value. Style 12 forces style 0, title
								// opacity 0 and white text, and replaces a scale of 0 or less with
								// 0.5. Other styles fall through to a row of three GIFs when the
								// first item has no title, and to a three-column grid otherwise.
								if (style == 11) {
									HomeSectionBuilder.addAdBanner(currentContelId, cmsLayout, context, shouyebeans.get(i), currentPosition, HomeSectionBuilder.marginSide, HomeSectionBuilder.marginTop, style, scale, horizontalScale, horizontalSpacing, radius, showTitle, showTitleBgOpacity, fontColor, i);
								}else if (style == 12) {
									if (scale <= 0) {
										scale = 0.5;
									}
									HomeSectionBuilder.addAdBanner(currentContelId, cmsLayout, context, shouyebeans.get(i), currentPosition, HomeSectionBuilder.marginSide, HomeSectionBuilder.marginTop, 0, scale, horizontalScale, horizontalSpacing, radius, showTitle, 0.0, "#ffffff", i);
								}else {
									if (TextUtils.isEmpty(shouyebeans.get(i).getShouyeitembeans().get(0).getTITLE())) {
										HomeSectionBuilder.addGifRow(cmsLayout, shouyebeans, i, 3, context);
									} else {
										HomeSectionBuilder.addItemGrid(cmsLayout, shouyebeans, i, 3, context);
									}
								}
							} else {
								if (TextUtils.isEmpty(shouyebeans.get(i).getShouyeitembeans().get(0).getTITLE())) {
									HomeSectionBuilder.addGifRow(cmsLayout, shouyebeans, i, 3, context);
								} else {
									HomeSectionBuilder.addItemGrid(cmsLayout, shouyebeans, i, 3, context);
								}
							}
						}
					}else if (shouyebeans.get(i).getControlId().equals("oneColumnAd")){
						// With AD set, styles 2 and 3 embed a WebView through WebViewUtils, which
						// receives webViews, but only if adServer is non-empty. Every other case
						// uses a GIF banner.
						if (!TextUtils.isEmpty(shouyebeans.get(i).getAD())) {
								int style = shouyebeans.get(i).getShouyeiremarkbean().getStyle();
								if (style==2){
									String adServer = shouyebeans.get(i).getShouyeiremarkbean().getAdServer();
									float scale = shouyebeans.get(i).getShouyeiremarkbean().getScale();
									String adBgImg = shouyebeans.get(i).getShouyeiremarkbean().getAdBgImg();

									if (!TextUtils.isEmpty(adServer)){
										WebViewUtils.addWebItem(cmsLayout, context, adServer, currentPosition,style,webViews,scale,adBgImg);
									}
								}else if (style==3){
									float scale = shouyebeans.get(i).getShouyeiremarkbean().getScale();
									String adServer = shouyebeans.get(i).getShouyeiremarkbean().getAdServer();
									String adBgImg = shouyebeans.get(i).getShouyeiremarkbean().getAdBgImg();

									if (!TextUtils.isEmpty(adServer)){
										WebViewUtils.addWebItem(cmsLayout, context, adServer, currentPosition,style,webViews,scale,adBgImg);
									}
								}else{
									HomeSectionBuilder.addGifBanner(cmsLayout,shouyebeans,i,context);
								}

						}else {
							HomeSectionBuilder.addGifBanner(cmsLayout,shouyebeans,i,context);
						}
					}else if (shouyebeans.get(i).getControlId().equals("twoColumnAd")){
						// The same title test as threeColumnAd, but with two columns.
						if (TextUtils.isEmpty(shouyebeans.get(i).getShouyeitembeans().get(0).getTITLE())) {
							HomeSectionBuilder.addGifRow(cmsLayout, shouyebeans, i, 2, context);
						} else {
							HomeSectionBuilder.addItemGrid(cmsLayout, shouyebeans, i, 2, context);
						}
					}
				} catch (Exception e) {
					Logger2.log("新闻首页数据装载异常");
				}

			}
			try {
				// The view-count row is always appended after all sections.
				addSeeNumView(cmsLayout,"",context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates a new seeNumView each call and replaces the field. It starts GONE with 15 sp black
	 * text, centred, with 20 px above and below.
	 */
	public void addSeeNumView(LinearLayout mainLayout,String seeNum,Context context) {
		RelativeLayout mainParent=new RelativeLayout(context);
		RelativeLayout.LayoutParams mainParentParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mainParentParams.setMargins(0,0,0,0);
		mainParent.setLayoutParams(mainParentParams);
		//阅读量
		seeNumView=new TextView(context);
		seeNumView.setVisibility(GONE);

		seeNumView.setTextColor(0xff000000);
		seeNumView.setTextSize(15);
		RelativeLayout.LayoutParams seeNumViewParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT ,RelativeLayout.LayoutParams.WRAP_CONTENT);

		seeNumViewParams.setMargins(0,20,0,20);
		seeNumViewParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		seeNumViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mainParent.addView(seeNumView,seeNumViewParams);

		mainLayout.addView(mainParent);
	}


	//判断webview是否可见
	public static boolean isWebViewVisible(WebView webView) {
		// Returns true when getLocalVisibleRect reports that some part of the WebView is not
		// clipped away by its ancestors.
		Rect scrollBounds = new Rect();
		webView.getHitRect(scrollBounds);//获取在父视图中的点击区域
		webView.getLocalVisibleRect(scrollBounds);//获取可见范围
		if (webView.getLocalVisibleRect(scrollBounds)) {//如果可见
			return true;
		}
		return false;
	}

}

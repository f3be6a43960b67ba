/*
 * Builds a navigation-icon module from a VisualBean and appends it to the caller's LinearLayout.
 * CreatNavIcon reads font, grid and dot-style settings from the bean's RemarkBean and falls back
 * to defaults where they are missing. It then picks one of two layouts. With style "1", items go
 * into rows inside a HorizontalScrollView through InItViewData, and a thin thumb tracks the scroll
 * offset. Otherwise, titled items are cut into pages of rows × column; each page becomes a
 * VisualGridView backed by MyAdapter and is fed to a WrapHeightViewPager through AdPageAdapter,
 * while AdPageChangeListener keeps the page dots in step. In both layouts a tapped icon passes its
 * url to JumpInterfaceUtil.setData and reports the tap to the Sensors Data helper.
 */
package com.module.visualize.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.module.visualize.bean.InnerModuleBean;
import com.module.visualize.bean.OuterModuleBean;
import com.module.visualize.bean.PrivateModuleBean;
import com.module.visualize.bean.RemarkBean;
import com.module.visualize.bean.VisualBean;
import com.module.visualize.bean.VisualItemBean;
import com.module.visualize.utils.ColorUtils_ksh;
import com.module.visualize.utils.MyLog;
import com.module.visualize.utils.XLoadImage_ksh;
import com.module.visualize.view.VisualGridView;
import com.module.visualize.view.WrapHeightViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.util.JumpInterfaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

/**
 * Everything here is static; all view state lives in the layouts and listeners each CreatNavIcon
 * call creates.
 */
public class NavModule {

	/**
	 * NewApi is suppressed for View.setOnScrollChangeListener, which exists only from API 23 and
	 * is called only there; older devices get no scroll indicator movement.
	 */
	@SuppressLint("NewApi")
	static public void CreatNavIcon(final Activity context, String backKey,
			LinearLayout contentLayout,VisualBean aviBean,double sidePadding,double moduleTopMargin) {
		
		// A null bean adds nothing to contentLayout; a null or empty item list also adds nothing,
		// because the whole body sits inside the size check below.
		if(aviBean==null){
			return;
		}
		
		List<VisualItemBean> itemBeans = aviBean.getItemBeans();

		if (itemBeans != null && itemBeans.size() > 0) {
			
			// Defaults used when the RemarkBean or its sub-beans are absent: font from
			// DefaultData, a 4-column by 2-row grid, and dot style "1".
			double textSize = DefaultData.contentTitleSize;
			String textColor = DefaultData.contentTitleColor_black;
			String fontShadow = "";
			String fullWidth = "";
			String style = "";
			double column = 4, rows = 2;
			String navIndexStyle ="1";
			
			int ViewWidth =context.getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
			
			RemarkBean remarkBean = aviBean.getRemarkBean();
			InnerModuleBean innerModuleBean = null;
			PrivateModuleBean privateModuleBean = null;
			OuterModuleBean outerModuleBean = null;   
			/**统一样式数据获取和设置**/
			if(remarkBean!=null){
				remarkBean.getTitleBean();
				innerModuleBean = remarkBean.getInnerModuleBean();
				privateModuleBean=remarkBean.getPrivateModuleBean();
				outerModuleBean = remarkBean.getOuterModuleBean();
			}
			if(outerModuleBean!=null){
				fullWidth = outerModuleBean.getFullWidth();  
			}
			// Sub-bean values replace the defaults outright, so the checks after this block
			// restore a default when the bean gave a size of 0 or less or an empty colour.
			if(innerModuleBean!=null){
				style = innerModuleBean.getStyle();
				textColor = innerModuleBean.getFontColor(); 
				textSize = innerModuleBean.getFontSize();
				fontShadow = innerModuleBean.getFontShadow();
			}
			if(textSize<=0){
				textSize = DefaultData.contentTitleSize;
			}
			if (TextUtils.isEmpty(textColor)) {
				textColor = DefaultData.contentTitleColor_black;
			}
			// column and rows stay doubles but are cast with (int) wherever they are used, so a
			// value of 2.7 acts as 2.
			if(privateModuleBean!=null){
				column=privateModuleBean.getColumn();
				rows =privateModuleBean.getRows();
				navIndexStyle = privateModuleBean.getDotStyle();   
			}
			if(column<=0){
				column = 4;
			}
			if(rows <=0){
				rows = 2;
			}
			if(TextUtils.isEmpty(navIndexStyle)){
				navIndexStyle = "1";
			}
			
			
			// This container is handed to the background and title helpers before the body views
			// are added, so anything those helpers add comes before the body.
			LinearLayout itemLayout = new LinearLayout(context);
			
			/**统一样式  背景部分**/
			BgModule.SetBackground(context, backKey, itemLayout, remarkBean, sidePadding, moduleTopMargin);
			
			/**统一样式  标题部分**/
			AddTitleModule.SetAddTitle(context, backKey, itemLayout, remarkBean, sidePadding, moduleTopMargin);
			
			contentLayout.addView(itemLayout);
			/*****************************************************************
			 * 设备直接使用滚动
			 ****************************************************************/
			if(!TextUtils.isEmpty(style) && style.equals("1")){
				HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
				// Vertical column of rows; the HorizontalScrollView scrolls this whole column
				// sideways, so all rows move together.
				LinearLayout linearLayouts = new LinearLayout(context);
				linearLayouts.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams forParamss = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				horizontalScrollView.setLayoutParams(forParamss);
				linearLayouts.setLayoutParams(param);
				horizontalScrollView.addView(linearLayouts);
				itemLayout.addView(horizontalScrollView); 
				// 初始化页面数据
				List<VisualItemBean> itemBeanss = aviBean.getItemBeans();
				// 一行显示多少的图片
				int tag = (itemBeanss.size() % (int)rows == 0) ? (itemBeanss.size() / (int)rows) : (itemBeanss.size() / (int)rows + 1);// 大三元式   判断tag是否整数比例展现
				// tag, computed above, is the number of items per row: the item count divided by
				// rows, rounded up. For example, 10 items over 2 rows gives 5, and 7 items over 2
				// rows gives 4.
				int startIndex = 0;// 集合中起始位置的下标
				boolean is = true;
				// Each pass cuts the next tag items into one row. A pass whose end stays below the
				// list size makes a full row. The pass whose end reaches or passes the size takes
				// what remains and stops the loop.
				while (is) {
					int endIndex = startIndex + tag;
					if (itemBeanss.size() != 0 && endIndex < itemBeanss.size()) {// 末尾情况没有超出
						LinearLayout linearLayout = new LinearLayout(context);
						ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT); // 创建一个组的参数
						// Full rows get no top padding; only the final row gets 10 px on top, even
						// when it is the only row, as with rows 1.
						linearLayout.setPadding((int)sidePadding, 0, (int)sidePadding, 0);
						linearLayout.setLayoutParams(params2);// 设置布局参数params2
						linearLayouts.addView(linearLayout);// 添加布局

						List<VisualItemBean> getdatas = new ArrayList<VisualItemBean>();
						for (int i = startIndex; i < endIndex; i++) {
							getdatas.add(itemBeanss.get(i));
						}
						InItViewData(context, linearLayout, getdatas,rows,column,fullWidth,textSize,textColor,fontShadow,sidePadding,moduleTopMargin);
						startIndex = endIndex;
					} else if (endIndex-itemBeanss.size() <= tag) {// 如果达到集合的长度
						// Final row. The inner loop also stops at the list size, so this row holds
						// only the remainder: with 7 items at 4 per row, it gets items 4–6.
						LinearLayout linearLayout = new LinearLayout(context);
						ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT); // 创建一个组的参数
						linearLayout.setPadding((int)sidePadding, 10, (int)sidePadding, 0);
						linearLayout.setLayoutParams(params2);// 设置布局参数params2
						linearLayouts.addView(linearLayout);// 添加布局
						List<VisualItemBean> getdatas = new ArrayList<VisualItemBean>();
						// 最后一行只取剩余的条目
						for (int i = startIndex; i < endIndex && i < itemBeanss.size(); i++) {
							getdatas.add(itemBeanss.get(i));
						}
						startIndex = itemBeanss.size() - 1; // 最后结束
						InItViewData(context, linearLayout, getdatas,rows,column,fullWidth,textSize,textColor,fontShadow,sidePadding,moduleTopMargin);
						is = false;
					} else {
						is = false;
					}
				}
				/****************************************************************
				 * 切换小点部分
				 ***************************************************************/
				// 滑动导航小点显示位置
				final int ViewWidths =ViewWidth;// 宽度
				// Strip under the rows that holds the scroll indicator; its height is
				// moduleTopMargin.
				RelativeLayout dotRL = new RelativeLayout(context);
				// Full width and moduleTopMargin pixels tall; holds the 80 x 5 track and its 50 x 5 thumb.
				final LinearLayout.LayoutParams dotRLLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)moduleTopMargin);
				dotRL.setLayoutParams(dotRLLayoutParams);
				itemLayout.addView(dotRL);
				RelativeLayout rl = new RelativeLayout(context);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(80, 5);
				// Placement of the 80 px track: "0" right, "2" left, "3" hides the whole strip,
				// and "1" or any other value centres it.
				if(!TextUtils.isEmpty(navIndexStyle) && !navIndexStyle.equals("1")){
					if(navIndexStyle.equals("0")){
						// 右对齐
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					}else if(navIndexStyle.equals("2")){
						// 左对齐
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					}else if(navIndexStyle.equals("3")){
						// 隐藏
						dotRL.setVisibility(View.GONE);
					}
					else{
						// 居中
						params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					}
				}else{
					// 居中
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				}
				// The track is centred vertically in every case, and its sidePadding side margins
				// line a left or right track up with the rows' side padding.
				params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
				params.setMargins((int)sidePadding,0,(int)sidePadding,0);
				rl.setLayoutParams(params);
				dotRL.addView(rl);
				// The thumb has no horizontal rule, so it starts at the track's left edge and
				// moves only through translationX in the scroll listener.
				View slideridew = new View(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(50,
						5);
				lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				slideridew.setLayoutParams(lp);
				rl.addView(slideridew);
				rl.setBackgroundResource(R.drawable.ksh_shape_rect_home_topic_6dp_bg);
				slideridew.setBackgroundResource(R.drawable.ksh_shape_rect_home_topic_6dp_fg);

				// Final copies so the anonymous listener can capture them.
				final View slideridewc = slideridew;
				final RelativeLayout dotRLs = rl;
				final LinearLayout linearLayouts1 = linearLayouts;
				final String fullWidths = fullWidth;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				horizontalScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
					@Override
					public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
						// sidePadding is cast to int before the multiply here. The non-"0" case
						// subtracts a single sidePadding, whereas InItViewData subtracts two.
						int viewWidth =0;
						if(!TextUtils.isEmpty(fullWidths) && fullWidths.equals("0")){
							viewWidth = ViewWidths-(int)sidePadding*4; 
						}else{
							viewWidth = ViewWidths-(int)sidePadding; 			
						}
						// Fraction of the maximum scroll: scrollX divided by (row content width
						// minus visible width). Example: a 1080 px screen with sidePadding 30 and fullWidth
						// "0" leaves 960 visible. A 1500 px row then has 540 of travel, so scrollX
						// 270 gives 0.5.
						float tmpScale = (float) scrollX / (linearLayouts1.getWidth() - viewWidth); // linearLayouts.getWidth()滑动view的宽度，减去当前屏幕宽度，获取最大的滑动距离
						// The thumb can travel track width minus thumb width, 80 − 50 = 30 px, so
						// the scale 0.5 from the example above moves it 15 px right. The value is
						// applied as a translation, not a margin.
						int marginRight = (int) ((dotRLs.getWidth() - slideridewc.getWidth()) * tmpScale); // 当前移动距离/最大移动距离
						// * 最大移动距离 =
						// 移动距离的百分比
						slideridewc.setTranslationX(marginRight);
					}
				});
				}
			}
			/*****************************************************************
			 * 翻屏
			 ****************************************************************/
			else{
				// Paged variant: this container stacks the pager holder and, when there is more
				// than one page, the dot row beneath it.
				LinearLayout layoutViewPager = new LinearLayout(context);
				LinearLayout.LayoutParams forParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutViewPager.setGravity(Gravity.CENTER);
				layoutViewPager.setOrientation(LinearLayout.VERTICAL);
				layoutViewPager.setLayoutParams(forParams);// 设置布局参数
				itemLayout.addView(layoutViewPager);
				/**viewpager 图片滚动即广告容器  设置参数**/
				LinearLayout myViewPagerLayout = new LinearLayout(context);
				LinearLayout.LayoutParams forParamss = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				forParamss.setMargins(0,0,0,0);
				myViewPagerLayout.setOrientation(LinearLayout.VERTICAL);
				myViewPagerLayout.setLayoutParams(forParamss);// 设置布局参数
				
				/**小点容器**/
				// 初始化小点
				RelativeLayout oval = new RelativeLayout(context);
				// oval is the dot row; it holds ovals, the horizontal line of page dots.
				oval.setBackgroundColor(Color.TRANSPARENT);
				LinearLayout.LayoutParams linearlayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The vertical margin is a third of sidePadding, using integer division: sidePadding 30 gives 10.
				int padding = ((int)sidePadding) / 3;
				linearlayoutParams.setMargins((int)sidePadding, padding, (int)sidePadding, padding);
				oval.setLayoutParams(linearlayoutParams);// 设置布局参数
				LinearLayout ovals = new LinearLayout(context);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins((int)sidePadding, 0, (int)sidePadding, 0);

				// Dot placement differs from the scroll strip: "0" and unknown values go right,
				// "2" goes left, "3" hides the row, and "1" centres it.
				if(!TextUtils.isEmpty(navIndexStyle) && !navIndexStyle.equals("1")){
					if(navIndexStyle.equals("0")){
						// 右对齐
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					}else if(navIndexStyle.equals("2")){
						// 左对齐
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					}else if(navIndexStyle.equals("3")){
						// 隐藏
						oval.setVisibility(View.GONE);
						ovals.setVisibility(View.GONE);
					}
					else{
						// 右对齐
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					}
				}else{
					// 居中
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				}
				oval.addView(ovals, params);
				// 执行图片滚动
				final WrapHeightViewPager viewPager = new WrapHeightViewPager(context);
				viewPager.setBackgroundColor(Color.TRANSPARENT);
				myViewPagerLayout.addView(viewPager);
				// tmpaList keeps only items with a non-empty title. mapaList turns each into an
				// image/title/url map, with null replaced by "", so MyAdapter and the click
				// handler read strings.
				final ArrayList<VisualItemBean> tmpaList = new ArrayList<VisualItemBean>();
				final ArrayList<Map<String, String>> mapaList = new ArrayList<Map<String, String>>();
				final List<View> adList = new ArrayList<View>();

				if (aviBean.getItemBeans() != null) {
					for (int i = 0; i < aviBean.getItemBeans().size(); i++) {
						if (!TextUtils.isEmpty(aviBean.getItemBeans().get(i).getTitle())) {
							tmpaList.add(aviBean.getItemBeans().get(i));
						}
					}
					/**广告条**/
					for (int i = 0; i < tmpaList.size(); i++) {
						Map<String, String> ad = new HashMap<String, String>();
						ad.put("image", tmpaList.get(i).getImg() == null ? "" : tmpaList.get(i).getImg());
						ad.put("title", tmpaList.get(i).getTitle() == null ? "" : tmpaList.get(i).getTitle());
						ad.put("url",tmpaList.get(i).getUrl() == null ? "" : tmpaList.get(i).getUrl());
						mapaList.add(ad);
					}
					MyLog.i("导航栏列表总数："+mapaList.size());
				}
				
				/**翻页设置**/
				int startIndexs = 0;// 集合中起始位置的下标
				boolean iss = true;
				// Same cutting scheme as the scroll rows, in pages of rows × column maps. For
				// example, 10 maps on a 2 × 4 grid give one page of 0–7 and a final page of 8–9.
				// With no titled items, the final branch still runs once and adds one empty grid.
				while (iss) {
					int endIndexs = startIndexs + ((int)rows * (int)column);
					if (mapaList.size() != 0 && endIndexs < mapaList.size()) {// 末尾情况没有超出
						VisualGridView gridView = new VisualGridView(context);
						// Every page pads 25 px left and right and uses column as its column
						// count.
						gridView.setPadding(25, 0, 25, 0);
						gridView.setNumColumns((int)column);
						List<Map<String, String>> getdatas = new ArrayList<Map<String, String>>();
						for (int i = startIndexs; i < endIndexs; i++) {
							getdatas.add(mapaList.get(i));
						}
						gridView.setAdapter(new MyAdapter(context, getdatas,(int)rows ,(int)column ,(int)textSize,textColor,fontShadow));
						adList.add(gridView);
						startIndexs = endIndexs;
					} else if ((endIndexs - mapaList.size()) <= (int)rows * (int)column) {// 如果达到集合的长度
						List<Map<String, String>> getdatas = new ArrayList<Map<String, String>>();
						for (int i = startIndexs; i < mapaList.size(); i++) {
							getdatas.add(mapaList.get(i));
						}
						VisualGridView gridView = new VisualGridView(context);
						gridView.setPadding(25, 0, 25, 0);
						// Only the final page gets the ksh_item_touming selector; full pages keep
						// the GridView default.
						gridView.setSelector(R.drawable.ksh_item_touming);
						gridView.setNumColumns((int)column);
						gridView.setAdapter( new MyAdapter(context, getdatas,(int)rows ,(int)column ,(int)textSize,textColor,fontShadow));
						startIndexs = mapaList.size() - 1; // 最后结束
						adList.add(gridView);
						iss = false;
					} else {
						iss = false;
					}
				}
				
				// One slot per page, filled only by the block below when the items exceed one
				// page.
				final ImageView[] imageView = new ImageView[adList.size()];


				// Holds the selected page index, written by AdPageChangeListener on each page
				// change.
				final AtomicInteger what = new AtomicInteger(0);// 利用线程安全的类表示当前图片的下标
				
				// Dots are created only when the titled items exceed one page, for example 9 or
				// more on the default 2 × 4 grid. The first dot starts pressed to match page 0.
				if (mapaList.size() > ((int)rows * (int)column)) {
					MyLog.i("导航模块创建导航小点");
					for (int i = 0; i < adList.size(); i++) {
						imageView[i] = new ImageView(context);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
						layoutParams.setMargins(5, 0, 5, 0);
						imageView[i].setLayoutParams(layoutParams);
						// 初始化显示，默认下标为0的为显示状态
						if (i == 0) {
							// 显示状态
							imageView[i].setBackgroundResource(R.drawable.ksh_circle_drawable_pressed);
						} else {
							// 不显示状态
							imageView[i].setBackgroundResource(R.drawable.ksh_circle_drawable);
						}
						ovals.addView(imageView[i]);
					}
				}
				
				final AdPageAdapter adapter = new AdPageAdapter(adList);
				// The limit is the page count divided by the page size, using integer division: 2
				// pages on a 2 × 4 grid give 2 / 8 = 0.
				viewPager.setOffscreenPageLimit(adList.size()/((int)rows * (int)column));
				viewPager.setAdapter(adapter);
				// 设置一个监听器，当ViewPager切换时，小点的背景图片也要随着改变
				viewPager.setOnPageChangeListener(new AdPageChangeListener(imageView, what));
				// Replaces the params the pager got when it was added to myViewPagerLayout, making
				// it full width with wrapped height.
				viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// Each page's GridView gets its own listener. The map at the tapped position
				// supplies the url, which is "" rather than null when the item had none.
				for (int i = 0; i < adList.size(); i++) {
					((GridView) adList.get(i)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// 图标的点击跳转事件
							@SuppressWarnings("unchecked")
							Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);
							JumpInterfaceUtil.setData(context, item.get("url"), null, null);
							SensorsDataAutoTrackHelper.trackListView(parent, view, position);
						}
					});
				}
				layoutViewPager.addView(myViewPagerLayout);
				// The dot row is attached only under the same more-than-one-page condition that
				// created the dots.
				if (mapaList.size() > ((int)rows * (int)column)) {
					layoutViewPager.addView(oval);
				}
			}
		}
	}
	/**
	 * Fills one row with a view per item from ksh_item_nav_1 and wires each view's click to its
	 * item's url. Each view is the usable width divided by column, so rows with more than column
	 * items run past the screen; that is what lets the HorizontalScrollView scroll. For example,
	 * 20 items over 2 rows give 10 views of 240 px, a 2400 px row.
	 */
	private static void InItViewData(Context context, LinearLayout linearLayout,
									 List<VisualItemBean> ivisualItemBeans,double rows,double column,String fullWidth,double textSize,String textColor,String fontShadow,double sidePadding,double moduleTopMargin) {
		double viewWidth = context.getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
		LinearLayout linearLayout1=linearLayout;
		for (int i = 0; i < ivisualItemBeans.size(); i++) {
			// Each view is inflated with no parent and added to the row at the end of its pass.
			View view = LayoutInflater.from(context).inflate(R.layout.ksh_item_nav_1, null);
			double viewWidths =0;
			if(!TextUtils.isEmpty(fullWidth) && fullWidth.equals("0")){
				viewWidths = viewWidth - (sidePadding * 4.0); 
			}else{
				viewWidths = viewWidth - (sidePadding * 2.0); 			
			}
			LinearLayout llLinear1 = (LinearLayout) view.findViewById(R.id.layout_nav_item); // 设置条目的宽度
			// The cast needs layout_nav_item to carry LinearLayout.LayoutParams; only the width is
			// overwritten, and the other fields are kept.
			LinearLayout.LayoutParams modelKSHLinearLayoutParams = (LinearLayout.LayoutParams) llLinear1.getLayoutParams();
			// Item width is the usable width split over column. Example: screen 1080, sidePadding 30, column
			// 4 gives (1080 - 120) / 4 = 240 with fullWidth "0", otherwise (1080 - 60) / 4 = 255.
			modelKSHLinearLayoutParams.width = (int) (viewWidths / column);
			llLinear1.setLayoutParams(modelKSHLinearLayoutParams);

			TextView textView = (TextView) view.findViewById(R.id.gridview_text1);
			ImageView imageView = (ImageView) view.findViewById(R.id.getViewLinear);
			// index is a final copy of i, so each listener opens its own item's url.
			final int index = i;
			llLinear1.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					JumpInterfaceUtil.setData(context, ivisualItemBeans.get(index).getUrl(), null, null); // 跳转
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			textView.setTextColor(ColorUtils_ksh.TextStr2Int(textColor));
			// setTextSize(float) takes the value in scaled pixels (sp).
			textView.setTextSize((float) textSize);

			// fontShadow must be a JSON array of exactly four entries, read as dx, dy, radius and
			// colour. For example, [1,2,3,c] gives radius 3, dx 1 and dy 2. Entries are turned
			// into strings and passed to Integer.parseInt, so 1.5 fails. A parse failure is logged
			// and another array length is skipped; either way the text gets no shadow.
			if(!TextUtils.isEmpty(fontShadow)){
				try {
					JSONArray jsonArray = new JSONArray(fontShadow);
					if(jsonArray.length() ==4){
						try {
							String[] strings = new String[4];
							for (int j = 0; j < jsonArray.length(); j++) {
								strings[j] = "" + jsonArray.get(j);
							}

							try {
								textView.setShadowLayer(Integer.parseInt(strings[2]), Integer.parseInt(strings[0]),
										Integer.parseInt(strings[1]), ColorUtils_ksh.TextStr2Int(strings[3]));
							} catch (Exception e) {
								MyLog.i("字体阴影转换异常，不对文字做处理");
							}
						} catch (Exception e2) {
							MyLog.i("字体阴影赋值异常，不对文字做处理");
						} 
					}
				} catch (Exception e3) {
					MyLog.i("字体阴影JSON解析异常，不对文字做处理");
				}
			}

			// The image value goes straight to XLoadImage_ksh.LoadViewBg; unlike MyAdapter, there
			// is no placeholder for an empty value here.
			textView.setText(ivisualItemBeans.get(i).getTitle());
			XLoadImage_ksh.LoadViewBg(imageView,ivisualItemBeans.get(i).getImg());

			linearLayout1.addView(view);
		}
	}

	/**
	 * Adapter for one grid page; each entry is an image/title/url map built in CreatNavIcon.
	 */
	static class MyAdapter extends BaseAdapter {
		Context context;
		List<Map<String, String>> data;
		int rows;
		int columns;
		int fontSize;
		String fontColor;
		String fontShadow;
		/**
		 * fontSize arrives already cast to int, so a bean size of 13.5 shows as 13 in the paged
		 * grid but stays 13.5 in the scroll rows.
		 */
		private MyAdapter(Context context, List<Map<String, String>> data,int rows ,int columns ,int fontSize ,String fontColor ,String fontShadow) {
			this.data = data;
			this.context = context;
			this.rows =rows;
			this.columns =columns;
			this.fontSize =fontSize;
			this.fontColor =fontColor;
			this.fontShadow =fontShadow;
		}
		@Override
		public int getCount() {
			// The count is this page's own map count, so the final page shows fewer cells than
			// rows × column when the items run out.
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Each call inflates a fresh ksh_item_nav view and ignores convertView, which the
		 * ViewHolder lint suppression covers. The shadow parsing follows the same rules as
		 * InItViewData.
		 */
		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mInflater.inflate(R.layout.ksh_item_nav, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.getViewLinear);
			TextView textView = (TextView) view.findViewById(R.id.gridview_text1);
			textView.setText(data.get(position).get("title"));

			textView.setTextColor(ColorUtils_ksh.TextStr2Int(fontColor));
			textView.setTextSize(fontSize);
			if(!TextUtils.isEmpty(fontShadow)){
				try {
					JSONArray jsonArray = new JSONArray(fontShadow);
					if(jsonArray.length() ==4){
						try {
							String[] strings = new String[4];
							for (int j = 0; j < jsonArray.length(); j++) {
								strings[j] = "" + jsonArray.get(j);
							}
							try {
								textView.setShadowLayer(Integer.parseInt(strings[2]), Integer.parseInt(strings[0]),
										Integer.parseInt(strings[1]), ColorUtils_ksh.TextStr2Int(strings[3]));
							} catch (Exception e) {
								MyLog.i("字体阴影转换异常，不对文字做处理");
							}
						} catch (Exception e2) {
							MyLog.i("字体阴影赋值异常，不对文字做处理");
						} 
					}
				} catch (Exception e3) {
					MyLog.i("字体阴影JSON解析异常，不对文字做处理");
				}
			}

			// An empty image value, including one that was null in the bean, shows the empty_photo
			// placeholder instead of loading.
			if(TextUtils.isEmpty(data.get(position).get("image"))){
				imageView.setImageResource(R.drawable.empty_photo);
			}else{
				XLoadImage_ksh.LoadViewBg(imageView,data.get(position).get("image"));
			}
			return view;
		}
	}
	/**
	 * Serves the prebuilt page views; it stores the caller's adList, so every page exists before
	 * the pager asks for it.
	 */
	static final class AdPageAdapter extends PagerAdapter {
		private List<View> views = null;
		public AdPageAdapter(List<View> views) {
			this.views = views;
		}
		/**
		 * destroyItem removes the view from the pager but keeps it in the list, so instantiateItem
		 * can add that same view again when the user returns to the page.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
		@Override
		public int getCount() {
			return views.size();
		}
		/**
		 * The page view itself is the key, which is why isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	/**
	 * Highlights the dot of the selected page and resets the rest; imageViews needs one non-null
	 * entry per page.
	 */
	static final class AdPageChangeListener implements ViewPager.OnPageChangeListener {
		private ImageView[] imageViews;
		private AtomicInteger atomicInteger;
		public AdPageChangeListener(ImageView[] imageViews, AtomicInteger atomicInteger) {
			this.atomicInteger = atomicInteger;
			this.imageViews = imageViews;
		}
		// 当滑动图片的时候，将点的背景图片全部设置为正常，当前的为按下效果
		@Override
		public void onPageSelected(int position) {
			// The index goes into the AtomicInteger shared with CreatNavIcon before the dots are
			// redrawn.
			atomicInteger.getAndSet(position); // position就是当前的下标
			// Example with 3 dots and position 1: dot 1 is set pressed, and dots 0 and 2 get
			// ksh_circle_drawable.
			for (int i = 0; i < imageViews.length; i++) {
				// imageViews[position] 获取当前图片下标的资源
				imageViews[position].setBackgroundResource(R.drawable.ksh_circle_drawable_pressed);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.ksh_circle_drawable);
				}
			}
		}
		/**
		 * Scroll progress and state changes are ignored; only a completed selection updates the
		 * dots.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}
}

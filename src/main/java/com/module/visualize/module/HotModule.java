/*
 * Builds a hot-list block inside the given container from a VisualBean and adds it there. Style
 * values come from the remark bean's inner and private parts, with defaults for anything absent or
 * out of range. BgModule and AddTitleModule prepare the outer layout, and then a horizontal row
 * receives a label, shown as an image or as text. With inner style "1", up to rows AutoTextView
 * lines each rotate their title every 4000 ms through a Handler; any other style builds one page
 * per item for a UPMarqueeView. Clicks open the item's URL through JumpInterfaceUtil, and only the
 * rotating lines also report a HOTLIST count event.
 */
package com.module.visualize.module;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenia.analytics.data.message.CountEvent;
import com.cdvcloud.xiangfen.R;
import com.module.visualize.bean.InnerModuleBean;
import com.module.visualize.bean.PrivateModuleBean;
import com.module.visualize.bean.RemarkBean;
import com.module.visualize.bean.VisualBean;
import com.module.visualize.bean.VisualItemBean;
import com.module.visualize.utils.ColorUtils_ksh;
import com.module.visualize.utils.MyLog;
import com.module.visualize.utils.XLoadImage_ksh;
import com.module.visualize.view.AutoTextView;
import com.module.visualize.view.UPMarqueeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.Monitor;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventCode;
import unnamed.StringUtils2;

/**
 * 热点模块
 */
public class HotModule {

	/**
	 * 创建热点模块视图并添加到 layout 中
	 */
	public static void CreatHotView(Activity activity, String pageid, LinearLayout layout, VisualBean visualBean, double margin,double privatemargin) {
		// A null bean returns at once, and a null or empty item list also adds nothing, so later
		// code can index the list safely.
		if(visualBean==null){
			return;
		}
		List<VisualItemBean> list = visualBean.getItemBeans();
		if(list!=null&&list.size()>0){
			//公共部分数据
			String lableType = "";
			// These defaults hold when the remark bean or its private part is missing: a scale of
			// 1, empty label type and content, and one row.
			double lableScale = 1;
			String lableContent = "";
			int rows = 1;
			double contentTitleSize = DefaultData.contentTitleSize;
			String contentTitleColor=DefaultData.contentTitleColor_black;
			// 公共部分样式
			RemarkBean remarkBean = visualBean.getRemarkBean();
			InnerModuleBean innerModuleBean = null;
			PrivateModuleBean privateModuleBean = null;
			if (remarkBean != null) {
				// 标题设置，但该模块没有
				remarkBean.getTitleBean();
				 innerModuleBean = remarkBean.getInnerModuleBean();
				 privateModuleBean = remarkBean.getPrivateModuleBean();
			}
			//公共部分样式
			String lableStyle = "";
			// The inner part supplies the content style, font size and colour; without it the
			// DefaultData size and black colour stay.
			if (innerModuleBean!=null){
				lableStyle = innerModuleBean.getStyle();
				contentTitleSize = innerModuleBean.getFontSize();
				contentTitleColor = innerModuleBean.getFontColor();
			}
			// 私有部分样式
			if (privateModuleBean != null) {
				lableType = privateModuleBean.getLableType();
				lableScale = privateModuleBean.getLableScale();
				lableContent = privateModuleBean.getLableContent();
				// Rows is narrowed to int here; zero or negative results are reset to 1 just
				// below.
				rows = (int)privateModuleBean.getRows();
			}
			//私有部分默认值
			if(rows<=0){
				rows = 1;
			}
			if(TextUtils.isEmpty(lableContent)){
				lableContent = "热点";
			}
			if(lableScale<=0){
				lableScale = 1;
			}
			
			// 供内部类使用的最终值
			final String finalTextColor = contentTitleColor;
			final int finalRows = rows;
			//fragment容器
			final LinearLayout moduleLayout = new LinearLayout(activity);
			//设置背景
			BgModule.SetBackground(activity, pageid, moduleLayout, remarkBean,margin,privatemargin);
			// 添加标题
			AddTitleModule.SetAddTitle(activity, pageid, moduleLayout, remarkBean,margin,privatemargin);
			// The outer layout already holds its background and title when it is attached, so the
			// row added next sits below the title.
			layout.addView(moduleLayout);
			
			// The label is the first child of this horizontal row, and the content fills the space
			// after it.
			LinearLayout rowLayout = new LinearLayout(activity);
			rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			rowLayout.setGravity(Gravity.CENTER_VERTICAL);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			moduleLayout.addView(rowLayout);
			
			// 先生成热点图标，图标直接用图片展示，不用代码画了
			if (!TextUtils.isEmpty(lableType) && lableType.equals("icon")) {
				ImageView img_propic = new ImageView(activity);
				img_propic.setPadding(0, 0, 0, 0);
				// The height is 60 px, multiplied by rows when rows is 2 or more, and the width is
				// the height divided by lableScale; rows 3 and scale 2 give 180 px high by 90 px
				// wide.
				int iconSize = 60;
				if (rows >= 2) {
					iconSize = iconSize * rows;
				}
				int iconWidth = iconSize;
				int iconHeight = iconSize;
				if (lableScale != 1 && lableScale > 0) {
					iconWidth = (int) (iconSize * 1.0 / lableScale);
				}
				MyLog.i("图片宽：" + iconWidth);
				MyLog.i("图片高：" + iconHeight);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						iconWidth, iconHeight, 0);
				params.setMargins(0, 0, 0, 0);
				rowLayout.addView(img_propic, params);
				XLoadImage_ksh.LoadViewBg(img_propic, lableContent);
			} else {
				// The text label always uses DefaultData's hot colour and title size, not the
				// inner font settings.
				TextView hot = new TextView(activity);
				hot.setTextColor(DefaultData.hot);
				hot.setTextSize((float) DefaultData.titleSize);
				hot.setText(lableContent);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);
				rowLayout.addView(hot, params);
			}
			// Only style "1" builds rotating lines; every other value, including an empty one,
			// falls through to the marquee.
			if (!TextUtils.isEmpty(lableStyle)
					&& lableStyle.equals("1")) {
				LinearLayout hot_layout = new LinearLayout(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				hot_layout.setLayoutParams(params);
				params.setMargins(0, 0, 0, 0);
				hot_layout.setGravity(Gravity.CENTER_VERTICAL);
				hot_layout.setOrientation(LinearLayout.VERTICAL);
				rowLayout.addView(hot_layout);
				// At most rows lines are made, and never more than there are items. An item with
				// an empty title gets no view and no timer, so fewer lines can appear.
				for (int i = 0; i < rows && i < list.size(); i++) {
					final AutoTextView item = new AutoTextView(activity);
					if (!TextUtils.isEmpty(visualBean
							.getItemBeans().get(i).getTitle())) {
						item.setTextAttr(visualBean
								.getItemBeans().get(i).getTitle(),
								(int)contentTitleSize, ColorUtils_ksh.TextStr2Int(contentTitleColor));
						LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// The left margin is margin less 15 px, so a margin below 15 gives a
						// negative offset.
						paramsItem.setMargins((int) margin-15,0, 0, 0);
						item.setLayoutParams(paramsItem);
						hot_layout.addView(item);
						item.next();
						// Each line gets its own Handler and timer, and the first tick comes 4000
						// ms after the view is built.
						final Handler handler = new Handler();
						final int k = i;
						final double textSize = contentTitleSize;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (visualBean.getItemBeans().size()>0&&activity != null&&!activity.isFinishing()) {
									// The runnable reposts itself before updating, so the text
									// changes every 4000 ms for as long as the item list is not
									// empty and the activity is not finishing. Once either fails,
									// the chain stops.
									handler.postDelayed(this, 4000);
									item.setAndNum(finalRows);
									// Line k shows the item k places after the AutoTextView's
									// count, wrapped by the current list size; a count of 3, k 1
									// and 3 items give index 1.
									int index = (item.getNum() + k)
											% visualBean.getItemBeans()
													.size();
									String titleCon = visualBean
											.getItemBeans()
											.get(index).getTitle();
									item.setTextAttr(titleCon,
											(int)textSize, ColorUtils_ksh.TextStr2Int(finalTextColor));
								}
							}
						}, 4000);
						item.setOnClickListener(new View.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(View v) {
								// The item is looked up when the click happens, using the current
								// num plus k modulo the list size.
								String jurl = visualBean
										.getItemBeans()
										.get(((item.getNum() + k) % visualBean
												.getItemBeans()
												.size()))
										.getUrl();
								String title = visualBean
										.getItemBeans()
										.get(((item.getNum() + k) % visualBean
												.getItemBeans()
												.size()))
										.getTitle();
								// The jump gets the URL with null extras. Both count events then
								// carry the title, shortened by StringUtils2.ellipsize with limit
								// 30, plus the URL, under the HOTLIST event code.
								JumpInterfaceUtil.setData(activity,
										jurl, null, null);										
								CountEvent clickEvent = Monitor
										.GetPublicCountEvent(
												StringUtils2.ellipsize(
														title,
														30), null,
												null, jurl);
								CountEvent accessEvent = Monitor
										.GetPrivateCountEvent(
												StringUtils2.ellipsize(
														title,
														30), null,
												null, jurl, null,
												null);
								Monitor.CountEvent(activity,
										EventCode.HOTLIST.getCode() + "",
										clickEvent, accessEvent);
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
							}
						});
					}
				}
			} else {
				// The layout is inflated without a parent. layout_marquee's params are cast to
				// LinearLayout.LayoutParams, which holds only if its parent in the XML is a
				// LinearLayout, and here the full margin is used rather than margin minus 15.
				View view = LayoutInflater.from(activity).inflate(
						R.layout.ksh_hot_viewflipper, null);
				LinearLayout layout_marquee=(LinearLayout)view 
						.findViewById(R.id.layout_marquee);
				LinearLayout.LayoutParams layout_marqueeParams=(LinearLayout.LayoutParams)layout_marquee.getLayoutParams();
				layout_marqueeParams.setMargins((int)margin, 0, 0, 0);
				layout_marquee.setLayoutParams(layout_marqueeParams);
				UPMarqueeView flipper = (UPMarqueeView) view
						.findViewById(R.id.hot_viewflipper2);						
				rowLayout.addView(view);
				ArrayList<View> viewList = new ArrayList<>();
				// One page is made per item whatever rows is. With rows 2 and 5 items the pages
				// show items 0-1, 2-3, 4-0, 1-2 and 3-4, so each title appears on two pages.
				for (int i = 0; i < visualBean.getItemBeans()
						.size(); i++) {
					final LinearLayout itemLayout = new LinearLayout(
							activity);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					itemLayout.setOrientation(LinearLayout.VERTICAL);
					itemLayout.setLayoutParams(params);
					if (rows >= 2) {
						// 多行，每页 rows 个TextView
						for (int j = 0; j < rows; j++) {
							final int k = j;
							TextView sanGeItem = new TextView(activity);
							sanGeItem.setSingleLine(true);
							sanGeItem.setEllipsize(TextUtils.TruncateAt
									.valueOf("END"));
							sanGeItem.setTextSize((float) contentTitleSize);
							sanGeItem.setTextColor(ColorUtils_ksh.TextStr2Int(contentTitleColor));
							LinearLayout.LayoutParams SanGeItemParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							itemLayout.addView(sanGeItem,
									SanGeItemParams);
							sanGeItem
									.setText(visualBean
											.getItemBeans()
											.get((i * rows + k)
													% visualBean
															.getItemBeans()
															.size())
											.getTitle());

							// The position is fixed when the page is built, so the click opens the
							// same entry whose title this view shows. The modulo wraps it: i 4, k
							// 1, two rows and 5 items give 4.
							final int position = (i * rows + k)
									% visualBean.getItemBeans()
											.size();
							sanGeItem
									.setOnClickListener(new View.OnClickListener() {
										@Override
										@SensorsDataInstrumented
										public void onClick(
												View view) {
										// Marquee clicks only jump and report to the auto-track
										// helper; unlike the rotating lines, they build no Monitor
										// count event.
										JumpInterfaceUtil.setData(activity,
												visualBean
														.getItemBeans()
														.get(position)
														.getUrl()
														,null,null);
										SensorsDataAutoTrackHelper.trackViewOnClick(view);
										}
									});

						}
					} else {
						// With a single row, page i shows item i, and its click position is fixed
						// at i.
						TextView singlePintText = new TextView(activity);
						singlePintText.setSingleLine(true);
						singlePintText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
						singlePintText.setTextSize((float) contentTitleSize);
						singlePintText.setTextColor(ColorUtils_ksh.TextStr2Int(contentTitleColor));
						LinearLayout.LayoutParams singleParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						itemLayout.addView(singlePintText,
								singleParams);
						singlePintText
								.setText(visualBean.getItemBeans()
										.get(i).getTitle());
						final int position = i;
						singlePintText
								.setOnClickListener(new View.OnClickListener() {
									@Override
									@SensorsDataInstrumented
									public void onClick(
											View view) {
				
										JumpInterfaceUtil.setData(activity,
												visualBean
														.getItemBeans()
														.get(position)
														.getUrl(),null,null);
										SensorsDataAutoTrackHelper.trackViewOnClick(view);
										
									}
								});
					}
					viewList.add(itemLayout);
				}
				// The finished pages go to the UPMarqueeView, and how they scroll is up to that
				// view.
				flipper.setViews(viewList);
			}	
		}
	}
}

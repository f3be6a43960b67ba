/*
 * Fetches a page description over HTTP when the activity is created, parses it into a list of
 * VisualBean entries, and builds the page by appending views into a LinearLayout inside an
 * ObservableScrollView. The first two entries may also carry page-wide settings. These set the
 * scroll view background and the horizontal and vertical spacing, which are held in two fields
 * that each later module builder reads. Views are added only after a successful response that
 * parses; a failed request or a JSONException leaves the container empty.
 */
package com.module.visualize;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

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
import com.module.visualize.utils.MyLog;
import com.module.visualize.utils.ParseUtils_ksh;
import com.module.visualize.utils.XLoadImage_ksh;
import com.module.visualize.view.ObservableScrollView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 可视化主页面
 */
public class MainActivity extends Activity {
	
    /**
     * Holds the entries from the parsed response; null until onSuccess parses one.
     */
    ArrayList<VisualBean> visualBeans;
    
    ObservableScrollView scrollView;

	/**
	 * Spacing passed to every module builder. It starts from DefaultData and is only replaced by a
	 * non-negative value from page settings, so a setting of -1 keeps the default.
	 */
	double mainHSpace=DefaultData.marginSize_LR;
	double mainVSpace=DefaultData.marginSize_TB;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ksh_activity_main);
		
		final LinearLayout layout = (LinearLayout) findViewById(R.id.module_list);
		scrollView=(ObservableScrollView) findViewById(R.id.sv_channel);
		// One GET is sent per onCreate, and the default cache expiry is set to 5 * 1000 = 5000 ms.
		HttpUtils utils = new HttpUtils();
		utils.configDefaultHttpCacheExpiry(5 * 1000);
		utils.send(HttpRequest.HttpMethod.GET,
				"http://test.visualize.example:8022/MIS/visualization/app/column?channelid=370",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						MyLog.i("原生首页获取失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MyLog.i("原生首页获取成功：" + responseInfo.result);
						String string = responseInfo.result;				
						try {
							// Parsing and view building share one try, so a JSONException from
							// parsing skips addView entirely; exceptions from building are caught
							// inside addView.
							visualBeans= ParseUtils_ksh.GetVisualData(string);
							addView(layout, visualBeans);
												
						} catch (JSONException e) {
							MyLog.i("解析异常");
						}
					}
				});

	}

	/**
	 * Walks the entries in order and appends each module's views to layout, so list order is
	 * on-screen order from top to bottom. A null or empty list adds nothing.
	 */
	public void addView(LinearLayout layout, ArrayList<VisualBean> visualBeans) {
		if (visualBeans == null || visualBeans.size() == 0) {
			MyLog.i(" 数据为空");
			return;
		}
		for (int i = 0; i < visualBeans.size(); i++) {
			try {
				// Entry 0 may carry page-wide settings. Spacing is updated before this entry's own
				// module is built, so that module already uses the new values.
				if (i==0) {
					RemarkBean remarkBean =visualBeans.get(0).getRemarkBean();
					if (remarkBean!=null) {
						MainSetBean mainSetBean = remarkBean.getMainSetBean();
						if (mainSetBean!=null) {
							String mainBgType = mainSetBean.getMainBgType();
							String mainBg = mainSetBean.getMainBg();
							double hSpace = mainSetBean.getMainHSpace();
							double vSpace = mainSetBean.getMainVSpace();
							if (hSpace>=0) {
								mainHSpace=hSpace;
							}
							if (vSpace>=0) {
								mainVSpace=vSpace;
							}
							// Type "1" parses mainBg as a color, falling back to opaque white
							// (0xffffffff) when parsing fails. Type "2" loads mainBg as an image. Any other type, or
							// an empty type or value, leaves the background unchanged.
							if (!TextUtils.isEmpty(mainBgType)&&!TextUtils.isEmpty(mainBg)) {
								if (mainBgType.equals("1")) {
									int bgColor =ColorUtils_ksh.defaultStr2Int(mainBg, Color.WHITE);
									scrollView.setBackgroundColor(bgColor);
								}else if (mainBgType.equals("2")) {
									XLoadImage_ksh.LoadViewBg(scrollView, mainBg);
								}else {
									MyLog.i("页面默认白色背景");
								}
							}else {
								MyLog.i("未设置页面背景类型");
							}
						}
					}
				}
				// Entry 1 repeats the same settings logic, and when present it overrides the
				// background and spacing set by entry 0. Modules built from here on use the new
				// spacing while module 0 keeps the earlier value. For example, hSpace 10 from
				// entry 0 and 20 from entry 1 gives module 0 a margin of 10 and every later module
				// 20.
				if (i==1) {
					RemarkBean remarkBean =visualBeans.get(1).getRemarkBean();
					if (remarkBean!=null) {
						MainSetBean mainSetBean = remarkBean.getMainSetBean();
						if (mainSetBean!=null) {
							String mainBgType = mainSetBean.getMainBgType();
							String mainBg = mainSetBean.getMainBg();
							double hSpace = mainSetBean.getMainHSpace();
							double vSpace = mainSetBean.getMainVSpace();
							if (hSpace>=0) {
								mainHSpace=hSpace;
							}
							if (vSpace>=0) {
								mainVSpace=vSpace;
							}
							if (!TextUtils.isEmpty(mainBgType)&&!TextUtils.isEmpty(mainBg)) {
								if (mainBgType.equals("1")) {
									int bgColor =ColorUtils_ksh.defaultStr2Int(mainBg, Color.WHITE);
									scrollView.setBackgroundColor(bgColor);
								}else if (mainBgType.equals("2")) {
									XLoadImage_ksh.LoadViewBg(scrollView, mainBg);
								}else {
									MyLog.i("页面默认白色背景");
								}
							}else {
								MyLog.i("未设置页面背景类型");
							}
						}
					}
				}
			} catch (Exception e) {
			// A failure while reading settings is logged and does not stop this entry's own module
			// from being built below.
			MyLog.i("异常：未设置页面背景类型");
			}
			// Entries without a control id add no view, but they can still have supplied page
			// settings above.
			if (TextUtils.isEmpty(visualBeans.get(i).getControlId())) {

				continue;
			}
			
			try {
				// Dispatches on the exact, case-sensitive control id; an unknown id matches no
				// branch and adds nothing. Every builder gets this activity, the id, the
				// container, the entry and the current spacing.
				if (visualBeans.get(i).getControlId()
						.equals("slider")) {
					// 轮播图
					MyLog.i(" 创建轮播图");
					SlideModule
					.CreatSlideShow(
							this,
							visualBeans.get(i).getControlId(),
							layout, visualBeans.get(i),mainHSpace,mainVSpace);
				} else if (visualBeans.get(i).getControlId()
						.equals("hot")) {
					// 热点
					MyLog.i(" 创建热点");
					HotModule.CreatHotView(this,
							visualBeans.get(i).getControlId(),
							layout, visualBeans.get(i),mainHSpace,mainVSpace);
				} else if (visualBeans.get(i).getControlId()
						.equals("navIcon")) {
					// 导航
					MyLog.i(" 创建导航");
					NavModule.CreatNavIcon(this,
							visualBeans.get(i).getControlId(),
							layout, visualBeans.get(i),mainHSpace,mainVSpace);
				} else if (visualBeans.get(i).getControlId()
						.equals("title")) {
					// 标题
					MyLog.i(" 创建标题");
					TitleModule.CreatTitle(this,
							visualBeans.get(i).getControlId(),
							layout, visualBeans.get(i),mainHSpace,mainVSpace);
				} else if (visualBeans.get(i).getControlId()
						.equals("oneColumnAd")) {

					// 一张图
					MyLog.i(" 创建一张图");
					ImgOneModule.CreatOneImg(this, visualBeans
							.get(i).getControlId(), layout,
							visualBeans.get(i),mainHSpace,mainVSpace);
				} else if (visualBeans.get(i).getControlId()
						.equals("twoColumnAd")) {

					// 二张图
					MyLog.i(" 创建二张图");
					ImgTwoModule.CreatTwoImg(this, visualBeans
							.get(i).getControlId(), layout,
							visualBeans.get(i),mainHSpace,mainVSpace);
				} else if (visualBeans.get(i).getControlId()
						.equals("threeColumnAd")) {

					// 三张图
					MyLog.i(" 创建三张图");
					ImgThreeModule.CreatThreeImg(this,
							visualBeans.get(i).getControlId(),
							layout, visualBeans.get(i),mainHSpace,mainVSpace);
				} else if (visualBeans.get(i).getControlId()
						.equals("space")) {

					// 间隔
					MyLog.i(" 创建间隔线");
					SpaceModule.CreatSpace(this,
							visualBeans.get(i).getControlId(),
							layout, visualBeans.get(i),mainHSpace,mainVSpace);
				}  else if (visualBeans.get(i).getControlId()
						.equals("line")) {

					// 间隔
					MyLog.i(" 创建间隔线");
					LineModule.CreatLine(this,
							visualBeans.get(i).getControlId(),
							layout, visualBeans.get(i),mainHSpace,mainVSpace);
				}else if (visualBeans.get(i).getControlId()
						.equals("articleList")) {

					// 图文列表
					MyLog.i(" 创建图文列表");
					ListModule.CreatList(this,
							visualBeans.get(i).getControlId(),
							layout, visualBeans.get(i),mainHSpace,mainVSpace);
				}
			} catch (Exception e) {
				// Catching per entry means a module whose build throws is logged and skipped while
				// later entries are still built.
				MyLog.i("可视化数据装载异常");
			}
		}
	}
	
	

}

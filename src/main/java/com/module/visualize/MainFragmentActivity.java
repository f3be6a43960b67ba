/*
 * Builds a test screen with a seven-tab bottom bar over a ViewPager of ShouyeFragment pages. Each
 * tab has a normal and a selected icon and label, and fading their alphas switches a tab between
 * states. iconList and textList keep these views at indices 2*i and 2*i+1. Tab clicks jump the
 * pager without animation, while pager scroll offsets drive colorChange so the highlight fades
 * between neighbouring tabs; curIndex tracks the shown page for both paths.
 */
package com.module.visualize;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.module.visualize.utils.MyLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 可视化测试用
 */
public class MainFragmentActivity extends FragmentActivity {
	private LinearLayout bottom_layout;// 底部布局容器

	/**
	 * Two entries per tab: index 2*i is the normal view and 2*i+1 the selected one.
	 */
	private ArrayList<ImageView> iconList;
	private ArrayList<TextView> textList;
	private MyMainViewPager viewPager;
	/**
	 * Index of the page currently shown; written by tab clicks and by onPageSelected.
	 */
	private int curIndex = 0;
	/**
	 * Tab and page count, used both by the loop in onCreate and by initfragment, so each list
	 * holds 2 * 7 = 14 views.
	 */
	int sizes=7;
	int color=0xff00868b;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ksh_activity_main2);
		

		iconList = new ArrayList<ImageView>();
		textList = new ArrayList<TextView>();
		viewPager = (MyMainViewPager) findViewById(R.id.id_viewpage);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		bottom_layout.setVisibility(View.VISIBLE);

		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_allviews_control);
		for (int i = 0; i <sizes; i++) {
			View tabView = LayoutInflater.from(this).inflate(
					R.layout.ksh_item_main_channel, null);

			// Zero width with weight 1 splits the bar equally among the tabs.
			tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			LinearLayout channelLayout = (LinearLayout) tabView
					.findViewById(R.id.layout_item_main_channel);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);

			// Copied into a final local so each click listener keeps its own tab index.
			final int position =i;
			channelLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// With fraction 0, colorChange shows the clicked tab fully selected (normal
					// alpha 0, selected 1) and the previous tab fully normal. Clicking the current
					// tab changes nothing. The click is reported to the analytics helper either
					// way.
					if (MainFragmentActivity.this.curIndex != position) {
						colorChange(position, curIndex, 0.0F);
						MainFragmentActivity.this.curIndex = position;
						viewPager.setCurrentItem(position, false);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			params.gravity = android.view.Gravity.CENTER;
			channelLayout.setLayoutParams(params);
			ImageView normalIcon = (ImageView) tabView
					.findViewById(R.id.one_icon_normal);
			ImageView selectedIcon = (ImageView) tabView
					.findViewById(R.id.one_icon_select);
			TextView normalText = (TextView) tabView
					.findViewById(R.id.one_text_normal);
			TextView selectedText = (TextView) tabView
					.findViewById(R.id.one_text_select);
			selectedText.setTextColor(color);
			this.iconList.add(normalIcon);
			this.iconList.add(selectedIcon);
			this.textList.add(normalText);
			this.textList.add(selectedText);
			layout.addView(tabView);
		}


		initfragment(sizes);
	}

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
	{
	  public void onPageSelected(int position)
	  {
	    MainFragmentActivity.this.curIndex = position;
	  }

	  // Fades from the page at position toward the next one. For example, position 2 with offset
	  // 0.25 gives tab 2 normal alpha 0.25 and selected 0.75, and tab 3 normal 0.75 and selected
	  // 0.25. An offset of 0 changes nothing.
	  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	  {
	    if (positionOffset > 0.0F)
	    {
	      colorChange(position, position + 1, positionOffset);
	    }
	  }

	  public void onPageScrollStateChanged(int state)
	  {
	  }
	};

	private void initfragment(final int lanmuSize)
	{
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager())
		{
			public Fragment getItem(int position)
			{
				return ShouyeFragment.newInstance(position);
			}

			public int getCount()
			{
				return lanmuSize;
			}

			


		};
		this.viewPager.setAdapter(adapter);
		// A limit of size - 1 keeps every page alive once created, so switching tabs does not
		// rebuild fragments.
		this.viewPager.setOffscreenPageLimit(lanmuSize - 1);
		this.viewPager.addOnPageChangeListener(this.pageListener);
		for(int i=0;i<lanmuSize;i++){
			if (lanmuSize<=0) {
				return;
			}
			
			try {
				// Initial state: tab 0 hides its normal views so it appears selected, and every
				// other tab hides its selected views.
				if (i==0) {
					iconList.get(i).setAlpha(0);
					textList.get(i).setAlpha(0);
				}else {
					iconList.get(i*2+1).setAlpha(0);
					textList.get(i*2+1).setAlpha(0);
				}
				iconList.get(i*2).setImageResource(com.valmelia.libs.R.drawable.ic_launcher);
				iconList.get(i*2+1).setImageResource(R.drawable.mylogo);
				String name ="";
				if (i == 0) {
					name = "默认";
				} else if (i == 1) {
					name = "背景";
				}else if (i == 2) {
					name = "悬空";
				}else if (i == 3) {
					name = "连接";
				}else if (i == 4) {
					name = "炫丽";
				}else if (i == 5) {
					name = "全组件";
				}else if (i == 6) {
					name = "测试部";
				}
				textList.get(i*2).setText(name);
				textList.get(i*2+1).setText(name);
			} catch (Exception e) {
				MyLog.i("出现异常");
			}
		}

		// Resets to the first page, matching the initial alpha state set in the loop above.
		curIndex=0;
		pageListener.onPageSelected(0);
	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void colorChange(int fromIndex, int toIndex, float fraction){
		this.iconList.get(fromIndex * 2).setAlpha(fraction);
		this.iconList.get(fromIndex * 2 + 1).setAlpha(1.0F - fraction);
		this.iconList.get(toIndex * 2).setAlpha(1.0F - fraction);
		this.iconList.get(toIndex * 2 + 1).setAlpha(fraction);

		this.textList.get(fromIndex * 2).setAlpha(fraction);
		this.textList.get(fromIndex * 2 + 1).setAlpha(1.0F - fraction);
		this.textList.get(toIndex * 2).setAlpha(1.0F - fraction);
		this.textList.get(toIndex * 2 + 1).setAlpha(fraction);
	}
}

/*
 * Supplies a fixed array of LinearLayout pages to a ViewPager: instantiateItem attaches the view
 * at a position and returns that same view as the page key, isViewFromObject matches key and view
 * by identity, and destroyItem detaches it again.
 */
package com.module.visualize.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class slideViewPagerAdapter extends PagerAdapter{

	private int size;
	private LinearLayout[] imageViews;
    private Context context;
	
	public slideViewPagerAdapter(Context context,LinearLayout[] imageViews){
		this.context=context;
		this.imageViews=imageViews;
		size=this.imageViews.length;
	}
	
	@Override
	public int getCount() {
		return imageViews.length;
	}
	
	//删除
	@Override
	public void destroyItem(ViewGroup container, int position,Object object) {
		// Removes by array index, so the array must hold the same view at this position as when it
		// was attached.
		container.removeView(imageViews[position]);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	//添加	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    container.addView(imageViews[position],0);
	    return imageViews[position];
	}
}

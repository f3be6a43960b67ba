/*
 * Sizes a ViewPager to the tallest of its current children: each child is measured with unbounded
 * height, and the largest height is passed as an exact spec to ViewPager's own measure.
 */
package com.module.visualize.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A ViewPager as high as its tallest page.
 */
public class WrapHeightViewPager extends ViewPager {

	public WrapHeightViewPager(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no children, the height stays 0.
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}

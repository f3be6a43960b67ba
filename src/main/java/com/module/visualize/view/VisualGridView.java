package com.module.visualize.view;

import android.content.Context;
import android.widget.GridView;

/**
 * A GridView shown at its full height, for use inside the page's scroll view.
 */
public class VisualGridView extends GridView {

	public VisualGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

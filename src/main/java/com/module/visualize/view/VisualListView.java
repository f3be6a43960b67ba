package com.module.visualize.view;

import android.content.Context;
import android.widget.ListView;

/**
 * A ListView shown at its full height, for use inside the page's scroll view.
 */
public class VisualListView extends ListView {

	public VisualListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

package com.module.visualize.view;

import android.content.Context;

import com.valmelia.util.MyListView;

/**
 * A ListView shown at its full height, for use inside the page's scroll view.
 */
public class VisualListView extends MyListView {

	public VisualListView(Context context) {
		super(context);
	}
}

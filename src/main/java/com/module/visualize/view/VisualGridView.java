package com.module.visualize.view;

import android.content.Context;

import com.valmelia.fragment.MyGridView;

/**
 * A GridView shown at its full height, for use inside the page's scroll view.
 */
public class VisualGridView extends MyGridView {

	public VisualGridView(Context context) {
		super(context);
	}
}

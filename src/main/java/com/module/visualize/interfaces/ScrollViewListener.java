/*
 * Callback contract that reports scroll position changes of an ObservableScrollView.
 */
package com.module.visualize.interfaces;

import com.module.visualize.view.ObservableScrollView;

public interface ScrollViewListener {
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}

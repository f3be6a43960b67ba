/*
 * Fills a ViewFlipper with the given views. When there are two or more, it flips through them
 * every 3000 ms, with each new view sliding up 80 pixels into place as the old one slides 80
 * pixels out, over 500 ms.
 */
package com.module.visualize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * The hot module's flipper (hot_viewflipper2): its pages roll up one after another every 3 seconds.
 */
public class UPMarqueeView extends ViewFlipper {

	public UPMarqueeView(Context context) {
		super(context);
	}

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViews(List<View> views) {
		// A null or empty list leaves the current views and flipping as they are.
		if (views == null || views.size() == 0) {
			return;
		}
		stopFlipping();
		removeAllViews();
		for (View view : views) {
			addView(view);
		}
		if (views.size() > 1) {
			TranslateAnimation in = new TranslateAnimation(0, 0, 80, 0);
			in.setDuration(500);
			TranslateAnimation out = new TranslateAnimation(0, 0, 0, -80);
			out.setDuration(500);
			setInAnimation(in);
			setOutAnimation(out);
			setFlipInterval(3000);
			startFlipping();
		}
	}
}

package com.valmelia.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.module.visualize.view.SlideViewpager;

/**
 * The banner pager whose turning can be switched off: the visual module's endless carousel.
 */
public class AdViewpagerUtil_All extends SlideViewpager {
    public AdViewpagerUtil_All(Context context, ViewPager pager, LinearLayout dots, int delay, int first, String[] images, boolean autoPlay) {
        super((Activity) context, pager, dots, autoPlay ? delay : 0, first, images, 0);
    }
}

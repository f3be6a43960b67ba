package com.valmelia.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.module.visualize.view.SlideViewpager;

/**
 * The card banner's pager (the builder sets the page margins): the visual module's endless carousel.
 */
public class AdViewpagerUtil_Card extends SlideViewpager {
    public AdViewpagerUtil_Card(Context context, ViewPager pager, LinearLayout dots, int delay, int first, String[] images) {
        super((Activity) context, pager, dots, delay, first, images, 0);
    }
}

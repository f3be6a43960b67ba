package com.valmelia.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.module.visualize.view.SlideViewpager;

/**
 * The home builders' banner pager: the visual module's endless carousel, turning every delay seconds.
 */
public class AdViewpagerUtil extends SlideViewpager {
    public AdViewpagerUtil(Context context, ViewPager pager, LinearLayout dots, int delay, int first, String[] images) {
        super((Activity) context, pager, dots, delay, first, images, 0);
    }
}

package com.valmelia.view;

import android.content.Context;

import com.module.visualize.view.WrapHeightViewPager;

/**
 * The paged grids' ViewPager, as high as its tallest page: the visual module's one.
 */
public class WrapContentHeightViewPager extends WrapHeightViewPager {
    public WrapContentHeightViewPager(Context context) {
        super(context);
    }
}

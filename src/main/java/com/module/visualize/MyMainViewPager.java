package com.module.visualize;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The demo's page container (id_viewpage), one page per bottom tab.
 */
public class MyMainViewPager extends ViewPager {

    public MyMainViewPager(Context context) {
        super(context);
    }

    public MyMainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

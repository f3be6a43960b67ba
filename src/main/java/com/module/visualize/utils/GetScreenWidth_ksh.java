package com.module.visualize.utils;

import android.app.Activity;

/**
 * 获取屏幕宽度
 */
public class GetScreenWidth_ksh {

    /** The screen width in pixels. */
    public static int GetScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}

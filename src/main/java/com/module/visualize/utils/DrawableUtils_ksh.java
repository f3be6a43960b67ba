package com.module.visualize.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成背景
 */
public class DrawableUtils_ksh {

    /** A solid drawable of the colour, with corners of the given radius in pixels. */
    public static Drawable getDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}

package com.module.visualize.view.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Slider style 2: the pages turn about their vertical axis, up to 45 degrees.
 */
public class RotateYTransformer implements ViewPager.PageTransformer {
    private static final float MAX_ROTATE = 45f;

    @Override
    public void transformPage(View page, float position) {
        float clamped = Math.max(-1, Math.min(1, position));
        page.setPivotX(clamped < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(clamped * MAX_ROTATE);
    }
}

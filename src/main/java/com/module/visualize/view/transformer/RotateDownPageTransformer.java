package com.module.visualize.view.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Slider style 4: the pages beside the current one tilt about their bottom edge, up to 15 degrees.
 */
public class RotateDownPageTransformer implements ViewPager.PageTransformer {
    private static final float MAX_ROTATE = 15f;

    @Override
    public void transformPage(View page, float position) {
        float clamped = Math.max(-1, Math.min(1, position));
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(clamped * MAX_ROTATE);
    }
}

package com.module.visualize.view.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Slider style 5: the pages beside the current one fade to half opacity.
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float clamped = Math.max(-1, Math.min(1, position));
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(clamped)));
    }
}

package com.valmelia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.module.visualize.view.ImageViewR;

/**
 * The home blocks' image with rounded corners: the visual module's one.
 */
public class MinRoundImageView extends ImageViewR {
    public MinRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

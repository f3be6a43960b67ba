// Stand-in for the Google VR panorama view: shows the loaded image flat instead of in 360 degrees.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.vr.sdk.widgets.common.VrWidgetView;

public class VrPanoramaView extends VrWidgetView {
    private final ImageView image;
    private Options options;

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Options are kept but unused, and the bitmap is cropped flat, so a stereo input type changes
     * nothing here.
     */
    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        this.options = options;
        image.setImageBitmap(bitmap);
    }

    public static class Options {
        public static final int TYPE_MONO = 1;
        public static final int TYPE_STEREO_OVER_UNDER = 2;
        public int inputType = TYPE_MONO;
    }
}

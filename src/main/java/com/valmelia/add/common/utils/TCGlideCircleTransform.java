/*
 * Glide transformation that crops loaded bitmaps into circles by handing them to
 * TCUtils.createCircleImage with 0 as its second argument.
 */
package com.valmelia.add.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class TCGlideCircleTransform extends BitmapTransformation {
    public TCGlideCircleTransform(Context context) {
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // pool, outWidth and outHeight are not used here; the result's size comes from TCUtils.
        return TCUtils.createCircleImage(toTransform,0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    public String getId() {
        // Every instance returns the same class name.
        return getClass().getName();
    }

}

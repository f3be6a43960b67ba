package com.valmelia.add.videobean;

import android.graphics.Bitmap;

/**
 * One share target: its icon and name.
 */
public class ShareBean {

    private Bitmap bitmap;
    private String name;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getName() {
        return name;
    }
}

// Stand-in for xUtils 2's BitmapUtils: loads an image url into a view through Glide (served), with a fallback image on failure.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitmapUtils {

    private final Context context;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    /** An ImageView gets the image as its content; any other view as its background. */
    public <T extends View> void display(final T container, String uri) {
        RequestOptions options = new RequestOptions();
        if (loadFailedImage != 0) {
            options = options.error(loadFailedImage);
        }
        if (container instanceof ImageView) {
            // Glide's request is kept under its own tag id, so the view's plain tag stays free for the caller.
            Glide.with(context).load(uri).apply(options).into(new CustomViewTarget<ImageView, Drawable>((ImageView) container) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    view.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    view.setImageDrawable(errorDrawable);
                }

                @Override
                protected void onResourceCleared(Drawable placeholder) {
                    view.setImageDrawable(placeholder);
                }
            });
            return;
        }
        Glide.with(context).load(uri).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                container.setBackground(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (errorDrawable != null) {
                    container.setBackground(errorDrawable);
                }
            }
        });
    }
}

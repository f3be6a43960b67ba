/*
 * Shows an image URL in an ImageView. GIFs are downloaded and decoded here so they animate; other
 * images are left to Universal Image Loader.
 */
package com.valmelia.util;

import android.content.Context;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;

import unnamed.Logger2;

/**
 * Description : 返回gif，使用imageView.setImageDrawable(drawable);显示
 */
public class GifImgLoadUtil {
    public static void loadImg(Context context, final ImageView imageView, final String url) {
        // Every upper- and lower-case spelling of a .gif ending is listed, but the query form
        // matches only a lower-case ".gif?". A null url throws NullPointerException here.
        if (url.endsWith(".gif") || url.endsWith(".GIF") || url.endsWith(".Gif") || url.endsWith(".GIf") || url.endsWith(".gIF") || url.endsWith(".GiF") || url.endsWith(".giF") || url.endsWith(".gIf") || url.contains(".gif?")) {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            // The whole file is downloaded into memory and then decoded as a GifDrawable.
            asyncHttpClient.get( url, new AsyncHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(binaryData);

                        imageView.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        // If the bytes do not decode as a GIF, or the download fails, ImageLoader
                        // loads the same URL instead.
                        Logger2.log("加载图失败");
                        ImageLoader.getInstance().displayImage(url, imageView);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    ImageLoader.getInstance().displayImage(url,imageView);
                }
            });
        } else {

        ImageLoader.getInstance().displayImage(url,imageView);

        }
    }
}

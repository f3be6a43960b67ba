/*
 * Loads an image URL into an ImageView, or into any View as its background. A URL that looks like
 * a GIF (it ends in ".gif" or has ".gif" before "?" or "&") is downloaded whole with
 * AsyncHttpClient and decoded into a GifDrawable, so the animation can play. Every other URL goes
 * to a BitmapUtils that is created on first use from MyApp.getContext(). Both methods share that
 * one instance, which is separate from the one XBitmapUtils_ksh holds.
 */
package com.module.visualize.utils;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valmelia.application.MyApp;

import java.io.IOException;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;

/**
 *  支持GIF加载
 */

public class XLoadImage_ksh {
    /**
     * Created lazily by whichever method is called first, then reused by both.
     */
    @SuppressLint("StaticFieldLeak")
    private static BitmapUtils bitmapUtils;

    public static void LoadImageView(final ImageView view, String url){

        // The match is case-sensitive, so "a.GIF" goes to BitmapUtils, while "a.gif?v=2" is
        // fetched as a GIF. A null url throws here.
        if ( url.endsWith(".gif") || url.contains(".gif?") || url.contains(".gif&")) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(url,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    GifDrawable gifFromUrl = null;
                    try {
                        // When the bytes can't be decoded, gifFromUrl stays null, and setting a
                        // null drawable clears the view.
                        gifFromUrl = new GifDrawable(bytes);
                    } catch (IOException e) {
                        MyLog.i("加载图失败");
                    }
                    view.setImageDrawable(gifFromUrl);
                }

                // On a failed request the view is left as it was.
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                }
            });

        }else {

            // Both branches call display. The null check only makes sure the shared instance
            // exists first.
            if ( bitmapUtils == null ){
                bitmapUtils = new BitmapUtils(MyApp.getContext());
                bitmapUtils.display(view,url);
            }else {
                bitmapUtils.display(view,url);
            }

        }
    }

    public static void LoadViewBg(final View view,String url){
        if ( url.endsWith(".gif") || url.contains(".gif?") || url.contains(".gif&")) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(url,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    GifDrawable gifFromUrl = null;
                    try {
                        gifFromUrl = new GifDrawable(bytes);
                    } catch (IOException e) {
                        MyLog.i("加载图失败");
                    }
                    // A null drawable after a decode failure removes the view's background.
                    view.setBackground(gifFromUrl);
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                }
            });

        }else {

            if ( bitmapUtils == null ){
                bitmapUtils = new BitmapUtils(MyApp.getContext());
                bitmapUtils.display(view,url);
            }else {
                bitmapUtils.display(view,url);
            }

        }
    }

}

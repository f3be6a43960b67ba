/*
 * Keeps one lazily created xUtils BitmapUtils for the process, built from the first Context passed
 * in and returned to every later caller.
 */
package com.module.visualize.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 加载图片的工具类
 */

public class XBitmapUtils_ksh {

    private static BitmapUtils bitmapUtils;

    public static BitmapUtils GetBitmapUtil(Context context){
        if ( bitmapUtils == null ){
            bitmapUtils = new BitmapUtils(context);
        }
        return bitmapUtils;
    }

}

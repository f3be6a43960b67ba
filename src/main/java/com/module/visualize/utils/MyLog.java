package com.module.visualize.utils;

import android.util.Log;

/**
 * The visual modules' log, under the tag "MyLog".
 */
public class MyLog {
    public static void i(String msg) {
        Log.i("MyLog", String.valueOf(msg));
    }
}

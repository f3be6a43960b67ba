package com.live.tidemedia.juxian.util;

import android.util.Log;

/**
 * The live module's log.
 */
public class LogUtils {
    public static void e(String msg) {
        Log.e("JxLive", String.valueOf(msg));
    }
}

/*
 * Tracks time spent in the background using elapsedRealtime, which keeps counting through sleep
 * and ignores clock changes, and makes 32-character session ids from a UUID.
 */
package com.ralbenia.analytics.data.message;

import android.os.SystemClock;

import com.ralbenia.common.Common;

public class Session {
    // 应用在后台超过30秒，再回到前台时开始新的session
    private static final long SESSION_TIMEOUT = 30 * 1000;
    private static Long pauseTime = null;

    // 返回true表示当前session已失效，需要新建
    public static boolean onResume(){
        boolean timeout = pauseTime != null && SystemClock.elapsedRealtime() - pauseTime > SESSION_TIMEOUT;
        // Cleared so that a second onResume without a pause returns false.
        pauseTime = null;
        return timeout;
    }

    public static void onPause(){
        pauseTime = SystemClock.elapsedRealtime();
    }

    public static String newSessionId(){
        return Common.getUUID().replace("-", "");
    }
}

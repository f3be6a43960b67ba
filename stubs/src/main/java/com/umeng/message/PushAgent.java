// Stand-in for Umeng push's agent: turns this device's push on or off (kept in its own preferences); no push service is reached.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void enable(IUmengCallback callback) {
        set(true, callback);
    }

    public void disable(IUmengCallback callback) {
        set(false, callback);
    }

    private void set(boolean enabled, final IUmengCallback callback) {
        context.getSharedPreferences("umeng_push", 0).edit().putBoolean("enabled", enabled).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}

/*
 * Each hand-off builds an Intent. The plugin apps and open-app links go through start, which
 * catches any exception from startActivity and shows a short toast with that target's message. The
 * short-video launch calls startActivity directly, so a failure there is not caught.
 */
package com.valmelia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valmelia.activity.ShortVideoMainActivity;

/**
 * The switchboard's hand-offs to the plugin apps (call centre, parking), the short videos, and links that another
 * app opens ("callapp:toOpenApp;url").
 */
public class JumpInterfaceInfo {

    public static void startCallCenter(Context context) {
        start(context, new Intent().setClassName("com.example.anychatcallcenter", "com.bairuitech.main.LoginActivity"), "您还未安装呼叫中心插件");
    }

    public static void startParking(Context context) {
        start(context, new Intent().setClassName("com.valmelia.parking", "com.valmelia.parking.MainActivity"), "您还未安装智慧停车插件");
    }

    public static void startShortVideo(Context context) {
        context.startActivity(new Intent(context, ShortVideoMainActivity.class));
    }

    /**
     * Everything after the first ';' is parsed as the URI; with no ';' indexOf gives -1, so the
     * whole string is used.
     */
    public static void startOpenAPP(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring(url.indexOf(";") + 1))), "没有可以打开此地址的应用");
    }

    private static void start(Context context, Intent intent, String missing) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, missing, Toast.LENGTH_SHORT).show();
        }
    }
}

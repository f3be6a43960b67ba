/*
 * Logs a message and shows a short toast saying the desktop shortcut has been created, for any
 * broadcast this receiver gets.
 */
package com.valmelia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import unnamed.Logger2;

public class Broadcast_icon_to_desk extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.log("onReceive: 创建桌面快捷方式");
        Toast.makeText(context,"创建桌面快捷方式完成",Toast.LENGTH_SHORT).show();
    }
}

/*
 * Logs the current user out locally: records a logout analytics event, then clears the stored user
 * details and resets the score fields to their defaults.
 */
package com.valmelia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbenia.analytics.data.message.CountEvent;

import unnamed.EventCode;
import unnamed.UserPrefs;

/**
 * Description : 退出登录
 */
public class ExitActivityUtil {
    public static void ExitActivity(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);

        // The logout event is built in a public and a private form, and both go to
        // Monitor.CountEvent under the USERLOGOUT code.
        CountEvent pubEvent = Monitor.GetPublicCountEvent(EventCode.USERLOGOUT.getDescription(), null,null,null);

        CountEvent priEvent = Monitor.GetPrivateCountEvent(EventCode.USERLOGOUT.getDescription(),
                null,null,null,
                null,null);

        Monitor.CountEvent(context, EventCode.USERLOGOUT.getCode()+"",pubEvent,priEvent);

        SharedPreferences.Editor editor = preferences.edit();
        UserPrefs.setUserId(context,"");
        UserPrefs.setUserName(context,"");
        UserPrefs.setUserPhone(context,"");
        UserPrefs.setUserPassword(context,"");
        UserPrefs.setHeadImage(context,"");
        UserPrefs.setNewScore(context,"0");
        editor.putString("score", "0");
        editor.putString("userLevel","0");
        editor.putInt("type",0);
        editor.putBoolean("isHaveVideoUser", false);
        // commit writes synchronously on the calling thread, so the reset values are stored before
        // this method returns.
        editor.commit();
    }
}

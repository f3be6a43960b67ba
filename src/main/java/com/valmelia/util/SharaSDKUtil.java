/*
 * Initialises MobSDK with the key and secret stored in UserPrefs, only when both are non-empty.
 * Otherwise it logs a failure and skips initialisation, so those values must be stored before this
 * is called.
 */
package com.valmelia.util;

import android.content.Context;
import android.text.TextUtils;

import com.mob.MobSDK;

import unnamed.Logger2;
import unnamed.UserPrefs;

public class SharaSDKUtil {
    public static  void ShareSDKinit(Context context){
       String MobSDK_key = UserPrefs.getShareSdkKey(context);
       String MobSDK_secret = UserPrefs.getShareSdkSecret(context);
        if (!TextUtils.isEmpty(MobSDK_key) && !TextUtils.isEmpty(MobSDK_secret)){
            Logger2.log("MobSDK_key:"+MobSDK_key);
            MobSDK.init(context, MobSDK_key,MobSDK_secret);
            Logger2.log("MobSDK初始化成功");

        }else {
            Logger2.log("MobSDK初始化失败");

        }

    }
}

/*
 * Stores a login response locally. Identity fields go through UserPrefs, and the remaining fields
 * go into the private "user" SharedPreferences file. The method then stamps the password-change
 * time and, when the app key is valid, reports the login to the statistics SDK. Every value read
 * from result is Base64-decoded before it is stored, while openId and unionid are stored as given.
 */
package com.valmelia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.valmelia.bean.UpdateInfo;

import unnamed.ApiConfig;
import unnamed.Base64Util;
import unnamed.UserPrefs;

public class SaveUserInfoUtil {

    // 保存用户信息
    public static void setUserInfo(UpdateInfo result,Context context,int type,String openId,String unionid){
        //保存用户
        UserPrefs.setUserId(context, Base64Util.decodeBase64(result.getVsOutData0()));
        UserPrefs.setUserName(context, Base64Util.decodeBase64(result.getVsOutData1()));
        UserPrefs.setUserPhone(context, Base64Util.decodeBase64(result.getVsOutData2()));
        UserPrefs.setUserPassword(context, Base64Util.decodeBase64(result.getVsOutData3()));
        UserPrefs.setHeadImage(context, Base64Util.decodeBase64(result.getVsOutData15()));
        // 保存其他信息
        SharedPreferences sp = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A type of 0 leaves the previously stored type in place. Only a non-zero value overwrites
        // it.
        if (type != 0) {
            editor.putInt("type",type);
        }
        // 本人的推荐码
        editor.putString("mine_tuijianma", Base64Util.decodeBase64(result.getVsOutData7()));
        // 好友之间的推荐码
        editor.putString("other_tuijianma", Base64Util.decodeBase64(result.getVsOutData8()));
        editor.putString("vs9", Base64Util.decodeBase64(result.getVsOutData9()));
        editor.putString("vs10",Base64Util.decodeBase64(result.getVsOutData10()));
        // 用户积分
        editor.putString("score",Base64Util.decodeBase64(result.getVsOutData12()));
        editor.putString("Alipay", Base64Util.decodeBase64(result.getVsOutData13()));
        // 登陆方式
        editor.putString("loginType", Base64Util.decodeBase64(result.getVsOutData5()));
        editor.putString("mainID", Base64Util.decodeBase64(result.getVsOutData14()));
        // openid
        editor.putString("openid", openId);
        // unionid
        editor.putString("unionid", unionid);
        //用户等级
        editor.putString("userLevel", Base64Util.decodeBase64(result.getVsOutData17()));
        // commit writes synchronously, so these values are persisted before the login is reported
        // below.
        editor.commit();

        UserPrefs.setChangePasswordTime(context, System.currentTimeMillis());

        if (ApiConfig.isAppKeyValid()) {
            // The user id is read back from UserPrefs, so this call gets the decoded value stored
            // at the top.
            StatisticsMainInit.appLogin(UserPrefs.getUserId(context));
        }
    }
}

package com.live.tidemedia.juxian.impl;

import android.text.TextUtils;

import com.live.tidemedia.juxian.util.LoginUtils;

/**
 * Calls between the host app and the live module: the host reports its user, and the live web pages ask for the
 * signed-in user.
 */
public class CallBackUtils {
    private static OnUpdateUserInfoListener onUpdateUserInfoListener;
    private static OnWebLoginSuccessListener onWebLoginSuccessListener;

    public static void setOnUpdateUserInfoListener(OnUpdateUserInfoListener listener) {
        onUpdateUserInfoListener = listener;
    }

    public static void setOnWebLoginSuccessListener(OnWebLoginSuccessListener listener) {
        onWebLoginSuccessListener = listener;
    }

    /** The host app's user changed: the live module signs in with it. */
    public static void doSdkLoginSuccess(String userID, String companyID, String appCode, int thridParty, String packageCode) {
        if (onUpdateUserInfoListener != null) {
            onUpdateUserInfoListener.onUpdateUser(userID, companyID, appCode, thridParty, packageCode);
        }
    }

    /** A web page wants a signed-in user: it gets the user of the module's last login, if there is one. */
    public static void isLogin() {
        String id = LoginUtils.getJxUserId(null);
        if (onWebLoginSuccessListener != null && !TextUtils.isEmpty(id)) {
            onWebLoginSuccessListener.onWebLoginSuccess(LoginUtils.getJxUserName(null), LoginUtils.getJxUserAvatar(null), id);
        }
    }
}

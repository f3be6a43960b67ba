package com.live.tidemedia.juxian.impl;

/**
 * Told the signed-in user when a live web page asked for one.
 */
public interface OnWebLoginSuccessListener {
    void onWebLoginSuccess(String liveUserName, String liveUserAvatar, String liveUserId);
}

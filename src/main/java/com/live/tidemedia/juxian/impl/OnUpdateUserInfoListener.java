package com.live.tidemedia.juxian.impl;

/**
 * Told when the host app's user changes, so the live module signs in again.
 */
public interface OnUpdateUserInfoListener {
    void onUpdateUser(String userID, String companyID, String appCode, int thridParty, String packageCode);
}

/*
 * Object handed to a WebView as its JS bridge; only @JavascriptInterface methods are callable from
 * the page. It holds the user given at construction. isLogin answers from that user or asks the
 * host through CallBackUtils, getUser serialises it, and onBack closes the activity.
 */
package com.live.tidemedia.juxian.util.liveutil;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.live.tidemedia.juxian.impl.CallBackUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "juxian" JS bridge of the live pages: the user handed to the page, and going back.
 */
public class LiveData {
    private final Activity activity;
    private final String liveUserName;
    private final String liveUserAvatar;
    private final String liveUserId;

    public LiveData(Activity activity, String liveUserName, String liveUserAvatar, String liveUserId) {
        this.activity = activity;
        this.liveUserName = liveUserName;
        this.liveUserAvatar = liveUserAvatar;
        this.liveUserId = liveUserId;
    }

    @JavascriptInterface
    public boolean isLogin() {
        // Both name and id must be non-empty; the avatar is not checked.
        if (!TextUtils.isEmpty(liveUserName) && !TextUtils.isEmpty(liveUserId)) {
            return true;
        }
        // Asks the host for the stored user, which it can pass back through its listener; this
        // call still answers false.
        CallBackUtils.isLogin();
        return false;
    }

    @JavascriptInterface
    public String getUser() throws JSONException {
        // org.json removes a key whose value is null, so a missing field is absent from the JSON
        // rather than null.
        return new JSONObject().put("liveUserName", liveUserName).put("liveUserAvatar", liveUserAvatar)
                .put("liveUserId", liveUserId).toString();
    }

    @JavascriptInterface
    public void onBack() {
        activity.finish();
    }
}

/*
 * Builds the Intent for LibLiveActivity step by step: each setter adds its extras and returns the
 * same manager for chaining, and start launches the activity from the given Activity. getInstance
 * makes a new manager with its own Intent each time, so settings never carry over between
 * launches.
 */
package com.live.tidemedia.juxian;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a live event's room (LibLiveActivity): the event, the viewer, the share texts and the host app's data.
 */
public class JxLiveManager {
    private final Activity activity;
    private final Intent intent;

    private JxLiveManager(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, LibLiveActivity.class);
    }

    public static JxLiveManager getInstance(Activity activity) {
        return new JxLiveManager(activity);
    }

    public JxLiveManager setLiveHome(int liveId, String liveUserName, String liveUserAvatar, String liveUserId, String jxToken, boolean userAnonymous) {
        // LibLiveActivity reads these keys by name, liveId as an int defaulting to 0, so a key
        // renamed here must be renamed there.
        intent.putExtra("liveId", liveId).putExtra("liveUserName", liveUserName).putExtra("liveUserAvatar", liveUserAvatar)
                .putExtra("liveUserId", liveUserId).putExtra("jxToken", jxToken).putExtra("userAnonymous", userAnonymous);
        return this;
    }

    public JxLiveManager setShare(String url, String title, String summary, String picture) {
        // LibLiveActivity reads url as both pages' address and title as the bar's text.
        intent.putExtra("url", url).putExtra("title", title).putExtra("summary", summary).putExtra("picture", picture);
        return this;
    }

    public JxLiveManager setJxBean(String userID, String companyID, String appCode, int thridParty, String packageCode) {
        intent.putExtra("userID", userID).putExtra("companyID", companyID).putExtra("appCode", appCode)
                .putExtra("thridParty", thridParty).putExtra("packageCode", packageCode);
        return this;
    }

    public JxLiveManager setDeBug(boolean deBug) {
        intent.putExtra("deBug", deBug);
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }
}

package com.valmelia.activity;

import android.os.Bundle;

import unnamed.UserPrefs;

/**
 * On-demand channels (extra isDJ): plays the on-demand stream of the video host, or of
 * the DJ video host when isDJ.
 */
public class Dianbo_Activitys extends DKPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean dj = getIntent().getBooleanExtra("isDJ", false);
        getIntent().putExtra("url", dj ? UserPrefs.getVideoIpDj(this) : UserPrefs.getVideoIp(this)).putExtra("title", "点播");
        super.onCreate(savedInstanceState);
    }
}

package com.valmelia.activity;

import android.os.Bundle;

import unnamed.UserPrefs;

/**
 * On-demand news (extra vodData): vodData {"qb" or "dl", title, path} plays the path on
 * the video host.
 */
public class DianBoNewsActivity extends DKPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String[] vodData = getIntent().getStringArrayExtra("vodData");
        getIntent().putExtra("title", vodData[1]).putExtra("url", UserPrefs.getVideoIp(this) + vodData[2]);
        super.onCreate(savedInstanceState);
    }
}

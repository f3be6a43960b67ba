package com.valmelia.activity;

import android.app.Activity;
import android.os.Bundle;

import unnamed.UserPrefs;

/**
 * Base of the web screens: the theme colours of the title bar, read from the stored settings.
 */
public class BaseWebActivity extends Activity {
    public int statusColor;
    public int themeColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.themeColor = UserPrefs.getTabTextColorInt(this);
        this.statusColor = UserPrefs.getTabTextColorInt(this);
    }
}

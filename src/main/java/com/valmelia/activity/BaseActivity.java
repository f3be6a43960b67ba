package com.valmelia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.UserPrefs;

/**
 * Base of the app's plain screens: reads the theme colours before the screen builds its views. color is the main
 * colour, color_half the same at half opacity, color_tbb the title-bar colour and color_tbt its text colour.
 */
public class BaseActivity extends FragmentActivity {
    public int color;
    public int color_half;
    public int color_tbb;
    public int color_tbt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        color = UserPrefs.getMainColorInt(this);
        color_half = UserPrefs.getColorWithAlpha(this, null);
        color_tbb = UserPrefs.getTabBarColorInt(this);
        color_tbt = UserPrefs.getTabTextColorInt(this);
        super.onCreate(savedInstanceState);
    }
}

package com.valmelia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.UserPrefs;

/**
 * Base of the AppCompat screens: the theme colours of the title bar, read from UserPrefs in onCreate.
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

	/** The title bar's background and its text/icon colour. */
	public int themeColor;
	public int themeTextColor;
	public int secondaryColor;
	public int statusColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.themeColor = UserPrefs.getTabBarColorInt(this);
		this.themeTextColor = UserPrefs.getTabTextColorInt(this);
		this.secondaryColor = themeColor;
		this.statusColor = themeTextColor;
	}

}

/*
 * Base for fragment screens that reads four colour values from UserPrefs into public fields during
 * onCreate, so subclasses see them set only after calling super.onCreate.
 */
package com.valmelia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.UserPrefs;

public abstract class BaseFragmentActivity extends FragmentActivity {

	public int statusColor;
	public int titleTextColor;
	public int secondaryColor;
	public int mainColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mainColor = UserPrefs.getMainColorInt(this);
		this.titleTextColor = UserPrefs.getColorWithAlpha(this, null);
		this.secondaryColor = UserPrefs.getTabBarColorInt(this);
		this.statusColor = UserPrefs.getTabTextColorInt(this);
	}

}

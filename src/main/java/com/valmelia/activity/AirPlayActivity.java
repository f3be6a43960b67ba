/*
 * Empty Activity with no code of its own; AirPlayChooseActivity starts it when a route is tapped.
 */
package com.valmelia.activity;

import android.app.Activity;

public class AirPlayActivity extends Activity{
}

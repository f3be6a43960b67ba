package com.valmelia.bycle;

import android.app.Activity;

/**
 * E-bike home (extras appid, userPhone; owned by the bike issue).
 */
public class BycleMainActivity extends Activity {
}

package com.valmelia.activity;

import android.app.Activity;

/**
 * On-demand news (extra vodData; owned by the player issue).
 */
public class DianBoNewsActivity extends Activity {
}

package com.valmelia.activity;

import android.app.Activity;

/**
 * On-demand channels (extra isDJ; owned by the player issue).
 */
public class Dianbo_Activitys extends Activity {
}

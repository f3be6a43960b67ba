package com.valmelia.activity;

import android.app.Activity;

/**
 * Live channels (owned by the live issue).
 */
public class Zhibo_Activity extends Activity {
}

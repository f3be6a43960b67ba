package com.valmelia.reporter.activity;

import android.app.Activity;

/**
 * Citizen reporter (extras userid, address, channelKey; owned by the reporter issue).
 */
public class MainActivity extends Activity {
}

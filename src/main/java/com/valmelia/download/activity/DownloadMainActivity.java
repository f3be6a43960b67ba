package com.valmelia.download.activity;

import android.app.Activity;

/**
 * Downloads (extras loadUrl, fileName; owned by the download issue).
 */
public class DownloadMainActivity extends Activity {
}

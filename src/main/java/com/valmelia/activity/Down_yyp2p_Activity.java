package com.valmelia.activity;

import android.app.Activity;

/**
 * Download page of the p2p camera plugin (owned by the download issue).
 */
public class Down_yyp2p_Activity extends Activity {
    /** Set by DownloadTask when the plugin package is downloaded. */
    public static boolean downloadFinished;
}

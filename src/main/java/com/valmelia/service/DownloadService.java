package com.valmelia.service;

import android.os.Environment;

/**
 * Where the resumable downloads (DownloadTask) are saved.
 */
public class DownloadService {
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloads/";
}

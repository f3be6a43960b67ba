/*
 * Shows a progress screen for one file download. onCreate picks the URL and the file name, falling
 * back to the app's own package when either is missing. It then hands both to
 * UpdateAppHttpUtil.download, and that call's callbacks update the bar and the state text.
 */
package com.valmelia.download.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.valmelia.util.UpdateAppHttpUtil;
import com.vector.update_app.HttpManager;

import java.io.File;

import unnamed.UserPrefs;

/**
 * Downloads the file its caller names (extras loadUrl, fileName) into the Downloads folder, showing the progress.
 * Without a loadUrl it downloads this app's latest package (the version check's download address).
 */
public class DownloadMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        String url = getIntent().getStringExtra("loadUrl");
        String fileName = getIntent().getStringExtra("fileName");
        // The fallback is read from UserPrefs. If that is also empty, the check below stops the
        // screen.
        if (TextUtils.isEmpty(url)) {
            url = UserPrefs.getAppDownloadUrl(this);
        }
        if (TextUtils.isEmpty(fileName)) {
            // For example, an app named "News" gets the file name "News.apk".
            fileName = getString(R.string.app_name) + ".apk";
        }
        ((TextView) findViewById(R.id.download_name)).setText(fileName);
        final ProgressBar bar = (ProgressBar) findViewById(R.id.download_progress);
        final TextView state = (TextView) findViewById(R.id.download_state);
        // The screen stays open with the message, and no request is made.
        if (TextUtils.isEmpty(url)) {
            state.setText("没有下载地址");
            return;
        }
        // getExternalFilesDir returns null when external storage is unavailable. In that case the
        // file goes to the internal files directory.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        new UpdateAppHttpUtil().download(url, (dir != null ? dir : getFilesDir()).getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                state.setText("正在下载");
            }

            @Override
            public void onProgress(float progress, long total) {
                // progress is treated as a fraction and truncated. For example, 0.376 shows as 37.
                bar.setProgress((int) (progress * 100));
                state.setText("正在下载 " + (int) (progress * 100) + "%");
            }

            @Override
            public void onResponse(File file) {
                bar.setProgress(100);
                state.setText("下载完成：" + file.getAbsolutePath());
            }

            @Override
            public void onError(String error) {
                state.setText("下载失败：" + error);
            }
        });
    }
}

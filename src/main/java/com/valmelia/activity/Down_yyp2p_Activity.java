/*
 * Downloads the camera plugin package on a background thread and shows its progress. A click
 * clears the static finished flag and sends a HEAD request for the package length. It then creates
 * the download folder and passes a FileIfo with the URL, length and file name to a new
 * DownloadTask. Progress reaches the page as ACTION_UPDATE broadcasts to the receiver registered
 * in onCreate. The thread polls the static flag every 200 ms and posts the finished message to the
 * main-thread handler; any failure on the way posts the exception message instead.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.valmelia.bean.FileIfo;
import com.valmelia.service.DownloadService;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.ApiConfig;
import unnamed.DownloadTask;

/**
 * Download page of the camera plugin (app com.valmelia.p2p): the button downloads its package through DownloadTask
 * (the length asked from the server first; a download left unfinished goes on where it stopped), the bar follows the
 * task's ACTION_UPDATE broadcasts and a message tells when the package is downloaded.
 */
public class Down_yyp2p_Activity extends Activity {
    /** Set by DownloadTask when the plugin package is downloaded. */
    public static boolean downloadFinished;
    /**
     * Created for each download; onDestroy sets its paused flag, which also ends the polling loop
     * in download.
     */
    private DownloadTask task;
    private ProgressBar bar;
    private TextView state;
    /**
     * Built while the activity is constructed on the main thread, so the runnables posted to it
     * can touch the views.
     */
    private final Handler handler = new Handler();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "finished" extra is read as a percentage, and a broadcast without it sets the
            // bar back to 0. The text then reads the bar, so it shows the value after the bar has
            // clamped it to its range.
            bar.setProgress(intent.getIntExtra("finished", 0));
            state.setText("正在下载 " + bar.getProgress() + "%");
        }
    };

    private final Runnable finished = new Runnable() {
        @Override
        public void run() {
            bar.setProgress(100);
            state.setText("下载完成：" + DownloadService.DOWNLOAD_PATH + "yyshadt.apk");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_yyp2p);
        bar = (ProgressBar) findViewById(R.id.yyp2p_progress);
        state = (TextView) findViewById(R.id.yyp2p_state);
        findViewById(R.id.yyp2p_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        registerReceiver(receiver, new IntentFilter("ACTION_UPDATE"));
    }

    private void download() {
        // Cleared before the task starts; otherwise a flag left true by an earlier download would
        // end the new wait loop at once.
        downloadFinished = false;
        state.setText("正在下载");
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.p2pApkUrl).openConnection();
                    // HEAD fetches only the headers, so the length is known before any body is
                    // read. getContentLength gives -1 when the header is absent, and that value is
                    // passed on as it is.
                    connection.setRequestMethod("HEAD");
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        connection.disconnect();
                        throw new Exception("HTTP " + code);
                    }
                    int length = connection.getContentLength();
                    connection.disconnect();
                    // The folder is made before the task writes the file into it; mkdirs does
                    // nothing when the folder already exists.
                    new File(DownloadService.DOWNLOAD_PATH).mkdirs();
                    task = new DownloadTask(getApplicationContext(), new FileIfo(ApiConfig.p2pApkUrl, length, "yyshadt.apk"));
                    task.startDownload();
                    // Checks every 200 ms. A paused task ends the thread without the finished
                    // message, which is how onDestroy stops this wait.
                    while (!downloadFinished) {
                        if (task.paused) {
                            return;
                        }
                        Thread.sleep(200);
                    }
                    handler.post(finished);
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            state.setText("下载失败：" + e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Drops a finished message that has not yet run, so it never updates the views of a
        // destroyed page.
        handler.removeCallbacks(finished);
        if (task != null) {
            task.paused = true;
        }
        super.onDestroy();
    }
}

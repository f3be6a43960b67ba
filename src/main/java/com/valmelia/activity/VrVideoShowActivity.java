/*
 * Plays a 360-degree video, whose address comes from the vrUrl intent extra, in a VrVideoView
 * under a themed title bar, with a play/pause button, a seek bar and a position/duration label.
 * onCreate rejects an empty address, wires the views and calls handleIntent. handleIntent goes
 * through loadVideo to a VideoLoadTask, which loads the stream as HLS off the UI thread.
 * VideoEventListener then takes over: onLoadSuccess sizes the seek bar and applies any restored
 * position and pause state, and onNewFrame keeps the bar and label current. The paused flag is
 * shared by the button, screen taps, lifecycle callbacks and saved state, and pendingSeekTime
 * carries a restored position until the reload finishes.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;

import unnamed.Logger2;
import unnamed.DateUtils2;

/**
 * Renders a GVRVideoView by setting the necessary lifecycle events.
 */
public class VrVideoShowActivity extends BaseCompatActivity implements View.OnClickListener {
    private static final String LOG_TAG = "VrVideoShowActivity";


    protected VrVideoView videoView;

    /**
     * True after the user pauses or after onPause; onResume does not clear it, so after returning
     * the next toggle starts playback. The button icon, togglePlayPause and onLoadSuccess all read
     * it.
     */
    private boolean paused;

    /**
     * Position restored from saved state, applied once the reloaded video finishes loading.
     */
    private long pendingSeekTime = 0;

    /**
     * Load state written by the load paths: 0 before a load completes, 1 after onLoadSuccess, 2
     * after onLoadError or an IOException in VideoLoadTask.
     */
    private int videoState = 0;
    private String videoUrl = "";

    private Uri videoUri;

    private ImageView playButton;
    private SeekBar seekBar;
    private TextView statusText;
    /**
     * One Options object is reused for every load; loadVideo sets inputFormat to HLS each time
     * before handing it to the task.
     */
    private VrVideoView.Options videoOptions = new VrVideoView.Options();
    /**
     * The most recent load task, kept so that a new load can cancel it.
     */
    private VideoLoadTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE marks the window secure, so the system blocks screenshots of it and shows it
        // blank in screen recordings and on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_vr_video_show);
        Intent intent = getIntent();
        String vrTitle = intent.getStringExtra("vrTitle");
        String vrImgType = intent.getStringExtra("vrImgType");
        videoUrl = intent.getStringExtra("vrUrl");//加载网络视频地址
        String vrUrlM = intent.getStringExtra("vrMp3");
        TextView tvTitle = findViewById(com.daasuu.ei.R.id.title);
        tvTitle.setText(vrTitle);
        // getStringExtra gives null when the extra is missing, and isEmpty treats null and an
        // empty string alike. The return stops onCreate right after finish(), so no view is set up
        // for a video that cannot load.
        if (TextUtils.isEmpty(videoUrl)) {//视频参数为空
            Toast.makeText(this, "播放地址为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        View layout_main_bg = findViewById(R.id.layout_main_bg);
        View layout_maintitle_bg = findViewById(R.id.layout_maintitle_bg);
        // themeColor and themeTextColor are inherited from BaseCompatActivity and tint both
        // backgrounds, the back arrow and the title.
        layout_main_bg.setBackgroundColor(themeColor);
        layout_maintitle_bg.setBackgroundColor(themeColor);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setColorFilter(themeTextColor);
        tvTitle.setTextColor(themeTextColor);

        playButton = this.findViewById(R.id.seek_img);
        // The button starts on the play icon; onLoadSuccess replaces it according to paused once
        // the video is ready.
        playButton.setImageResource(R.drawable.icon_vr_play);
        playButton.setOnClickListener(this);
        seekBar = this.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        statusText = this.findViewById(R.id.status_text);
        videoView = this.findViewById(com.valmelia.libs.R.id.video_view);
        videoView.setEventListener(new VideoEventListener());
        // Touch tracking lets dragging pan the view; only the fullscreen control is shown, while
        // the info and stereo-mode buttons are hidden.
        videoView.setTouchTrackingEnabled(true);
        videoView.setFullscreenButtonEnabled(true);
        videoView.setInfoButtonEnabled(false);
        videoView.setStereoModeButtonEnabled(false);

        videoState = 0;
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger2.log("VR-" + hashCode() + ".onNewIntent()");
        setIntent(intent);
        // Loads the vrUrl extra of this new intent, or videoUrl as read before when it is absent.
        String newUrl = intent.getStringExtra("vrUrl");
        if (!TextUtils.isEmpty(newUrl)) {
            videoUrl = newUrl;
        }
        handleIntent(intent);
    }

    /**
     * Reads the data uri of the Intent, then loads the video from the vrUrl extra.
     */
    private void handleIntent(Intent intent) {
        // Determine if the Intent contains a file to load.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Logger2.log("VR-ACTION_VIEW Intent received");

            videoUri = intent.getData();
            if (videoUri == null) {
                Logger2.log("VR-No data uri specified. Use \"-d /path/filename\".");
            } else {
                Logger2.log("VR-Using file " + videoUri.toString());
            }

            videoOptions.inputFormat = VrVideoView.Options.FORMAT_HLS;
        } else {
            Logger2.log("VR-Intent is not ACTION_VIEW. Using the default video.");
            videoUri = null;
        }


        // The load always uses videoUrl: loadVideo replaces the data uri logged above and sets the
        // format to HLS again, so both branches load the same way.
        loadVideo(Uri.parse(videoUrl));


    }

    private void loadVideo(Uri uri) {
        // Prevent parallel loading tasks
        if (loadTask != null) {
            // cancel(true) marks the earlier task cancelled and interrupts its thread if it is
            // running, so loadTask only ever tracks the newest task.
            loadTask.cancel(true);
        }

        // Load the video in a background thread to avoid blocking the UI thread.
        videoOptions.inputFormat = VrVideoView.Options.FORMAT_HLS;


        videoUri = uri;
        loadTask = new VideoLoadTask();
        // The Pair reaches doInBackground as fileInformation[0], with the uri as first and the
        // options as second.
        loadTask.execute(Pair.create(videoUri, videoOptions));
    }

    /**
     * When the user manipulates the seek bar, update the video position.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {

            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The fromUser check keeps the setProgress calls in onNewFrame and
            // onRestoreInstanceState from seeking the video. Seek bar units are the video's
            // milliseconds: for a 120000 ms video the max is 120000, so dragging to the middle
            // gives seekTo(60000).
            if (fromUser) {
                videoView.seekTo(progress);
                updateStatusText();
            }
        }
    }

    /**
     * Persists the playback position, the duration and the paused state.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Position and duration are read from the player at save time; onRestoreInstanceState uses
        // them to draw the bar before the reloaded video is ready.
        savedInstanceState.putLong("progressTime", videoView.getCurrentPosition());
        savedInstanceState.putLong("videoDuration", videoView.getDuration());
        savedInstanceState.putBoolean("isPaused", paused);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        long progressTime = savedInstanceState.getLong("progressTime");
        // onCreate reloads the video, which is not ready yet, so the seek waits for onLoadSuccess.
        // Example: a saved position of 45000 sets pendingSeekTime to 45000 and moves the bar to
        // 45000 at once. The int casts hold milliseconds up to about 24 days.
        pendingSeekTime = progressTime;
        seekBar.setMax((int) savedInstanceState.getLong("videoDuration"));
        seekBar.setProgress((int) progressTime);

        paused = savedInstanceState.getBoolean("isPaused");
        if (paused) {
            playButton.setImageResource(R.drawable.icon_vr_play);
            // This reaches a player that is still loading; onLoadSuccess pauses again whenever
            // paused is true.
            videoView.pauseVideo();
        } else {
            playButton.setImageResource(R.drawable.icon_vr_pause);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // Pause the GvrVideoView ensuring that the media player is paused.
        videoView.pauseRendering();
        // Rendering is paused, so paused and the icon are set to match, and the next toggle plays
        // again.
        paused = true;
        playButton.setImageResource(R.drawable.icon_vr_play);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resumeRendering();
        updateStatusText();
    }

    @Override
    public void onDestroy() {
        // Destroy the video player.
        if (videoView != null) {
            // videoView is still null when onCreate finished early for an empty address, which is
            // why shutdown is guarded.
            videoView.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Click the play/pause
     */
    private void togglePlayPause() {
        // The icon shows the action the next tap performs: pause while playing, play while paused.
        // Button taps and screen taps both come here.
        if (paused) {
            playButton.setImageResource(R.drawable.icon_vr_pause);
            videoView.playVideo();
        } else {
            playButton.setImageResource(R.drawable.icon_vr_play);
            videoView.pauseVideo();
        }
        paused = !paused;
        updateStatusText();
    }

    /**
     * Update the time.
     */
    private void updateStatusText() {
        // Called on every frame, after each user seek and on resume, so it reads the live position
        // and duration each time.
        String progressTime = DateUtils2.formatDuration(videoView.getCurrentPosition());
        String durationTime = DateUtils2.formatDuration(videoView.getDuration());
        statusText.setText(progressTime + " / " + durationTime);
    }

    /**
     * Listens to the events of the video widget.
     */
    private class VideoEventListener extends VrVideoEventListener {

        /**
         * Called by the video widget when it's done loading the video.
         */
        @Override
        public void onLoadSuccess() {
            // The restored position and paused state are applied here, and the icon follows paused.
            Logger2.log("VR-Sucessfully loaded video " + videoView.getDuration());
            videoState = 1;
            // The max equals the duration in milliseconds, so onNewFrame can pass the position
            // straight to setProgress.
            seekBar.setMax((int) videoView.getDuration());
            // Only a restore makes pendingSeekTime positive. Resetting it to 0 keeps a later
            // reload, such as one from onNewIntent, from jumping back to the old position.
            if (pendingSeekTime > 0) {
                videoView.seekTo(pendingSeekTime);
                pendingSeekTime = 0;
            }
            if (paused) {
                videoView.pauseVideo();
                playButton.setImageResource(R.drawable.icon_vr_play);
            } else {
                playButton.setImageResource(R.drawable.icon_vr_pause);
            }
            updateStatusText();
        }

        /**
         * When the user clicks the screen, toggle the play/pause
         */
        @Override
        public void onClick() {
            togglePlayPause();
        }

        /**
         * Update the UI every frame.
         */
        @Override
        public void onNewFrame() {
            updateStatusText();
            // This setProgress does not come from the user, so SeekBarListener does not seek
            // again.
            seekBar.setProgress((int) videoView.getCurrentPosition());
        }

        /**
         * When the video is complete, seek back to the start.
         */
        @Override
        public void onCompletion() {
            // At the end the position returns to 0, so the bar and the label reset.
            videoView.seekTo(0L);
        }

        @Override
        public void onLoadError(String errorMessage) {
            videoState = 2;
            Toast.makeText(
                    VrVideoShowActivity.this, "Error loading video: " + errorMessage, Toast.LENGTH_LONG)
                    .show();
            Logger2.log("VR-Error loading video: " + errorMessage);
        }

    }

    /**
     * Loads the video in a background thread.
     */
    class VideoLoadTask extends AsyncTask<Pair<Uri, VrVideoView.Options>, Void, Boolean> {
        @Override
        @SuppressLint("WrongThread")
        protected Boolean doInBackground(Pair<Uri, VrVideoView.Options>... fileInformation) {
            try {
                // Runs on a worker thread, and the lint suppression covers calling the view's
                // loadVideo here. The load is skipped when there are no arguments, the Pair is
                // null or its uri is null.
                if (fileInformation != null && fileInformation.length >= 1
                        && fileInformation[0] != null && fileInformation[0].first != null) {
                    videoView.loadVideo(fileInformation[0].first, fileInformation[0].second);
                } else {
                    Toast.makeText(VrVideoShowActivity.this, "文件为空. ", Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                videoState = 2;
                // The error toast is posted to the view so that it runs on the UI thread.
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(
                                VrVideoShowActivity.this, "Error opening file. ", Toast.LENGTH_LONG)
                                .show();
                    }
                });
                Logger2.log("VR-Could not open video: " + e);
            }
            // true is returned in every path, including after an IOException.
            return true;
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Back closes the activity and the play button toggles playback. The analytics call after
        // the switch records every click, including clicks on other ids.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.seek_img:
                togglePlayPause();

                break;
            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}

/*
 * Shows a panoramic image downloaded from the "vrUrl" intent extra, with optional background audio
 * from "vrMp3". OkGo fetches the image as a Bitmap, and the callback loads it into VrPanoramaView
 * as mono or over-under stereo according to "vrImgType". Audio is prepared asynchronously, and the
 * audioPrepared flag gates every start, pause and stop on the player. The lifecycle methods pause
 * and resume rendering and audio together. onDestroy cancels the request, shuts the view down and
 * releases the player.
 */
package com.valmelia.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * VR直接显示的Activity，音频是在url中传递过来的
 * 
 */
public class VrImgShowActivity extends BaseCompatActivity implements OnClickListener {

    private VrPanoramaView panoramaView;
    private View loadingView;

    private MediaPlayer mediaPlayer;
    private boolean audioPrepared;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_vr_img_show);
        initLayout();
    }

    private void initLayout() {
        View view_bg = this.findViewById(R.id.layout_main_bg);
        View view_bg2 = this.findViewById(R.id.layout_maintitle_bg);
        // Unlike ShortVideoMainActivity, there is no null check here, so the layout must contain
        // both background views.
        view_bg.setBackgroundColor(secondaryColor);
        view_bg2.setBackgroundColor(secondaryColor);
        initPanorama();
    }

    private void initPanorama() {
        panoramaView = (VrPanoramaView) findViewById(R.id.vr_pano);
        panoramaView.setTouchTrackingEnabled(true);
        panoramaView.setFullscreenButtonEnabled(true);
        panoramaView.setInfoButtonEnabled(false);
        panoramaView.setStereoModeButtonEnabled(false);
        ImageView back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView titleView = (TextView) this.findViewById(com.daasuu.ei.R.id.title);
        loadingView = this.findViewById(R.id.pb_loading);

        Intent intent = getIntent();
        String vrTitle = intent.getStringExtra("vrTitle");
        // Declared final so the download callback can read it.
        final String vrImgType = intent.getStringExtra("vrImgType");
        String vrUrl = intent.getStringExtra("vrUrl");
        String vrMp3 = intent.getStringExtra("vrMp3");

        titleView.setText(vrTitle);
        back.setColorFilter(statusColor);
        titleView.setTextColor(statusColor);
        // The audio is prepared in the background while the image loads. Playback begins once it
        // is prepared and the screen is showing.
        playAudio(vrMp3);

        OkGo   //
                .<Bitmap>get(vrUrl)
                .cacheKey(vrUrl)
                .tag(this)
                .execute(new BitmapCallback() {
                    public void showBitmap(Bitmap bitmap, Call call, Response response) {
                        // The loading indicator is hidden before the decode options are chosen.
                        loadingView.setVisibility(View.GONE);//隐藏loading界面
                        VrPanoramaView.Options options = new VrPanoramaView.Options();
                        // "1" gives a mono image, and "2" gives a stereo image with the left eye
                        // above the right. Any other value falls back to mono.
                        if (vrImgType.equals("1")) {
                            options.inputType = VrPanoramaView.Options.TYPE_MONO;
                        } else if (vrImgType.equals("2")) {
                            options.inputType = VrPanoramaView.Options.TYPE_STEREO_OVER_UNDER;
                        } else {
                            options.inputType = VrPanoramaView.Options.TYPE_MONO;
                        }
                        panoramaView.loadImageFromBitmap(bitmap, options);
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap, Call call, Response response) {
                        showBitmap(bitmap, call, response);
                    }
                });
    }

    private void playAudio(String url) {
        // With no audio URL the player stays null, and every lifecycle method then skips the
        // player.
        if (!TextUtils.isEmpty(url)) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(this, Uri.parse(url));
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        audioPrepared = true;
                        // Preparation can finish while the activity is paused. In that case
                        // playback waits for onResume, which starts it because audioPrepared is
                        // already true.
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            mp.start();
                        }
                    }
                });
                // prepareAsync returns at once; onPrepared runs later, once the stream can be
                // played.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // If the source cannot be set, the player is released and cleared, so the later
                // null checks skip it.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rendering and audio follow the activity lifecycle. They resume here and pause in
        // onPause, and the player is touched only when its audio is prepared.
        panoramaView.resumeRendering();
        // MediaPlayer accepts start and pause only after preparation, so both are gated on
        // audioPrepared.
        if (mediaPlayer != null && audioPrepared)
            mediaPlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        panoramaView.pauseRendering();
        if (mediaPlayer != null && audioPrepared)
            mediaPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the tagged request keeps a late image callback from reaching the view after
        // shutdown.
        OkGo.getInstance().cancelTag(this);
        panoramaView.shutdown();
        if (mediaPlayer != null) {
            // stop is called only on a prepared player; release is called in every case.
            if (audioPrepared)
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home action finishes the activity, and the selection is tracked on both
        // paths.
        if (item.getItemId() == android.R.id.home) {
            finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back view is registered with this listener, so this is the only id handled.
        if (v.getId() == R.id.back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

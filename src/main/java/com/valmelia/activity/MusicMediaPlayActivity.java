/*
 * Plays a list of audio tracks passed in the launching intent, starting at a given index, with
 * play/pause, previous/next and a draggable seek bar. playMusic is the single entry point for
 * loading a track: it reports a play record to the server, resets one shared MediaPlayer and
 * prepares it asynchronously. On preparation it starts a one-second Timer that moves the seek bar
 * and posts the position through ProgressHandler to the main thread. The prepared flag and
 * GramophoneView's playing state together decide whether play resumes the player or reloads the
 * current track. Finishing a track advances to the next one, and the player is released only in
 * onDestroy.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.bean.MusicInfo;
import com.valmelia.util.DataUtils;
import com.valmelia.view.GramophoneView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.Logger2;
import unnamed.UserPrefs;

public class MusicMediaPlayActivity extends Activity {
    /**
     * Tracks from the "musicInfos" extra; onCreate finishes before any view setup when this is
     * null or empty, so the listeners can assume at least one entry.
     */
    private ArrayList<MusicInfo> musicInfos;
    /**
     * Index into musicInfos, read from the "musicNum" extra with 0 as default; the previous and
     * next buttons refuse to step past either end instead of wrapping.
     */
    private int currentIndex = 0; //  当前播放的是第几个音频


    private GramophoneView gramophoneView;//音频图标
    private ImageView playPauseButton; //播放1暂停按钮
    private TextView currentTimeView;//当前播放时间数
    private TextView totalTimeView;//音频总时间数
    private TextView deviceNameView;// 音频名称
    private SeekBar seekBar;//进度条
    private ImageView lastButton;
    private ImageView nextButton;
    /**
     * Replaced on each startProgressTimer call, because a cancelled Timer cannot be scheduled
     * again.
     */
    private Timer progressTimer;
    /**
     * True only between onPrepared and the next track change, completion, error or onPause; while
     * false the play button reloads the track, since start() is only valid on a prepared player,
     * and onDestroy skips stop().
     */
    private boolean prepared = false;

    public MediaPlayer mediaPlayer;


    /**
     * Constructed during activity creation, so it is bound to the main looper and can touch views;
     * the timer thread hands positions to it.
     */
    ProgressHandler progressHandler = new ProgressHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediaplayer);
        musicInfos = (ArrayList<MusicInfo>) getIntent().getSerializableExtra("musicInfos");
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("musicNum", 0);
        // With nothing to play, views are never looked up; onPause and onDestroy then see a null
        // mediaPlayer and touch no views.
        if (musicInfos == null || musicInfos.size() < 1) {
            Toast.makeText(this, "暂无播放数据", Toast.LENGTH_SHORT).show();
            finish();
        } else {

            for (int i = 0; i < musicInfos.size(); i++) {
                Logger2.log(musicInfos.get(i).getMusicUrl());
            }
            // Views must be looked up before setupListeners, which attaches handlers to them and
            // starts the first track.
            initViews();
            setupListeners();
        }
    }

    private void initViews() {
        // The seek bar id comes from a library module's R class rather than the app's.
        seekBar = (SeekBar) findViewById(com.valmelia.libs.R.id.musicSeekBar);
        totalTimeView = (TextView) findViewById(R.id.tvTotalTime);
        currentTimeView = (TextView) findViewById(R.id.tvCurrentTime);
        gramophoneView = (GramophoneView) findViewById(R.id.gramophone_view);
        playPauseButton = (ImageView) findViewById(R.id.ivPlayOrPause);
        lastButton = (ImageView) findViewById(R.id.ivLast);
        nextButton = (ImageView) findViewById(R.id.ivNext);
        deviceNameView = (TextView) findViewById(R.id.tv_device_name);
        // setSelected(true) is what starts marquee scrolling when the layout gives this TextView
        // marquee ellipsizing.
        deviceNameView.setSelected(true);

    }

    /**
     * Wires all controls, then shows the current track's cover and title and starts loading it
     * with the gramophone marked as playing.
     */
    private void setupListeners() {
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The gramophone's playing flag drives the toggle: if playing, pause; otherwise
                // resume when prepared, or reload the URL when preparation was lost.
                if (gramophoneView.getPlaying()) {
                    mediaPlayer.pause();
                    playPauseButton.setImageResource(R.mipmap.ic_play);

                } else {
                    if (!prepared) {
                        playMusic(musicInfos.get(currentIndex).getMusicUrl());
                    } else {
                        mediaPlayer.start();
                    }
                    playPauseButton.setImageResource(R.mipmap.ic_pause);

                }
                // Flipped after either branch; because onPrepared runs later on this same main
                // thread, the flag is already true by then, so a reloaded track starts on its own.
                gramophoneView.setPlaying(!gramophoneView.getPlaying());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops timer updates while dragging so they do not move the thumb under the
                // user's finger.
                stopProgressTimer();
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Progress is in milliseconds because onPrepared sets the bar's max to
                // getDuration(); e.g. releasing the thumb at 90000 seeks to 1:30.
                mediaPlayer.seekTo(progress);
                startProgressTimer();
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // At the first track only a toast is shown; nothing wraps around.
                if (currentIndex == 0) {
                    Toast.makeText(MusicMediaPlayActivity.this, "已经是第一首了", Toast.LENGTH_SHORT).show();
                } else {
                    stopProgressTimer();
                    currentIndex--;
                    mediaPlayer.pause();
                    // Stays false until the new source's onPrepared sets it again.
                    prepared = false;
                    seekBar.setProgress(0);
                    //用来显示 音频的名称
                    deviceNameView.setText(musicInfos.get(currentIndex).getMusicTitle());

                    //用来显示音频的图片
                    loadCover(musicInfos.get(currentIndex).getMusicImg());
                    // Shows the pause icon and forces the gramophone to playing so onPrepared
                    // auto-starts the new track even if the previous one was paused.
                    playPauseButton.setImageResource(R.mipmap.ic_pause);
                    playMusic(musicInfos.get(currentIndex).getMusicUrl());
                    if (!gramophoneView.getPlaying()) {
                        gramophoneView.setPlaying(true);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Mirrors the previous button: at the last index only a toast is shown.
                if (currentIndex == musicInfos.size() - 1) {
                    Toast.makeText(MusicMediaPlayActivity.this, "已经是最后一首了", Toast.LENGTH_SHORT).show();
                } else {
                    stopProgressTimer();
                    currentIndex++;
                    mediaPlayer.pause();
                    prepared = false;
                    seekBar.setProgress(0);
                    deviceNameView.setText(musicInfos.get(currentIndex).getMusicTitle());
                    loadCover(musicInfos.get(currentIndex).getMusicImg());
                    playPauseButton.setImageResource(R.mipmap.ic_pause);
                    playMusic(musicInfos.get(currentIndex).getMusicUrl());

                    if (!gramophoneView.getPlaying()) {
                        gramophoneView.setPlaying(true);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        loadCover(musicInfos.get(currentIndex).getMusicImg());
        deviceNameView.setText(musicInfos.get(currentIndex).getMusicTitle());
        playMusic(musicInfos.get(currentIndex).getMusicUrl());
        // Must be true before the async prepare completes, since onPrepared only starts playback
        // when the gramophone reports playing.
        gramophoneView.setPlaying(true);

    }


    /**
     * Loads the image as a Bitmap through Glide, tied to this activity, and hands it to the
     * gramophone view when ready; the raw SimpleTarget delivers an Object that is cast back to
     * Bitmap.
     */
    public void loadCover(String musicImgUrl) {
        Glide.with(this)
                .asBitmap()
                .load(musicImgUrl)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        showCover((Bitmap) resource, transition);
                    }


                    public void showCover(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        gramophoneView.setPictureRes(resource);
                    }
                });

    }

    /**
     * The play record uses musicInfos at currentIndex, not path, so callers must update
     * currentIndex first. If setDataSource or prepareAsync throws, the method ends with prepared
     * still false and no new listeners attached.
     */
    public void playMusic(String path) {
        //上传音频浏览记录
        uploadPlayRecord(musicInfos.get(currentIndex).getMusicID());
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset() returns the reused player to the idle state, where setDataSource is allowed
            // again.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Starts only if the gramophone reports playing; otherwise it waits for the
                    // play button, which then calls start() because prepared is now true.
                    if (gramophoneView.getPlaying()) {
                        mediaPlayer.start();
                    }
                    prepared = true;
                    int duration = mediaPlayer.getDuration();
                    // The bar range equals the duration in ms, so timer positions map straight
                    // onto progress.
                    seekBar.setMax(duration);
                    totalTimeView.setText(DataUtils.format(duration));
                    // Cancel before start so only one timer runs per prepared track.
                    stopProgressTimer();
                    startProgressTimer();
                    Log.e("音频的大小", duration + "");
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopProgressTimer();
                    // 播放器保留到 onDestroy 再释放，以便继续播放下一首
                    prepared = false;
                    playPauseButton.setImageResource(R.mipmap.ic_play);
                    // On the last track playback just stops and the gramophone goes idle;
                    // otherwise it advances as the next button does, and an exception there
                    // finishes the activity.
                    if (currentIndex == musicInfos.size() - 1) {
                        Toast.makeText(MusicMediaPlayActivity.this, "已经是最后一首了", Toast.LENGTH_SHORT).show();
                        gramophoneView.setPlaying(false);
                    } else {
                        stopProgressTimer();
                        currentIndex++;
                        try {
                            mediaPlayer.pause();
                            prepared = false;
                            seekBar.setProgress(0);
                            deviceNameView.setText(musicInfos.get(currentIndex).getMusicTitle());
                            loadCover(musicInfos.get(currentIndex).getMusicImg());
                            playPauseButton.setImageResource(R.mipmap.ic_pause);
                            playMusic(musicInfos.get(currentIndex).getMusicUrl());
                            if (!gramophoneView.getPlaying()) {
                                gramophoneView.setPlaying(true);
                            }
                        } catch (Exception e) {
                            Logger2.log("播放下一首时  异常");
                            finish();
                        }
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // then advances to the next track or stops at the end.
                    prepared = false;
                    return false;
                }
            });


        } catch (Exception e) {

        }

    }

    /**
     * Writes the current-time label on the main thread; the weak reference lets the activity be
     * collected while messages are still queued, and messages arriving after that are dropped.
     */
    static class ProgressHandler extends Handler {
        private WeakReference<MusicMediaPlayActivity> activityRef;

        private ProgressHandler(MusicMediaPlayActivity mediaPlayActivity) {
            activityRef = new WeakReference<MusicMediaPlayActivity>(mediaPlayActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            MusicMediaPlayActivity mediaPlayActivity = activityRef.get();
            if (mediaPlayActivity != null) {
                if (msg.what == 1) {
                    // Messages with what == 1 carry the position in ms under the "int" key,
                    // exactly as the timer task packs them.
                    int position = msg.getData().getInt("int", 0);
                    mediaPlayActivity.currentTimeView.setText(DataUtils.format(position));
                }
            }
        }
    }

    /**
     * 设置进度
     */
    private void startProgressTimer() {
        // Ticks every 1000 ms, starting immediately, on the Timer's own thread; setProgress is
        // called from there directly, while the text label goes through progressHandler.
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Reads the field once so the null check and the calls use the same player.
                MediaPlayer player = mediaPlayer;
                if (player == null) return;
                int position;
                // If the player is in a state that rejects this call, the tick is skipped.
                try {
                    position = player.getCurrentPosition();
                } catch (IllegalStateException e) {
                    return;
                }
                seekBar.setProgress(position);
                Message message = Message.obtain();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("int", position);
                message.setData(bundle);
                progressHandler.sendMessage(message);
            }
        }, 0, 1000);
    }

    /**
     * 停止进度条
     */
    public void stopProgressTimer() {
        // Null before the first start; cancelling an already cancelled Timer has no effect, so
        // repeated calls are harmless.
        if (progressTimer != null)
            progressTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing prepared means that tapping play after returning goes through playMusic, which
        // resets and restarts the track from the beginning instead of resuming.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playPauseButton.setImageResource(R.mipmap.ic_play);
            gramophoneView.setPlaying(false);
            prepared = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopProgressTimer();
        if (mediaPlayer != null) {
            // stop() is called only on a prepared player; either way the player is released and
            // the field nulled, so later timer ticks see null.
            if (prepared) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } else {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    //    音频浏览记录的上传
    public void uploadPlayRecord(String uniqueId) {
        // Sends one asynchronous POST per playMusic call with the track id; the outcome is only
        // logged and never affects playback.
        HttpUtils utils = new HttpUtils();

        // The base address comes from UserPrefs.
        String url = UserPrefs.getIp(this) + "/Interface/Recodrd/Save_vivit.do?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uniqeID", uniqueId);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Logger2.log(uniqueId + "音频浏览记录存储成功：" + result);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log(uniqueId + "浏览记录存储失败:" + s);
            }
        });
    }
}

/*
 * Plays one video from the intent's URL in an IjkVideoView with a standard controller and reports
 * playback to several analytics channels. onCreate reads the share fields and playback extras. It
 * routes the share button through a storage-permission request to PagerShareUtil, and hooks the
 * controller's seek bar both to seek and to minute-mark play records. stateListener sets
 * videoDuration in seconds once the player is prepared; the seek-bar records and the pause-time
 * behaviour record are skipped while it is still zero. onResume and onPause bracket page events
 * and, for one app key, a dwell time measured from startTime.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ralbenia.analytics.data.message.PageEvent;
import com.cdvcloud.xiangfen.R;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.util.L;
import com.dueeeke.videoplayer.videocontroller.StandardVideoController;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.util.Monitor;
import com.valmelia.util.Monitor_bh;
import com.valmelia.util.PagerShareUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import unnamed.ApiConfig;
import unnamed.Logger2;
import unnamed.UserPrefs;
import unnamed.PageType;

public class DKPlayerActivity extends Activity {
    private IjkVideoView videoView;
    private String shareId = "";
    private String shareTitle = "";

    private String userId = "";
    /**
     * In whole seconds, filled by stateListener on STATE_PREPARED; zero before that, which
     * disables the seek-bar records and the onPause behaviour record.
     */
    private long videoDuration = 0;//视频总长度
    /**
     * Second value of the last minute-mark record, so repeated progress callbacks that map to the
     * same second report only once.
     */
    private long lastRecordedTime=0;//上一次四川日志播放时间点，用于判断当前是否已记录四川日志

    /**
     * Epoch seconds stored in onResume for one app key; 0 means no open interval, and onPause
     * resets it to 0 after use.
     */
    private int startTime = 0;

    private Context context = this;

    public DKPlayerActivity() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydkplayer);
        this.videoView = (IjkVideoView) this.findViewById(R.id.player);

        // Read once and passed to every StatisticsMainInit call below.
        this.userId = UserPrefs.getUserId(this);


        Intent intent = this.getIntent();
        final String shareImg;
        final String shareContext;
        final String shareUrl;
        // Without an intent nothing is configured and the player is never started; only the toast
        // is shown.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // With no extras the share button gets no listener and the share fields keep their ""
            // defaults; a missing key in a present bundle yields null instead.
            if (bundle != null) {
                this.shareId = bundle.getString("shareId");
                shareImg = bundle.getString("shareImg");
                this.shareTitle = bundle.getString("shareTitle");
                shareContext = bundle.getString("shareContext");
                shareUrl = bundle.getString("shareUrl");
                // The listener captures the local image, context and URL values, while shareTitle
                // is read from the field when sharing runs.
                this.findViewById(R.id.img_more_play).setOnClickListener((v) -> {
                    this.requestSharePermission(shareImg, shareContext, shareUrl, v);
                });
            }

            StandardVideoController controller = new StandardVideoController(this);


            // The seek bar is looked up inside the controller's own layout, so that layout must
            // contain R.id.seekBar.
            SeekBar seekBar = (SeekBar) controller.findViewById(R.id.seekBar);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The fromUser flag is ignored, so both drags and player-driven progress
                    // count. Example: max 1000, duration 300 s, progress 200 gives 300*200/1000 =
                    // 60, a multiple of 60 that differs from lastRecordedTime, so one record is
                    // sent. At progress 0 the value is 0, equal to the initial lastRecordedTime,
                    // so nothing is sent.
                    if (ApiConfig.isAppKeyValid()&&videoDuration>0) {
                        long fenmu = seekBar.getMax();//分母
                        long fenzi = videoDuration * progress;//分子
                        long present = fenzi / fenmu;//当前时间
                        if (present % 60 == 0&&present!=lastRecordedTime) {//每60秒记录一次
                            Logger2.log("四川埋点记录一次："+videoDuration+"-"+present);
                            // Flag 0 matches the record sent on prepare; completion sends 1.
                            StatisticsMainInit.newsVideoPlay(userId,shareId,shareTitle,(int)videoDuration,0);
                            lastRecordedTime=present;//记录上次触发记录的时间点
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                @SensorsDataInstrumented
                public void onStopTrackingTouch(SeekBar seekBar) {
                    //这里计算拖拽到的时间刻度
                    long fenzi = videoView.getDuration() * seekBar.getProgress();//分子
                    long present = fenzi / seekBar.getMax();//当前时间
                    videoView.seekTo((int) present);
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                }
            });

            // Absent extra defaults to false, so the controller stays in on-demand mode.
            if (intent.getBooleanExtra("isLive", false)) {
                controller.setLive();
            }

            controller.setTitle(intent.getStringExtra("title"));
            this.videoView.setUrl(intent.getStringExtra("url"));
            this.videoView.setVideoController(controller);
            // Same scale value that screenScaleMatch applies.
            this.videoView.setScreenScale(3);
            this.videoView.start();
            // The listener is attached after start(), and it fills videoDuration when
            // STATE_PREPARED arrives.
            this.videoView.addOnVideoViewStateChangeListener(this.stateListener);
        } else {
            Toast.makeText(this, "提示：数据传递异常", Toast.LENGTH_SHORT).show();
        }
    }

    @SensorsDataInstrumented
    private void requestSharePermission(final String shareImg, final String shareContext, final String shareUrl, View v) {
        // The permission result arrives asynchronously in shareContent. The click is tracked right
        // after the request is issued, without waiting for the answer.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .subscribe((granted) -> {
                    this.shareContent(shareImg, shareContext, shareUrl, granted);
                });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void shareContent(String shareImg, String shareContext, String shareUrl, Boolean granted) {
        // Sharing runs only when the storage permission was granted; otherwise the user is told it
        // is required.
        if (granted) {
            Logger2.log("分享的图标：" + shareImg);
            Logger2.log("分享的标题：" + shareTitle);
            Logger2.log("分享的内容：" + shareContext);
            Logger2.log("分享的地址：" + shareUrl);

            PagerShareUtil.toShare(this, shareImg, shareTitle, shareContext, shareUrl);

        } else {
            Toast.makeText(this, "提示：需要授权存储权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the item still goes to super, and super's result is what
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pause() in onPause so playback follows the activity's visibility.
        this.videoView.resume();
        // Only the page title is filled in. The same pair is sent with "start" here and "end" in
        // onPause, bracketing the visible time.
        PageEvent pageEvent = Monitor.GetPublicPageEvent(PageType.VIDEODETAILS.getTitle(), null, null, null);
        PageEvent privatePageEvent = Monitor.GetPrivatePageEvent(PageType.VIDEODETAILS.getTitle(), null, null, null, null, null);
        Monitor.PageEvent(this, "start", PageType.VIDEODETAILS.getRoute(), pageEvent, privatePageEvent);

        // Dwell timing is collected only when the app key equals this one value.
        if ("17jsbh".equals(ApiConfig.appKey)) {
            startTime = (int) (System.currentTimeMillis() / 1000);//留存开始时间
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        this.videoView.pause();
        PageEvent pageEvent = Monitor.GetPublicPageEvent(PageType.VIDEODETAILS.getTitle(), null, null, null);
        PageEvent privatePageEvent = Monitor.GetPrivatePageEvent(PageType.VIDEODETAILS.getTitle(), null, null, null, null, null);
        Monitor.PageEvent(this, "end", PageType.VIDEODETAILS.getRoute(), pageEvent, privatePageEvent);
        if ("17jsbh".equals(ApiConfig.appKey)) {
            // Skips the record when onResume did not open an interval.
            if (startTime > 0) {
                //计算留存时长
                int now = (int) (System.currentTimeMillis() / 1000);//留存结束时间
                // Example: resumed at 1000 s and paused at 1045 s gives 45.
                int watchDuration = now - startTime;
                // Needs positive dwell, a non-empty shareId and a known duration;
                // TextUtils.isEmpty also treats a null shareId as empty.
                if (watchDuration > 0 && (!TextUtils.isEmpty(shareId)) && videoDuration > 0) {
                    //行为码 点播（3），点播id（视频id），类型（40），时长 （视频时长），切片区间（留存时长）
                    Monitor_bh.saveBehaviors_dianbo(this, 3, shareId, 40, (int) videoDuration, watchDuration);
                }
            }
            // Cleared so that a later pause without a new resume records nothing.
            startTime = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed; resume and pause earlier only
        // suspend it.
        this.videoView.release();
    }

    @Override
    public void onBackPressed() {
        // The activity handles back only when the player's own onBackPressed returns false.
        if (!this.videoView.onBackPressed()) {
            super.onBackPressed();
        }

    }

    /**
     * These handlers take a View so they can be bound as layout click handlers; each passes a
     * fixed scale constant to the player.
     */
    public void screenScaleDefault(View view) {
        this.videoView.setScreenScale(0);
    }

    public void screenScale169(View view) {
        this.videoView.setScreenScale(1);
    }

    public void screenScale43(View view) {
        this.videoView.setScreenScale(2);
    }

    public void screenScaleOriginal(View view) {
        this.videoView.setScreenScale(4);
    }

    public void screenScaleMatch(View view) {
        this.videoView.setScreenScale(3);
    }

    public void screenScaleCenterCrop(View view) {
        this.videoView.setScreenScale(5);
    }

    /**
     * Reacts only to play-state changes; the first callback is empty.
     */
    private OnVideoViewStateChangeListener stateListener = new OnVideoViewStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case IjkVideoView.STATE_ERROR:
                    Logger2.log("dkplayer:STATE_ERROR");
                    break;
                case IjkVideoView.STATE_IDLE:
                    Logger2.log("dkplayer:STATE_IDLE");
                    break;
                case IjkVideoView.STATE_PREPARING:
                    Logger2.log("dkplayer:STATE_PREPARING");
                    break;
                case IjkVideoView.STATE_PREPARED:
                    Logger2.log("dkplayer:STATE_PREPARED");
                    // Milliseconds truncated to seconds, e.g. 95500 becomes 95.
                    videoDuration = videoView.getDuration() / 1000;
                    Logger2.log("视频总时间：" + videoDuration);
                    if(ApiConfig.isAppKeyValid()){
                        // Start-of-play record with flag 0, sent only for a valid app key.
                        StatisticsMainInit.newsVideoPlay(userId,shareId,shareTitle,(int)videoDuration,0);
                    }
                    // Index 0 is logged as the width and index 1 as the height.
                    int[] videoSize = videoView.getVideoSize();
                    L.d("视频宽：" + videoSize[0]);
                    L.d("视频高：" + videoSize[1]);
                    break;
                case IjkVideoView.STATE_PLAYING:
                    Logger2.log("dkplayer:STATE_PLAYING");
                    break;
                case IjkVideoView.STATE_PAUSED:
                    Logger2.log("dkplayer:STATE_PAUSED");
                    break;
                case IjkVideoView.STATE_PLAYBACK_COMPLETED:
                    Logger2.log("dkplayer:STATE_IDLE");
                    // End-of-play record with flag 1 and the same duration in seconds.
                    if(ApiConfig.isAppKeyValid()){
                        //记录结束播放
                        StatisticsMainInit.newsVideoPlay(userId,shareId,shareTitle,(int)videoDuration,1);
                    }
                    break;
                // These two raw codes are only logged.
                case 6:
                    Logger2.log("dkplayer:STATE_BUFFERING");
                    break;
                case 7:
                    Logger2.log("dkplayer:STATE_BUFFERED");
                    break;
            }
        }
    };

    /**
     * Each handler sets one fixed playback rate; 1.0f is normal speed.
     */
    public void setSpeed0_75(View view) {
        videoView.setSpeed(0.75f);
    }

    public void setSpeed0_5(View view) {
        videoView.setSpeed(0.5f);
    }

    public void setSpeed1_0(View view) {
        videoView.setSpeed(1.0f);
    }

    public void setSpeed1_5(View view) {
        videoView.setSpeed(1.5f);
    }

    public void setSpeed2_0(View view) {
        videoView.setSpeed(2.0f);
    }

    /**
     * Counts calls to setMirrorRotate; its parity decides the mirror state.
     */
    int mirrorCount = 0;

    public void setMirrorRotate(View view) {
        // Post-increment alternates the argument: the 1st call passes true, the 2nd false, the 3rd
        // true.
        videoView.setMirrorRotation(mirrorCount++ % 2 == 0);
    }
}

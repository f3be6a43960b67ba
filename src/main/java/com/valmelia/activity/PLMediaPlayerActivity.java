/*
 * Shows full-screen video for the URL in the intent's "url" extra, with a share button wired only
 * when the intent carries extras. Sharing first requests storage permission through RxPermissions,
 * then passes the share fields to PagerShareUtil. onResume and onPause start and pause playback
 * and send matching page start and end events through Monitor. For one configured app key they
 * also time each visible stretch in whole seconds and report it through Monitor_bh.
 */
package com.valmelia.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralbenia.analytics.data.message.PageEvent;
import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.util.Monitor;
import com.valmelia.util.Monitor_bh;
import com.valmelia.util.PagerShareUtil;
import com.valmelia.view.VideoPlayerView;
import com.tbruyelle.rxpermissions.RxPermissions;

import unnamed.ApiConfig;
import unnamed.Logger2;
import unnamed.PageType;

public class PLMediaPlayerActivity extends Activity {
    /**
     * Bundle.getString returns null for a missing key, so after onCreate these may be null instead
     * of the empty defaults.
     */
    private String shareId = "";
    private  String shareImg = "";
    private  String shareTitle = "";
    private  String shareContext = "";
    private  String shareUrl = "";

    private VideoPlayerView playerView;
    /**
     * Epoch seconds at the last resume; 0 means no timing interval is open.
     */
    private int watchStartTime = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so setupWindow runs first.
        setupWindow();
        setContentView(R.layout.activity_plmediaplayer);
        Intent intent = getIntent();
        if(intent != null){

            // The share button gets its listener only when the intent has extras at all.
            Bundle  shareBundle = intent.getExtras();
            if (shareBundle != null) {
                shareId = shareBundle.getString("shareId");
                shareImg = shareBundle.getString("shareImg");
                shareTitle = shareBundle.getString("shareTitle");
                shareContext = shareBundle.getString("shareContext");
                shareUrl = shareBundle.getString("shareUrl");
                findViewById(R.id.img_more_play).setOnClickListener((v) -> {onShareClick(v);});
            }

            String videoPath = intent.getStringExtra("url");
            playerView = (VideoPlayerView) findViewById(R.id.player_view);
            playerView.setOnFullScreenClickListener(this);
            playerView.isShowFullScreenBtn(true);
            playerView.isShowPlayerBottomBar(true);
            playerView.isShowCenterPlayerBtn(true);
            playerView.isTouchForPause(true);
            // Starts playback right away; onResume calls start() again.
            playerView.setPlayerPath(videoPath).start();

        }else{
            Toast.makeText(this,"提示：数据传递异常",Toast.LENGTH_SHORT).show();
        }
    }

    @SensorsDataInstrumented
    private void onShareClick(View v) {
        // The share waits for the permission result, but the click is tracked at once.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((b) -> {
                    onPermissionResult(b);
                });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPermissionResult(Boolean b) {
        if (b) {

            Logger2.log("分享的图标：" + shareImg);
            Logger2.log("分享的标题：" + shareTitle);
            Logger2.log("分享的内容：" + shareContext);
            Logger2.log("分享的地址：" + shareUrl);
            PagerShareUtil.toShare(this, shareImg, shareTitle, shareContext, shareUrl);
        } else {
            Toast.makeText(this, "提示：需要授权存储权限",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, then still falls through to the superclass handler and menu
        // tracking.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(playerView != null) {
            playerView.start();
        }
        PageEvent publicEvt = Monitor.GetPublicPageEvent(PageType.VIDEODETAILS.getTitle(), null, null, null);
        PageEvent privateEvt = Monitor.GetPrivatePageEvent(PageType.VIDEODETAILS.getTitle(), null, null, null, null, null);
        Monitor.PageEvent(this, "start", PageType.VIDEODETAILS.getRoute(), publicEvt, privateEvt);

        // Opens a timing interval only for the matching app key.
        if ("17jsbh".equals(ApiConfig.appKey)) {
            watchStartTime = (int)(System.currentTimeMillis() / 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(playerView != null) {
            playerView.pause();
        }
        PageEvent publicEvt = Monitor.GetPublicPageEvent(PageType.VIDEODETAILS.getTitle(), null, null, null);
        PageEvent privateEvt = Monitor.GetPrivatePageEvent(PageType.VIDEODETAILS.getTitle(), null, null, null, null, null);
        Monitor.PageEvent(this, "end", PageType.VIDEODETAILS.getRoute(), publicEvt, privateEvt);

        // Example: resumed at 1000 s and paused at 1045 s reports 45 s with shareId; zero duration
        // or empty shareId reports nothing. Resetting to 0 stops a second onPause without a resume
        // from reporting again.
        if ("17jsbh".equals(ApiConfig.appKey) && watchStartTime > 0) {
            int watchEndTime = (int)(System.currentTimeMillis() / 1000);
            int watchDuration = watchEndTime - watchStartTime;
            if (watchDuration > 0 && !TextUtils.isEmpty(shareId)) {
                Monitor_bh.saveBehaviors_zhibo(this, 5, shareId, 80, watchDuration);
            }
            watchStartTime = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.onDestroy();
    }

    private void setupWindow() {
        // Removes the title bar, goes full screen and keeps the screen on while this window is
        // shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}

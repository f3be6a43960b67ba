/*
 * Plays one video whose url and title arrive in the launching intent, with a share button that
 * asks for storage permission before passing the share extras to the share utility. onCreate reads
 * the extras, wires the share click, configures the player and starts playback. onResume and
 * onPause report matching start and end events for the video details page. onPause and onDestroy
 * release every player.
 */
package com.valmelia.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.ralbenia.analytics.data.message.PageEvent;
import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.util.Monitor;
import com.valmelia.util.PagerShareUtil;
import com.valmelia.view.JZMediaIjk;
import com.tbruyelle.rxpermissions.RxPermissions;

import unnamed.Logger2;
import unnamed.PageType;

public class JZPlayerActivity extends Activity {
	/**
	 * Assigned only when the launching intent is non-null, so it stays null otherwise.
	 */
	private JzvdStd videoPlayer;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jzplayer);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String shareImg = extras.getString("shareImg");
				String shareTitle = extras.getString("shareTitle");
				String shareContext = extras.getString("shareContext");
				String shareUrl = extras.getString("shareUrl");
				// The listener is attached only when extras exist, so without extras the share
				// button does nothing; the four values are read once here and captured by the
				// lambda.
				findViewById(R.id.img_more_play).setOnClickListener((v) -> requestSharePermission(shareImg, shareTitle, shareContext, shareUrl, v));
			}
			videoPlayer = findViewById(R.id.jz);

			String title = intent.getStringExtra("title");
			String url = intent.getStringExtra("url");
			videoPlayer.setUp(url, title, 0, JZMediaIjk.class);

			// These are static settings that apply to all players, not just this one, and they
			// take effect before playback starts below.
			JzvdStd.setTextureViewRotation(90);
			JzvdStd.setVideoImageDisplayType(1);

			videoPlayer.startVideo();
		} else {
			Toast.makeText(this, "提示：数据传递异常", Toast.LENGTH_SHORT).show();
		}
	}

	@SensorsDataInstrumented
	private void requestSharePermission(String shareImg, String shareTitle, String shareContext, String shareUrl, View v) {
		// The permission result arrives later through the subscriber, so the click is tracked
		// below before the user has answered.
		new RxPermissions(this)
				.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(granted -> shareContent(shareImg, shareTitle, shareContext, shareUrl, granted));
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void shareContent(String shareImg, String shareTitle, String shareContext, String shareUrl, Boolean granted) {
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

	@SensorsDataInstrumented
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle arrow click here
		if (item.getItemId() == android.R.id.home) {
			// finish only schedules the close, so the base handler and the menu tracking still
			// run, and the returned value comes from the base class.
			finish();
		}
		boolean handled = super.onOptionsItemSelected(item);
		SensorsDataAutoTrackHelper.trackMenuItem(this, item);
		return handled;
	}

    @Override
    protected void onResume() {
        super.onResume();
		// Uses the same page title and route as onPause so the start and end events pair up.
		PageEvent publicEvt = Monitor.GetPublicPageEvent(PageType.VIDEODETAILS.getTitle(), null, null, null);
		PageEvent privateEvt = Monitor.GetPrivatePageEvent(PageType.VIDEODETAILS.getTitle(), null, null, null, null, null);
		Monitor.PageEvent(this, "start", PageType.VIDEODETAILS.getRoute(), publicEvt, privateEvt);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released on every pause and onResume does not restart it, so returning to
        // the screen shows a stopped player.
        Jzvd.releaseAllVideos();
		PageEvent publicEvt = Monitor.GetPublicPageEvent(PageType.VIDEODETAILS.getTitle(), null, null, null);
		PageEvent privateEvt = Monitor.GetPrivatePageEvent(PageType.VIDEODETAILS.getTitle(), null, null, null, null, null);
		Monitor.PageEvent(this, "end", PageType.VIDEODETAILS.getRoute(), publicEvt, privateEvt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the release from onPause as a final cleanup when the activity goes away.
        Jzvd.releaseAllVideos();
    }

}

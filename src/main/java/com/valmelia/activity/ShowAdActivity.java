/*
 * Shows a web page, whose address comes from the "advUrl" intent extra, inside a layout through
 * WebViewUtils. The back and close buttons both finish the activity, and it also finishes itself
 * whenever it is paused.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.WebViewUtils;

/**
 * 广告界面
 *
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class ShowAdActivity extends BaseWebActivity {

	private ImageView backView;
	private ImageView closeView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showad);
		// A translucent pixel format lets the window support transparency instead of an opaque
		// surface.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		String url = getIntent().getStringExtra("advUrl");
		// A missing or empty URL ends the activity before any view is wired or loaded.
		if(TextUtils.isEmpty(url)){
			finish();
			return;
		}
		
		backView = (ImageView)this.findViewById(R.id.back);
		closeView = (ImageView)this.findViewById(R.id.close);
		backView.setOnClickListener(new OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		closeView.setOnClickListener(new OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// Only the back icon is tinted with statusColor; the close icon keeps its own drawable
		// colour.
		backView.setColorFilter(statusColor);
		
		LinearLayout parenLayout = (LinearLayout)this.findViewById(R.id.lin_webad);
		WebViewUtils.addHtmlView(parenLayout, this, url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means that leaving the screen for any reason ends it, so returning
		// never restores this page.
		finish();
	}

}

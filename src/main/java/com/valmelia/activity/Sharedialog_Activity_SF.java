/*
 * Shows a dialog-style share panel for the page or video that WebActivity_SF is displaying, with
 * buttons for WeChat friends, WeChat Moments, QQ, QZone and Weibo, plus favorite, font-size and
 * download controls. onCreate reads the intent extras, writes a fallback logo file and URL-encodes
 * the video title and URL. initViews picks visible buttons by videoType and restores the saved
 * font size. Each click in onClick first rebuilds shareUrl, then dispatches; share() reads that
 * shareUrl and the static fields of WebActivity_SF, so it must run after onClick has set them. The
 * ShareSDK listener sets a result code and finishes the activity.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.util.CustomProgressDialog;
import com.valmelia.util.JumpInterfaceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.Logger2;
import unnamed.UserPrefs;
import unnamed.PersonDao;
import unnamed.Person;

/**
 * @describe 自定义的分享弹出框
 */

public class Sharedialog_Activity_SF extends Activity implements View.OnClickListener {

	//定义成静态变量
	public static boolean flag;
	public static String heatValue;
	ImageView shareQq, shareQzone, shareWx, shareWxCircle, shareWb, fontSizeButton, saveButton;
	Context context = this;
	TextView saveText, fontSizeText;
	Button cancelButton;
	/**
	 * videoType decides which buttons initViews shows, how onClick builds shareUrl, which base URL
	 * share() uses for the image, and which result code onComplete returns.
	 */
	int videoType = 0;// 1是视频，0网页,2是短视频
	/**
	 * encodedTitle and encodedVideoUrl are filled only when videoType is 1; shareUrl is rebuilt on
	 * every click before any share starts.
	 */
	String encodedTitle = "", encodedVideoUrl = "", shareUrl = "";
	RelativeLayout fontSizeLayout;
	SeekBar fontSizeSeekBar;
	protected String userId = "";
	/**
	 * Only the WeChat-friends click sets wechatSharing; onResume clears it and hides the progress
	 * dialog when the activity comes back to the front. shareCompleted and shareFailed are set by
	 * the share listener.
	 */
	public boolean wechatSharing = false, sharePending = false, shareCompleted = false, shareFailed = false;
	CustomProgressDialog progressDialog;
	private PersonDao personDao;
	private SharedPreferences preferences;
	private ImageView downloadButton;// 下载按钮
	private LinearLayout downloadLayout;// 下载按钮的容器
	private String userUuid = "";
	/**
	 * Code of the chosen target, sent back as the "shareType" extra: "1" WeChat friends, "0"
	 * Moments, "2" QQ, "4" QZone, "3" Weibo; it keeps "5" until a share button is clicked.
	 */
	private String shareType = "5";
	private String redBagDomain = "";
	private String taskHelp = "";//分享的标题
	private String listTitle = "";//分享的标题
	private String listImage = "";//分享的logo图片地址
	private String listUrl = "";//分享的地址
	String logoPath;
	int fontSizeProgress = 0;
	/**
	 * Position, in the list returned by getAllPersons, of the saved entry that matches currentUrl;
	 * set by checkFavorite and used by the save click to delete that entry.
	 */
	int favoriteIndex = 0;
	boolean isFavorited = false;
	


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog_activity);
		// The "user" preferences hold the snapped font-size value under "ziti_size".
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		redBagDomain = UserPrefs.getRedBagDomain(Sharedialog_Activity_SF.this);
		personDao = new PersonDao(this);
		setFinishOnTouchOutside(false);
		Intent intent = getIntent();
		// A channelId of "10001" selects the wx_mylogo drawable, any other selects mylogo; either
		// way logoPath becomes the local image that share() falls back to when no image URL is
		// known.
		if (ApiConfig.channelId.equals("10001")) {
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.wx_mylogo);
			logoPath = saveLogo(bmap);
		} else {
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.mylogo);
			logoPath = saveLogo(bmap);
		}
		videoType = intent.getIntExtra("is_video", 0);
		// The extra is copied only when present, so userUuid stays "" otherwise, and onClick
		// treats "" as no extra uuid to strip.
		if (intent.getStringExtra("userID") != null) {
			userUuid = intent.getStringExtra("userID");
		}
		// These extras may be null. share() tests them with TextUtils.isEmpty, so null and ""
		// behave alike, and a non-empty listTitle switches every share field to the list values.
		taskHelp = intent.getStringExtra("taskHelp");
		listTitle = intent.getStringExtra("listTitle");
		listImage = intent.getStringExtra("listImages");
		listUrl = intent.getStringExtra("listUrl");
		
		if (videoType == 1) {
			try {
				// Both values are URL-encoded for use as query parameters in the video share URL
				// built in onClick. The shared static videoUrl keeps its plain form.
				encodedTitle = URLEncoder.encode(WebActivity_SF.shareTitle, "utf-8");
				encodedVideoUrl = URLEncoder.encode(WebActivity_SF.videoUrl, "utf-8");
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// initViews runs after videoType is read, because it uses videoType to choose which views
		// to show.
		initViews();
		progressDialog = new CustomProgressDialog(context);

	}

	private void initViews() {
		shareQq = (ImageView) findViewById(R.id.share_qq);
		saveButton = (ImageView) findViewById(R.id.save);
		downloadButton = (ImageView) findViewById(R.id.share_download);
		fontSizeText = (TextView) findViewById(R.id.zite_text);
		saveText = (TextView) findViewById(R.id.save_text);
		fontSizeLayout = (RelativeLayout) findViewById(R.id.set_ziti);
		fontSizeButton = (ImageView) findViewById(R.id.ziti_size);

		shareQzone = (ImageView) findViewById(R.id.share_qzone);
		shareWx = (ImageView) findViewById(R.id.share_wx);
		shareWxCircle = (ImageView) findViewById(R.id.share_wx_circle);
		shareWb = (ImageView) findViewById(R.id.share_wb);
		cancelButton = (Button) findViewById(R.id.cancel);

		fontSizeSeekBar = (SeekBar) findViewById(R.id.seek);

		saveButton.setVisibility(View.GONE);// 默认隐藏收藏图标
		downloadLayout = (LinearLayout) findViewById(R.id.layout_share_download);
		// Type 1 hides the font and favorite controls and leaves download invisible, type 2 shows
		// download only, and any other type shows the font and favorite controls. saveButton was
		// set to GONE just above, so it stays hidden for types 1 and 2.
		if (videoType == 1) {// 视频，隐藏下载和收藏按钮
			saveText.setVisibility(View.GONE);
			fontSizeLayout.setVisibility(View.GONE);
			fontSizeText.setVisibility(View.GONE);
			fontSizeButton.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.INVISIBLE);
		} else if (videoType == 2) {
			saveText.setVisibility(View.GONE);
			fontSizeLayout.setVisibility(View.GONE);
			fontSizeText.setVisibility(View.GONE);
			fontSizeButton.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
		} else {
			fontSizeText.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			saveText.setVisibility(View.VISIBLE);
			fontSizeButton.setVisibility(View.VISIBLE);
			downloadLayout.setVisibility(View.INVISIBLE);
		}

		// The default of 50 is the middle of the three stops that the listener snaps to.
		fontSizeProgress = preferences.getInt("ziti_size", 50);
		userId = UserPrefs.getUserId(Sharedialog_Activity_SF.this);
		fontSizeSeekBar.setProgress(fontSizeProgress);
		fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int snappedProgress = 0;

			// Snaps to the nearest stop using fontSizeProgress, which onProgressChanged keeps
			// current. Release at 60 gives 50, at 80 gives 100, at 10 gives 0. commit() writes the
			// value before returning.
			@Override
			@SensorsDataInstrumented
			public void onStopTrackingTouch(SeekBar seekBar) {

				// 字号只停在 0、50、100 三档
				if (fontSizeProgress < 25) {
					fontSizeSeekBar.setProgress(0);
					snappedProgress = 0;
				} else if (fontSizeProgress >= 25 && fontSizeProgress < 75) {
					fontSizeSeekBar.setProgress(50);
					snappedProgress = 50;
				} else {
					fontSizeSeekBar.setProgress(100);
					snappedProgress = 100;
				}
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("ziti_size", snappedProgress);
				editor.commit();
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Also runs for programmatic setProgress calls, so after a snap fontSizeProgress
				// holds the snapped value.
				fontSizeProgress = progress;
			}

		});
		shareQq.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		shareQzone.setOnClickListener(this);
		shareWx.setOnClickListener(this);
		shareWxCircle.setOnClickListener(this);
		shareWb.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		cancelButton.setOnClickListener(this);

		fontSizeButton.setOnClickListener(this);
		fontSizeLayout.setOnClickListener(this);
		// checkFavorite runs last because it writes to saveText, which is bound above.
		checkFavorite();
	}

	/**
	 * 临时目录保存分享的logo图片
	 * 
	 * @param bmp 要保存的图片
	 * @return 图片的本地路径
	 */
	public String saveLogo(Bitmap bmp) {
		// Both logos in onCreate are written to the same file name, taken from R.string.pack. The
		// file is written only if it does not already exist, so whichever logo was written first
		// stays. If writing fails, null is returned and a partly written file is deleted.
		String path = "/sdcard/GuiMi/image/";
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File("/sdcard/GuiMi/image/", getResources()
				.getText(R.string.pack).toString() + ".png");
		// 判断图片是否存在
		if (!file.exists()) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				// 压缩图片
				bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
				return null;
			}
		}
		return "/sdcard/GuiMi/image/"
				+ getResources().getText(R.string.pack).toString() + ".png";
	}



	/**
	 * Three branches: Weibo, QQ or QZone, and everything else, which is treated as WeChat friends
	 * or Moments. Each field takes listTitle/listUrl/listImage when listTitle is non-empty, then
	 * taskHelp for titles, then the WebActivity_SF statics. The image is listImage, else the local
	 * logo when shareImage is empty, else a URL from CheckStartWithHttpUtil.isStartHttp with a
	 * base of video IP plus videoImagePath for type 1, or baseUrl plus "/" otherwise.
	 */
	public void share(String platformName) {
		Platform.ShareParams sp = new Platform.ShareParams();
		//如果是新浪微博
		if (platformName.equals(SinaWeibo.NAME)) {
			
			if(!TextUtils.isEmpty(listTitle)){
				// Weibo gets no separate URL field, so the link travels inside the text; listTitle
				// "A" and listUrl "u" give "A u".
				sp.setText(listTitle + " " + listUrl);
				Logger2.log("微博分享标题：" + listTitle + " " + listUrl);
			}else if(!TextUtils.isEmpty(taskHelp)){
				sp.setText(taskHelp + " " + shareUrl);
				Logger2.log("微博分享标题：" + taskHelp+ " " + shareUrl);
			}else{
				sp.setText(WebActivity_SF.shareTitle + " " + shareUrl);
				Logger2.log("微博分享标题：" + WebActivity_SF.shareTitle+ " " + shareUrl);
			}
			if(!TextUtils.isEmpty(listTitle)){
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setImageUrl(listImage);
				Logger2.log("微博分享图标：" + listImage);
				
			}else if (TextUtils.isEmpty(WebActivity_SF.shareImage)) {
					// With the local logo file the share type is left unset here, unlike the
					// image-URL cases.
					sp.setImagePath(logoPath);
					Logger2.log("微博分享图标：" + logoPath);
			} else {
				sp.setShareType(Platform.SHARE_WEBPAGE);
				if (videoType == 1) {
					String mLogo = CheckStartWithHttpUtil.isStartHttp(
							UserPrefs.getVideoIp(this)
									+ ApiConfig.videoImagePath, WebActivity_SF.shareImage);

					sp.setImageUrl(mLogo);
					Logger2.log("微博分享图标：" + mLogo);
				} else {
					String mLogo = CheckStartWithHttpUtil.isStartHttp(
							WebActivity_SF.baseUrl + "/",
							WebActivity_SF.shareImage);
					sp.setImageUrl(mLogo);
					Logger2.log("微博分享图标：" + mLogo);
				}

			}
			
		} 
		
		//如果是qq好友QQ.NAME和qq空间，都执行下面的代码
		else if (platformName.equals(QQ.NAME) || platformName.equals(QZone.NAME)) {
			//QQ分享设置text
			if (!TextUtils.isEmpty(listTitle)) {
				// A trailing space is appended to every QQ and WeChat title and text.
				sp.setText(listTitle + " ");
				Logger2.log("QQ分享内容：" + listTitle + " ");
			} else {
				sp.setText(WebActivity_SF.shareContent + " ");
				Logger2.log("QQ分享内容：" + WebActivity_SF.shareContent + " ");
			}
			//QQ分享设置title
			if (!TextUtils.isEmpty(listTitle)) {
				sp.setTitle(listTitle + " ");
				Logger2.log("QQ分享标题：" + listTitle + " ");
			} else if(!TextUtils.isEmpty(taskHelp)){
				sp.setTitle(taskHelp + " ");
				Logger2.log("QQ分享标题：" + taskHelp + " ");
				
			} else{
				sp.setTitle(WebActivity_SF.shareTitle + " ");
				Logger2.log("QQ分享标题：" + WebActivity_SF.shareTitle + " ");
				
			}
			
			//QQ分享设置titleURL
			if(!TextUtils.isEmpty(listTitle)){
				// For QQ and QZone the title URL is the link opened when the share is tapped.
				sp.setTitleUrl(listUrl);//点击后触发的地址，QQ空间和QQ
				Logger2.log("QQ分享URL：" + listUrl);
			}else{
				sp.setTitleUrl(shareUrl);//点击后触发的地址，QQ空间和QQ
				Logger2.log("QQ分享URL：" + shareUrl);
			}
			
			//QQ分享设置logo图标
			if(!TextUtils.isEmpty(listTitle)){
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setImageUrl(listImage);
				Logger2.log("QQ分享图标：" + listImage);
				
			}else if (TextUtils.isEmpty(WebActivity_SF.shareImage)) {
					sp.setImagePath(logoPath);
					Logger2.log("QQ分享图标：" + logoPath);
			} else {
				// In this branch a type-1 video image URL is set without setting the webpage share
				// type.
				if (videoType == 1) {
					String mLogo = CheckStartWithHttpUtil.isStartHttp(
							UserPrefs.getVideoIp(this)
									+ ApiConfig.videoImagePath, WebActivity_SF.shareImage);
					sp.setImageUrl(mLogo);// 网络图片的url
					Logger2.log("QQ分享图标：" + mLogo);
				} else {
					sp.setShareType(Platform.SHARE_WEBPAGE);
					String mLogo = CheckStartWithHttpUtil.isStartHttp(
							WebActivity_SF.baseUrl + "/",
							WebActivity_SF.shareImage);
					sp.setImageUrl(mLogo);// 网络图片的url
					Logger2.log("QQ分享图标：" + mLogo);
				}
			}
		} 
		
		//如果是微信好友和微信朋友圈，执行以下代码
		else {
			// WeChat shares are always sent as webpages with title, text, URL and image.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			//微信分享标题
			if (!TextUtils.isEmpty(listTitle)) {
				sp.setTitle(listTitle + " ");
				Logger2.log("微信分享标题：" + listTitle + " ");
			} else if(!TextUtils.isEmpty(taskHelp)){
				sp.setTitle(taskHelp + " ");
				Logger2.log("微信分享标题：" + taskHelp + " ");
				
			} else{
				sp.setTitle(WebActivity_SF.shareTitle + " ");
				Logger2.log("微信分享标题：" + WebActivity_SF.shareTitle + " ");
				
			}
			
			//微信分享内容
			if (!TextUtils.isEmpty(listTitle)) {
				sp.setText(listTitle + " ");
				Logger2.log("微信分享内容：" + listTitle + " ");
			} else {
				sp.setText(WebActivity_SF.shareContent + " ");
				Logger2.log("微信分享内容：" + WebActivity_SF.shareContent + " ");
			}
			
			//微信分享URL
			if(!TextUtils.isEmpty(listTitle)){
				sp.setUrl(listUrl);//微信分享地址
				Logger2.log("微信分享URL：" + listUrl);
			}else{
				sp.setUrl(shareUrl);//微信分享地址
				Logger2.log("微信分享URL：" + shareUrl);
			}
			
			//微信分享图标
			if(!TextUtils.isEmpty(listTitle)){
				sp.setImageUrl(listImage);
				Logger2.log("微信分享图标：" + listImage);
				
			}else if (TextUtils.isEmpty(WebActivity_SF.shareImage)) {
					sp.setImagePath(logoPath);
					Logger2.log("微信分享图标：" + logoPath);
			} else if (videoType == 1) {
				String mLogo = CheckStartWithHttpUtil.isStartHttp(
						UserPrefs.getVideoIp(this)
								+ ApiConfig.videoImagePath, WebActivity_SF.shareImage);
				sp.setImageUrl(mLogo);// 网络图片的url
				Logger2.log("微信分享图标：" + mLogo);
				
				} else {
					sp.setShareType(Platform.SHARE_WEBPAGE);
					String mLogo = CheckStartWithHttpUtil.isStartHttp(
							WebActivity_SF.baseUrl + "/",
							WebActivity_SF.shareImage);
					sp.setImageUrl(mLogo);// 网络图片的url
					Logger2.log("微信分享图标：" + mLogo);
				}
		}
		
		// The listener is attached before share() so every outcome reaches these callbacks.
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Logger2.log("onError");
				Logger2.log("arg0:" + arg0);
				Logger2.log("arg1:" + arg1);
				Logger2.log("arg2:" + arg2);
				// Errors and cancels dismiss the dialog and finish without setResult, so the
				// caller receives the default canceled result.
				progressDialog.dismiss();
				shareFailed = true;
				finish();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// 发送分享成功的回调
				progressDialog.dismiss();
				shareCompleted = true;
				Logger2.log("onComplete");
				Intent mIntent = new Intent();
				mIntent.putExtra("shareType", shareType);
				mIntent.putExtra("shareURL", shareUrl);
				
				// Result codes: 1005 when list values were shared, 2001 for short video, 1002
				// otherwise. Each carries shareType and shareURL, and shareURL is shareUrl even
				// when listUrl was the link actually shared.
				if(!TextUtils.isEmpty(listTitle)){
					setResult(1005, mIntent);
					finish();
				}else if (videoType == 2) {// 短视频
					Logger2.log("分享成功：短视频回调2001");
					setResult(2001, mIntent);
					finish();
				} else {// 返回，2001是短视频分享的code
					Logger2.log("分享成功：返回回调1002");
					setResult(1002, mIntent);
					finish();
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Logger2.log("onCancel");
				progressDialog.dismiss();
				shareFailed = true;
				finish();
			}
		});

		platform.share(sp);
	}

	@Override
	protected void onResume() {

		if (wechatSharing) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			repostShareReceive();
		}
		super.onResume();
	}

	private void repostShareReceive() {
		wechatSharing = false;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// An empty title falls back to the app name before any share field is built.
		if (TextUtils.isEmpty(WebActivity_SF.shareTitle)) {
			WebActivity_SF.shareTitle = getResources().getText(com.daasuu.ei.R.string.app_name) + "";
		}
		// shareUrl is rebuilt on every click, including cancel, save and font-size clicks.
		if (videoType == 1) {
			shareUrl = UserPrefs.getIp(this)
					+ "/syncott/Modile/WirelessLY/PalyVideo.jsp?title=" + encodedTitle
					+ "&videoUrl=" + encodedVideoUrl;
		} else if (videoType == 2) {// 短视频地址
			shareUrl = UserPrefs.getShortVideoDomain(this)
					+ ApiConfig.shortVideoPath + "?videoId=";
			Logger2.log("短视频分享地址：" + shareUrl);

		} else {
			// Concatenating with "" turns a null currentUrl into the text "null" instead of
			// throwing.
			shareUrl = "" + WebActivity_SF.currentUrl;
			Logger2.log("网页提取的地址：" + shareUrl);
			
			if (shareUrl.contains("?onapp=yes")) {
				shareUrl = shareUrl.replace("?onapp=yes", "");
			} else if (shareUrl.contains("&onapp=yes")) {
				shareUrl = shareUrl.replace("&onapp=yes", "");
			}
			String uuid = UserPrefs.getUuid(context);
			// Two uuid values are stripped: the locally stored one and, when given, the "userID"
			// intent extra. For the extra, the "&" form is tried before the "?" form, and only one of
			// them is removed.
			if (shareUrl.contains("&uuid=" + uuid)) {
				shareUrl = shareUrl.replace("&uuid=" + uuid, "");
			}
			if (!userUuid.equals("") && shareUrl.contains("&uuid=" + userUuid)) {
				shareUrl = shareUrl.replace("&uuid=" + userUuid, "");
			} else if (!userUuid.equals("") && shareUrl.contains("?uuid=" + userUuid)) {
				shareUrl = shareUrl.replace("?uuid=" + userUuid, "");
			}
			// fxbs=1 is joined with "&" when a query already exists, otherwise it starts one with
			// "?".
			if (shareUrl.contains("?")) {
				shareUrl = shareUrl + "&fxbs=1";
			} else {
				shareUrl = shareUrl + "?fxbs=1";
			}
			Logger2.log("分享后的地址" + shareUrl);
		}
		switch (v.getId()) {

		case R.id.cancel:
			finish();
			break;
		// Only this target sets wechatSharing, which onResume checks.
		case R.id.share_wx:
			shareType = "1";
			progressDialog.show();
			wechatSharing = true;
			share(Wechat.NAME);
			break;
		case R.id.share_wx_circle:
			shareType = "0";
			progressDialog.show();
			share(WechatMoments.NAME);
			break;
		case R.id.share_qq:
			shareType = "2";
			progressDialog.show();
			
			share(QQ.NAME);
			break;
		case R.id.share_qzone:
			shareType = "4";
			progressDialog.show();
			share(QZone.NAME);
			break;
		case R.id.share_wb:
			// Weibo requires the installed client; without it a toast is shown, the click is
			// tracked and the method returns before share() runs.
			boolean installed = isAppInstalled("com.sina.weibo");
			if (!installed) {
				Toast.makeText(Sharedialog_Activity_SF.this, "您还未安装新浪微博客户端",
						Toast.LENGTH_SHORT).show();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			shareType = "3";
			progressDialog.show();
			share(SinaWeibo.NAME);
			break;
		// Toggles the favorite. An empty list or an unsaved page adds an entry; a saved page
		// deletes the entry at favoriteIndex and updates the label from the delete result. Any
		// exception is only logged.
		case R.id.save:
			try {
				List<Person> persons = personDao.getAllPersons();
				if (persons.size() == 0) {
					addFavorite();
				} else {
					if (isFavorited) {// 是否已收藏
						if (personDao.deletePerson(persons.get(favoriteIndex).id)) {
							Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
							saveText.setText("收藏");
							isFavorited = false;
						} else {
							Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
							saveText.setText("已收藏");
							isFavorited = true;
						}
					} else {
						addFavorite();
					}
				}
			} catch (Exception e) {
				Logger2.log("收藏出错");
			}
			break;
		case R.id.share_download:
			if (!TextUtils.isEmpty(WebActivity_SF.videoUrl)) {// 下载
				Logger2.log("准备下载到本地的视频地址：" + WebActivity_SF.videoUrl);

				JumpInterfaceUtil.setData(Sharedialog_Activity_SF.this,
						"callapp:toDownload;" + WebActivity_SF.videoUrl, null, null);
			}
			break;
		// Only shows or hides the slider; the seek bar listener saves the chosen size.
		case R.id.ziti_size:
			if (fontSizeLayout.getVisibility() == View.GONE) {
				fontSizeLayout.setVisibility(View.VISIBLE);

			} else {
				fontSizeLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		// Every click that reaches the switch is tracked, including cancel.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public void addFavorite() {
		ArrayList<Person> persons = new ArrayList<Person>();
		String url = WebActivity_SF.currentUrl;
		// An empty currentUrl is rejected before anything is written.
		if (url.equals("")) {
			Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
		} else {
			// The logo is stored only when shareImage is non-empty, resolved against baseUrl;
			// otherwise the entry gets "".
			String mLogo = "";
			if (WebActivity_SF.shareImage != null
					&& WebActivity_SF.shareImage.length() != 0
					&& !WebActivity_SF.shareImage.equals("")) {
				mLogo = CheckStartWithHttpUtil.isStartHttp(
						WebActivity_SF.baseUrl + "/",
						WebActivity_SF.shareImage);
			}
			persons.add(new Person(WebActivity_SF.shareTitle,
					WebActivity_SF.shareContent, url, WebActivity_SF.videoUrl, mLogo));
			Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
			saveText.setText("已收藏");
			isFavorited = true;
			personDao.insertPersons(persons);
			// Rescanning after the insert sets favoriteIndex to the first saved entry matching
			// currentUrl, so a following save click deletes that entry.
			checkFavorite();
		}
	}

	/**
	 * For videoType 1 the loop body never runs, so isFavorited keeps its default of false. The
	 * loop stops at the first saved entry whose url matches currentUrl. An empty list leaves the
	 * label untouched.
	 */
	public void checkFavorite() {
		List<Person> persons = personDao.getAllPersons();
		for (int i = 0; i < persons.size(); i++) {
			if (videoType != 1) {
				// "" + url turns a null stored url into "null", so the comparison does not throw
				// on it.
				if (WebActivity_SF.currentUrl.equals("" + persons.get(i).url)) {
					saveText.setText("已收藏");
					favoriteIndex = i;
					isFavorited = true;
					break;
				} else {
					// Each non-matching entry before a match resets the flag and label; a later
					// match overwrites them and stops the loop.
					isFavorited = false;
					saveText.setText("收藏");
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The progress dialog is hidden whenever the activity stops being visible, such as when
		// another app takes the foreground.
		progressDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the PersonDao opened in onCreate.
		personDao.close();
	}

	/**
	 * @describe 判断app是否安装好
	 * @return 已安装返回true
	 */
	public boolean isAppInstalled(String app) {
		// Scans every installed package with flags 0 and returns true on the first exact
		// package-name match; a null list counts as not installed.
		List<PackageInfo> packageInfos_Wx = getPackageManager()
				.getInstalledPackages(0);
		if (packageInfos_Wx != null) {
			for (int i = 0; i < packageInfos_Wx.size(); i++) {
				String packName = packageInfos_Wx.get(i).packageName;
				if (packName.equals(app)) {
					return true;
				}
			}
		}
		return false;
	}
}

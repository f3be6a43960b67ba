/*
 * A demo screen whose buttons each open a MyAlertDialog built with a different alert type number,
 * title, content, buttons or image. onClick picks the configuration by view id. The chained
 * setters return the dialog, so the confirm and cancel listeners can restyle the same open dialog
 * in place and then switch its type with changeAlertType. The progress button runs a
 * CountDownTimer that recolours the bar and then turns the dialog into a finished state. The timer
 * and dialog are kept in fields so onDestroy can stop and close them.
 */
package com.valmelia.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogTestActivity extends Activity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialogtast);

		// Every button shares this activity as its listener, so a new button needs both a line
		// here and a matching case in onClick.
		findViewById(R.id.only_title).setOnClickListener(this);
		findViewById(R.id.basic_test).setOnClickListener(this);
		findViewById(R.id.under_text_test).setOnClickListener(this);
		findViewById(R.id.text_test).setOnClickListener(this);
		findViewById(R.id.error_text_test).setOnClickListener(this);
		findViewById(R.id.success_text_test).setOnClickListener(this);
		findViewById(R.id.warning_confirm_sure).setOnClickListener(this);
		findViewById(R.id.warning_confirm_test).setOnClickListener(this);
		findViewById(R.id.warning_cancel_test).setOnClickListener(this);
		findViewById(R.id.warning_cancel_test_1).setOnClickListener(this);
		findViewById(R.id.warning_cancel_test_2).setOnClickListener(this);
		findViewById(R.id.custom_img_test).setOnClickListener(this);
		findViewById(R.id.progress_dialog).setOnClickListener(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.only_title:

			MyAlertDialog pDialog = new MyAlertDialog(this);
			pDialog.setTitleText("您还未登录，请先登录");
			pDialog.show();

			break;

		case R.id.basic_test:

			MyAlertDialog pDialog1 = new MyAlertDialog(this);
			pDialog1.setContentText("点击空白处可取消对话框");
			// Together these let the back key and a tap outside the dialog close it.
			pDialog1.setCancelable(true);
			pDialog1.setCanceledOnTouchOutside(true);
			pDialog1.show();

			break;

		case R.id.under_text_test:

			new MyAlertDialog(this).setContentText("您还未登录，请先登录").show();

			break;

		case R.id.text_test:

			new MyAlertDialog(this)
					.setTitleText("友情提示")
					.setContentText("您还未登录，请先登录")
					.show();

			break;

		case R.id.error_text_test:

			new MyAlertDialog(this, 1)
					.setTitleText("友情提示")
					.setContentText("网络未连接，请检查网络")
					.show();

			break;

		case R.id.success_text_test:

			new MyAlertDialog(this, 2)
					.setTitleText("友情提示")
					.setContentText("用户名修改成功")
					.show();

			break;

		case R.id.warning_confirm_sure:

			new MyAlertDialog(this, 7)
					.setTitleText("是否要删除?")
					.setContentText("删除后会影响部分功能")
					.setConfirmText("是的，删除")
					.setConfirmClickListener(new MyAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(MyAlertDialog myAlertDialog) {
							myAlertDialog.dismissWithAnimation();
						}
					})
					.show();
			break;

		case R.id.warning_confirm_test:

			new MyAlertDialog(this, 7)
					.setTitleText("是否要删除？")
					.setContentText("删除后会影响部分功能")
					.setConfirmText("是的，删除")
					.setConfirmClickListener(new MyAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(MyAlertDialog myAlertDialog) {
							// Restyles the dialog that is already showing rather than opening a
							// new one, and clears the confirm listener so this swap happens only
							// once.
							myAlertDialog
									.setTitleText("删除成功")
									.setContentText("文件删除成功")
									.setConfirmText("确定")
									.setConfirmClickListener(null)
									.changeAlertType(2);
						}
					})
					.show();
			break;

		case R.id.warning_cancel_test:

			new MyAlertDialog(this, 3)
					.setTitleText("确定删除?")
					.setContentText("删除后影响部分功能")
					.setCancelText("取消")
					.setConfirmText("确定")
					.showCancelButton(true)
					.setCancelClickListener(new MyAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(MyAlertDialog myAlertDialog) {
							// Hides the cancel button and clears both listeners so the result
							// state shown afterwards fires neither callback again.
							myAlertDialog
									.setTitleText("已取消")
									.setContentText("文件删除取消")
									.setConfirmText("确定")
									.showCancelButton(false)
									.setCancelClickListener(null)
									.setConfirmClickListener(null)
									.changeAlertType(1);
						}
					})
					.setConfirmClickListener(new MyAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(MyAlertDialog myAlertDialog) {
							myAlertDialog
									.setTitleText("已删除")
									.setContentText("文件已删除")
									.setConfirmText("确定")
									.showCancelButton(false)
									.setCancelClickListener(null)
									.setConfirmClickListener(null)
									.changeAlertType(2);
						}
					})
					.show();
			break;

		case R.id.warning_cancel_test_1:

			// Same flow as the previous case but built with alert type 7 instead of 3.
			new MyAlertDialog(this, 7)
					.setTitleText("确定删除?")
					.setContentText("删除后影响部分功能")
					.setCancelText("取消")
					.setConfirmText("确定")
					.showCancelButton(true)
					.setCancelClickListener(new MyAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(MyAlertDialog myAlertDialog) {
							myAlertDialog
									.setTitleText("已取消")
									.setContentText("文件删除取消")
									.setConfirmText("确定")
									.showCancelButton(false)
									.setCancelClickListener(null)
									.setConfirmClickListener(null)
									.changeAlertType(1);
						}
					})
					.setConfirmClickListener(new MyAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(MyAlertDialog myAlertDialog) {
							myAlertDialog
									.setTitleText("已删除")
									.setContentText("文件已删除")
									.setConfirmText("确定")
									.showCancelButton(false)
									.setCancelClickListener(null)
									.setConfirmClickListener(null)
									.changeAlertType(2);
						}
					})
					.show();
			break;

		case R.id.warning_cancel_test_2:

			new MyAlertDialog(this, 6)
					.setTitleText("Are you sure?")
					.setContentText("Won't be able to recover this file!")
					.setCancelText("No,cancel plx!")
					.setConfirmText("Yes,delete it!")
					.showCancelButton(true)
					.setCancelClickListener(new MyAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(MyAlertDialog myAlertDialog) {
							myAlertDialog
									.setTitleText("Cancelled!")
									.setContentText("Your imaginary file is safe :)")
									.setConfirmText("OK")
									.showCancelButton(false)
									.setCancelClickListener(null)
									.setConfirmClickListener(null)
									.changeAlertType(1);
						}
					})
					.setConfirmClickListener(new MyAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(MyAlertDialog myAlertDialog) {
							myAlertDialog
									.setTitleText("Deleted!")
									.setContentText("Your imaginary file has been deleted!")
									.setConfirmText("OK")
									.showCancelButton(false)
									.setCancelClickListener(null)
									.setConfirmClickListener(null)
									.changeAlertType(2);
						}
					})
					.show();
			break;

		case R.id.custom_img_test:

			new MyAlertDialog(this, 4)
					.setTitleText("示例科技")
					.setContentText("示例聚力 智慧互联")
					.setCustomImage(R.drawable.logo_qczl_a)
					.show();

			break;

		case R.id.progress_dialog:

			final MyAlertDialog pDialog3 = new MyAlertDialog(this, 5)
					.setTitleText("Loading");
			pDialog3.show();
			// Turned off after show so the loading dialog cannot be closed by the user while the
			// timer runs.
			pDialog3.setCancelable(false);
			// Kept so onDestroy can dismiss the dialog if the activity is destroyed mid-countdown.
			progressDialog = pDialog3;
			// A 5600 ms total with an 800 ms interval gives about seven ticks, which lines up with
			// cases 0 to 6 below; any extra tick matches no case and changes nothing.
			progressTimer = new CountDownTimer(5600, 800) {
				public void onTick(long millisUntilFinished) {
					// you can change the progress bar color by ProgressHelper every 800 millis
					tickIndex++;
					// tickIndex starts at -1, so the first tick increments it to 0 and applies the
					// blue colour, the second moves to 1, and so on.
					switch (tickIndex){
						case 0:
							pDialog3.getProgressHelper().setBarColor(getResources().
									getColor(R.color.m_blue_btn_bg_color));
							break;
						case 1:
							pDialog3.getProgressHelper().setBarColor(getResources().
									getColor(R.color.m_material_deep_teal_50));
							break;
						case 2:
							pDialog3.getProgressHelper().setBarColor(getResources().
									getColor(R.color.m_success_stroke_color));
							break;
						case 3:
							pDialog3.getProgressHelper().setBarColor(getResources().
									getColor(R.color.m_material_deep_teal_20));
							break;
						case 4:
							pDialog3.getProgressHelper().setBarColor(getResources().
									getColor(R.color.m_material_blue_grey_80));
							break;
						case 5:
							pDialog3.getProgressHelper().setBarColor(getResources().
									getColor(R.color.m_warning_stroke_color));
							break;
						case 6:
							pDialog3.getProgressHelper().setBarColor(getResources().
									getColor(R.color.m_success_stroke_color));
							break;
					}
				}
				public void onFinish() {
					// Reset to -1 so a later run of the progress dialog starts again from case 0.
					tickIndex = -1;
					pDialog3.setTitleText("Success!")
							.setConfirmText("OK")
							.changeAlertType(2);
				}
			}.start();

			break;
		}

		// Runs after the switch for every click, including ids that match no case.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Shared by the timer callbacks; -1 means no tick has happened yet in the current run.
	 */
	private int tickIndex = -1;

	private CountDownTimer progressTimer;

	private MyAlertDialog progressDialog;

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls that would otherwise touch a dialog
		// whose activity is gone.
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		// Dismissed only if still showing, so it is not dismissed a second time.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		// Cleanup runs before the superclass call so the timer and dialog are stopped while the
		// activity is still in a normal state.
		super.onDestroy();
	}
}

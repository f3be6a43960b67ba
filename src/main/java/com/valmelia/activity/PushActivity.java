/*
 * Lets the user turn push notifications on or off. It tints the title bar and icons with colours
 * inherited from BaseActivity and sets the switch from the stored push state. Each toggle asks
 * PushAgent to enable or disable push, and only a successful callback writes the new state to
 * UserPrefs, so a failure leaves the stored state unchanged while the switch shows the new
 * position.
 */
package com.valmelia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.view.SwitchButton;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import unnamed.Logger2;
import unnamed.UserPrefs;

//推送开关管理界面
public class PushActivity extends BaseActivity{

    private SwitchButton switchButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);

        View view_main = findViewById(R.id.layout_main_bg);
        View view_title = findViewById(R.id.layout_maintitle_bg);
        // The background and title bar use color_tbb, the title text and back icon color_tbt, and
        // the push icon color, all inherited from BaseActivity.
        view_main.setBackgroundColor(color_tbb);
        view_title.setBackgroundColor(color_tbb);

        // The title view id comes from a library module's R class.
        TextView title = (TextView) findViewById(com.daasuu.ei.R.id.title);
        title.setText("推送管理");

        ImageView backBtn = (ImageView) findViewById(R.id.back);
        ImageView bhImage = (ImageView) findViewById(R.id.set_push);
        backBtn.setColorFilter(color_tbt);
        title.setTextColor(color_tbt);
        bhImage.setColorFilter(color);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PushActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Declared final so the anonymous switch listener can use it.
        final PushAgent pushAgent = PushAgent.getInstance(this);
        switchButton = (SwitchButton) findViewById(R.id.switch_btn);
        // Disabling stores "1", so any non-empty stored value shows the switch off and an empty
        // one shows it on.
        if(TextUtils.isEmpty(UserPrefs.getPushState(this))){
            switchButton.setChecked(true);
        }else{
            switchButton.setChecked(false);
        }
        switchButton.setmOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(boolean isChecked) {
                if(isChecked){
                    // Both enable and disable report back through IUmengCallback; failures are
                    // only printed, and the switch is not moved back.
                    pushAgent.enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            // An empty string here marks push as enabled, which matches the check
                            // in onCreate.
                            UserPrefs.setPushState(PushActivity.this,"");
                            Logger2.print("开启推送成功");
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            Logger2.print("开启推送失败"+s+":"+s1);
                        }
                    });
                }else{
                    pushAgent.disable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            // Written only after a successful disable, so the next visit opens
                            // with the switch off.
                            UserPrefs.setPushState(PushActivity.this,"1");
                            Logger2.print("关闭推送成功");
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            Logger2.print("关闭推送失败"+s+":"+s1);
                        }
                    });
                }
            }
        });
    }
}

package com.valmelia.activity;

import android.os.Bundle;
import android.view.View;

/**
 * Referral: shows the own referral code and sends one of a friend.
 */
public class Tuijian_Activity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("推荐有礼", "好友推荐码", "提交");
        answer.setText("我的推荐码：" + getSharedPreferences("user", MODE_PRIVATE).getString("mine_tuijianma", ""));
    }

    @Override
    public void onClick(View v) {
        post("204", input.getText().toString().trim());
    }
}

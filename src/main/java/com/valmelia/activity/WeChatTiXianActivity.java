package com.valmelia.activity;

import android.os.Bundle;
import android.view.View;

/**
 * WeChat withdrawal: asks the portal to pay the amount out of the user score to WeChat.
 */
public class WeChatTiXianActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("微信提现", "提现金额", "提现");
    }

    @Override
    public void onClick(View v) {
        post("202", input.getText().toString().trim());
    }
}

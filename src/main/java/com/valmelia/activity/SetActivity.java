package com.valmelia.activity;

import android.os.Bundle;
import android.view.View;

import com.valmelia.util.ExitActivityUtil;

/**
 * Settings: log out. The caller (request 2001) gets the result when the user has logged out.
 */
public class SetActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("设置", null, "退出登录");
    }

    @Override
    public void onClick(View v) {
        ExitActivityUtil.ExitActivity(this);
        setResult(2001);
        finish();
    }
}

/*
 * Reuses FormActivity's layout without its input. The button logs out through ExitActivityUtil and
 * returns result code 2001, and a push item built in code opens PushActivity.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.valmelia.util.ExitActivityUtil;

/**
 * Settings: push on/off and log out. The caller (request 2001) gets the result when the user has logged out.
 */
public class SetActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("设置", null, "退出登录");
        // Push on/off.
        TextView push = new TextView(this);
        push.setId(R.id.set_item_push);
        push.setText("推送管理");
        push.setPadding(0, 32, 0, 32);
        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetActivity.this, PushActivity.class));
            }
        });
        ((ViewGroup) answer.getParent()).addView(push, 0);
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish, so the caller receives 2001 once the logout has run.
        ExitActivityUtil.ExitActivity(this);
        setResult(2001);
        finish();
    }
}

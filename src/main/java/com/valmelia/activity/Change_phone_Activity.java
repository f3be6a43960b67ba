package com.valmelia.activity;

import android.os.Bundle;
import android.view.View;

import unnamed.UserPrefs;

/**
 * Binds a new phone number to the user; the number the portal accepts is stored.
 */
public class Change_phone_Activity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("绑定手机", "手机号", "绑定");
    }

    @Override
    public void onClick(View v) {
        post("203", input.getText().toString().trim());
    }

    @Override
    protected void answered(boolean ok, String value, String message) {
        super.answered(ok, value, message);
        if (ok) {
            UserPrefs.setUserPhone(this, value);
        }
    }
}

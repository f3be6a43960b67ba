package com.valmelia.activity;

import android.os.Bundle;
import android.view.View;

/**
 * Daily sign-in: signs the user in for today and shows the days signed and the score.
 */
public class Sign_Activity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("每日签到", null, "签到");
    }

    @Override
    public void onClick(View v) {
        post("200", null);
    }
}

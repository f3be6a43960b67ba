package com.valmelia.activity;

import android.os.Bundle;
import android.view.View;

/**
 * The user's score and where it came from (the portal's score records).
 */
public class my_score_resourceAcitivty extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("我的积分：" + getSharedPreferences("user", MODE_PRIVATE).getString("score", "0"), null, "积分明细");
        post("205", null);
    }

    @Override
    public void onClick(View v) {
        post("205", null);
    }
}

package com.valmelia.activity;

import android.os.Bundle;
import android.view.View;

/**
 * Feedback: sends what the user writes to the portal.
 */
public class Feedback_Activity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("意见反馈", "反馈内容", "提交");
    }

    @Override
    public void onClick(View v) {
        post("201", input.getText().toString().trim());
    }
}

/*
 * Base fragment activity whose creation step first runs the framework setup, then hands the new
 * instance to ActivityManage.addActivity, so subclasses are registered without extra code.
 */
package com.valmelia.add.common.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.valmelia.add.common.utils.ActivityManage;

public class BaseVideoActivity extends FragmentActivity {
    private ActivityManage activityManage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityManage = ActivityManage.getInstance();
        ActivityManage.addActivity(this);
    }
}

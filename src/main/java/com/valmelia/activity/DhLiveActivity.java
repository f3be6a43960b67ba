/*
 * Hosts a portrait, edge-to-edge screen whose container shows one fragment. onCreate sets the
 * window features and flags before inflating the layout, then calls initView and initFragment in
 * that order. initFragment fills a JxManagerBean, passes it to JxCanSwitchFragment.getInstance,
 * and commits OneFragment into R.id.fragment.
 */
package com.valmelia.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cdvcloud.xiangfen.R;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.fragment.JxCanSwitchFragment;
import com.valmelia.fragment.OneFragment;

public class DhLiveActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before content is set; Android rejects window features requested after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Translucent status and navigation flags serve older releases; on Lollipop and later they
        // are cleared again below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setRequestedOrientation((ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
//        for 5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On API 21+ the translucent flags are swapped for full-screen layout with the bar
            // background drawn by the app, leaving the status bar transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        //关于软键盘的调整
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.activity_dhlive);
        // initView has an empty body; the fragment setup follows it.
        initView();
        initFragment();
    }

    /**
     *  配置直播参数并加载 fragment
     */
    private void initFragment() {

        // Identity and third-party settings for the live component; getInstance receives this bean
        // and the value 1.
        final JxManagerBean data = new JxManagerBean();
        data.setAppCode("appCode");
        data.setUserID("USER_ID_PLACEHOLDER");
        data.setCompanyID("COMPANY_ID_PLACEHOLDER");
        data.setThridParty(2);
        data.setPackageCode("test");

        JxCanSwitchFragment.getInstance(data, 1);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The fragment committed into the container is a new OneFragment.
        fragmentTransaction.replace(R.id.fragment, new OneFragment());
        // commit() is asynchronous, so the fragment attaches after onCreate returns.
        fragmentTransaction.commit();
    }

    public void initView() {
    }
}

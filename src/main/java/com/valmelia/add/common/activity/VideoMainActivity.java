/*
 * Hosts a bottom tab bar that switches between a home fragment and a personal video fragment, plus
 * a middle button that opens a short-video dialog. Taps reach Click through xUtils' @OnClick
 * binding. Click updates the radio buttons and the isClick marker, then calls ClickTab, which
 * forwards to switchContent. switchContent hides every fragment already created and then shows, or
 * lazily adds, the requested one in a single transaction. onCreate injects the views, styles the
 * window, shows the home tab first and creates the dialog, which the add button toggles at most
 * once per second after permission and login checks.
 */
package com.valmelia.add.common.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jstv.mystat.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valmelia.add.common.widget.ShortVideoDialog;
import com.valmelia.add.fragment.HomePageFragment;
import com.valmelia.add.fragment.MyVideoFragment;
import com.valmelia.view.dialog.MyAlertDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import unnamed.UserPrefs;

public class VideoMainActivity extends FragmentActivity {

    /**
     * Support fragment manager. switchContent fetches it again on every call, and onCreate fetches
     * it after recreation to find restored fragments.
     */
    private FragmentManager fm;
    /**
     * Each tab fragment is created at most once per activity instance and afterwards only hidden
     * or shown, so its state survives tab switches.
     */
    private HomePageFragment homePageFragment;

    private MyVideoFragment myVideoFragment;
    @ViewInject(com.cdvcloud.xiangfen.R.id.ll_main)
    private LinearLayout llMain;
    @ViewInject(com.cdvcloud.xiangfen.R.id.rb_main_home)
    private RadioButton rbHome;
    @ViewInject(com.cdvcloud.xiangfen.R.id.rb_main_my)
    private RadioButton rbMy;
    @ViewInject(R.id.content)
    private Fragment fragment;
    private ShortVideoDialog mShortVideoDialog;
    /**
     * Marks the last tapped button: "1" home, "2" add, "3" my. Only the home case reads it, to
     * skip a switch when home is already marked. A tap on add sets it to "2", so a later home tap
     * switches again even while home is on screen.
     */
    private String isClick = "1";
    /**
     * Time in ms of the last accepted dialog toggle. Starting at 0 means the first accepted tap
     * always passes the 1000 ms check.
     */
    private long mLastClickPubTS = 0;
    private long isRefresh = 0;
    private boolean isMy = false;


    @OnClick({com.cdvcloud.xiangfen.R.id.rlt_main_homepage,
            com.cdvcloud.xiangfen.R.id.rlt_main_my,
            com.cdvcloud.xiangfen.R.id.rlt_main_add})
    public void Click(View view) {
        switch (view.getId()) {
            case com.cdvcloud.xiangfen.R.id.rlt_main_homepage:
                // Skips redundant work when home is already the marked tab. Without this check,
                // repeated taps would re-run the hide/show transaction each time.
                if (!"1".equals(isClick)) {
                    isClick = "1";
                    rbHome.setChecked(true);
                    rbMy.setChecked(false);
                    VideoMainActivity.this.ClickTab(1);
                    isMy = false;
                }


                break;
            // Unlike home, this case has no guard, so tapping My again re-runs switchContent,
            // which hides and re-shows the same fragment.
            case com.cdvcloud.xiangfen.R.id.rlt_main_my:
                isClick = "3";
                rbHome.setChecked(false);
                rbMy.setChecked(true);
                VideoMainActivity.this.ClickTab(2);
                isMy = true;
                break;
            case com.cdvcloud.xiangfen.R.id.rlt_main_add:
                isClick = "2";
                VideoMainActivity activity = this;
                // RxPermissions emits granted as true only when both location permissions are
                // granted. The lambda runs after any system prompt is answered, not synchronously
                // inside this click.
                new RxPermissions(this)
                        .request(
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION")
                        .subscribe(granted -> {
                            if (granted) {
                                // 全部权限已经申请成功
                                // 执行自己逻辑操作
                                if (TextUtils.isEmpty(UserPrefs.getUserId(activity))) {
                                    // The login check comes before the debounce, so a logged-out
                                    // user sees this alert on every tap and mLastClickPubTS is not
                                    // advanced.
                                    new MyAlertDialog(activity).setTitleText("您还未登录，请先登录").show();
                                    return;
                                }
                                // The comparison is strict. Example: a tap at 5000 ms opens the
                                // dialog, a tap at 5600 is ignored (600 < 1000), a tap at 6000 is
                                // ignored (1000 is not > 1000), and a tap at 6200 closes it.
                                if (System.currentTimeMillis() - mLastClickPubTS > 1000) {
                                    mLastClickPubTS = System.currentTimeMillis();
                                    // A tap on the add button closes the dialog if it is attached
                                    // and opens it otherwise. It is shown through
                                    // getFragmentManager(), not the support manager used for the
                                    // tabs.
                                    if (mShortVideoDialog.isAdded()) {
                                        mShortVideoDialog.dismiss();
                                    } else if (!mShortVideoDialog.isAdded()) {
                                        mShortVideoDialog.show(getFragmentManager(), "");
                                    }
                                }
                            } else {
                                Toast.makeText(activity, "此功能需要开启手机存储权限", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // After recreation, super.onCreate restores the fragments, and they are found again by the
        // same tags switchContent adds them with. The non-null references then make switchContent
        // show them instead of adding second copies.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.fm = getSupportFragmentManager();
            homePageFragment = (HomePageFragment)
                    this.fm.findFragmentByTag("homePageFragment");
            myVideoFragment = (MyVideoFragment) this.fm.findFragmentByTag("myVideoFragment");
        }


        // The layout must be inflated and injected before llMain and the other bound views are
        // used. ViewUtils.inject fills the @ViewInject fields and wires the @OnClick method.
        setContentView(com.cdvcloud.xiangfen.R.layout.activity_videomain);
        ViewUtils.inject(this);
        // 高版本样式适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // On Lollipop and later both blocks run. This one clears the translucent flags set above
        // and instead lays out under a transparent status bar that the window draws itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The keyboard starts hidden, and the window resizes rather than being covered when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View ll_main_bg = findViewById(com.cdvcloud.xiangfen.R.id.layout_main_bg);
        int tabbarColor = UserPrefs.getTabBarColorInt(this);
        int tabbarLineColor = UserPrefs.getColorWithAlpha(this, "80");
        // The outer background and llMain both take the tab bar color read from UserPrefs.
        ll_main_bg.setBackgroundColor(tabbarColor);
        Log.e("系统颜色", "" + tabbarLineColor);

        llMain.setBackgroundColor(tabbarColor);

        // Home is shown first. After recreation, the restored homePageFragment is shown rather
        // than added again.
        switchContent(1);

        // Created after the first tab switch but before onCreate returns, so it exists by the time
        // any tap can reach Click.
        mShortVideoDialog = new ShortVideoDialog();
    }

    /**
     * 切换底部标签页
     *
     * @param mDefaultTabIndex 1:首页 2:我的
     */
    public void ClickTab(int mDefaultTabIndex) {

        // Only forwards the index. The radio buttons and isClick are left as they were, so a
        // caller other than Click keeps the bar in sync itself.
        switchContent(mDefaultTabIndex);
    }

    public void switchContent(int tag_position) {

        fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding everything first means at most the requested fragment is visible after commit. A
        // tag_position other than 1 or 2 commits with every fragment hidden.
        hideFragment(transaction);//隐藏所有的fragments;

        switch (tag_position) {
            case 1:

                if (homePageFragment != null) {
                    transaction.show(homePageFragment);
                } else {

                    homePageFragment = new HomePageFragment();
                    // The tag must match the one onCreate looks up after recreation; otherwise the
                    // restored copy would be missed and a second one added.
                    transaction.add(R.id.content, homePageFragment, "homePageFragment");

                }
                break;
            case 2:
                if (myVideoFragment != null) {
                    transaction.show(myVideoFragment);
                } else {
                    myVideoFragment = new MyVideoFragment();
                    transaction.add(R.id.content, myVideoFragment, "myVideoFragment");
                }
                break;
        }
        // commit() schedules the transaction on the main thread rather than applying it
        // immediately.
        transaction.commit();
    }

    /**
     * Only fragments already created are hidden. A null reference means that tab was never added,
     * so there is nothing to hide.
     */
    private void hideFragment(FragmentTransaction ft) {
        //首页
        if (homePageFragment != null) {
            ft.hide(homePageFragment);
        }

        if (myVideoFragment != null) {
            ft.hide(myVideoFragment);
        }

    }

}

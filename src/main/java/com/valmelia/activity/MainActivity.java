package com.valmelia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.valmelia.application.MyApp;
import com.valmelia.fragment.DhLiveFragment;
import com.valmelia.fragment.Ksh_MineFragment;
import com.valmelia.fragment.Ksh_ShouyeFragment;
import com.valmelia.fragment.SecondaryMenuFragment;
import com.valmelia.news.info.ChannelInfo;
import com.valmelia.util.MyUpdateTypeUtils;

import java.util.ArrayList;

import unnamed.ApiConfig;
import unnamed.UserPrefs;

/**
 * The home screen: a bottom tab bar over the home-tab fragments.
 */
public class MainActivity extends FragmentActivity {
    /** When set, the web page reloads on its next resume. */
    public static boolean needRefresh;

    private final String[] tabNames = {"首页", "新闻", "直播", "我的"};
    private final Fragment[] tabs = new Fragment[tabNames.length];
    private LinearLayout tabBar;
    /** The switchboard's "callapp:SwitchTo...Page" broadcasts, by the tab that each one opens. */
    private static final String[] SWITCH_TO = {"com.cdvcloud.xiangfenMAIN_SWITCHTO_FIRSTPAGE",
            "com.cdvcloud.xiangfenMAIN_SWITCHTO_NEWS", null, "com.cdvcloud.xiangfenMAIN_SWITCHTO_MINE"};
    private final BroadcastReceiver switchTo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTab(java.util.Arrays.asList(SWITCH_TO).indexOf(intent.getAction()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabBar = (LinearLayout) findViewById(R.id.main_tabs);
        for (int i = 0; i < tabNames.length; i++) {
            final int position = i;
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_main_tab, tabBar, false);
            tab.setText(tabNames[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(position);
                }
            });
            tabBar.addView(tab);
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
        }
        showTab(0);
        IntentFilter filter = new IntentFilter();
        for (String action : SWITCH_TO) {
            if (action != null) {
                filter.addAction(action);
            }
        }
        registerReceiver(switchTo, filter);
        // The update dialog that the start's version check asked for.
        MyUpdateTypeUtils.showUpdate(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(switchTo);
        super.onDestroy();
    }

    private Fragment createTab(int position) {
        switch (position) {
            case 1:
                // The news menu: the ad banner is the "banner" channel of the news server at "ip", the sub-channels
                // come from its channel list, and the followed tab comes first.
                String ip = UserPrefs.getIp(this);
                return SecondaryMenuFragment.newInstance(tabNames[1], ip + ApiConfig.recordListPath + "key=banner&pageNum=1&getSize=5",
                        ip + ApiConfig.newsChannelPath, ip, "", "", "关注", new ArrayList<ChannelInfo>());
            case 0:
                return Ksh_ShouyeFragment.newInstance(tabNames[0], UserPrefs.getIp(this), "", 0, "shouye");
            case 2:
                return new DhLiveFragment();
            case 3:
                return Ksh_MineFragment.newInstance(UserPrefs.getMyDomain(this));
            default:
                return new Fragment();
        }
    }

    private void showTab(int position) {
        MyApp.tabName = tabNames[position];
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabBar.getChildAt(i).setSelected(i == position);
            if (tabs[i] != null && i != position) {
                ft.hide(tabs[i]);
            }
        }
        if (tabs[position] == null) {
            tabs[position] = createTab(position);
            ft.add(R.id.main_content, tabs[position], "main_tab_" + position);
        } else {
            ft.show(tabs[position]);
            // A tab shown again is visible to the user (the live tab signs its user in again when it changed).
            tabs[position].setUserVisibleHint(true);
        }
        ft.commitAllowingStateLoss();
    }
}

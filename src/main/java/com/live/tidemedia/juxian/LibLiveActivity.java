/*
 * Shows a two-tab pager for a live room, both tabs built from the intent's url, liveId and
 * jxToken, and routes back presses through an optional listener. A page registers the listener
 * with setOnBackListener; the on-screen back arrow calls onBackPressed, so both ways out go
 * through it.
 */
package com.live.tidemedia.juxian;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.live.tidemedia.juxian.fragment.WebExpandFragment;
import com.live.tidemedia.juxian.fragment.WebNewFragement;
import com.live.tidemedia.juxian.view.PagerSlidingTabStrip;

/**
 * A live event's room: its H5 page with the viewer's details (直播), and the page's expand view (更多). A page may
 * take the back key first.
 */
public class LibLiveActivity extends FragmentActivity {
    private OnBackOnClickListener onBackListener;

    public interface OnBackOnClickListener {
        /** True when the page has nothing to go back to, so the room closes. */
        boolean onBackPressed();
    }

    /**
     * Only one listener is kept; a later page replaces an earlier one.
     */
    public void setOnBackListener(OnBackOnClickListener listener) {
        onBackListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jx_activity_lib_live);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final String url = getIntent().getStringExtra("url");
        // A missing liveId becomes "0".
        final String id = String.valueOf(getIntent().getIntExtra("liveId", 0));
        final String token = getIntent().getStringExtra("jxToken");
        // The array fixes both the page count and the tab labels.
        final String[] titles = {"直播", "更多"};
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only when a page's fragment is not already in the
        // fragment manager, so the intent is read lazily.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 also gets the live user's name, avatar and id; any other position gets
                // the expand page.
                return position == 0 ? WebNewFragement.newInstance(url, id, token, getIntent().getStringExtra("liveUserName"),
                        getIntent().getStringExtra("liveUserAvatar"), getIntent().getStringExtra("liveUserId"))
                        : WebExpandFragment.newInstance(url, id, token);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((PagerSlidingTabStrip) findViewById(R.id.tab_live_switch)).setViewPager(pager);
    }

    @Override
    public void onBackPressed() {
        // Without a listener the room closes at once; with one, it closes only when the page
        // returns true.
        if (onBackListener == null || onBackListener.onBackPressed()) {
            super.onBackPressed();
        }
    }
}

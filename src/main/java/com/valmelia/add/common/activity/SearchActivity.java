/*
 * Searches short-video users and videos in two ViewPager tabs. The first non-blank search builds
 * the adapter with a user fragment and a video fragment, each handed the term as an argument.
 * After that the adapter stays, and each new term is posted on the default EventBus as a
 * SearchEvent. The two tab labels only move the pager, to page 0 for users and page 1 for videos.
 */
package com.valmelia.add.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.valmelia.add.common.adapter.ViewpagerAdapter;
import com.valmelia.add.fragment.SearchUserFragment;
import com.valmelia.add.fragment.SearchVideoFragment;
import com.valmelia.add.videobean.SearchEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches short-video users and videos by name, one tab each. The first term opens both tabs; later terms go to
 * them as a SearchEvent.
 */
public class SearchActivity extends FragmentActivity implements View.OnClickListener {
    private EditText input;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        input = (EditText) findViewById(R.id.et_search_input);
        viewPager = (ViewPager) findViewById(R.id.vp_search);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_search_user).setOnClickListener(this);
        findViewById(R.id.tv_search_video).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_search_user:
                // Page 0 is SearchUserFragment and page 1 is SearchVideoFragment, in the order
                // they are added to the list below.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_search_video:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_search:
                String term = input.getText().toString().trim();
                // A blank term shows a toast and goes no further, so it neither builds the pages
                // nor posts an event.
                if (TextUtils.isEmpty(term)) {
                    Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else if (viewPager.getAdapter() == null) {
                    List<Fragment> pages = new ArrayList<>();
                    pages.add(page(new SearchUserFragment(), term));
                    pages.add(page(new SearchVideoFragment(), term));
                    viewPager.setAdapter(new ViewpagerAdapter(getSupportFragmentManager(), pages));
                } else {
                    // Once the pages exist, a new term only reaches subscribers of SearchEvent on
                    // the default bus.
                    EventBus.getDefault().post(new SearchEvent(term));
                }
                break;
        }
    }

    /**
     * Puts the term under the key "message". setArguments must run before the fragment is
     * attached, which is why this happens while the pages are being built.
     */
    private static Fragment page(Fragment fragment, String term) {
        Bundle args = new Bundle();
        args.putString("message", term);
        fragment.setArguments(args);
        return fragment;
    }
}

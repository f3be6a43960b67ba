/*
 * Builds a pager of video grid pages whose count, order and tab labels depend on the short video
 * type stored in user preferences, and keeps three tab labels in step with the selected page.
 * onCreateView injects the annotated views, then intView chooses the pages and attaches the
 * adapter and page listener. Tab clicks only move the pager; onPageSelected then calls
 * setTextType, which maps the page index to the tab to highlight for the current type, and
 * setTextState recolours and rescales the labels. The videoType field, set once in intView, is
 * shared by the click handler and the page listener.
 */
package com.valmelia.add.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.add.common.activity.SearchActivity;
import com.valmelia.add.common.adapter.ViewpagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserPrefs;

/**
 * 视频切换页
 */
public class HomePageFragment extends Fragment {
    /**
     * Pages in display order; intView fills it with two or three grid fragments, and the last
     * entry is always the one whose type argument is "3".
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewpagerAdapter adapter;
    @ViewInject(R.id.homepage_viewpage)
    private ViewPager viewPager;

    @ViewInject(R.id.tab_local)
    private TextView mTab_local;
    @ViewInject(R.id.tab_qianc)
    private TextView mTab_qianc;
    @ViewInject(R.id.tab_attment)
    private TextView mTab_attment;

    @ViewInject(R.id.rlt_homepage_anctionbar)
    private RelativeLayout rlAnctionbar;
    /**
     * Placeholder until intView replaces it with the stored preference; onclicks and the page
     * listener read it to map tabs to page indexes.
     */
    private String videoType = "0";

    /**
     * Bound by ViewUtils.inject in onCreateView. Tab clicks change only the pager position, and
     * the highlight follows through the page listener.
     */
    @OnClick({R.id.iv_homepage_cancel, R.id.iv_homepage_search,R.id.tab_local,R.id.tab_qianc,R.id.tab_attment})
    public void onclicks(View v) {
        switch (v.getId()) {
            case R.id.iv_homepage_cancel:
                getActivity().finish();
                break;
            case R.id.iv_homepage_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.tab_local:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_qianc:
                // For type "2" the local tab is hidden and the pages are [type 1, type 3], so this
                // tab's page is index 0; otherwise it is index 1.
                if(!TextUtils.isEmpty(videoType) && "2".equals(videoType)){
                    viewPager.setCurrentItem(0, false);
                }else{
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case R.id.tab_attment:
                // Uses the list size so this reaches the last page in both layouts: index 1 when
                // there are two pages, index 2 when there are three.
                viewPager.setCurrentItem(fragmentList.size() - 1, false);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getContext(), R.layout.fragment_homepage, null);
        // Injection must run before intView, which reads the injected tab, action bar and pager
        // fields; they would still be null otherwise.
        ViewUtils.inject(this, v);
        intView();
        return v;
    }


    private void intView() {
        // Tints the action bar with the colour saved in preferences.
        int color = UserPrefs.getTabBarColorInt(getActivity());
        rlAnctionbar.setBackgroundColor(color);

        // Three grid pages that differ only in their "type" argument; each branch below adds two
        // or three of them in its own order.
        VideoGridViewFragment frag_local = new VideoGridViewFragment();
        Bundle bundle_local = new Bundle();
        bundle_local.putString("type", "1");
        frag_local.setArguments(bundle_local);

        VideoGridViewFragment frag_qian = new VideoGridViewFragment();
        Bundle bundle_qian = new Bundle();
        bundle_qian.putString("type", "2");
        frag_qian.setArguments(bundle_qian);

        VideoGridViewFragment frag_attment = new VideoGridViewFragment();
        Bundle bundle_atr = new Bundle();
        bundle_atr.putString("type", "3");
        frag_attment.setArguments(bundle_atr);
        // Cleared so a second intView call, such as when the view is recreated, does not append
        // pages to the earlier list.
        fragmentList.clear();
        videoType = UserPrefs.getShortVideoType(getActivity());
        // Empty or "0": both tabs shown and pages are [type 2, type 1, type 3]; any unlisted value
        // falls to the last branch with the same layout.
        if(TextUtils.isEmpty(videoType) || videoType.equals("0")){
            mTab_local.setVisibility(View.VISIBLE);
            mTab_qianc.setVisibility(View.VISIBLE);
            mTab_local.setText("同城");
            mTab_qianc.setText("推荐");
            fragmentList.add(frag_qian);
            fragmentList.add(frag_local);
            fragmentList.add(frag_attment);
        }else if(videoType.equals("1")){
            mTab_local.setVisibility(View.VISIBLE);
            mTab_qianc.setVisibility(View.GONE);
            mTab_local.setText("同城");
            mTab_qianc.setText("推荐");
            fragmentList.add(frag_qian);
            fragmentList.add(frag_attment);
        }else if(videoType.equals("2")){
            mTab_local.setVisibility(View.GONE);
            mTab_qianc.setVisibility(View.VISIBLE);
            mTab_local.setText("同城");
            mTab_qianc.setText("推荐");
            fragmentList.add(frag_local);
            fragmentList.add(frag_attment);
        }else if(videoType.equals("3")){
            mTab_local.setVisibility(View.VISIBLE);
            mTab_qianc.setVisibility(View.VISIBLE);
            mTab_local.setText("推荐");
            mTab_qianc.setText("同城");
            fragmentList.add(frag_local);
            fragmentList.add(frag_qian);
            fragmentList.add(frag_attment);
        }else{
            mTab_local.setVisibility(View.VISIBLE);
            mTab_qianc.setVisibility(View.VISIBLE);
            mTab_local.setText("同城");
            mTab_qianc.setText("推荐");
            fragmentList.add(frag_qian);
            fragmentList.add(frag_local);
            fragmentList.add(frag_attment);
        }

        // Highlights the tab for page 0 of this type before the adapter is attached.
        setTextType(videoType,0);
        adapter = new ViewpagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // With at most three pages, a limit of two keeps every page alive whichever one is shown,
        // so switching tabs does not rebuild the grids.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 2 are passed on unchanged and any other is ignored; an exception
                // from the highlight update is discarded.
                try {
                    if (position == 0) {
                        setTextType(videoType, position);
                    } else if (position == 1) {
                        setTextType(videoType, position);
                    } else if (position == 2) {
                        setTextType(videoType, position);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps a page index to the tab that should look selected for the given type and moves the
     * pager there without animation. Types "0", "3", unknown and empty share one three-page
     * mapping: 0 to the local tab, 1 to the qianc tab, 2 to the last tab. Example: type "2" at
     * position 0 highlights the qianc tab and dims the last one. An index the type has no case for
     * changes nothing.
     */
    public void setTextType(String shortVideoType, int position) {
        if (!TextUtils.isEmpty(shortVideoType)) {
            if ("0".equals(shortVideoType)) {
                if (position == 0) {
                    viewPager.setCurrentItem(0, false);
                    setTextState(mTab_local, mTab_qianc, mTab_attment);
                } else if (position == 1) {
                    viewPager.setCurrentItem(1, false);
                    setTextState(mTab_qianc, mTab_local, mTab_attment);
                } else if (position == 2) {
                    viewPager.setCurrentItem(2, false);
                    setTextState(mTab_attment, mTab_qianc, mTab_local);
                }
            } else if ("1".equals(shortVideoType)) {
                if (position == 0) {
                   viewPager.setCurrentItem(0, false);
                    // Two-page types pass null as the third view, which setTextState skips,
                    // leaving the hidden tab untouched.
                    setTextState(mTab_local, mTab_attment, null);
                } else if (position == 1) {
                    viewPager.setCurrentItem(1, false);
                    setTextState(mTab_attment, mTab_local, null);
                }
            } else if ("2".equals(shortVideoType)) {
                if (position == 0) {
                    viewPager.setCurrentItem(0, false);
                    setTextState(mTab_qianc, mTab_attment, null);
                } else if (position == 1) {
                    viewPager.setCurrentItem(1, false);
                    setTextState(mTab_attment, mTab_qianc, null);
                }
            } else if ("3".equals(shortVideoType)) {
                if (position == 0) {
                    viewPager.setCurrentItem(0, false);
                    setTextState(mTab_local, mTab_qianc, mTab_attment);
                } else if (position == 1) {
                   viewPager.setCurrentItem(1, false);
                    setTextState(mTab_qianc, mTab_local, mTab_attment);
                } else if (position == 2) {
                    viewPager.setCurrentItem(2, false);
                    setTextState(mTab_attment, mTab_qianc, mTab_local);
                }
            } else {
                if (position == 0) {
                    viewPager.setCurrentItem(0, false);
                    setTextState(mTab_local, mTab_qianc, mTab_attment);
                } else if (position == 1) {
                    viewPager.setCurrentItem(1, false);
                    setTextState(mTab_qianc, mTab_local, mTab_attment);
                } else if (position == 2) {
                    viewPager.setCurrentItem(2, false);
                    setTextState(mTab_attment, mTab_qianc, mTab_local);
                }
            }

        }else{
            if (position == 0) {
                viewPager.setCurrentItem(0, false);
                setTextState(mTab_local, mTab_qianc, mTab_attment);
            } else if (position == 1) {
                viewPager.setCurrentItem(1, false);
                setTextState(mTab_qianc, mTab_local, mTab_attment);
            } else if (position == 2) {
                viewPager.setCurrentItem(2, false);
                setTextState(mTab_attment, mTab_qianc, mTab_local);
            }
        }

    }

    /**
     * Styles textView1 as selected, white and scaled to 1.1, and the others as unselected, grey
     * and scale 1.0, each scale animated over 200 ms; a null argument is skipped.
     */
    public void setTextState(TextView textView1, TextView textView2, TextView textView3) {
        if (textView1 != null) {
            textView1.setTextColor(Color.WHITE);
            ViewPropertyAnimator.animate(textView1).scaleX(1.1f).setDuration(200);
            ViewPropertyAnimator.animate(textView1).scaleY(1.1f).setDuration(200);

        }
        if (textView2 != null) {
            textView2.setTextColor(0xFFCCCCCC);
            ViewPropertyAnimator.animate(textView2).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(textView2).scaleY(1.0f).setDuration(200);
        }
        if (textView3 != null) {
            textView3.setTextColor(0xFFCCCCCC);
            ViewPropertyAnimator.animate(textView3).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(textView3).scaleY(1.0f).setDuration(200);
        }
    }


    /**
     * Each of these four overrides runs the Fragment default first, then reports the same event to
     * the Sensors Data auto-track helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

/*
 * Shows three guide fragments in a ViewPager. On each page change, the selected fragment gets
 * showPage and every other one gets hidePage. The array holds the fragments the adapter hands out,
 * and instantiateItem writes back the instance the fragment manager really uses.
 */
package com.valmelia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.cdvcloud.xiangfen.R;
import com.valmelia.fragment.GuideBaseFragment;
import com.valmelia.fragment.Guide_CN_FristFragment;
import com.valmelia.fragment.Guide_CN_LastFragment;
import com.valmelia.fragment.Guide_CN_SecondFragment;

/**
 * Host of the first-run guide pages; tells each page when it is shown or hidden.
 */
public class GuideActivity extends FragmentActivity {
    private final GuideBaseFragment[] pages = {
            new Guide_CN_FristFragment(), new Guide_CN_SecondFragment(), new Guide_CN_LastFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GuideBaseFragment page = (GuideBaseFragment) super.instantiateItem(container, position);
                // After re-creation, the manager returns the restored fragment instead of the one
                // from getItem. Storing it here makes showPage and hidePage reach the fragment
                // that is actually attached.
                pages[position] = page;
                return page;
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pages.length; i++) {
                    if (i == position) {
                        pages[i].showPage();
                    } else {
                        pages[i].hidePage();
                    }
                }
            }
        });
        // The pager does not call onPageSelected for its first page, so that page is shown here by
        // hand.
        pages[0].showPage();
    }
}

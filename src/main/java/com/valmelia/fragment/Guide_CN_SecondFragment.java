/*
 * Shows the second guide page as a static layout and keeps a pageVisible flag that showPage sets
 * and hidePage clears.
 */
package com.valmelia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cdvcloud.xiangfen.R;

public class Guide_CN_SecondFragment extends GuideBaseFragment {
    private boolean pageVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so params on the layout's root are ignored.
        View inflate = inflater.inflate(R.layout.fragment_cn_guidesecond, null);
        return inflate;
    }

    @Override
    public void hidePage() {
        pageVisible = false;
    }

    @Override
    public void showPage() {
        pageVisible = true;
    }
}

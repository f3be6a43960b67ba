package com.module.visualize;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the demo's pages: inflates provideContentViewId() once and hands it to initView, calls loadData when
 * the page is first seen, and onFragmentVisibleChange each time the page is shown or hidden in its pager.
 */
public abstract class MainBaseFragment extends Fragment {
    protected View rootView;
    private boolean loaded = false;
    private boolean visible = false;

    protected abstract int provideContentViewId();

    protected abstract void loadData();

    public void initView(View view) {
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(provideContentViewId(), container, false);
            initView(rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        changeVisible(getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView != null) {
            changeVisible(isVisibleToUser);
        }
    }

    private void changeVisible(boolean isVisible) {
        if (isVisible == visible) {
            return;
        }
        visible = isVisible;
        if (isVisible && !loaded) {
            loaded = true;
            loadData();
        }
        onFragmentVisibleChange(isVisible);
    }

    /** A view of this page's layout. */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }
}

package com.valmelia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the home tabs: onLazyLoad runs once, the first time the fragment is seen (a pager's current page, or a
 * tab that is shown), and onVisibleChanged runs each time it is shown or hidden.
 */
public abstract class MainLazyLoadFragment extends Fragment {
    private boolean loaded = false;
    private boolean visible = false;

    protected void onLazyLoad() {
    }

    protected void onVisibleChanged(boolean isVisible) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visible) {
            visible = false;
            onVisibleChanged(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    private void updateVisible() {
        boolean nowVisible = isResumed() && getUserVisibleHint() && !isHidden();
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (visible && !loaded) {
            loaded = true;
            onLazyLoad();
        }
        onVisibleChanged(visible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

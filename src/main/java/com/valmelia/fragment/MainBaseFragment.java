/*
 * Base fragment that inflates its layout once and reuses it. It reads theme colours from
 * preferences in onCreate and hands the parent class's lazy-load hook to the subclass's loadData.
 * onCreateView inflates, then calls initView, setupListeners and setupData in that order; later
 * calls return the same view.
 */
package com.valmelia.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ColorUtils;
import unnamed.UserPrefs;

public abstract class MainBaseFragment extends MainLazyLoadFragment {
    protected View rootView;
    protected Activity hostActivity;
    /**
     * Layout resource id that onCreateView inflates, supplied by each subclass.
     */
    protected abstract @LayoutRes int resetState();
    public int mainColor;
    public boolean isTabBarLight = false;
    public int mainColorHalf;
    public int tabBarColor;
    public int tabTextColor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainColor = UserPrefs.getMainColorInt(getActivity());
        mainColorHalf = UserPrefs.getColorWithAlpha(getActivity(), null);
        tabBarColor = UserPrefs.getTabBarColorInt(getActivity());
        tabTextColor = UserPrefs.getTabTextColorInt(getActivity());
        // The light or dark flag comes from the tab bar colour read just above, so it has to be
        // computed after that colour.
        isTabBarLight = ColorUtils.isLightColor(tabBarColor);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so a cached root is detached from its old container
        // before it is returned again. Otherwise adding it to the new container would throw.
        if (rootView == null) {
            rootView = inflater.inflate(resetState(), container, false);
            initView(rootView);
            setupListeners();
            setupData();
        } else {
            ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null) {
                vp.removeView(rootView);
            }
        }
        return rootView;
    }

    public void initView(View view) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    /**
     * Searches the cached root, so it can only be used between onCreateView and onDestroy.
     */
    public final <T extends View> T findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public void setupListeners() {
    }

    public void setupData() {
    }

    @Override
    protected void onLazyLoad() {
        loadData();
    }

    protected abstract void loadData();

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the root makes the next onCreateView inflate a fresh layout and run initView
        // again.
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

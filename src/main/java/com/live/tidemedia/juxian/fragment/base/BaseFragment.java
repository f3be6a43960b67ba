/*
 * Gives subclasses one creation sequence: onCreateView inflates the layout named by setLayoutId,
 * then runs the four hooks in a fixed order, and findView looks up views in that layout.
 */
package com.live.tidemedia.juxian.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the live module: its layout, then init (arguments), initView, initListener and initData in that order.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set only in onCreateView, so it is null before the view is created.
     */
    protected Context mContext;
    private View rootView;

    public abstract int setLayoutId();

    public abstract void init();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // rootView is assigned before the hooks run, so every hook can already call findView.
        rootView = inflater.inflate(setLayoutId(), container, false);
        init();
        initView();
        initListener();
        initData();
        return rootView;
    }

    /**
     * The cast is unchecked; asking for the wrong view type fails with ClassCastException where
     * the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }
}

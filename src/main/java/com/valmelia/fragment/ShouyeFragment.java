package com.valmelia.fragment;

import android.support.v4.app.Fragment;

/**
 * The older home page. Its imageHost is the host that relative image paths of the home blocks hang from.
 */
public class ShouyeFragment extends Fragment {
    public static String imageHost = "";
}

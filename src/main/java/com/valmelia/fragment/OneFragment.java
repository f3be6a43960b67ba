package com.valmelia.fragment;

import android.support.v4.app.Fragment;

/**
 * An empty page.
 */
public class OneFragment extends Fragment {
}

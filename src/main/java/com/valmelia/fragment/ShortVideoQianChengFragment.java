/*
 * Feed-specific grid fragments built from VideoGridViewFragment's arguments. Each variant differs
 * only in the "type" value it adds.
 */
package com.valmelia.fragment;

import com.valmelia.add.fragment.VideoGridViewFragment;

/**
 * The recommended videos of the short-video home, as a grid.
 */
public class ShortVideoQianChengFragment extends VideoGridViewFragment {

    public static ShortVideoQianChengFragment newInstance(String str) {
        return newInstance(str, "1", new ShortVideoQianChengFragment());
    }

    static ShortVideoQianChengFragment newInstance(String str, String type, ShortVideoQianChengFragment fragment) {
        // Copies the Bundle that VideoGridViewFragment builds for str, so subclasses keep the same
        // argument keys.
        fragment.setArguments(VideoGridViewFragment.newInstance(str).getArguments());
        fragment.getArguments().putString("type", type);
        return fragment;
    }
}

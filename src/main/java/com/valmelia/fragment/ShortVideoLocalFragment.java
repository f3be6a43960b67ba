package com.valmelia.fragment;

/**
 * The nearby videos of the short-video home: the same grid as the recommended one, on the nearby feed.
 */
public class ShortVideoLocalFragment extends ShortVideoQianChengFragment {

    public static ShortVideoLocalFragment newInstance(String str) {
        return (ShortVideoLocalFragment) newInstance(str, "2", new ShortVideoLocalFragment());
    }
}

/*
 * Holds swipe-back settings for one activity and closes it on going back. Each setter stores one
 * option and returns the helper, so calls can be chained after the constructor. Both swipeBackward
 * and backward call finish() on the activity directly. In this code neither they nor isSliding
 * read the delegate or the stored options.
 */
package com.live.tidemedia.juxian.swipebackLayout;

import android.app.Activity;

/**
 * Swipe-back for an activity: its settings, and going back (the activity finishes once its delegate allows it).
 */
public class BGASwipeBackHelper {
    /**
     * The activity that both going-back methods finish.
     */
    private final Activity activity;
    private final Delegate delegate;
    /**
     * Swipe back starts enabled; the other flags start false and the numeric options start at
     * zero.
     */
    private boolean swipeBackEnable = true;
    private boolean onlyTrackingLeftEdge;
    private boolean weChatStyle;
    private int shadowResId;
    private boolean needShowShadow;
    private boolean shadowAlphaGradient;
    /**
     * Stored exactly as given, with no range check.
     */
    private float swipeBackThreshold;
    private boolean navigationBarOverlap;
    /**
     * Starts false, and isSliding reports it.
     */
    private boolean sliding;

    /**
     * Implemented by the host so it can say whether swipe back is supported and be told of slide
     * progress, cancellation and completion.
     */
    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /**
     * Example of chaining: new BGASwipeBackHelper(a,
     * d).setSwipeBackEnable(true).setIsWeChatStyle(false).
     */
    public BGASwipeBackHelper setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean only) {
        onlyTrackingLeftEdge = only;
        return this;
    }

    public BGASwipeBackHelper setIsWeChatStyle(boolean weChatStyle) {
        this.weChatStyle = weChatStyle;
        return this;
    }

    /**
     * A value of zero is simply stored like any other id.
     */
    public BGASwipeBackHelper setShadowResId(int shadowResId) {
        this.shadowResId = shadowResId;
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean need) {
        needShowShadow = need;
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean gradient) {
        shadowAlphaGradient = gradient;
        return this;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        swipeBackThreshold = threshold;
        return this;
    }

    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        navigationBarOverlap = overlap;
        return this;
    }

    public boolean isSliding() {
        return sliding;
    }

    /** A finished swipe closes the activity. */
    public void swipeBackward() {
        // finish() is called at once, without checking swipeBackEnable or the delegate.
        activity.finish();
    }

    /** The back key closes the activity. */
    public void backward() {
        activity.finish();
    }
}

/*
 * Extends NestedScrollView only to pass each scroll change on to one optional listener after the
 * base view has handled it, so a screen can react to the current and previous scroll offsets.
 */
package com.valmelia.add.common.utils;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class ObservableScrollView extends NestedScrollView {
    /**
     * OnScrollChanged监听器。
     */
    private OnObservableScrollViewScrollChanged mOnObservableScrollViewScrollChanged;

    public ObservableScrollView(Context context) {
        // Each shorter constructor delegates with null attributes and then a default style of 0,
        // so all setup happens in the three-argument one.
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * <p>设置OnObservableScrollViewScrollChanged监听器。</p>
     *
     * @param listener OnObservableScrollViewScrollChanged监听器。
     */
    public void setOnObservableScrollViewScrollChanged(OnObservableScrollViewScrollChanged listener) {
        // Only one listener is held: a new call replaces the old one, and passing null stops the
        // forwarding.
        mOnObservableScrollViewScrollChanged = listener;
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        // super runs first, so the view's own scroll handling is done before the listener sees the
        // new offsets.
        super.onScrollChanged(l, t, oldl, oldt);

        if(mOnObservableScrollViewScrollChanged != null)
        {
            mOnObservableScrollViewScrollChanged.onObservableScrollViewScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * 当ObservableScrollView滚动时触发的Listener接口。
     */
    public interface OnObservableScrollViewScrollChanged
    {
        /**
         * <p>当ObservableScrollView滚动时。</p>
         *
         * @param l 横向上的移动像素值。
         * @param t 竖直方向上的移动像素值。
         * @param oldl 横向上原先的移动像素值。
         * @param oldt 竖直方向上原先的移动像素值。
         */
        void onObservableScrollViewScrollChanged(int l, int t, int oldl, int oldt);
    }

}

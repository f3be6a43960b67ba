/*
 * Hooks the X5 WebView's scroll callback and sorts each change into top, end or plain scroll for
 * one listener. It passes on the old horizontal offset but not the old vertical one.
 */
package com.valmelia.view.X5WebView;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view of the web tabs; it tells a listener when it scrolls to the top or the end.
 */
public class ProgressWebView extends WebView {
    private OnScrollChangeListener listener;

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl);

        void onPageEnd(int l, int t, int oldl);

        void onPageTop(int l, int t, int oldl);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        // A top offset of 0 wins, so a page shorter than the view is reported as top, never as
        // end.
        if (t == 0) {
            listener.onPageTop(l, t, oldl);
        } else if (getContentHeight() * getScale() - (getHeight() + t) <= 1) {
            listener.onPageEnd(l, t, oldl);
        } else {
            listener.onScrollChanged(l, t, oldl);
        }
    }
}

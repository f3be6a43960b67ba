/*
 * Watches each gesture in onInterceptTouchEvent and saves the down point. Once a move goes more
 * sideways than vertical beyond the touch slop, the gesture is marked as the pager's. From then on
 * it refuses to intercept until up or cancel, so the refresh logic only sees gestures that were
 * never claimed.
 */
package com.valmelia.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout inside a ViewPager: a mostly sideways drag is left to the pager instead of starting a refresh.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX, startY;
    private boolean pagerDragging;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Reset on each new gesture so an earlier sideways drag does not block this one.
                pagerDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pagerDragging) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX), dy = Math.abs(ev.getY() - startY);
                // Example: with slop 16, a move of dx 30 and dy 10 goes to the pager, while dx 10
                // and dy 30 falls through to the refresh handling.
                if (dx > touchSlop && dx > dy) {
                    pagerDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pagerDragging = false;
                break;
        }
        // Up, cancel and undecided moves still reach SwipeRefreshLayout, so its own tracking stays
        // in step.
        return super.onInterceptTouchEvent(ev);
    }
}

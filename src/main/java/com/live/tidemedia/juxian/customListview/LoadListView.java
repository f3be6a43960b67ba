/*
 * Extends ListView with a text header and footer that appear while a refresh or a page load runs.
 * A drag that starts at the top and ends over 120 pixels lower calls the refresh listener;
 * stopping the scroll at the last row calls the load listener. Each request sets a flag that
 * blocks a repeat until reflashComplete or loadCompleted clears it and hides the row again.
 */
package com.live.tidemedia.juxian.customListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a pull-to-refresh header (row 0) and a load-more footer: pulling down at the top asks for a refresh,
 * and reaching the last row asks for the next page.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView header;
    private final TextView footer;
    private RLoadListener rLoadListener;
    private ILoadListener iLoadListener;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;

    public interface RLoadListener {
        void onRefresh();
    }

    public interface ILoadListener {
        void onLoad();
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = row(context, "下拉刷新");
        footer = row(context, "正在加载…");
        // A list keeps the room of a gone header or footer row, so each sits in a holder.
        addHeaderView(holder(context, header), null, false);
        addFooterView(holder(context, footer), null, false);
        // Both start hidden, leaving one header and one footer holder in the list.
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        // The list is its own scroll listener; setting another one from outside would replace it
        // and stop load-more.
        setOnScrollListener(this);
    }

    private static TextView row(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        return view;
    }

    private static FrameLayout holder(Context context, TextView row) {
        FrameLayout holder = new FrameLayout(context);
        holder.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    public void setReflashInterface(RLoadListener listener) {
        rLoadListener = listener;
    }

    public void setInterface(ILoadListener listener) {
        iLoadListener = listener;
    }

    public void reflashComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void loadCompleted() {
        loading = false;
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Row 0 is the header, so a gesture counts only if it starts while the list is at its
            // top; otherwise -1 marks it void.
            downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0 && ev.getY() - downY > 120 && !refreshing) {
            // Only the down and up points are compared: a drag of over 120 pixels in view
            // coordinates, for example from y 40 to y 200, starts one refresh.
            refreshing = true;
            header.setText("正在刷新…");
            header.setVisibility(VISIBLE);
            if (rLoadListener != null) {
                rLoadListener.onRefresh();
            }
        }
        // The event still goes to ListView, so the list scrolls as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer holders: with 10 rows it is 12, so a load starts
        // when index 11, the footer, is visible and at least one data row exists.
        if (scrollState == SCROLL_STATE_IDLE && !loading && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            loading = true;
            footer.setVisibility(VISIBLE);
            if (iLoadListener != null) {
                iLoadListener.onLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

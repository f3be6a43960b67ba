package com.valmelia.util;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * Makes a vertical RecyclerView move one whole page per swipe, and tells which page it rests on, counted from where
 * the list stood when it was set up.
 */
public class PagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    /** Set when the list came to rest on another page. */
    public boolean isChange;
    private onPageChangeListener listener;
    private int offsetY;
    private int page;

    public void setUpRecycleView(final RecyclerView recyclerView) {
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                offsetY += dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && view.getHeight() > 0) {
                    int now = Math.round((float) offsetY / view.getHeight());
                    if (now != page) {
                        page = now;
                        isChange = true;
                        if (listener != null) {
                            listener.onPageChange(now);
                        }
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        this.listener = listener;
    }
}

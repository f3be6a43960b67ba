package unnamed;

import android.view.View;
import android.widget.AbsListView;

/**
 * A list scroll listener that also tells which way the list moved: onScrollUp when the content moves up (the user
 * reads on), onScrollDown when it moves back.
 */
public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {
    private int lastFirstVisible;
    private int lastTop;

    public void onScrollUp() {
    }

    public void onScrollDown() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        if (firstVisibleItem > lastFirstVisible || (firstVisibleItem == lastFirstVisible && top < lastTop)) {
            onScrollUp();
        } else if (firstVisibleItem < lastFirstVisible || top > lastTop) {
            onScrollDown();
        }
        lastFirstVisible = firstVisibleItem;
        lastTop = top;
    }
}

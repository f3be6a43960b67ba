package unnamed;

import android.widget.AbsListView;

/**
 * A page of a tabbed menu reports its list's scroll, with its own position, so the menu can move its header.
 */
public interface PageCallback {
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}

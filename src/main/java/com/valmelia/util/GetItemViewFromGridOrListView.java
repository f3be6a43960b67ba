/*
 * Returns the view for an adapter position in a GridView or ListView, whether or not that row is
 * on screen.
 */
package com.valmelia.util;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

/**
 * Description : 获取ListView或GridView视区外的某条item
 */
public class GetItemViewFromGridOrListView {
    public static View getViewByPositionFromGridView(int pos, GridView gridview) {
        int firstPos = gridview.getFirstVisiblePosition();
        int lastPos = firstPos + gridview.getChildCount() - 1;
        // Visible positions run from firstPos to firstPos + childCount - 1: firstPos 5 with 4
        // children covers 5 to 8, so position 7 is child 2. Any other position asks the adapter
        // for a new view with no convertView, and that view is not attached to the grid.
        if (pos < firstPos || pos > lastPos) {
            return gridview.getAdapter().getView(pos, null, gridview);
        } else {
            final int childIndex = pos - firstPos;
            return gridview.getChildAt(childIndex);
        }
    }

    public static View getViewByPositionFromListView(int pos, ListView listView) {
        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = firstPos + listView.getChildCount() - 1;
        // Same rule as the GridView version.
        if (pos < firstPos || pos > lastPos) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstPos;
            return listView.getChildAt(childIndex);
        }
    }
}

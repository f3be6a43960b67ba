/*
 * Pull-to-refresh header for the news lists, wrapping an inflated layout. setVisiableHeight and
 * getVisiableHeight resize that layout as the finger moves. setState swaps the hint text by the
 * same 0-to-2 index the footer uses.
 */
package com.valmelia.news.mlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;

/**
 * The pull-to-refresh header of the news lists. Its visible height follows the finger; state 0 is "pull", 1 is
 * "release to refresh" and 2 is "refreshing".
 */
public class XListViewHeader extends LinearLayout {
    /**
     * Indexed by state. Any value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] HINTS = {"下拉刷新", "松开刷新数据", "正在加载..."};
    private final View container;
    private final TextView hint;

    public XListViewHeader(Context context) {
        super(context);
        container = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // Added with height 0, so the header takes no space until the list pulls it open.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        hint = (TextView) container.findViewById(R.id.xlistview_header_hint);
    }

    public void setState(int state) {
        hint.setText(HINTS[state]);
    }

    public void setVisiableHeight(int height) {
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        // Negative heights clamp to zero. For example, -15 becomes 0.
        params.height = Math.max(height, 0);
        container.setLayoutParams(params);
    }

    public int getVisiableHeight() {
        // Reads the last height that was set, not the measured height.
        return container.getLayoutParams().height;
    }
}

/*
 * Footer row for the news lists, holding one centred TextView. setState changes the text.
 * setBottomMargin and getBottomMargin move the text's bottom margin as the list is pulled up. hide
 * and show toggle it.
 */
package com.valmelia.news.mlistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The load-more footer of the news lists. Pulling up past the end raises its bottom margin; state 0 is "more",
 * 1 is "release to load" and 2 is "loading".
 */
public class XListViewFooter extends LinearLayout {
    /**
     * Indexed by state, so only 0, 1 and 2 are valid. Any other value makes setState throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] HINTS = {"查看更多", "松开载入更多", "正在加载..."};
    private final TextView hint;

    public XListViewFooter(Context context) {
        super(context);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        // 12dp converted to pixels. For example, a density of 2.0 gives 24 pixels above and below
        // the text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        hint.setPadding(0, padding, 0, padding);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A new footer starts showing the "more" text.
        setState(0);
    }

    public void setState(int state) {
        hint.setText(HINTS[state]);
    }

    /**
     * Negative heights are ignored, so the margin never drops below its last value of zero or
     * more.
     */
    public void setBottomMargin(int height) {
        if (height < 0) {
            return;
        }
        // The cast holds because the constructor added hint with LinearLayout.LayoutParams.
        LayoutParams params = (LayoutParams) hint.getLayoutParams();
        params.bottomMargin = height;
        hint.setLayoutParams(params);
    }

    public int getBottomMargin() {
        return ((LayoutParams) hint.getLayoutParams()).bottomMargin;
    }

    /**
     * GONE rather than INVISIBLE, so the footer takes no height while hidden.
     */
    public void hide() {
        hint.setVisibility(GONE);
    }

    public void show() {
        hint.setVisibility(VISIBLE);
    }
}

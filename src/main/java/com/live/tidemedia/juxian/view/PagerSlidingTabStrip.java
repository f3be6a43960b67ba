/*
 * Draws a scrolling row of tabs in a LinearLayout for a ViewPager. setViewPager adds a page
 * listener that records scroll position and offset for onDraw, recolours tabs on selection and
 * forwards every event to an optional delegate. notifyDataSetChanged rebuilds one TextView per
 * adapter title. Setters that change the tab views rebuild only once a pager is set; the others
 * just redraw. setViewPager must come before any direct notifyDataSetChanged call, which reads the
 * pager.
 */
package com.live.tidemedia.juxian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page title: a tap turns to the page, and a bar under the selected tab
 * follows the pager. The selected tab's text takes the selected colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabs;
    /**
     * One Paint reused for both rectangles, so onDraw allocates none.
     */
    private final Paint paint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Page index and fraction (0 up to 1) from the last onPageScrolled; onDraw slides the
     * indicator between tab current and the next by offset.
     */
    private int current;
    private float offset;
    /**
     * Sizes are in pixels, colours in ARGB.
     */
    private float indicatorHeight = 6;
    private int indicatorColor = 0xFFFF6600;
    private float underlineHeight = 2;
    private int underlineColor = 0x1A000000;
    private boolean indicatorFollowsText;
    /**
     * true gives every tab equal weight across the strip; false sizes tabs to their text and lets
     * the row scroll.
     */
    private boolean shouldExpand = true;
    /**
     * Pixels, applied with COMPLEX_UNIT_PX.
     */
    private int textSize = 36;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFFFF6600;
    /**
     * 0 means tabs get no background resource.
     */
    private int tabBackground;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab row stretch to the strip's width when it is narrower, which weighted tabs
        // need to expand.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; the underline and indicator are drawn there.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // add rather than set keeps the pager's other listeners, but each setViewPager call adds
        // another one.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                current = position;
                offset = positionOffset;
                // Redraw on every scroll step so the indicator tracks the finger.
                invalidate();
                if (delegate != null) {
                    delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Reuses the stored selected colour, so a colour chosen with setSelectedTab
                // survives page changes.
                selectTab(position, selectedTextColor);
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    /** Builds one tab per page of the pager's adapter. */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        // No adapter gives zero tabs, and onDraw then draws only the underline.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // A final copy for the click listener, which cannot capture the loop variable.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // 24 pixels each side, whatever the text size.
            tab.setPadding(24, 0, 24, 0);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly, for example three tabs on a 900-pixel
            // strip get 300 each.
            tabs.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Resync with the pager, since a rebuild loses the old selection.
        current = pager.getCurrentItem();
        selectTab(current, selectedTextColor);
    }

    private void rebuild() {
        // Setters may run before setViewPager; their values are applied when the pager is set and
        // the tabs are built.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    /** Colours the tab at position and the indicator with color, and the others with the plain text colour. */
    public void setSelectedTab(int position, int color) {
        // Unlike selectTab, this also recolours the indicator.
        indicatorColor = color;
        selectTab(position, color);
    }

    /** As setSelectedTab, but the indicator keeps its colour (page changes and rebuilds). */
    private void selectTab(int position, int color) {
        // Stored so later page selections and rebuilds reuse this colour.
        selectedTextColor = color;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? color : textColor);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab: left 300, width 100 on a 400-pixel strip gives 300 - (400 - 100) /
            // 2 = 150; smoothScrollTo clamps values past either end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        // A full-width line along the bottom under every tab.
        canvas.drawRect(0, height - underlineHeight, tabs.getWidth(), height, paint);
        View tab = tabs.getChildAt(current);
        // Out of range, for example before tabs exist, so no indicator is drawn.
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabs.getChildAt(current + 1);
        if (next != null && offset > 0) {
            // Example: tab spans 0 to 100, next spans 100 to 250, offset 0.4, so the bar spans 40
            // to 160.
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // Narrows the bar to the current tab's text width around the interpolated centre: centre
        // 100 with text 60 gives 70 to 130.
        if (indicatorFollowsText && tab instanceof TextView) {
            float text = ((TextView) tab).getPaint().measureText(((TextView) tab).getText().toString());
            float middle = (left + right) / 2;
            left = middle - text / 2;
            right = middle + text / 2;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    public void setIndicatorHeight(float height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /** The bar under the selected tab is as wide as its text rather than the tab. */
    public void setIndicatorinFollowerTv(boolean follow) {
        indicatorFollowsText = follow;
        invalidate();
    }

    /** Kept for the live module's call; the strip shows no page messages. */
    public void setMsgToastPager(boolean show) {
    }

    /**
     * Pixels; existing tabs are rebuilt to take the new size.
     */
    public void setTextSize(int size) {
        textSize = size;
        rebuild();
    }

    public void setSelectedTextColorResource(int resId) {
        // The rebuild applies the new colour to the selected tab.
        selectedTextColor = getResources().getColor(resId);
        rebuild();
    }

    public void setUnderlineHeight(float height) {
        underlineHeight = height;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * Passing 0 builds tabs without a background.
     */
    public void setTabBackground(int resId) {
        tabBackground = resId;
        rebuild();
    }

    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        rebuild();
    }
}

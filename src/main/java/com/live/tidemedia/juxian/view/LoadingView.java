/*
 * Overlay for a loading page. It covers the page in white and holds a centred spinner and a
 * centred failure text, and it starts hidden. loading() and loadFailed() show the overlay with
 * exactly one of the two visible, and loadSuccess() hides it. Tapping the failure text calls the
 * Faillistener so the caller can retry.
 */
package com.live.tidemedia.juxian.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page while it loads: a spinner, then either nothing (success) or a failure text that retries when tapped.
 */
public class LoadingView extends FrameLayout {
    private final ProgressBar progress;
    private final TextView failed;
    /**
     * May be null; a tap on the failure text then does nothing.
     */
    private Faillistener faillistener;

    public interface Faillistener {
        void onFailClick();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An opaque background keeps the half-loaded page underneath out of sight.
        setBackgroundColor(Color.WHITE);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        failed = new TextView(context);
        failed.setText("加载失败，点击重试");
        failed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (faillistener != null) {
                    faillistener.onFailClick();
                }
            }
        });
        addView(failed, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Stays hidden until loading() or loadFailed() is called.
        setVisibility(GONE);
    }

    public void setOnFailedClickListener(Faillistener faillistener) {
        this.faillistener = faillistener;
    }

    public void loading() {
        show(true);
    }

    public void loadFailed() {
        show(false);
    }

    public void loadSuccess() {
        // Leaves the children's visibility as it was; the next show() sets both again.
        setVisibility(GONE);
    }

    /**
     * true shows the spinner and hides the text; false does the reverse.
     */
    private void show(boolean loading) {
        setVisibility(VISIBLE);
        progress.setVisibility(loading ? VISIBLE : GONE);
        failed.setVisibility(loading ? GONE : VISIBLE);
    }
}

/*
 * Registers itself as a global layout listener on the activity's decor view. On every layout it
 * measures how much of the root view's height lies outside the visible window frame. The opened
 * flag limits reports to transitions, so listeners hear one open and one close per change, not one
 * per layout pass.
 */
package com.valmelia.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard opens or closes, from how much of the activity's window stays visible.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View root;
    /**
     * Starts false, so a keyboard that is already open at construction is reported on the first
     * layout.
     */
    private boolean opened;

    public SoftKeyboardStateHelper(Activity activity) {
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: a root 2000 px tall with a visible frame of 1200 px gives hidden 800. That is
        // above 2000/4 = 500, so it counts as opened with height 800.
        int hidden = root.getRootView().getHeight() - visible.height();
        // More than a quarter of the screen covered is taken as the keyboard.
        if (!opened && hidden > root.getRootView().getHeight() / 4) {
            opened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(hidden);
            }
        } else if (opened && hidden < root.getRootView().getHeight() / 4) {
            opened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}

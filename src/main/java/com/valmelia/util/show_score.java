/*
 * Builds a white label with the score, wraps it in a PopupWindow on a translucent black
 * background, and shows it centred in the anchor's window. A dismissal is posted to the anchor two
 * seconds later.
 */
package com.valmelia.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "points earned" pop-up, shown over a view for two seconds.
 */
public class show_score {
    public static void showPopWindows(Context context, View anchor, String score, boolean focusable) {
        TextView text = new TextView(context);
        text.setText("积分 +" + score);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        text.setPadding(40, 20, 40, 20);
        final PopupWindow window = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        // 0xCC000000 is black at 80% opacity (0xCC is 204 of 255).
        window.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The window may already be closed by then, so it is dismissed only while still
                // showing.
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        }, 2000);
    }
}

/*
 * Draws a thin horizontal divider and appends it to contentLayout: a full-width RelativeLayout as
 * tall as DefaultData.lineWidth holds a centred strip in the DefaultData.line colour, and the
 * strip's left and right margins of recoverMagin inset it from both edges.
 */
package com.module.visualize.module;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.module.visualize.bean.VisualBean;

/** 线 */

public class LineModule {

    public static void CreatLine(Activity context, String moduleType, LinearLayout contentLayout, VisualBean visualBean, double recoverMagin, double recoverPadding){

        RelativeLayout layout_Line = new RelativeLayout(context);
        LinearLayout.LayoutParams rLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , (int) DefaultData.lineWidth);
        layout_Line.setLayoutParams(rLayout);

        LinearLayout line_contentLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams r_line_contentLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , (int) DefaultData.lineWidth);
        // Margins are cast to int before use, which truncates the fraction; for example,
        // recoverMagin 24.8 insets each side by 24 px, so the strip is the parent width minus 48.
        r_line_contentLayout.setMargins((int) recoverMagin , 0 , (int) recoverMagin , 0);
        r_line_contentLayout.addRule(RelativeLayout.CENTER_IN_PARENT , RelativeLayout.TRUE);
        line_contentLayout.setLayoutParams(r_line_contentLayout);
        line_contentLayout.setBackgroundColor(DefaultData.line);

        layout_Line.addView(line_contentLayout);
        contentLayout.addView(layout_Line);
    }

}

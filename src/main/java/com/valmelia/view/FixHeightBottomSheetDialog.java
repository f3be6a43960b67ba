/*
 * In onStart, after the dialog has built its sheet, this finds the design library's bottom-sheet
 * container. It sets the container's height and the peek height to two thirds of the display
 * height, then opens the sheet expanded.
 */
package com.valmelia.view;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bottom sheet that opens at a fixed height, two thirds of the screen, and cannot be dragged higher.
 */
public class FixHeightBottomSheetDialog extends BottomSheetDialog {

    public FixHeightBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        // If the container view is not found, nothing is changed and the sheet keeps its default
        // behaviour.
        if (sheet != null) {
            // Integer maths: a 1920-pixel display gives 1280.
            int height = getContext().getResources().getDisplayMetrics().heightPixels * 2 / 3;
            ViewGroup.LayoutParams params = sheet.getLayoutParams();
            params.height = height;
            sheet.setLayoutParams(params);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
            behavior.setPeekHeight(height);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}

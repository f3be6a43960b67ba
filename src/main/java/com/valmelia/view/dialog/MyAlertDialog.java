/*
 * Builds its whole layout in code: a mark circle, a custom image, a spinner, title, content and a
 * row of cancel and confirm buttons, shown or hidden by type. Each button calls its own listener
 * if one is set, or fades the dialog out otherwise. A listener must therefore dismiss the dialog
 * itself to close it. The constructor hides the cancel button, title and content, then applies the
 * type; the chained setters turn parts back on.
 */
package com.valmelia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's alert dialog: a mark for its type, a title, a text, and cancel/confirm buttons. Types: 0 plain, 1 error,
 * 2 success, 3 warning, 4 own picture, 5 progress; other values show as a warning. Setters return the dialog so calls
 * can be chained, and may be called again while it shows (e.g. to turn a question into a result).
 */
public class MyAlertDialog extends Dialog {
    /**
     * Indexed by type 0 to 4; a colour of 0 means no mark is shown for that type.
     */
    private static final int[] MARK_COLORS = {0, 0xFFF27474, 0xFFA5DC86, 0xFFF8BB86, 0};
    /**
     * Parallel to MARK_COLORS; the same index picks the symbol drawn inside the circle.
     */
    private static final String[] MARKS = {"", "✕", "✓", "!", ""};

    private final TextView mark;
    private final ImageView image;
    private final ProgressBar progress;
    private final TextView title;
    private final TextView content;
    private final Button cancel;
    private final Button confirm;
    /**
     * A non-static inner class, so it can reach this dialog's progress bar.
     */
    private final ProgressHelper progressHelper = new ProgressHelper();
    private OnSweetClickListener cancelListener;
    private OnSweetClickListener confirmListener;

    public interface OnSweetClickListener {
        void onClick(MyAlertDialog dialog);
    }

    /** Colours the spinner of a progress dialog. */
    public class ProgressHelper {
        public void setBarColor(int color) {
            // SRC_IN tints the indeterminate drawable fully with the given colour while keeping
            // its shape.
            progress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public MyAlertDialog(Context context) {
        this(context, 0);
    }

    public MyAlertDialog(Context context, int type) {
        super(context);
        // Must run before setContentView, which this constructor calls further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        // The back key closes it, but touches outside do not.
        setCanceledOnTouchOutside(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(40, 40, 40, 40);
        root.setBackgroundColor(Color.WHITE);
        mark = new TextView(context);
        mark.setTextSize(36);
        mark.setTextColor(Color.WHITE);
        mark.setGravity(Gravity.CENTER);
        image = new ImageView(context);
        progress = new ProgressBar(context);
        title = new TextView(context);
        title.setTextSize(20);
        title.setTextColor(0xFF575757);
        title.setGravity(Gravity.CENTER);
        content = new TextView(context);
        content.setTextSize(15);
        content.setTextColor(0xFF797979);
        content.setGravity(Gravity.CENTER);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        cancel = new Button(context);
        cancel.setText("取消");
        confirm = new Button(context);
        confirm.setText("确定");
        buttons.addView(cancel);
        buttons.addView(confirm);
        // A fixed 120x120 px box, so the oval background draws as a circle.
        root.addView(mark, new LinearLayout.LayoutParams(120, 120));
        root.addView(image);
        root.addView(progress);
        root.addView(title);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default close, so the dialog stays open unless the
                // listener dismisses it.
                if (cancelListener != null) {
                    cancelListener.onClick(MyAlertDialog.this);
                } else {
                    dismissWithAnimation();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(MyAlertDialog.this);
                } else {
                    dismissWithAnimation();
                }
            }
        });
        // Hidden by default; showCancelButton(true) brings it back.
        showCancelButton(false);
        setTitleText(null);
        setContentText(null);
        changeAlertType(type);
    }

    public void changeAlertType(int type) {
        // Clamps the index into the arrays: 5 and any out-of-range value map to 3, but type 5 is
        // still checked by its own value below. For example, type 7 gives shown 3 and an orange
        // "!" mark, while type 5 also gives shown 3 but hides the mark.
        int shown = type >= 0 && type <= 4 ? type : 3;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(MARK_COLORS[shown]);
        mark.setBackground(circle);
        mark.setText(MARKS[shown]);
        // Types 0 and 4 have colour 0 and so no mark; type 5 hides it explicitly.
        mark.setVisibility(MARK_COLORS[shown] != 0 && type != 5 ? View.VISIBLE : View.GONE);
        // The custom image is shown only for type 4, though setCustomImage can set it under any
        // type.
        image.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        progress.setVisibility(type == 5 ? View.VISIBLE : View.GONE);
        // A progress dialog has no confirm button; the cancel button still follows
        // showCancelButton.
        confirm.setVisibility(type == 5 ? View.GONE : View.VISIBLE);
    }

    public MyAlertDialog setTitleText(String text) {
        title.setText(text);
        // Null hides the view, while an empty string keeps it shown with no text.
        title.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public MyAlertDialog setContentText(String text) {
        content.setText(text);
        content.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public MyAlertDialog setCustomImage(int resId) {
        image.setImageResource(resId);
        return this;
    }

    public MyAlertDialog setCancelText(String text) {
        cancel.setText(text);
        return this;
    }

    public MyAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public MyAlertDialog showCancelButton(boolean show) {
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public MyAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public MyAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    /** Fades the dialog out, then closes it. */
    public void dismissWithAnimation() {
        // With no window there is nothing to animate, so the dialog closes at once.
        final View root = getWindow() == null ? null : getWindow().getDecorView();
        if (root == null) {
            dismiss();
            return;
        }
        // A 150 ms fade of the whole decor view; dismiss runs only when the animation ends.
        root.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                dismiss();
                // Alpha is restored after dismiss so the same dialog shows fully opaque if it is
                // shown again.
                root.setAlpha(1f);
            }
        });
    }
}

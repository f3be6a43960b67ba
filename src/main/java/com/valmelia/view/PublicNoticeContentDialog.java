/*
 * Wraps an AlertDialog whose view is a vertical stack of a message text and two plain buttons
 * built in code. The buttons have no handlers of their own. Callers attach clicks through
 * BtnCancel and BtnYes and must call dismiss themselves.
 */
package com.valmelia.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Notice dialog with a title, a message and two buttons whose clicks the caller sets.
 */
public class PublicNoticeContentDialog {
    private final AlertDialog dialog;
    private final TextView message;
    private final Button cancel, yes;

    public PublicNoticeContentDialog(Context context, String title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(context);
        cancel = new Button(context);
        cancel.setText("取消");
        yes = new Button(context);
        yes.setText("确定");
        layout.addView(message);
        layout.addView(cancel);
        layout.addView(yes);
        // The dialog is created once here, so later setMessage calls change the text of this same
        // dialog, even while it is showing.
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout).create();
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /**
     * This is returned as a View so the caller can set a click listener; a tap does not close the
     * dialog on its own.
     */
    public View BtnCancel() {
        return cancel;
    }

    public View BtnYes() {
        return yes;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

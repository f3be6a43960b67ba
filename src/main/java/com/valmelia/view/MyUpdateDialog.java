/*
 * Builds the version-update dialog from a builder that collects the title, message, button text
 * and listeners, then inflates dialog_update and wires its views in create. The builder's fields
 * are read only when create runs, so every setter must be called before it. A forced dialog hides
 * the close view and turns off cancelling.
 */
package com.valmelia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;

/**
 * The new-version dialog: title, notes, the upgrade button and, where a negative listener is set, a close button.
 */
public class MyUpdateDialog extends Dialog {

    public MyUpdateDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /** The negative button is the close mark; its text is not shown. */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            // The text argument is dropped and only the listener is kept; whether it is set
            // decides if the close view shows.
            negativeListener = listener;
            return this;
        }

        /** A forced dialog cannot be closed: no close mark, no back key, no outside touch. */
        public MyUpdateDialog create(boolean isForce) {
            final MyUpdateDialog dialog = new MyUpdateDialog(context);
            dialog.setContentView(R.layout.dialog_update);
            ((TextView) dialog.findViewById(R.id.update_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.update_message)).setText(message);
            Button ok = (Button) dialog.findViewById(R.id.update_ok);
            ok.setText(positiveText);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upgrade button calls the positive listener with no null check and does
                    // not dismiss on its own, so setPositiveButton must be called first and its
                    // listener closes the dialog if needed.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            View close = dialog.findViewById(R.id.update_close);
            // The close view shows only when the dialog is not forced and a negative listener
            // exists; for example, isForce false with no listener still hides it.
            close.setVisibility(isForce || negativeListener == null ? View.GONE : View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This can only be tapped while the view is visible, and that requires a
                    // non-null negative listener.
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            // On a Dialog, setCancelable(false) blocks the back key and also stops outside touches
            // from cancelling.
            dialog.setCancelable(!isForce);
            return dialog;
        }
    }
}

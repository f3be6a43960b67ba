/*
 * Shows a DialogFragment holding one horizontal row of five text buttons built in code. Each
 * button remembers its index. A click dismisses the sheet, then maps that index to one callback of
 * the listener. The listener is a plain field and is not kept in the arguments, so a recreated
 * fragment needs it set again.
 */
package com.valmelia.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The share sheet of a news row: one button per platform; a tap closes the sheet and tells the listener which.
 */
public class ShareDialog extends DialogFragment {
    private OnShareClickLitener listener;

    public interface OnShareClickLitener {
        void onShareToQQ();

        void onShareToQZone();

        void onShareToWX();

        void onShareToWXCircle();

        void onShareToSina();
    }

    /**
     * The activity argument is not used; args are only attached as the fragment's arguments.
     */
    public static ShareDialog getInstance(Activity activity, Bundle args) {
        ShareDialog dialog = new ShareDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnShareClickLitener(OnShareClickLitener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        // Position in this array is the index that the switch below maps to a callback, so the
        // order of names matters.
        String[] names = {"QQ", "QQ空间", "微信", "朋友圈", "微博"};
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local so each anonymous click listener captures its own index.
            final int which = i;
            TextView button = new TextView(getActivity());
            button.setText(names[i]);
            button.setPadding(24, 32, 24, 32);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed first, so it closes even when no listener is set.
                    dismiss();
                    if (listener == null) {
                        return;
                    }
                    switch (which) {
                        case 0:
                            listener.onShareToQQ();
                            break;
                        case 1:
                            listener.onShareToQZone();
                            break;
                        case 2:
                            listener.onShareToWX();
                            break;
                        case 3:
                            listener.onShareToWXCircle();
                            break;
                        // Index 4, the last name, falls to default and goes to the Sina callback.
                        default:
                            listener.onShareToSina();
                    }
                }
            });
            row.addView(button);
        }
        return row;
    }
}

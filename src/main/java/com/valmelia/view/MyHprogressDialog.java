package com.valmelia.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The download progress dialog; the one on screen can be closed through HProgressDialogUtils.
 */
public class MyHprogressDialog extends ProgressDialog {

    public MyHprogressDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        HProgressDialogUtils.shown = this;
    }
}

package com.valmelia.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * "Please wait" while a share is sent.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setMessage("请稍候...");
    }
}

// Stand-in for the Baidu OCR camera's local quality control: its licence check always fails.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {
    public static final int ERROR_LICENSE = 11;

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        callback.onError(ERROR_LICENSE, new IllegalStateException("licence not accepted"));
    }

    public static void release() {
    }

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }
}

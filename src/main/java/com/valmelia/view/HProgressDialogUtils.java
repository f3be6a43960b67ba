package com.valmelia.view;

/**
 * Closes the download progress dialog that is on screen.
 */
public class HProgressDialogUtils {
    static MyHprogressDialog shown;

    public static void cancel() {
        if (shown != null) {
            shown.cancel();
            shown = null;
        }
    }
}

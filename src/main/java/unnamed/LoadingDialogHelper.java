package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.cdvcloud.xiangfen.R;

/**
 * The loading dialog of the current screen: the screen makes it with create(), the dialogs it opens show and hide it.
 */
public class LoadingDialogHelper {
    private static Dialog dialog;

    public static Dialog create(Context context) {
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(new ProgressBar(context));
        return dialog;
    }

    public static Dialog getDialog() {
        return dialog;
    }
}

/*
 * Shows a modal loading dialog with a tip text and closes it again; show returns the dialog that
 * the caller later hands to dismiss.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;

/**
 * 带提示文字的加载框，每次调用一个新的
 */
public class LoadingDialogs {
    public static Dialog show(Context context, String tip) {
        View view = LayoutInflater.from(context).inflate(R.layout.ps_loading_dialog, null);
        ((TextView) view.findViewById(R.id.tipTextView)).setText(tip);
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        // Only touches outside the dialog are blocked; cancelling with the back key is not turned
        // off here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        // A null or already hidden dialog is ignored, so dismiss may be called more than once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

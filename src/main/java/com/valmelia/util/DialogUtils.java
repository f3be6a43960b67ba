package com.valmelia.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;

import java.lang.ref.WeakReference;

/**
 * Description : 加载loading框
 */

public class DialogUtils {

    /**
     * One dialog shared by every caller. It is built with the context passed in, and built again
     * when a different context is passed or after it has been dismissed.
     */
    private static Dialog loadingDialog;

    private static WeakReference<Context> dialogContext;

    @SuppressLint("StaticFieldLeak")
    private static TextView tipTextView;

    //    显示加载loading框，点击框外不会取消
    public static void showLoadingDialog(String tip, Context context) {
        // Built again for a new context. Otherwise later calls only update the tip and show it.
        if (loadingDialog == null || dialogContext == null || dialogContext.get() != context) {
            View view = LayoutInflater.from(context).inflate(R.layout.ps_loading_dialog, null);

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);

            ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);

            tipTextView = (TextView) view.findViewById(R.id.tipTextView);

            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.ps_loading_animation);

            spaceshipImage.startAnimation(hyperspaceJumpAnimation);

            tipTextView.setText(tip);

            loadingDialog = new Dialog(context, R.style.loading_dialog);
            dialogContext = new WeakReference<>(context);
            final Dialog dialog = loadingDialog;
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (loadingDialog == dialog && !dialog.isShowing()) {
                        loadingDialog = null;
                        tipTextView = null;
                    }
                }
            });

            loadingDialog.setCanceledOnTouchOutside(false);

            // The back key can still cancel it, but touches outside cannot. Cancelling releases
            // it, so the next show builds a new one.
            loadingDialog.setCancelable(true);

            loadingDialog.setContentView(layout,new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }

        // A dialog that is already showing keeps its old tip. A new tip applies only the next time
        // it is shown.
        if (loadingDialog != null && !loadingDialog.isShowing()) {

            tipTextView.setText(tip);

            loadingDialog.show();
        }
    }

    //    取消加载loading框
    public static void LoadingDialogDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}

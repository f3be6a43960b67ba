package com.valmelia.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;

/**
 * Description : 加载loading框
 */

public class DialogUtils {

    /**
     * One dialog shared by every caller. It is built with the first context passed in, and later
     * contexts are not used.
     */
    private static Dialog loadingDialog;

    @SuppressLint("StaticFieldLeak")
    private static TextView tipTextView;

    //    显示加载loading框，点击框外不会取消
    public static void showLoadingDialog(String tip, Context context) {
        // Built only once. Later calls only update the tip and show it.
        if (loadingDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.ps_loading_dialog, null);

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);

            ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);

            tipTextView = (TextView) view.findViewById(R.id.tipTextView);

            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.ps_loading_animation);

            spaceshipImage.startAnimation(hyperspaceJumpAnimation);

            tipTextView.setText(tip);

            loadingDialog = new Dialog(context, R.style.loading_dialog);

            loadingDialog.setCanceledOnTouchOutside(false);

            // The back key can still cancel it, but touches outside cannot. Cancelling only hides
            // it, so the next show reuses it.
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

/*
 * Wraps a full-width confirmation dialog that shows the given text with a cancel button and a
 * confirm button, both handled by this object's onClick. Cancel only closes the dialog. Confirm
 * closes it and starts Change_phone_Activity from the stored context. Callers create the object
 * and then call show.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.activity.Change_phone_Activity;

public class ChangePhoneDialog implements View.OnClickListener {
    Context context;
    TextView contentView;
    TextView cancelButton;
    TextView yesButton;
    Dialog dialog;

    /**
     * 构造函数
     *
     * @param content
     */
    public ChangePhoneDialog(Context context, String content) {
        this.context = context;
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

        // The content view must be set before the findViewById calls below, which search this
        // layout.
        dialog.setContentView(R.layout.bycle_layout_dialog_bycle);

        contentView = (TextView) dialog.findViewById(R.id.txtContent);
        contentView.setText(content);
        cancelButton = (TextView) dialog.findViewById(R.id.txtBtnCancel);
        yesButton = (TextView) dialog.findViewById(R.id.txtBtnYes);

        // The width change needs the content set first, and takes effect only when setAttributes
        // writes the changed params back.
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = display.getWidth(); // 宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(params); // 设置生效

        yesButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBtnCancel:
                dismiss();
                break;
            case R.id.txtBtnYes:
                dismiss();
                // The activity is started from the context given to the constructor, after the
                // dialog is closed.
                context.startActivity(new Intent(context, Change_phone_Activity.class));
                break;
            default:
                break;
        }
        // Tracks every click, including ids matched by neither case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

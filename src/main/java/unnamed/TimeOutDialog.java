/*
 * Shows a horizontally centered dialog from dialog_time_out with two buttons. onCreate inflates
 * the view, sizes the window and attaches click handling. Each button click is forwarded to the
 * TimeOutListener given through setDialogListener, and the click is then tracked.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TimeOutDialog extends Dialog implements View.OnClickListener {

    private TimeOutListener listener;
    private Context context;
    public TimeOutDialog(@NonNull Context context) {
        // The context is kept so initView can inflate the layout with it.
        super(context, R.style.DefaultDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built here, so it exists only once the dialog is created, which first
        // happens when it is shown.
        initView();

    }
    private void initView() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_time_out,null);
        setContentView(dialogView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);//居中
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width comes from the display width converted to dp with px2dip, reduced by 40, then
        // converted back to pixels with dip2px.
        int screenWidth = DensityUtils.getDisplayWidth(getContext());
        int screenWidthDp = DensityUtils.px2dip(getContext(),screenWidth);
        lp.width = DensityUtils.dip2px(getContext(), screenWidthDp - 40);//左右间距为40
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Both buttons share this dialog as their click handler, and onClick tells them apart by
        // view id.
        Button mRecollect = (Button)dialogView.findViewById(R.id.btn_dialog_recollect);
        Button mReturn = (Button)dialogView.findViewById(R.id.btn_dialog_return);
        mRecollect.setOnClickListener(this);
        mReturn.setOnClickListener(this);
    }

    /**
     * The listener is read at click time, so it can be set before or after show. If none is set,
     * clicks are only tracked.
     */
    public void setDialogListener(TimeOutListener timeOutListener){
        this.listener = timeOutListener;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_dialog_recollect:
                if(listener != null){
                    listener.onRecollect();
                }
                break;
            case R.id.btn_dialog_return:
                if(listener != null){
                    listener.onReturn();
                }
                break;
            default:
                break;
        }
        // Every click is tracked, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Neither callback is followed by a dismiss in this class, so an implementation must close the
     * dialog itself if it should go away.
     */
    public interface TimeOutListener {
        void onRecollect();
        void onReturn();
    }
}

/*
 * Asks the user to confirm a lock-state change for one bike and, on confirm, posts the opposite
 * state to the server. The layout and full-width sizing match ChangePhoneDialog. The confirm
 * button reads the bike's lock status, shows the shared loading dialog and calls sendStatusChange,
 * which POSTs appid, RFID number and the new status. A response with resCode "200" makes the
 * caller's handler receive empty message 3005; a network failure hides the loading dialog and
 * shows a toast.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

public class LockToggleDialog implements View.OnClickListener {
    Context context;
    TextView contentView;
    TextView cancelButton;
    TextView confirmButton;
    Dialog dialog;
    String appId;
    Handler handler;
    /**
     * Read only when confirm is pressed, so its lock status at that moment decides which status is
     * requested.
     */
    BikeInfo bikeInfo;

    /**
     * 构造函数
     *
     * @param content
     */
    public LockToggleDialog(Context context, String content, String appId, Handler handler, BikeInfo bikeInfo) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
        this.bikeInfo = bikeInfo;
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

        // Set before the lookups below, which search this layout.
        dialog.setContentView(R.layout.bycle_layout_dialog_bycle);

        contentView = (TextView) dialog.findViewById(R.id.txtContent);
        contentView.setText(content);

        cancelButton = (TextView) dialog.findViewById(R.id.txtBtnCancel);
        confirmButton = (TextView) dialog.findViewById(R.id.txtBtnYes);

        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = display.getWidth(); // 宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(params); // 设置生效

        confirmButton.setOnClickListener(this);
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
                // The dialog closes before the request starts; the loading dialog then stays up
                // until one of the request callbacks hides it.
                dismiss();

                // Status "0" requests "1"; any other value, including "1" or an alarm value such
                // as "2", requests "0". For example, a disarmed bike with status 0 is sent status
                // 1.
                LoadingDialogHelper.getDialog().show();
                // 根据车辆状态设置最新状态
                if (bikeInfo.getLockStatus().equals("0"))
                    sendStatusChange(bikeInfo.getRfidNo(), "1");
                else
                    sendStatusChange(bikeInfo.getRfidNo(), "0");

                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 用户设置开关防
     *
     * @param rfidNo
     * @param status
     */
    private void sendStatusChange(String rfidNo, final String status) {
        LoadingDialogHelper.getDialog().show();
        // The base address comes from user preferences and the path from ApiConfig; they are
        // joined as they stand, with no separator added.
        String changeStatusUrl = UserPrefs.getElectrombileIp(context) + ApiConfig.changeStatusPath;

        HttpUtils http = new HttpUtils();

        // All three values go in the POST body; appid comes from the constructor, the other two
        // from the caller.
        RequestParams params = new RequestParams();
        params.addBodyParameter("appid", appId);
        params.addBodyParameter("rfidNo", rfidNo);
        params.addBodyParameter("status", status);

        // The request runs asynchronously, and the callbacks below run later on completion.
        http.send(HttpRequest.HttpMethod.POST, changeStatusUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialogHelper.getDialog().hide();
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingDialogHelper.getDialog().hide();

                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // Starts empty, so a reply without resCode fails the "200" check below.
                    String reCode = "";
                    if (json.has("resCode"))
                        reCode = json.optString("resCode");

                    // Only resCode "200" triggers empty message 3005; any other code gives no
                    // message and no toast.
                    if (reCode != null && reCode.equals("200")) {
                        String status = "";
                        if (json.has("status"))
                            status = json.optString("status");
                        handler.sendEmptyMessage(3005);
                    }
                } catch (Exception e) {
                    // Malformed JSON is caught and only printed, so the user sees no error and no
                    // message is sent.
                    e.printStackTrace();
                }

            }
        });
    }
}

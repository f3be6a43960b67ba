package com.valmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.valmelia.util.JumpInterfaceUtil_SF;

/**
 * QR scanner. The camera is a device: the text field stands in for what it reads. A screen that asked for a result
 * (pay, treasure map) gets it in "result" (result code 1001 for the wallet); an invoice scan from a page (is_fapiao)
 * goes back to the page; any other scanned link goes to the switchboard.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.scan_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanned(((EditText) findViewById(R.id.scan_text)).getText().toString().trim());
            }
        });
    }

    private void scanned(String text) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = getIntent();
        if (getCallingActivity() != null) {
            setResult(intent.getBooleanExtra("is_localPay", false) ? 1001 : RESULT_OK, new Intent().putExtra("result", text));
        } else if (intent.getBooleanExtra("is_fapiao", false)) {
            WebActivity_SF.pendingCameraData = text;
        } else {
            JumpInterfaceUtil_SF.setData(this, text, null, null);
        }
        finish();
    }
}

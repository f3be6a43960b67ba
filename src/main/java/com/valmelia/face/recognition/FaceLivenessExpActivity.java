/*
 * Ends the liveness step as soon as the base activity has been created, so every caller receives a
 * cancelled result.
 */
package com.valmelia.face.recognition;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.idl.face.platform.ui.BaseActivity;
import com.baidu.idl.face.platform.ui.utils.IntentUtils;

/**
 * 活体检测页：人脸SDK用摄像头做动作检测，把人脸图(Base64)放进 IntentUtils 交给调用页。
 * 这里的人脸SDK没有摄像头，页面不取图，带 destroyType 结束。
 */
public class FaceLivenessExpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing this first means a caller reading IntentUtils cannot pick up a face image left
        // from an earlier run.
        IntentUtils.getInstance().setBitmap(null);
        setResult(RESULT_CANCELED, new Intent().putExtra("destroyType", "no_camera"));
        finish();
    }
}

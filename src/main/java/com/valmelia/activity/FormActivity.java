/*
 * Base for the screens that send one value to the portal and show the answer. A subclass calls
 * setUp after super.onCreate to label the title, input and button, and its onClick calls post with
 * its own vsDtype. post sends the Base64-encoded user id, value and app key as a POST body, then
 * reads data.vnResult, vsOutData0 and vsResultmsg from the JSON reply. Every outcome ends in
 * answered, parse errors and network failures included; a subclass can override answered to keep
 * the result.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.Base64Util;
import unnamed.UserPrefs;

/**
 * The user screens that send one value to the portal's general app call (vsDtype) and show its answer: a title, an
 * optional input, a button and the answer text.
 */
public abstract class FormActivity extends Activity implements View.OnClickListener {
    /**
     * Hidden when setUp gets a null hint; its hint text also names the field in the empty-value
     * toast.
     */
    protected EditText input;
    protected TextView answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        input = (EditText) findViewById(R.id.form_input);
        answer = (TextView) findViewById(R.id.form_answer);
        findViewById(R.id.form_submit).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Must run after onCreate, since it uses the views found there. A null hint hides the input,
     * for screens that send no value.
     */
    protected void setUp(String title, String hint, String button) {
        ((TextView) findViewById(com.daasuu.ei.R.id.title)).setText(title);
        input.setVisibility(hint == null ? View.GONE : View.VISIBLE);
        input.setHint(hint);
        ((TextView) findViewById(R.id.form_submit)).setText(button);
    }

    /** Sends the user id and value (vsInData1) as vsDtype; "" value with a hint shown is refused. */
    protected void post(String vsDtype, String value) {
        // A null value means the screen sends nothing and is sent as an empty string; a non-null
        // empty value stops here. For example, Sign_Activity passes null and goes through, while
        // blank feedback from Feedback_Activity shows the toast.
        if (value != null && TextUtils.isEmpty(value)) {
            Toast.makeText(this, input.getHint() + "不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("vsInData0", Base64Util.encodeBase64(UserPrefs.getUserId(this)));
        params.addBodyParameter("vsInData1", Base64Util.encodeBase64(value == null ? "" : value));
        params.addBodyParameter("vsInData2", Base64Util.encodeBase64(ApiConfig.appKey));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.adsys1GeneralAppUrl + "&vsDtype=" + vsDtype, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // vnResult "0" counts as success, and the decoded vsOutData0 is shown; any
                    // other result shows vsResultmsg. A reply that is not JSON or has no "data"
                    // object lands in the catch.
                    JSONObject data = new JSONObject(responseInfo.result).getJSONObject("data");
                    answered("0".equals(data.optString("vnResult")), Base64Util.decodeBase64(data.optString("vsOutData0")), data.optString("vsResultmsg"));
                } catch (Exception e) {
                    answered(false, "", "提交失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                answered(false, "", getString(R.string.no_net));
            }
        });
    }

    /** Shows the answer; subclasses keep what it changes. */
    protected void answered(boolean ok, String value, String message) {
        answer.setText(ok ? value : message);
        Toast.makeText(this, ok ? "提交成功" : message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Form for sending a news report. The send button calls send, which checks the text and posts it
 * along with three values read from the Intent. The server's reply, or a failure, goes to
 * answered, which shows the message and closes the screen only when the report was accepted.
 */
package com.valmelia.reporter.activity;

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
import unnamed.UserPrefs;

/**
 * Citizen reporter: sends a news report (title and text) with the user id, his address and the catalogue (extras
 * userid, address, channelKey) to the news server, shows its answer and closes once the report is taken.
 */
public class MainActivity extends Activity {
    private EditText title;
    private EditText content;
    private TextView answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporter);
        title = (EditText) findViewById(R.id.reporter_title);
        content = (EditText) findViewById(R.id.reporter_content);
        answer = (TextView) findViewById(R.id.reporter_answer);
        findViewById(R.id.reporter_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Only the content is required. An empty title is sent as an empty string.
        if (TextUtils.isEmpty(content.getText().toString().trim())) {
            Toast.makeText(this, "请输入报料内容", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        // The extras are read at send time. A missing extra reaches addBodyParameter as null.
        params.addBodyParameter("userid", getIntent().getStringExtra("userid"));
        params.addBodyParameter("address", getIntent().getStringExtra("address"));
        params.addBodyParameter("channelKey", getIntent().getStringExtra("channelKey"));
        params.addBodyParameter("title", title.getText().toString().trim());
        params.addBodyParameter("content", content.getText().toString().trim());
        // The report goes to the news server address from UserPrefs plus reportPath.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, UserPrefs.getIp(this) + ApiConfig.reportPath, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject reply = new JSONObject(responseInfo.result);
                    // Only the exact string "200" counts as success. For example, a reply with
                    // status "500" and msg "busy" shows "busy" and keeps the form open.
                    answered("200".equals(reply.optString("status")), reply.optString("msg"));
                } catch (Exception e) {
                    // A reply that is not JSON lands here as a failure.
                    answered(false, "提交失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                answered(false, getString(R.string.no_net));
            }
        });
    }

    /**
     * Shows the message in both the answer line and a toast. The screen stays open after a
     * failure, so the user can edit and send again.
     */
    private void answered(boolean ok, String message) {
        answer.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        if (ok) {
            finish();
        }
    }
}

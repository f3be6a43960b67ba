/*
 * Signs in with phone and password through the portal's general call with vsDtype=1, sending the
 * Base64-encoded phone, password and app key. A parsed reply whose vnResult is "0" stores the
 * user, keeps the fresh token, raises the static flags and closes with RESULT_OK. Any other reply
 * shows the server's message. A parse error or network failure shows a fixed message. The static
 * fields are set here and last as long as the process.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.util.SaveUserInfoUtil;

import unnamed.ApiConfig;
import unnamed.Base64Util;
import unnamed.JsonParser;
import unnamed.UserPrefs;

/**
 * Login with phone and password against the portal; the user returned is stored through SaveUserInfoUtil. A page
 * that asked for the login (extra js_jave=1) gets its callback when it resumes.
 */
public class LoginActivity extends Activity {
    /**
     * Set to 1 only when this login was opened with extra js_jave=1; otherwise it keeps its
     * earlier value.
     */
    public static int loginState;
    public static boolean showScoreOnLogin;
    public static int loginType;
    public static boolean isLoginSuccess;
    public static boolean hasNewScore;

    private EditText phoneView, passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneView = (EditText) findViewById(R.id.edit_phone);
        passwordView = (EditText) findViewById(R.id.edit_psw);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed but the password is sent exactly as typed, spaces included.
                login(phoneView.getText().toString().trim(), passwordView.getText().toString());
            }
        });
    }

    private void login(String phone, String password) {
        // Both fields must be filled before any request is made.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("vsInData0", Base64Util.encodeBase64(phone));
        params.addBodyParameter("vsInData1", Base64Util.encodeBase64(password));
        params.addBodyParameter("vsInData2", Base64Util.encodeBase64(ApiConfig.appKey));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.adsys1GeneralAppUrl + "&vsDtype=1", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A null parse result counts as failure with the fixed message, so the getters
                    // are only called on a parsed reply.
                    UpdateInfo info = JsonParser.parseUpdateInfo(responseInfo.result);
                    if (info != null && "0".equals(info.getVnResult())) {
                        SaveUserInfoUtil.setUserInfo(info, LoginActivity.this, 0, "", "");
                        UserPrefs.setFreshToken(LoginActivity.this, info.getFreshToken());
                        isLoginSuccess = true;
                        showScoreOnLogin = true;
                        if (getIntent().getIntExtra("js_jave", 0) == 1) {
                            loginState = 1;
                        }
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, info == null ? "登录失败" : info.getVsResultmsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(LoginActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

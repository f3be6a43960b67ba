/*
 * Lets a signed-in user reset the payment password for the local pay service. Tapping the change
 * row opens a form that asks for an SMS code and a new six-digit password. Every server action
 * starts in fetchTimestamp, which either reuses the token cached in UserPrefs or calls
 * requestToken, then ends in requestSmsCode (method 4) or updatePayment (any other method, 7
 * here). Each request is a sorted, signed parameter map encrypted under a per-request key, and
 * that key is encrypted with publicKey. An expired_token reply restarts the chain with renewToken
 * true, and restoreCodeButton re-enables the code button when a method-4 chain fails.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.util.KeyBoardUtils;
import com.valmelia.util.TimeButton;
import com.valmelia.util.localpay.AESOperator;
import com.valmelia.util.localpay.MD5Util;
import com.valmelia.util.localpay.RSA2;
import com.valmelia.util.localpay.RequestHandler;
import com.valmelia.util.localpay.utils;
import com.valmelia.view.MyRoundImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.StringUtils;

import unnamed.ApiConfig;
import unnamed.DrawableUtils;
import unnamed.Logger2;
import unnamed.UserPrefs;

public class LocalPaySetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One client is shared by all four requests. onCreate gives it a 30000 ms timeout and a
     * default cache expiry of 0, so a server-time or token reply is not reused from its cache.
     */
    private HttpUtils httpUtils;

    private BitmapUtils bitmapUtils;

    /**
     * Shown at the start of each request and hidden in each callback; on success the next request
     * in the chain shows it again.
     */
    private RelativeLayout progressLayout;

    /**
     * Form that holds the phone, code and password fields; it stays hidden until the change row is
     * tapped and is hidden again on submit or back.
     */
    private View regLayout;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pswEdit;

    private TextView reg_button;
    private TimeButton codeButton;

    /**
     * Disabled while the form is open and enabled again whenever the form closes, so its click
     * listener cannot fire while the form is showing.
     */
    private LinearLayout changePswLayout;


    private String customerName; //用户姓名
    private String customerId;//用户id
    private String phone;//用户手机号
    /**
     * Login password from the psw extra; only requestToken sends it, while the password typed in
     * the form goes to updatePayment as payment.
     */
    private String password;
    private String imageUrl;
    private String clientId;//api key
    private String clientSecret;//api-secret
    /**
     * publicKey encrypts each request's key and, in updatePayment, the new password; privateKey
     * decrypts the state key in a token reply. Both are read once from string resources in
     * onCreate.
     */
    private String publicKey;
    private String privateKey;

    /**
     * Bound to this activity only through a weak reference.
     */
    ActivityHandler handler = new ActivityHandler(this);

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a finished
     * activity in memory; handleMessage drops a message once the activity has been collected.
     */
    static class ActivityHandler extends Handler{
        private WeakReference<LocalPaySetActivity> activityRef;

        private ActivityHandler(LocalPaySetActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LocalPaySetActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
            }
        }
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localpayset);

        progressLayout = (RelativeLayout) findViewById(R.id.public_pro_relative);
        progressLayout.setVisibility(View.GONE);

        // Extras id, name, psw, phone and img fill the customer fields; a missing extra leaves its
        // field null.
        Intent intent = getIntent();
        customerId = intent.getStringExtra("id");
        customerName = intent.getStringExtra("name");
        password = intent.getStringExtra("psw");
        phone = intent.getStringExtra("phone");
        imageUrl = intent.getStringExtra("img");

        httpUtils = new HttpUtils();
        httpUtils.configTimeout(30000);
        httpUtils.configDefaultHttpCacheExpiry(0);

        bitmapUtils = new BitmapUtils(this);

        View layout_bg = findViewById(R.id.layout_main_bg);
        View title_bg = findViewById(R.id.layout_maintitle_bg);
        // localTabBarColor tints the change icon, the code button's text and background, and the
        // submit button's rounded selector.
        int localTabBarColor = UserPrefs.getMainColorInt(this);
        int localPageBg = UserPrefs.getColorWithAlpha(this, null);
        layout_bg.setBackgroundColor(color_tbb);
        title_bg.setBackgroundColor(color_tbb);

        ImageView img = (ImageView) findViewById(R.id.channge_pay_psw_img);
        img.setColorFilter(localTabBarColor);

        TextView textView = (TextView) findViewById(com.daasuu.ei.R.id.title);
        textView.setText("设置");
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setColorFilter(color_tbt);
        textView.setTextColor(color_tbt);

        regLayout = findViewById(R.id.layout_local_pay_reg);
        MyRoundImageView imageView = (MyRoundImageView) findViewById(R.id.reg_image);
        // bitmapUtils loads the avatar from imageUrl into the round image view.
        bitmapUtils.display(imageView, imageUrl);
        textView = (TextView) findViewById(R.id.reg_name);
        textView.setText(customerName);
        phoneEdit = (EditText) findViewById(R.id.edit_phone_reg);
        codeEdit = (EditText) findViewById(R.id.edit_code_reg);
        pswEdit = (EditText) findViewById(R.id.edit_psw_reg);
        // The phone box is only prefilled; both requests send the phone field taken from the
        // intent, not this text.
        phoneEdit.setText(phone);
        reg_button = (TextView) findViewById(R.id.local_pay_regist);
        reg_button.setOnClickListener(this);
        reg_button.setBackground(DrawableUtils.createRoundedSelector(localTabBarColor, localPageBg, 20.0F));
        Drawable codeBackground = DrawableUtils.tintDrawable(this, R.drawable.icon_yzm, localTabBarColor);
        codeButton = (TimeButton) findViewById(R.id.timebutton_pay);
        codeButton.setOnClickListener(this);
        codeButton.setBackground(codeBackground);
        codeButton.setTextColor(localTabBarColor);
        // Sets the two labels and a length of 60 * 1000 = 60000; the countdown itself is started
        // only in requestSmsCode after a 1000 reply.
        codeButton.setTextAfter("秒后重新获取").setTextBefore("获取验证码")
                .setLenght(60 * 1000);

        changePswLayout = (LinearLayout) findViewById(R.id.channge_pay_psw_layout);
        changePswLayout.setEnabled(true);

        back.setOnClickListener(this);
        changePswLayout.setOnClickListener(this);

        // Read once here and reused by every signed and encrypted request.
        clientId = getResources().getString(com.valmelia.libs.R.string.local_one1);
        clientSecret = getResources().getString(com.valmelia.libs.R.string.local_two2);
        publicKey = getResources().getString(com.valmelia.libs.R.string.local_thr3);
        privateKey = getResources().getString(com.valmelia.libs.R.string.local_fou4);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.timebutton_pay://获取验证码
                Logger2.log("开始获取验证码");
                // Disabled before the request so repeated taps cannot send several SMS requests;
                // the catch below and each failure path of the method-4 chain turn it back on.
                codeButton.setEnabled(false);
                try {
                    fetchTimestamp(4, false);
                } catch (Exception e) {
                    Logger2.log("获取验证码异常");
                    codeButton.setEnabled(true);
                }
                break;
            // Opens the form and disables the row so a second tap cannot fire until the form
            // closes.
            case R.id.channge_pay_psw_layout:
                regLayout.setVisibility(View.VISIBLE);
                changePswLayout.setEnabled(false);
                break;
            case R.id.local_pay_regist:
                // This local password shadows the field. The field keeps the login password for
                // requestToken, this value is only length-checked, and updatePayment reads the
                // text again from pswEdit.
                String verifyCode = codeEdit.getText().toString().trim();
                String password = pswEdit.getText().toString().trim();
                // Both values must be exactly six characters after trimming; for example "12345"
                // shows a toast and nothing is sent.
                if (verifyCode.length() != 6) {
                    Toast.makeText(this, "请输入6位数验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.length() != 6) {
                    Toast.makeText(this, "请输入6位数支付密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                reg_button.setFocusable(true);
                KeyBoardUtils.hideKeyBoard(this, reg_button);

                // The form closes before the request, but its fields keep their text, because the
                // callbacks in fetchTimestamp and requestToken read codeEdit and pswEdit when they
                // build the update.
                regLayout.setVisibility(View.GONE);
                changePswLayout.setEnabled(true);
                try {
                    // Method 7 takes the non-4 branch everywhere, so this chain ends in
                    // updatePayment; restoreCodeButton does nothing for it.
                    fetchTimestamp(7, false);
                } catch (Exception e) {
                    Logger2.log("修改异常");
                }
                break;

        }
    }

    /**
     * Re-enables the code button after a failed step, and does so only for method 4; the submit
     * chain leaves no button disabled, so other methods are ignored.
     */
    private void restoreCodeButton(int method) {
        if (method == 4) {
            codeButton.setEnabled(true);
        }
    }

    /**
     * First step of every chain: the server time from /api/getSysTime becomes the timestamp of the
     * signed request that follows. With renewToken false, a non-empty token cached in UserPrefs is
     * used directly; an empty token, or renewToken true, goes through requestToken first.
     */
    public void fetchTimestamp(final int method, final boolean renewToken) {
        progressLayout.setVisibility(View.VISIBLE);
        String baseUrl = UserPrefs.getLocalPayDomain(this);
        String url = baseUrl + "/api/getSysTime";

        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressLayout.setVisibility(View.GONE);
                // A null parse result takes the last else, which restores the button without a log
                // or toast.
                JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                if (jsonObject != null) {
                    String timestamp = "";
                    if (jsonObject.containsKey("data")) {
                        timestamp = jsonObject.getString("data");
                    }
                    // A missing or empty "data" stops the chain with a log entry. The
                    // progress layout is already hidden at that point.
                    if (!TextUtils.isEmpty(timestamp)) {
                        // Signing or encryption errors thrown while the next request is built land
                        // in this catch, which logs them and restores the button.
                        try {
                            if (renewToken) {
                                requestToken(customerId, password, timestamp, method);
                            } else {
                                String token = UserPrefs.getLpToken(LocalPaySetActivity.this);
                                if (!TextUtils.isEmpty(token)) {
                                    if (method == 4) {
                                        requestSmsCode(customerId, phone, timestamp, token);
                                    } else {
                                        // The code and password are read from the hidden form at
                                        // this moment, not from the values checked in onClick.
                                        updatePayment(customerId, phone, timestamp, codeEdit.getText()
                                                .toString().trim(), pswEdit.getText()
                                                .toString().trim(), token);
                                    }
                                } else {
                                    requestToken(customerId, password, timestamp, method);
                                }
                            }
                        } catch (Exception e) {
                            Logger2.log("鉴权:" + e.getMessage());
                            restoreCodeButton(method);
                        }
                    } else {
                        Logger2.log("获取服务器时间异常");
                        restoreCodeButton(method);
                    }
                } else {
                    restoreCodeButton(method);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure ends the chain and shows the library's message in a toast.
                Logger2.log("获取时间失败：" + s);
                restoreCodeButton(method);
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(LocalPaySetActivity.this, "服务器异常：" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Exchanges the login password for an access token and passes it straight to requestSmsCode or
     * updatePayment, along with the same timestamp.
     */
    public void requestToken
            (String customerId, String password, String timestamp, final int method) throws
            IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        progressLayout.setVisibility(View.VISIBLE);
        final String baseUrl = UserPrefs.getLocalPayDomain(this);
        String url = baseUrl + "/token/getToken";

        // A TreeMap keeps keys in sorted order, so any iteration over it, such as in createSign,
        // visits them in the same order whatever the put order.
        SortedMap<Object, Object> parameters = new TreeMap<>();
        String timeStamp = timestamp;
        String nonceStr = MD5Util.getNonceStr();

        parameters.put("customerId", customerId);
        parameters.put("password", password);
        parameters.put("timestamp", timeStamp);
        parameters.put("nonceStr", nonceStr);
        parameters.put("clientId", clientId);
        parameters.put("clientIdSecret", clientSecret);
        parameters.put("devno", UserPrefs.getUuid(this));
        // The signature covers clientIdSecret, which is then removed so the secret is never sent;
        // signature is put in after signing and so is not part of its own input.
        String sign = RequestHandler.createSign(parameters, null, "utf-8"); // 签名

        parameters.put("signature", sign);
        parameters.remove("clientIdSecret");

        final JSONObject jsonObject = new JSONObject((Map) parameters);

        // The JSON text is encrypted by AESOperator under a 16-length key string from
        // utils.getNoc; that key's bytes are encrypted with publicKey and Base64-encoded as state.
        String rawKey = utils.getNoc(16);
        String content = jsonObject.toJSONString();
        String result = AESOperator.encrypt(content, rawKey);
        byte[] encryptedData = RSA2.encrypt(rawKey.getBytes(), publicKey);
        String state = RSA2.encryptBASE64(encryptedData);

        // Only clientId, sysType and appId travel in clear beside the two encrypted fields.
        RequestParams params = new RequestParams();
        params.addBodyParameter("clientId", clientId);
        params.addBodyParameter("params", result);//AES数据密文
        params.addBodyParameter("state", state);//RSA公钥加密过的加密数据
        params.addBodyParameter("sysType", "Android");
        params.addBodyParameter("appId", ApiConfig.appKey);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressLayout.setVisibility(View.GONE);
                String info = responseInfo.result;
                JSONObject requestJson = JSONObject.parseObject(info);
                // The reply has four outcomes: empty, no responseCode (expired_token, a
                // responseMsg, or neither), code 1000 carrying a token, or any other code, which
                // only restores the button.
                if (requestJson == null || requestJson.isEmpty()) {
                    Logger2.log("localpay_tok返回数据为空");
                    restoreCodeButton(method);
                } else if (!requestJson.containsKey("responseCode")) {
                    Logger2.log("localpay_tok返回码不存在");
                    // expired_token restarts from fetchTimestamp with renewToken true, so both the
                    // timestamp and the token are fetched again; error_description, when present,
                    // only changes the logged text.
                    if (requestJson.containsKey("error")
                            && StringUtils.equals(requestJson.get("error").toString(), "expired_token")) {
                        String errorMsg = "服务超时";
                        if (requestJson.containsKey("error_description")) {
                            errorMsg = requestJson.getString("error_description");
                        }
                        Logger2.log("提示：" + errorMsg);
                        try {
                            fetchTimestamp(method, true);
                        } catch (Exception e) {//catch掉所有异常
                            Logger2.log("重新获取token异常");
                        }
                    } else if (requestJson.containsKey("responseMsg")) {
                        Logger2.log(requestJson.getString("responseMsg"));
                        Toast.makeText(LocalPaySetActivity.this, requestJson.getString("responseMsg"), Toast.LENGTH_SHORT).show();
                        restoreCodeButton(method);
                    } else {
                        Toast.makeText(LocalPaySetActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        restoreCodeButton(method);
                    }
                } else {
                    if (StringUtils.equals(requestJson.get("responseCode").toString(), "1000")) {
                        // data is itself a JSON string holding state and token. state is
                        // Base64-decoded and decrypted with privateKey to give a key string, and
                        // that key decrypts token into JSON with access_token. A missing field or
                        // a failed decrypt throws into the catch below.
                        JSONObject resStateJson = JSONObject.parseObject(requestJson.get("data").toString());
                        try {
                            byte[] state = RSA2.decrypt(RSA2.decryptBASE64(resStateJson.get("state").toString()), privateKey);
                            String state_str = new String(state);
                            JSONObject tokenJson = JSONObject.parseObject(AESOperator.decrypt(resStateJson.getString("token"), state_str));
                            String access_token = "";
                            if (tokenJson.containsKey("access_token")) {
                                access_token = tokenJson.getString("access_token");
                            }
                            if (!TextUtils.isEmpty(access_token)) {
                                // The timestamp from the start of the chain is reused, so the
                                // follow-up request carries the same server time as the token
                                // request.
                                if (method == 4) {//获取验证码
                                    requestSmsCode(customerId, phone, timestamp, access_token);
                                } else {
                                    updatePayment(customerId, phone, timestamp, codeEdit.getText()
                                            .toString().trim(), pswEdit.getText()
                                            .toString().trim(), access_token);
                                }
                            } else {
                                Logger2.log("access_token或refresh_token为空");
                                restoreCodeButton(method);
                            }

                        } catch (Exception e) {
                            Logger2.log("获取tok_state异常:" + e.getMessage());
                            restoreCodeButton(method);
                        }
                    } else {
                        restoreCodeButton(method);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log("localpay_tok登录失败：" + s);
                restoreCodeButton(method);
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the SMS code and new password to /api/account/update/payment along with the token,
     * using the same signing and envelope steps as the other requests.
     */
    public void updatePayment(String
                                      customerId, String mobilePhone, String timestamp, final String code, final String
                                      payment, String token) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        progressLayout.setVisibility(View.VISIBLE);
        final String baseUrl = UserPrefs.getLocalPayDomain(this);
        String url = baseUrl + "/api/account/update/payment";

        SortedMap<Object, Object> parameters = new TreeMap<>();
        String timeStamp = timestamp;
        String nonceStr = MD5Util.getNonceStr();

        parameters.put("customerId", customerId);
        parameters.put("mobilePhone", mobilePhone);
        parameters.put("timestamp", timeStamp);
        parameters.put("nonceStr", nonceStr);
        parameters.put("clientId", clientId);
        parameters.put("clientIdSecret", clientSecret);
        parameters.put("devno", UserPrefs.getUuid(this));
        parameters.put("code", code);
        parameters.put("payment", payment);
        parameters.put("token", token);
        String sign = RequestHandler.createSign(parameters, null, "utf-8"); // 签名

        // Order matters here. customerName is added after signing, so the signature does not cover
        // it. payment is then swapped for its publicKey-encrypted Base64 form, so the signature
        // was computed over the plaintext password.
        parameters.put("signature", sign);
        parameters.put("customerName", customerName);

        byte[] encryptedPsw = RSA2.encrypt(payment.getBytes(), publicKey);
        String state_psw = RSA2.encryptBASE64(encryptedPsw);
        parameters.put("payment", state_psw);
        parameters.remove("clientIdSecret");

        final JSONObject jsonObject = new JSONObject((Map) parameters);

        String rawKey = utils.getNoc(16);
        String content = jsonObject.toJSONString();
        String result = AESOperator.encrypt(content, rawKey);
        byte[] encryptedData = RSA2.encrypt(rawKey.getBytes(), publicKey);
        String state = RSA2.encryptBASE64(encryptedData);

        RequestParams params = new RequestParams();
        params.addBodyParameter("clientId", clientId);
        params.addBodyParameter("params", result);//AES数据密文
        params.addBodyParameter("state", state);//RSA公钥加密过的加密数据
        params.addBodyParameter("sysType", "Android");
        params.addBodyParameter("appId", ApiConfig.appKey);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressLayout.setVisibility(View.GONE);
                // Both fields are cleared on every reply, success or not, so a later submit needs
                // fresh input.
                codeEdit.setText("");
                pswEdit.setText("");
                String info = responseInfo.result;
                JSONObject jsonObject = JSONObject.parseObject(info);
                if (jsonObject != null) {
                    // A "1000" reply without responseMsg shows a generic success text.
                    if (jsonObject.containsKey("responseCode") && jsonObject.getString("responseCode").equals("1000")) {
                        if (jsonObject.containsKey("responseMsg")) {
                            Logger2.log(jsonObject.getString("responseMsg"));
                            Toast.makeText(LocalPaySetActivity.this, jsonObject.getString("responseMsg"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LocalPaySetActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //token过期
                        if (jsonObject.containsKey("error")
                                && StringUtils.equals(jsonObject.get("error").toString(), "expired_token")) {
                            String errorMsg = "服务超时";
                            if (jsonObject.containsKey("error_description")) {
                                errorMsg = jsonObject.getString("error_description");
                            }
                            Logger2.log("提示：" + errorMsg);
                            // The cleared fields are refilled before the retry, because
                            // fetchTimestamp(7, true) ends in updatePayment reading codeEdit and
                            // pswEdit again; without this the retry would send empty values.
                            codeEdit.setText(code);
                            pswEdit.setText(payment);
                            try {
                                fetchTimestamp(7, true);
                            } catch (Exception e) {//catch掉所有异常
                                Logger2.log("重新获取token异常");
                            }
                        } else if (jsonObject.containsKey("responseMsg")) {
                            Logger2.log(jsonObject.getString("responseMsg"));
                            Toast.makeText(LocalPaySetActivity.this, jsonObject.getString("responseMsg"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LocalPaySetActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Logger2.log("修改失败");
                    Toast.makeText(LocalPaySetActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure clears the fields as well and does not retry.
                Toast.makeText(LocalPaySetActivity.this, "修改失败：服务器未连接", Toast.LENGTH_SHORT).show();
                Logger2.log("修改失败：" + s);
                progressLayout.setVisibility(View.GONE);
                codeEdit.setText("");
                pswEdit.setText("");
            }
        });
    }

    /**
     * Asks /api/users/getSmsMessage to send a code to mobilePhone, with token among the signed
     * fields.
     */
    public void requestSmsCode(String customerId, String mobilePhone, String
            timestamp, String token) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        progressLayout.setVisibility(View.VISIBLE);
        final String baseUrl = UserPrefs.getLocalPayDomain(this);
        String url = baseUrl + "/api/users/getSmsMessage";

        SortedMap<Object, Object> parameters = new TreeMap<>();
        String timeStamp = timestamp;
        String nonceStr = MD5Util.getNonceStr();

        parameters.put("customerId", customerId);
        parameters.put("mobilePhone", mobilePhone);
        parameters.put("timestamp", timeStamp);
        parameters.put("nonceStr", nonceStr);
        parameters.put("clientId", clientId);
        parameters.put("clientIdSecret", clientSecret);
        parameters.put("devno", UserPrefs.getUuid(this));
        parameters.put("token", token);
        String sign = RequestHandler.createSign(parameters, null, "utf-8"); // 签名

        parameters.put("signature", sign);

        parameters.remove("clientIdSecret");

        final JSONObject jsonObject = new JSONObject((Map) parameters);

        String rawKey = utils.getNoc(16);
        String content = jsonObject.toJSONString();
        String result = AESOperator.encrypt(content, rawKey);
        byte[] encryptedData = RSA2.encrypt(rawKey.getBytes(), publicKey);
        String state = RSA2.encryptBASE64(encryptedData);

        RequestParams params = new RequestParams();
        params.addBodyParameter("clientId", clientId);
        params.addBodyParameter("params", result);//AES数据密文
        params.addBodyParameter("state", state);//RSA公钥加密过的加密数据
        params.addBodyParameter("sysType", "Android");
        params.addBodyParameter("appId", ApiConfig.appKey);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressLayout.setVisibility(View.GONE);
                String info = responseInfo.result;
                JSONObject jsonObject = JSONObject.parseObject(info);
                if (jsonObject != null) {
                    // On 1000 the countdown starts and the button stays disabled from onClick;
                    // every other outcome except a token retry enables it again.
                    if (jsonObject.containsKey("responseCode") && jsonObject.getString("responseCode").equals("1000")) {
                        Logger2.log(jsonObject.getString("responseMsg"));
                        codeButton.start();
                    } else {
                        //token过期
                        if (jsonObject.containsKey("error")
                                && StringUtils.equals(jsonObject.get("error").toString(), "expired_token")) {
                            String errorMsg = "服务超时";
                            if (jsonObject.containsKey("error_description")) {
                                errorMsg = jsonObject.getString("error_description");
                            }
                            Logger2.log("提示：" + errorMsg);
                            try {
                                // Retrying with method 4 keeps the button disabled across the new
                                // chain.
                                fetchTimestamp(4, true);
                            } catch (Exception e) {//catch掉所有异常
                                Logger2.log("重新获取token异常");
                            }
                        } else if (jsonObject.containsKey("responseMsg")) {
                            Logger2.log(jsonObject.getString("responseMsg"));
                            Toast.makeText(LocalPaySetActivity.this, jsonObject.getString("responseMsg"), Toast.LENGTH_SHORT).show();
                            codeButton.setEnabled(true);
                        } else {
                            Toast.makeText(LocalPaySetActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                            codeButton.setEnabled(true);
                        }
                    }
                } else {
                    Logger2.log("绑定失败");
                    Toast.makeText(LocalPaySetActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                    codeButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log("绑定失败：" + s);
                codeButton.setEnabled(true);
                progressLayout.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open form and re-enables the row; only when the form is closed does
        // it finish the activity. Returning true consumes the key in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按返回键
            if (regLayout != null && regLayout.getVisibility() == View.VISIBLE) {
                regLayout.setVisibility(View.GONE);
                if (changePswLayout != null) {
                    changePswLayout.setEnabled(true);
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

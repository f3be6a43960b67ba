/*
 * Drives the local-pay wallet screen. It shows the user's balance, checks the account, takes the
 * user through registration or binding with an SMS code, scans a merchant QR code and then opens
 * the pay screen. Every server call starts in loadServerTime, which fetches the server time to use
 * as the timestamp. It then either gets a token through requestToken or reuses the cached one, and
 * dispatches on an integer type: 1 checks and scans, 2 registers, 3 binds, 4 sends an SMS code, 5
 * checks and loads the balance, 6 checks and loads merchant info. Each request signs a sorted
 * parameter map, encrypts it as JSON with a key from utils.getNoc, and sends that key encrypted
 * with the public key; an expired_token reply restarts the chain with updateToken true. The fields
 * status, refreshing, merchantKey and balance carry state between these asynchronous callbacks.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cdvcloud.xiangfen.R;
import com.doublefi123.diary.widget.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.util.KeyBoardUtils;
import com.valmelia.util.TimeButton;
import com.valmelia.util.localpay.AESOperator;
import com.valmelia.util.localpay.MD5Util;
import com.valmelia.util.localpay.RSA2;
import com.valmelia.util.localpay.RequestHandler;
import com.valmelia.util.localpay.utils;
import com.valmelia.view.MyRoundImageView;

import java.io.IOException;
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

/**
 * Implements OnClickListener itself, so the settings title, the register/bind button, the code
 * button, the scan entry and the detail list all reach onClick and are told apart by view id.
 */
public class LocalPayMainActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Full-screen progress overlay. Each request shows it before sending, and the top of every
     * success or failure callback hides it again.
     */
    private RelativeLayout progressLayout;
    /**
     * Loads the avatar URL into both the header image and the registration panel image.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Balance label. queryBalance writes either the server value or the placeholder "*.**" here.
     */
    private TextView moneyText;
    /**
     * One client shared by every request on this screen; onCreate gives it a 30000 ms timeout and
     * a zero default cache expiry.
     */
    HttpUtils httpClient;
    /**
     * Decides whether a successful register or bind reloads the balance. loadServerTime sets it
     * true for types 2, 3 and 5, leaves it unchanged for type 4 and clears it for the rest.
     * requestToken sets it true only for type 5. queryBalance clears it when its reply arrives.
     */
    private boolean refreshing = false;
    /**
     * QR payload with the "localPay:" prefix removed. onActivityResult sets it, and
     * queryMerchantInfo sends it as keyStr; it stays empty until a scan returns.
     */
    private String merchantKey = "";
    //appid 唯一标识
    private String clientId = "";
    //商户秘钥
    private String clientIdSecret = "";
    //公钥，私钥
    private String publicKey = "";
    /**
     * Used only to decrypt the state value of token and merchant-info replies; the result is the
     * key for the rest of the encrypted payload.
     */
    private String privateKey = "";
    /**
     * Registration/binding panel. It stays hidden until checkAccount reports an account that is
     * not registered (data "0") or not bound (data "1").
     */
    private LinearLayout regLayout;
    /**
     * Prefilled with the phone number passed in the intent.
     */
    private EditText phoneEdit;
    /**
     * The type 2 and 3 dispatch reads this field again, so the SMS code passes between callbacks
     * through its text.
     */
    private EditText codeEdit;
    /**
     * The payment password also passes between callbacks through this field; it is cleared on
     * every register or bind reply.
     */
    private EditText passwordEdit;
    /**
     * checkAccount switches the label to register or bind text; clicks go to the local_pay_regist
     * case of onClick.
     */
    private TextView actionButton;
    /**
     * Countdown button for SMS codes. onClick disables it, a successful SMS request starts it, and
     * the failure paths of the type 4 chain enable it again.
     */
    private TimeButton codeButton;
    /**
     * Sets what the panel button does: "2" registers, "3" binds. With the initial "0" the button
     * only closes the panel and sends nothing.
     */
    private String status = "0";
    /**
     * Slide-in animation, played when checkAccount opens regLayout; hideAnim plays when the panel
     * button closes it.
     */
    private Animation showAnim;
    private Animation hideAnim;
    /**
     * Tells the user whether registration or binding is needed; checkAccount sets it together with
     * status.
     */
    private TextView noticeText;
    /**
     * Intent extra "id". Every request sends it as customerId, and it is passed on to the child
     * screens.
     */
    private String userId = "";
    private String userName = "";
    /**
     * Intent extra "psw". requestToken sends it as password, and it is forwarded to the child
     * screens.
     */
    private String payPassword = "";
    /**
     * Intent extra "phone". Every request after the token is obtained sends it as mobilePhone.
     */
    private String phone = "";
    private String avatarUrl = "";
    /**
     * Last balance string from queryBalance, forwarded to the pay screen as mMoneyNum. It is "0"
     * until loaded and empty if the server returned no value.
     */
    private String balance = "0";
    /**
     * Copies the user extras, configures the HTTP client and reads the client id, client secret
     * and both keys from library string resources. This must all happen before initViews, because
     * initViews at once starts the first balance load, which needs every one of these fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localpay);
        Intent intent = getIntent();
        userId = intent.getStringExtra("id");
        userName = intent.getStringExtra("name");
        payPassword = intent.getStringExtra("psw");
        phone = intent.getStringExtra("phone");
        avatarUrl = intent.getStringExtra("img");
        httpClient = new HttpUtils();
        // 30000 ms, that is 30 seconds, for every request made on this screen.
        httpClient.configTimeout(30000);
        httpClient.configDefaultHttpCacheExpiry(0L);
        bitmapUtils = new BitmapUtils(this);
        // These four values must be loaded before any request is built. Every signed map includes
        // clientId and clientIdSecret, every payload key is encrypted with publicKey, and replies
        // are opened with privateKey.
        clientId = getResources().getString(com.valmelia.libs.R.string.local_one1);
        clientIdSecret = getResources().getString(com.valmelia.libs.R.string.local_two2);
        publicKey = getResources().getString(com.valmelia.libs.R.string.local_thr3);
        privateKey = getResources().getString(com.valmelia.libs.R.string.local_fou4);
        initViews();
    }

    /**
     * Binds and tints the views, wires the click handlers, sets up the SMS countdown and the panel
     * animations, and then starts the first balance load.
     */
    private void initViews(){
        ImageView back = (ImageView)findViewById(R.id.back);
        // The back arrow only closes the screen; the tracking call after finish still reports the
        // click.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView title = (TextView)findViewById(com.daasuu.ei.R.id.title);
        title.setText("扫码支付");
        // color_tbt and color_tbb are inherited from BaseActivity; they color the title bar, while
        // the main color below tints the wallet content.
        back.setColorFilter(color_tbt);
        title.setTextColor(color_tbt);
        // The second title opens the settings screen through onClick.
        TextView secondtitle = (TextView)findViewById(R.id.secondtitle);
        secondtitle.setText("设置");
        secondtitle.setVisibility(View.VISIBLE);
        secondtitle.setTextSize(14);
        secondtitle.setOnClickListener(this);
        CircularImage localImage = (CircularImage)findViewById(R.id.local_img);
        TextView nameText = (TextView)findViewById(R.id.local_name);
        nameText.setText(userName);
        bitmapUtils.display(localImage, avatarUrl);
        // Hidden at start; only a request shows it.
        progressLayout = (RelativeLayout)findViewById(R.id.public_pro_relative);
        progressLayout.setVisibility(View.GONE);
        regLayout = (LinearLayout)findViewById(R.id.layout_local_pay_reg);
        noticeText = (TextView)findViewById(R.id.reg_notice_str);
        MyRoundImageView regImage = (MyRoundImageView)findViewById(R.id.reg_image);
        bitmapUtils.display(regImage, avatarUrl);
        TextView regName = (TextView)findViewById(R.id.reg_name);
        regName.setText(userName);
        phoneEdit = (EditText)findViewById(R.id.edit_phone_reg);
        codeEdit = (EditText)findViewById(R.id.edit_code_reg);
        passwordEdit = (EditText)findViewById(R.id.edit_psw_reg);
        phoneEdit.setText(phone);
        actionButton = (TextView)findViewById(R.id.local_pay_regist);
        actionButton.setOnClickListener(this);
        codeButton = (TimeButton)findViewById(R.id.timebutton_pay);
        codeButton.setOnClickListener(this);
        TextView localPayBg = (TextView)findViewById(R.id.localpaybg);
        moneyText = (TextView)findViewById(R.id.num_money);
        TextView yuanText = (TextView)findViewById(R.id.yuan_s);
        LinearLayout scanLayout =  (LinearLayout)findViewById(R.id.local_pay_scan);
        LinearLayout detailLayout = (LinearLayout)findViewById(R.id.local_pay_list);
        scanLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        View mainBg = findViewById(R.id.layout_main_bg);
        View mainTitle = findViewById(R.id.layout_maintitle_bg);
        // The main color tints the balance text, the balance background drawable and the code
        // button, while both title backgrounds use color_tbb.
        int mainColorInt = UserPrefs.getMainColorInt(this);
        UserPrefs.getColorWithAlpha(this, null);
        mainBg.setBackgroundColor(color_tbb);
        mainTitle.setBackgroundColor(color_tbb);
        moneyText.setTextColor(mainColorInt);
        yuanText.setTextColor(mainColorInt);
        localPayBg.setBackgroundDrawable(DrawableUtils.tintDrawable(this, R.drawable.local_pay_bg, mainColorInt));
        codeButton.setBackground(DrawableUtils.tintDrawable(this, R.drawable.icon_yzm, mainColorInt));
        codeButton.setTextColor(mainColorInt);
        // Countdown length is 60 * 1000 = 60000, with one label for the idle state and one for the
        // counting state.
        codeButton.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(60 * 1000);
        showAnim = AnimationUtils.loadAnimation(this, R.anim.bindphone_dialog_view);
        hideAnim = AnimationUtils.loadAnimation(this,R.anim.bindphone_dialog_view_out);
        // Type 5 with updateToken false reuses the cached token if there is one, checks the
        // account and then loads the balance. The try only catches errors raised while sending;
        // network and server errors come back through the callbacks.
        try {
            loadServerTime(5, false);
        }catch (Exception e){
            Logger2.log("获取余额异常");
            Toast.makeText(this, "获取余额失败", Toast.LENGTH_SHORT).show();
        }
    }


    //获取token
    public void requestToken(final String mobilePhone ,String password,final String timestamp, final int currentType) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        // Runs after loadServerTime has already set the flag. Only type 5 keeps it true, so a type
        // 2 or 3 chain that passes through here reaches register or bind with refreshing false.
        if(currentType==5){
            refreshing = true;
        }else{
            refreshing = false;
        }
        progressLayout.setVisibility(View.VISIBLE);
        String url = UserPrefs.getLocalPayDomain(this) + "/token/getToken";
        // TreeMap keeps the keys sorted, so createSign always receives the parameters in key
        // order, whatever order they are put in.
        SortedMap<String , String > mSortedMap = new TreeMap<String, String>();
        String encryptStr = "";
        // A nonce from MD5Util is signed together with the server timestamp passed in.
        String nonceStr = MD5Util.getNonceStr();
        mSortedMap.put("customerId",mobilePhone);
        mSortedMap.put("password",password);
        mSortedMap.put("timestamp" , timestamp);
        mSortedMap.put("nonceStr", nonceStr);
        mSortedMap.put("clientId", clientId);
        mSortedMap.put("clientIdSecret", clientIdSecret);
        // devno is the device uuid kept by UserPrefs.
        mSortedMap.put("devno", UserPrefs.getUuid(this));
        // The signature is computed while clientIdSecret is still in the map, so the secret takes
        // part in signing. It is removed on the next lines, so it is never serialized into the
        // body.
        String sign = RequestHandler.createSign(mSortedMap,null, "utf-8");
        mSortedMap.put("signature", sign);
        mSortedMap.remove("clientIdSecret");
        // The raw cast lets the map be wrapped as a JSONObject; the serialized JSON string is what
        // gets encrypted.
        JSONObject jsonObject = new JSONObject((Map) mSortedMap);
        // The 16-character key from utils.getNoc encrypts the JSON into params. The same key,
        // encrypted with publicKey and base64-encoded, becomes the state parameter that the server
        // needs to read params.
        String key = utils.getNoc(16);
        encryptStr =  AESOperator.encrypt(jsonObject.toJSONString(), key);
        String miencryptStr = RSA2.encryptBASE64(RSA2.encrypt(key.getBytes(),publicKey));
        // Only clientId, sysType and appId travel outside the encrypted block.
        RequestParams params = new RequestParams();
        params.addBodyParameter("clientId", clientId);
        params.addBodyParameter("params", encryptStr);
        params.addBodyParameter("state", miencryptStr);
        params.addBodyParameter("sysType", "Android");
        params.addBodyParameter("appId", ApiConfig.appKey);
        httpClient.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Hides the overlay first, so every branch below leaves it hidden.
                progressLayout.setVisibility(View.GONE);
                String dataJson =  responseInfo.result;
                JSONObject jsonObject = JSONObject.parseObject(dataJson);
                // An empty reply ends the flow; for type 4 the code button is enabled again so the
                // user can retry.
                if(jsonObject.isEmpty()){
                    Logger2.log("localpay_tok返回数据为空");
                    if(currentType==4){
                        codeButton.setEnabled(true);
                    }
                }else{
                    if(jsonObject.containsKey("responseCode")){
                        // Code 1000 is success. Its data holds state, which is an encrypted key,
                        // and token, which is a payload encrypted with that key.
                        if(StringUtils.equals(jsonObject.get("responseCode").toString(), "1000")){
                            JSONObject tokenJson = JSONObject.parseObject(jsonObject.get("data").toString());
                            String token = "";
                            try {
                                String tokenState = tokenJson.get("state").toString();
                                // state is base64-decoded and decrypted with privateKey into a key
                                // string. The token field is decrypted with that key into JSON
                                // that may hold access_token.
                                byte[] keyBytes = RSA2.decryptBASE64(tokenState);
                                keyBytes = RSA2.decrypt(keyBytes, privateKey);
                                String token_state = new String(keyBytes);
                                String data = tokenJson.getString("token");
                                JSONObject data_json = JSONObject.parseObject(AESOperator.decrypt(data, token_state));
                                if(data_json.containsKey("access_token")) {
                                    token = data_json.getString("access_token");
                                }
                                // Stored before the empty check, so an empty token is saved as
                                // well. The next loadServerTime without updateToken then finds an
                                // empty cache and asks for a new token.
                                UserPrefs.setLpToken(LocalPayMainActivity.this, token);
                                // Same dispatch as the cached-token branch of loadServerTime, but
                                // with the fresh token and the timestamp this token request used.
                                // Type 0 does nothing; 1, 5 and 6 check the account; 2 and 3 read
                                // the panel fields; 4 requests an SMS code.
                                if (!TextUtils.isEmpty(token)) {
                                    if(currentType==0){

                                    }else if(currentType == 1){
                                        checkAccount(mobilePhone,phone, timestamp, token, currentType);
                                    }else if(currentType==2){
                                        String code = codeEdit.getText().toString().trim();
                                        String psw = passwordEdit.getText().toString().trim();
                                        // refreshing was set at the top of this method, so for
                                        // type 2 it is false here and a successful registration on
                                        // this path does not reload the balance; binding below
                                        // behaves the same way.
                                        registerAccount(mobilePhone,phone, timestamp, code, psw, token, refreshing);
                                    }else if(currentType==3){
                                        String code = codeEdit.getText().toString().trim();
                                        String psw = passwordEdit.getText().toString().trim();
                                        bindAccount(mobilePhone,phone, timestamp, code, psw, token, refreshing);
                                    }else if(currentType==4){
                                        requestSmsCode(mobilePhone,phone, timestamp, token);
                                    }else if(currentType==5){
                                        checkAccount(mobilePhone,phone, timestamp, token, currentType);
                                    }else if(currentType==6){
                                        checkAccount(mobilePhone,phone, timestamp, token, currentType);
                                    }
                                } else {
                                    Logger2.log("access_token或refresh_token为空");
                                    if(currentType==4){
                                        codeButton.setEnabled(true);
                                    }
                                }
                            } catch (Exception e) {
                                Logger2.log("获取tok_state异常:" + e.getMessage());
                                if(currentType==4){
                                    codeButton.setEnabled(true);
                                }
                            }
                        }else if(StringUtils.equals(jsonObject.get("responseCode").toString(), "1001")){
                            Toast.makeText(LocalPayMainActivity.this, jsonObject.getString("error_description") + "：请重新登录", Toast.LENGTH_SHORT).show();
                            // Score, level, type and the video-user flag are written straight into
                            // the "user" preferences file, while the other user values go through
                            // UserPrefs.
                            SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            UserPrefs.setUserId(LocalPayMainActivity.this,"");
                            UserPrefs.setUserName(LocalPayMainActivity.this, "");
                            UserPrefs.setUserPhone(LocalPayMainActivity.this, "");
                            UserPrefs.setUserPassword(LocalPayMainActivity.this, "");
                            UserPrefs.setHeadImage(LocalPayMainActivity.this, "");
                            editor.putString("score", "0");
                            editor.putString("userLevel", "0");
                            editor.putInt("type", 0);
                            editor.putBoolean("isHaveVideoUser",false);
                            // commit writes synchronously, so the cleared values are on disk
                            // before finish runs.
                            editor.commit();
                            finish();
                        }else{
                            // For any other code, the server's error_description is shown if
                            // present.
                            if(jsonObject.containsKey("error_description")){
                                Toast.makeText(LocalPayMainActivity.this, jsonObject.getString("error_description"), Toast.LENGTH_SHORT).show();
                            }
                            if(currentType==4){
                                codeButton.setEnabled(true);
                            }
                        }
                    }else{
                        Logger2.log("localpay_tok返回码不存在");
                        if(currentType==4){
                            codeButton.setEnabled(true);
                        }
                    }
                }
            }
            // Network failure restores only the overlay and, for type 4, the code button; no
            // message is shown.
            @Override
            public void onFailure(HttpException error, String msg) {
                Logger2.log("localpay_tok登录失败：" + msg);
                progressLayout.setVisibility(View.GONE);
                if(currentType==4){
                    codeButton.setEnabled(true);
                }
            }
        });
    }


    //检查用户是否存在
    public void checkAccount(final String mobilePhone ,String mMobilePhone,String timestamp, String token, final int currentType)throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        // Builds the same signed, encrypted request as requestToken, adding mobilePhone and token.
        // customerId carries the user id and mobilePhone the phone number.
        progressLayout.setVisibility(View.VISIBLE);
        String url = UserPrefs.getLocalPayDomain(this) + "/api/users/valid";
        SortedMap<String , String > mSortedMap = new TreeMap<String, String>();
        String encryptStr = "";
        String nonceStr = MD5Util.getNonceStr();
        mSortedMap.put("customerId",mobilePhone);
        mSortedMap.put("mobilePhone",mMobilePhone);
        mSortedMap.put("timestamp" , timestamp);
        mSortedMap.put("nonceStr", nonceStr);
        mSortedMap.put("clientId", clientId);
        mSortedMap.put("clientIdSecret", clientIdSecret);
        mSortedMap.put("token" , token);
        mSortedMap.put("devno", UserPrefs.getUuid(this));
        String sign = RequestHandler.createSign(mSortedMap,null, "utf-8");
        mSortedMap.put("signature", sign);
        mSortedMap.remove("clientIdSecret");
        JSONObject jsonObject = new JSONObject((Map) mSortedMap);
        String key = utils.getNoc(16);
        encryptStr = AESOperator.encrypt(jsonObject.toJSONString(),key);
        String miencryptStr =  RSA2.encryptBASE64(RSA2.encrypt(key.getBytes(),publicKey));
        RequestParams params = new RequestParams();
        params.addBodyParameter("clientId", clientId);
        params.addBodyParameter("params", encryptStr);
        params.addBodyParameter("state", miencryptStr);
        params.addBodyParameter("sysType", "Android");
        params.addBodyParameter("appId", ApiConfig.appKey);
        httpClient.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressLayout.setVisibility(View.GONE);
                String dataJson =  responseInfo.result;
                JSONObject jsonObject = JSONObject.parseObject(dataJson);
                if(jsonObject.isEmpty()){
                    Logger2.log("localpay_check返回数据为空");
                }else {
                    if(jsonObject.containsKey("responseCode")){
                        // data gives the account state: "0" not registered, "1" registered but not
                        // bound, "2" ready to pay. Any other value only shows responseMsg.
                        if(StringUtils.equals(jsonObject.get("responseCode").toString(), "1000")){
                            if(jsonObject.containsKey("data")){
                                String data = jsonObject.getString("data");
                                if(data.equals("0")){
                                    Logger2.log("账号未存在 需要注册");
                                    if(jsonObject.containsKey("responseMsg")) {
                                        Toast.makeText(LocalPayMainActivity.this, jsonObject.getString("responseMsg"), Toast.LENGTH_SHORT).show();
                                    }
                                    // Sets status so the panel button registers, then slides the
                                    // panel in to collect the code and payment password.
                                    status = "2";
                                    actionButton.setText("注册");
                                    noticeText.setText("您还未进行注册，请先注册");
                                    regLayout.setVisibility(View.VISIBLE);
                                    regLayout.startAnimation(showAnim);
                                }else if(data.equals("1")){
                                    Logger2.log("账号存在需要绑定");
                                    if(jsonObject.containsKey("responseMsg")) {
                                        Toast.makeText(LocalPayMainActivity.this, jsonObject.getString("responseMsg"), Toast.LENGTH_SHORT).show();
                                    }
                                    status = "3";
                                    actionButton.setText("绑定");
                                    noticeText.setText("您还未进行绑定，请先绑定");
                                    regLayout.setVisibility(View.VISIBLE);
                                    regLayout.startAnimation(showAnim);
                                }else if(data.equals("2")){
                                    Logger2.log("账号已存在且绑定了");
                                    Logger2.log("用户验证通过，允许发起支付");
                                    // For a ready account, the original type picks the next step:
                                    // 5 loads the balance, 6 loads merchant info, and anything
                                    // else, such as the scan entry's type 1, opens the scanner.
                                    if(currentType==5){
                                        try {
                                            queryBalance(mobilePhone, mMobilePhone, timestamp, token);
                                        }catch (Exception e){
                                            Logger2.log("获取余额异常");
                                        }
                                    }else if(currentType==6){
                                        try {
                                            queryMerchantInfo(mobilePhone, mMobilePhone, timestamp, token);
                                        }catch (Exception e){
                                            Logger2.log("获取商户信息异常");
                                        }
                                    }else{
                                        Intent intent = new Intent();
                                        intent.setClass(LocalPayMainActivity.this, CaptureActivity.class);
                                        intent.putExtra("is_localPay", true);
                                        // onActivityResult switches on the result code, so the
                                        // scanner must finish with result code 1001 for its scan
                                        // to be handled.
                                        startActivityForResult(intent, 1001);
                                        jsonObject.containsKey("responseMsg");
                                    }
                                }else{
                                    if(jsonObject.containsKey("responseMsg")) {
                                        Toast.makeText(LocalPayMainActivity.this, jsonObject.getString("responseMsg"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }else{
                                if(jsonObject.containsKey("responseMsg")) {
                                    Toast.makeText(LocalPayMainActivity.this, jsonObject.getString("responseMsg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }else{
                        Logger2.log("localpay_check返回码不存在");
                        if(StringUtils.equals(jsonObject.getString("error"), "expired_token")){
                            Logger2.log("提示：" + (jsonObject.containsKey("error_description")?jsonObject.getString("error_description") : "服务超时"));
                            try{
                                loadServerTime(currentType,true);
                            }catch (Exception e){
                                Logger2.log("重新获取token异常");
                            }
                        }else{
                            Logger2.log("数据异常2");
                        }
                    }
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure only logs and hides the overlay.
                Logger2.log("check_localpay登录失败：" + msg);
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    //获取服务器时间
    public void loadServerTime(final int currentType, final boolean updateToken){
            // Sets refreshing for the type before anything is sent. Type 4 leaves the flag as the
            // earlier flow left it, so asking for an SMS code in the middle of registration does
            // not change it.
            if(currentType==5||currentType==2||currentType==3){
                refreshing = true;
            }else if(currentType!=4){
                refreshing = false;
            }
            progressLayout.setVisibility(View.VISIBLE);
            // The server clock supplies the timestamp for every signed request in the chain, so
            // requests never use device time.
            String url = UserPrefs.getLocalPayDomain(LocalPayMainActivity.this) + "/api/getSysTime";
            httpClient.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressLayout.setVisibility(View.GONE);
                    JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                    String data = "";
                    // If the reply does not parse, the overlay is already hidden and nothing else
                    // happens.
                    if (jsonObject != null) {
                        if(jsonObject.containsKey("data")){
                            data = jsonObject.getString("data");
                        }
                        // Without a time value no request is sent; type 4 enables its button
                        // again.
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                // updateToken forces a new token. Otherwise the cached token in
                                // UserPrefs is reused, and only an empty cache calls requestToken.
                                // For example, on a first open with no cache, type 5 runs time,
                                // then token, then checkAccount, then queryBalance.
                                if (updateToken) {
                                    requestToken(userId, payPassword, data, currentType);
                                } else {
                                    String token = UserPrefs.getLpToken(LocalPayMainActivity.this);
                                    if (TextUtils.isEmpty(token)) {
                                        requestToken(userId, payPassword, data, currentType);
                                    } else {
                                        // Per-type dispatch with the cached token: userId goes as
                                        // customerId and phone as mobilePhone.
                                        if(currentType==0){

                                        }else if(currentType == 1){
                                            checkAccount(userId,phone, data, token, currentType);
                                        }else if(currentType==2){
                                            String code = codeEdit.getText().toString().trim();
                                            String psw = passwordEdit.getText().toString().trim();
                                            registerAccount(userId,phone, data, code, psw, token, refreshing);
                                        }else if(currentType==3){
                                            String code = codeEdit.getText().toString().trim();
                                            String psw = passwordEdit.getText().toString().trim();
                                            bindAccount(userId,phone, data, code, psw, token, refreshing);
                                        }else if(currentType==4){
                                            requestSmsCode(userId,phone, data, token);
                                        }else if(currentType==5){
                                            checkAccount(userId,phone, data, token, currentType);
                                        }else if(currentType==6){
                                            checkAccount(userId,phone, data, token, currentType);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger2.log("鉴权:" + e.getMessage());
                                if(currentType==4){
                                    codeButton.setEnabled(true);
                                }
                            }
                        } else {
                            Logger2.log("获取服务器时间异常");
                            if(currentType==4){
                                codeButton.setEnabled(true);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Logger2.log("获取时间失败：" + s);
                    progressLayout.setVisibility(View.GONE);
                    if(currentType==4){
                        codeButton.setEnabled(true);
                    }
                    Toast.makeText(LocalPayMainActivity.this, "服务器异常：" + s, Toast.LENGTH_SHORT).show();
                }
            });
        }


        //注册
    public void registerAccount(String mobilePhone ,String mMobilePhone,final String timestamp , final String code , final String password, String token,final boolean refreshBalance) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        // mobilePhone is the user id sent as customerId and mMobilePhone the phone number. code
        // and password come from the panel fields, and refreshBalance decides whether a success
        // reloads the balance.
        progressLayout.setVisibility(View.VISIBLE);
        String url = UserPrefs.getLocalPayDomain(this) + "/api/account/reg";
        SortedMap<String , String > mSortedMap = new TreeMap<String, String>();
        String encryptStr = "";
        String nonceStr = MD5Util.getNonceStr();
        mSortedMap.put("customerId", mobilePhone);
        mSortedMap.put("mobilePhone", mMobilePhone);
        mSortedMap.put("timestamp" , timestamp);
        mSortedMap.put("nonceStr", nonceStr);
        mSortedMap.put("clientId", clientId);
        mSortedMap.put("clientIdSecret", clientIdSecret);
        mSortedMap.put("devno", UserPrefs.getUuid(this));
        // The code and the plain payment password are in the map when the signature is computed.
        mSortedMap.put("code",code);
        mSortedMap.put("payment",password);
        mSortedMap.put("token" , token);
        String sign = RequestHandler.createSign(mSortedMap,null, "utf-8");
        mSortedMap.put("signature",sign);
        // customerName is added after signing, so the signature does not cover it.
        mSortedMap.put("customerName",userName);
        // After signing, payment is replaced by the password encrypted with publicKey and
        // base64-encoded. The signature covers the plain password, while the body carries the
        // encrypted one.
        byte[] pwdState = password.getBytes();
        String miPwdStr = RSA2.encryptBASE64(RSA2.encrypt(pwdState, publicKey));
        mSortedMap.put("payment", miPwdStr);
        mSortedMap.remove("clientIdSecret");
        JSONObject jsonObject = new JSONObject((Map) mSortedMap);
        String key = utils.getNoc(16);
        encryptStr =  AESOperator.encrypt(jsonObject.toJSONString(), key);
        String miencryptStr = RSA2.encryptBASE64(RSA2.encrypt(key.getBytes(), publicKey));
        RequestParams params = new RequestParams();
        params.addBodyParameter("clientId", clientId);
        params.addBodyParameter("params", encryptStr);
        params.addBodyParameter("state", miencryptStr);
        params.addBodyParameter("sysType", "Android");
        params.addBodyParameter("appId", ApiConfig.appKey);
        httpClient.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressLayout.setVisibility(View.GONE);
                // Both fields are cleared on every reply; the expired_token branch writes them
                // back before it retries.
                codeEdit.setText("");
                passwordEdit.setText("");
                String dataJson =  responseInfo.result;
                JSONObject jsonObject = JSONObject.parseObject(dataJson);
                if(jsonObject!=null){
                    // Code 1000 is success. If refreshBalance is true, the balance reload with
                    // type 5 follows.
                    if(jsonObject.containsKey("responseCode") && jsonObject.getString("responseCode").equals("1000")) {
                        Logger2.log(jsonObject.getString("responseMsg"));
                        Toast.makeText(LocalPayMainActivity.this, jsonObject.getString("responseMsg"),Toast.LENGTH_SHORT).show();
                        if(refreshBalance){
                            try {
                                loadServerTime(5, false);
                            }catch (Exception e){
                                Logger2.log("注册成功后，继续获取余额异常");
                            }
                        }
                    }else if(jsonObject.containsKey("error") && jsonObject.get("error")!=null && StringUtils.equals(jsonObject.get("error").toString(), "expired_token")){
                        Logger2.log("提示：" + (jsonObject.containsKey("error_description")?jsonObject.getString("error_description") : "服务超时"));
                        try{
                            // Retries registration with a fresh token. The code and password are
                            // put back into the fields first, so the retry reads them again.
                            codeEdit.setText(code);
                            passwordEdit.setText(password);
                            // loadServerTime sets refreshing true for type 2, but requestToken
                            // then resets it to false, so the retried registration does not reload
                            // the balance.
                            loadServerTime(2,true);
                        }catch (Exception e){
                            Logger2.log("重新获取token异常");
                        }
                    }else{
                        // Otherwise the server message is shown if present, or a generic
                        // registration failure message.
                        if(jsonObject.containsKey("responseMsg")){
                            Logger2.log(jsonObject.getString("responseMsg"));
                            Toast.makeText(LocalPayMainActivity.this,jsonObject.getString("responseMsg"),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(LocalPayMainActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Logger2.log("注册失败");
                    Toast.makeText(LocalPayMainActivity.this,"注册失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                codeEdit.setText("");
                passwordEdit.setText("");
                Logger2.log("注册失败：" + s);
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    //绑定
    public void bindAccount(String mobilePhone ,String mMobilePhone, final String timestamp , final String code , final String password, String token , final boolean refreshBalance) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Same request as registerAccount, sent to the bind endpoint. customerName is not sent,
        // and clientIdSecret is removed before payment is replaced with its encrypted form.
        progressLayout.setVisibility(View.VISIBLE);
        String url = UserPrefs.getLocalPayDomain(this) + "/api/account/build";
        SortedMap<String , String > mSortedMap = new TreeMap<String, String>();
        String encryptStr = "";
        String nonceStr = MD5Util.getNonceStr();
        mSortedMap.put("customerId",mobilePhone);
        mSortedMap.put("mobilePhone",mMobilePhone);
        mSortedMap.put("timestamp" , timestamp);
        mSortedMap.put("nonceStr", nonceStr);
        mSortedMap.put("clientId", clientId);
        mSortedMap.put("clientIdSecret", clientIdSecret);
        mSortedMap.put("devno", UserPrefs.getUuid(this));
        mSortedMap.put("code", code);
        mSortedMap.put("payment", password);
        mSortedMap.put("token" , token);
        String sign = RequestHandler.createSign(mSortedMap, null, "utf-8");
        mSortedMap.put("signature", sign);
        mSortedMap.remove("clientIdSecret");
        byte[] pwdState = password.getBytes();
        String miPwdStr = RSA2.encryptBASE64(RSA2.encrypt(pwdState, publicKey));
        mSortedMap.put("payment",miPwdStr);
        JSONObject jsonObject = new JSONObject((Map) mSortedMap);
        String key = utils.getNoc(16);
        encryptStr =  AESOperator.encrypt(jsonObject.toJSONString(), key);
        String miencryptStr = RSA2.encryptBASE64(RSA2.encrypt(key.getBytes(), publicKey));
        RequestParams params = new RequestParams();
        params.addBodyParameter("clientId", clientId);
        params.addBodyParameter("params", encryptStr);
        params.addBodyParameter("state", miencryptStr);
        params.addBodyParameter("sysType", "Android");
        params.addBodyParameter("appId", ApiConfig.appKey);
        httpClient.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressLayout.setVisibility(View.GONE);
                codeEdit.setText("");
                passwordEdit.setText("");
                String dataJson =  responseInfo.result;
                JSONObject jsonObject = JSONObject.parseObject(dataJson);
                if(jsonObject!=null){
                    // Code 1000 is success, and refreshBalance again decides whether the balance
                    // is reloaded.
                    if(jsonObject.containsKey("responseCode") && jsonObject.getString("responseCode").equals("1000")) {
                        Logger2.log(jsonObject.getString("responseMsg"));
                        Toast.makeText(LocalPayMainActivity.this, jsonObject.getString("responseMsg"),Toast.LENGTH_SHORT).show();
                        if(refreshBalance){
                            try {
                                loadServerTime(5, false);
                            }catch (Exception e){
                                Logger2.log("绑定成功后，继续获取余额异常");
                            }
                        }
                    }else if(jsonObject.containsKey("error") && StringUtils.equals(jsonObject.get("error").toString(), "expired_token")){
                        Logger2.log("提示：" + (jsonObject.containsKey("error_description")?jsonObject.getString("error_description") : "服务超时"));
                        try{
                            // Retries binding with a fresh token. As with registration, the input
                            // fields are filled again before the retry reads them.
                            codeEdit.setText(code);
                            passwordEdit.setText(password);
                            // Retries as type 3 with a new token; the refreshing flag is reset by
                            // requestToken the same way as for registration.
                            loadServerTime(3,true);
                        }catch (Exception e){
                            Logger2.log("重新获取token异常");
                        }
                    }else{
                        if(jsonObject.containsKey("responseMsg")){
                            Logger2.log(jsonObject.getString("responseMsg"));
                            Toast.makeText(LocalPayMainActivity.this,jsonObject.getString("responseMsg"),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(LocalPayMainActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Logger2.log("绑定失败");
                    Toast.makeText(LocalPayMainActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure clears both panel fields, as registration does.
                Logger2.log("绑定失败：" + s);
                progressLayout.setVisibility(View.GONE);
                codeEdit.setText("");
                passwordEdit.setText("");
            }
        });
    }

    //获取验证码
    public void requestSmsCode(String mobilePhone , String mMobilePhone, String timestamp, String token) throws  IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The caller has already disabled codeButton. Success starts the countdown, expired_token
        // retries, and the other outcomes enable the button again.
        progressLayout.setVisibility(View.VISIBLE);
        String url = UserPrefs.getLocalPayDomain(this) + "/api/users/getSmsMessage";
        SortedMap<String , String > mSortedMap = new TreeMap<String, String>();
        String encryptStr = "";
        String nonceStr = MD5Util.getNonceStr();
        mSortedMap.put("customerId",mobilePhone);
        mSortedMap.put("mobilePhone", mMobilePhone);
        mSortedMap.put("timestamp" , timestamp);
        mSortedMap.put("nonceStr", nonceStr);
        mSortedMap.put("clientId", clientId);
        mSortedMap.put("clientIdSecret", clientIdSecret);
        mSortedMap.put("devno", UserPrefs.getUuid(this));
        mSortedMap.put("token" , token);
        String sign = RequestHandler.createSign(mSortedMap, null, "utf-8");
        mSortedMap.put("signature", sign);
        mSortedMap.remove("clientIdSecret");
        JSONObject jsonObject = new JSONObject((Map) mSortedMap);
        String key = utils.getNoc(16);
        encryptStr = AESOperator.encrypt(jsonObject.toJSONString(), key);
        String miencryptStr = RSA2.encryptBASE64(RSA2.encrypt(key.getBytes(), publicKey));
        RequestParams params = new RequestParams();
        params.addBodyParameter("clientId", clientId);
        params.addBodyParameter("params", encryptStr);
        params.addBodyParameter("state", miencryptStr);
        params.addBodyParameter("sysType", "Android");
        params.addBodyParameter("appId", ApiConfig.appKey);
        httpClient.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressLayout.setVisibility(View.GONE);
                String dataJson =  responseInfo.result;
                JSONObject jsonObject = JSONObject.parseObject(dataJson);
                if(jsonObject!=null){
                    if(jsonObject.containsKey("responseCode") && jsonObject.getString("responseCode").equals("1000")) {
                        Logger2.log(jsonObject.getString("responseMsg"));
                        // Starts the countdown set up in initViews; the button label counts down
                        // from there.
                        codeButton.start();
                    }else if(jsonObject.containsKey("error") && StringUtils.equals(jsonObject.get("error").toString(), "expired_token")){
                        Logger2.log("提示：" + (jsonObject.containsKey("error_description")?jsonObject.getString("error_description") : "服务超时"));
                        try{
                            // The retry keeps the button disabled; the retried chain enables it
                            // again if it fails.
                            loadServerTime(4,true);
                        }catch (Exception e){
                            Logger2.log("重新获取token异常");
                        }
                    }else{
                        // Any other code enables the button again and shows the server message or
                        // a fallback text.
                        codeButton.setEnabled(true);
                        if(jsonObject.containsKey("responseMsg")){
                            Logger2.log(jsonObject.getString("responseMsg"));
                            Toast.makeText(LocalPayMainActivity.this,jsonObject.getString("responseMsg"),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(LocalPayMainActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    codeButton.setEnabled(true);
                    Logger2.log("绑定失败");
                    Toast.makeText(LocalPayMainActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log("绑定失败：" + s);
                progressLayout.setVisibility(View.GONE);
                codeButton.setEnabled(true);
            }
        });
    }


    //获取余额
    public void queryBalance(String mobilePhone , String mMobilePhone, String timestamp, String token)throws  IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        // Same signed request with the token; its reply sets balance and moneyText.
        progressLayout.setVisibility(View.VISIBLE);
        String url = UserPrefs.getLocalPayDomain(this) + "/api/users/getMoney";
        SortedMap<String , String > mSortedMap = new TreeMap<String, String>();
        String encryptStr = "";
        String nonceStr = MD5Util.getNonceStr();
        mSortedMap.put("customerId",mobilePhone);
        mSortedMap.put("mobilePhone", mMobilePhone);
        mSortedMap.put("timestamp" , timestamp);
        mSortedMap.put("nonceStr", nonceStr);
        mSortedMap.put("clientId", clientId);
        mSortedMap.put("clientIdSecret", clientIdSecret);
        mSortedMap.put("token" , token);
        mSortedMap.put("devno", UserPrefs.getUuid(this));
        String sign = RequestHandler.createSign(mSortedMap, null, "utf-8");
        mSortedMap.put("signature", sign);
        mSortedMap.remove("clientIdSecret");
        JSONObject jsonObject = new JSONObject((Map) mSortedMap);
        String key = utils.getNoc(16);
        encryptStr = AESOperator.encrypt(jsonObject.toJSONString(), key);
        String miencryptStr = RSA2.encryptBASE64(RSA2.encrypt(key.getBytes(), publicKey));
        RequestParams params = new RequestParams();
        params.addBodyParameter("clientId", clientId);
        params.addBodyParameter("params", encryptStr);
        params.addBodyParameter("state", miencryptStr);
        params.addBodyParameter("sysType", "Android");
        params.addBodyParameter("appId", ApiConfig.appKey);
        httpClient.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressLayout.setVisibility(View.GONE);
                // Cleared as soon as any reply arrives, so a later register or bind reloads the
                // balance only if refreshing is set again.
                refreshing = false;
                JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                if(jsonObject.isEmpty()){
                    Logger2.log("获取余额返回数据为空");
                }else{
                    if(jsonObject.containsKey("responseCode")){
                        // A responseCode other than 1000 is ignored without a message.
                        if(StringUtils.equals(jsonObject.get("responseCode").toString(), "1000")){
                            String data = "";
                            if(jsonObject.containsKey("data")){
                                data = jsonObject.getString("data");
                            }
                            // An empty data value shows "*.**" and clears balance, so the pay
                            // screen would then receive an empty mMoneyNum.
                            if(!TextUtils.isEmpty(data)){
                                balance = data;
                                moneyText.setText(data);
                            }else{
                                balance = "";
                                moneyText.setText("*.**");
                                Toast.makeText(LocalPayMainActivity.this,"信息获取失败，请稍候再试",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        Logger2.log("获取余额返回码不存在");
                        // An expired token restarts as type 5 with a new token, which runs the
                        // account check and the balance query again.
                        if(StringUtils.equals(jsonObject.getString("error"), "expired_token")){
                            Logger2.log("提示：" + (jsonObject.containsKey("error_description")?jsonObject.getString("error_description") : "服务超时"));
                            try{
                                loadServerTime(5,true);
                            }catch (Exception e){
                                Logger2.log("重新获取token异常");
                            }
                        }else{
                            Logger2.log("数据异常2");
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log("获取余额失败：" + s);
                progressLayout.setVisibility(View.GONE);
                refreshing = false;
            }
        });
    }

    //获取商户信息
    public void queryMerchantInfo(String mobilePhone , String mMobilePhone, String timestamp, String token) throws  IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        // Runs after checkAccount confirms a bound account for type 6, and sends the scanned
        // merchantKey.
        progressLayout.setVisibility(View.VISIBLE);
        String url = UserPrefs.getLocalPayDomain(this) + "/api/merchant/info";
        SortedMap<String , String > mSortedMap = new TreeMap<String, String>();
        String encryptStr = "";
        String nonceStr = MD5Util.getNonceStr();
        mSortedMap.put("customerId",mobilePhone);
        mSortedMap.put("mobilePhone", mMobilePhone);
        mSortedMap.put("timestamp" , timestamp);
        mSortedMap.put("nonceStr", nonceStr);
        mSortedMap.put("clientId", clientId);
        mSortedMap.put("clientIdSecret", clientIdSecret);
        mSortedMap.put("token" , token);
        mSortedMap.put("devno", UserPrefs.getUuid(this));
        String sign = RequestHandler.createSign(mSortedMap, null, "utf-8");
        mSortedMap.put("signature", sign);
        // keyStr is added after signing, so the signature does not cover it.
        mSortedMap.put("keyStr", merchantKey);
        mSortedMap.remove("clientIdSecret");
        JSONObject jsonObject = new JSONObject((Map) mSortedMap);
        String key = utils.getNoc(16);
        encryptStr = AESOperator.encrypt(jsonObject.toJSONString(), key);
        String miencryptStr = RSA2.encryptBASE64(RSA2.encrypt(key.getBytes(), publicKey));
        RequestParams params = new RequestParams();
        params.addBodyParameter("clientId", clientId);
        params.addBodyParameter("params", encryptStr);
        params.addBodyParameter("state", miencryptStr);
        params.addBodyParameter("sysType", "Android");
        params.addBodyParameter("appId", ApiConfig.appKey);
        httpClient.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressLayout.setVisibility(View.GONE);
                JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                if(jsonObject.isEmpty()){
                    Logger2.log("获取余额返回数据为空");
                }else{
                    if(jsonObject.containsKey("responseCode")){
                        if(StringUtils.equals(jsonObject.get("responseCode").toString(), "1000")){
                            // The reply uses the same envelope as the token reply: state decrypts
                            // with privateKey to a key, and info decrypts with that key into the
                            // merchant JSON.
                            JSONObject tokenJson = JSONObject.parseObject(jsonObject.get("data").toString());
                            try {
                                String tokenState = tokenJson.get("state").toString();
                                byte[] keyBytes = RSA2.decryptBASE64(tokenState);
                                keyBytes = RSA2.decrypt(keyBytes, privateKey);
                                String token_state = new String(keyBytes);
                                String data = tokenJson.getString("info");
                                JSONObject data_json = JSONObject.parseObject(AESOperator.decrypt(data, token_state));
                                if (data_json != null) {
                                    // Missing fields stay empty strings, so the check below can
                                    // reject them.
                                    String businessId = "";
                                    String keyStr = "";
                                    String title = "";
                                    String transactionNo = "";
                                    if(data_json.containsKey("businessId")){
                                        businessId = data_json.getString("businessId");
                                    }
                                    if(data_json.containsKey("keyStr")){
                                        keyStr = data_json.getString("keyStr");
                                    }
                                    if(data_json.containsKey("title")){
                                        title = data_json.getString("title");
                                    }
                                    if(data_json.containsKey("transactionNo")){
                                        transactionNo = data_json.getString("transactionNo");
                                    }
                                    // businessId, keyStr, title, transactionNo and the customer id
                                    // must all be non-empty before the pay screen opens; otherwise
                                    // a toast reports the failure.
                                    if(TextUtils.isEmpty(businessId) || TextUtils.isEmpty(mobilePhone) || TextUtils.isEmpty(keyStr) || TextUtils.isEmpty(title) || TextUtils.isEmpty(transactionNo)){
                                        Toast.makeText(LocalPayMainActivity.this,"获取商户信息失败2",Toast.LENGTH_SHORT).show();
                                    }else{
                                        // Passes the user, the merchant and the last balance to
                                        // LocalPayPayActivity with request code 1002; a result
                                        // code of 1002 later reloads the balance.
                                        Intent intent = new Intent();
                                        intent.setClass(LocalPayMainActivity.this,LocalPayPayActivity.class);
                                        intent.putExtra("id", mobilePhone);
                                        intent.putExtra("name",userName);
                                        intent.putExtra("psw",payPassword);
                                        intent.putExtra("phone",mMobilePhone);
                                        intent.putExtra("shopName", title);
                                        intent.putExtra("transactionNo", transactionNo);
                                        intent.putExtra("businessId", businessId);
                                        intent.putExtra("keyStr", keyStr);
                                        intent.putExtra("mMoneyNum", balance);
                                        startActivityForResult(intent,1002);
                                    }
                                }else{
                                    Toast.makeText(LocalPayMainActivity.this,"获取商户信息失败",Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Logger2.log("获取tok_state异常:" + e.getMessage());
                            }
                        }
                    }else{
                        Logger2.log("获取余额返回码不存在");
                        // An expired token retries the whole type 6 chain with a new token;
                        // merchantKey is still set, so the same scan is looked up again.
                        if(StringUtils.equals(jsonObject.getString("error"), "expired_token")){
                            Logger2.log("提示：" + (jsonObject.containsKey("error_description")?jsonObject.getString("error_description") : "服务超时"));
                            try{
                                loadServerTime(6,true);
                            }catch (Exception e){
                                Logger2.log("获取信息异常");
                            }
                        }else{
                            Logger2.log("数据异常2");
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure only logs and hides the overlay.
                Logger2.log("获取商户信息失败：" + s);
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Click routing for every view wired to this activity; each case starts its own request chain
     * or opens a child screen.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.local_pay_scan://扫码支付
                try {
                    // Type 1 checks the account and, if it is ready, opens the scanner.
                    loadServerTime(1, false);
                }catch (Exception e){
                    Logger2.log("扫码异常");
                }
                break;
            case R.id.local_pay_regist:
                // The keyboard is closed before the input is checked.
                actionButton.setFocusable(true);
                KeyBoardUtils.hideKeyBoard(this,actionButton);
                String code = codeEdit.getText().toString().trim();
                String psw = passwordEdit.getText().toString().trim();
                // Both inputs must be exactly 6 characters after trimming; for example "12345" is
                // rejected. The tracking call comes before each early return, because the one at
                // the end of the method would be skipped.
                if(code.length()!=6){
                    Toast.makeText(LocalPayMainActivity.this,"请输入6位数验证码", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(psw.length()!=6){
                    Toast.makeText(LocalPayMainActivity.this,"请输入6位数支付密码", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                try {
                    // The panel closes before the request is sent. It only opens again when a
                    // later checkAccount reports data "0" or "1".
                    regLayout.setVisibility(View.GONE);
                    regLayout.startAnimation(hideAnim);
                    // status chooses register (type 2) or bind (type 3); either reads the panel
                    // fields again when the request is built.
                    if(status.equals("2")){
                        loadServerTime(2, false);
                    }else if(status.equals("3")){
                        loadServerTime(3, false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.timebutton_pay:
                Logger2.log("开始获取验证码");
                // Disabled at once so repeated taps cannot start several SMS requests; the failure
                // paths of the type 4 chain enable it again.
                codeButton.setEnabled(false);
                try {
                    loadServerTime(4, false);
                }catch (Exception e){
                    Logger2.log("获取验证码异常");
                    codeButton.setEnabled(true);
                }
                break;
            // The detail list receives the user id, name, phone and password.
            case R.id.local_pay_list:
                Intent intent2ist = new Intent();
                intent2ist.setClass(this,LocalPayDetailsListActivity.class);
                intent2ist.putExtra("id",userId);
                intent2ist.putExtra("name",userName);
                intent2ist.putExtra("phone", phone);
                intent2ist.putExtra("psw", payPassword);
                startActivity(intent2ist);
                break;
            // The settings screen receives the same user values plus the avatar URL.
            case R.id.secondtitle:
                Intent intent2 = new Intent();
                intent2.setClass(this, LocalPaySetActivity.class);
                intent2.putExtra("id",userId);
                intent2.putExtra("name",userName);
                intent2.putExtra("psw",payPassword);
                intent2.putExtra("phone",phone);
                intent2.putExtra("img",avatarUrl);
                startActivity(intent2);
                break;
        }
        // Reports the click once for each case that reaches the end of the method.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles the results of the scanner and the pay screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code: 1001 carries a scan result, and 1002
        // means the pay screen has finished.
        switch (resultCode){
            case 1001:
                if(data!=null) {
                    // For example, a result "localPay:ABC" leaves merchantKey as "ABC"; a result
                    // holding only the prefix leaves it empty and shows an error.
                    merchantKey = data.getStringExtra("result").replace("localPay:", "");
                    if(!TextUtils.isEmpty(merchantKey)) {
                        try {
                            // Type 6 checks the account and then loads the merchant info for the
                            // scanned key.
                            loadServerTime(6, false);
                        } catch (Exception e) {
                            Logger2.log("获取商户信息异常");
                        }
                    }else{
                        Toast.makeText(LocalPayMainActivity.this,"获取商户信息异常",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(LocalPayMainActivity.this,"扫描结果为空",Toast.LENGTH_SHORT).show();
                }

                break;
            case 1002:
                Logger2.log("支付结束，刷新数据");
                try {
                    // After a payment the balance is reloaded with type 5.
                    loadServerTime(5, false);
                }catch (Exception e){
                    Logger2.log("获取余额异常");
                }
                break;
            default:
                break;
        }
    }

    /**
     * codeButton is set in initViews, which onCreate always runs, so it is non-null when clear is
     * called here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        codeButton.clear();
    }

    /**
     * Adds nothing to the base behaviour; the balance is refreshed through onActivityResult
     * instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}

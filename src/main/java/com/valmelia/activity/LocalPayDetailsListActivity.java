/*
 * Shows a user's bill list from a payment service by chaining three POST requests: server time,
 * then an access token, then the account log that fills the list. onCreate reads the customer id,
 * name, phone and password from the launching Intent and four client credentials from string
 * resources, then initViews starts requestServerTime(false). Each later request is sent from the
 * previous one's onSuccess callback, so the steps run in that order and the token and account-log
 * calls share one server timestamp. Those two calls build the same envelope: a sorted map is
 * signed, the secret entry is dropped, the JSON is encrypted with a fresh 16-character key, and
 * that key is RSA-encrypted with the public key and Base64-encoded as "state"; responses are
 * opened the reverse way with the private key.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.bean.LocalPayInfo;
import com.valmelia.util.localpay.AESOperator;
import com.valmelia.util.localpay.MD5Util;
import com.valmelia.util.localpay.RSA2;
import com.valmelia.util.localpay.RequestHandler;
import com.valmelia.util.localpay.utils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.StringUtils;

import unnamed.ApiConfig;
import unnamed.LocalPayAdapter;
import unnamed.Logger2;
import unnamed.StringUtils2;
import unnamed.UserPrefs;

/**
 * Relies on BaseActivity for the color_tbt and color_tbb values that tint the back arrow, the
 * title text and both background layouts.
 */
public class LocalPayDetailsListActivity extends BaseActivity {


    /**
     * Made visible when each request starts and hidden again in that request's success and failure
     * callbacks; it starts out GONE.
     */
    private RelativeLayout progressLayout;
    private ListView payListView;

    /**
     * These defaults are overwritten in onCreate by getStringExtra, which returns null when the
     * launching Intent lacks the extra.
     */
    String customerId = "" ;
    String password = "" ;
    String mobilePhone = "" ;
    String userName="";
    /**
     * clientId is sent both in plain form and inside the signed, encrypted parameters.
     */
    private String clientId;  //clientID
    /**
     * Only ever goes into the signature input; it is removed from the map before the JSON body is
     * built.
     */
    private String clientSecret; //clientSecret
    /**
     * Used by RSA2.encrypt to wrap each request's one-off AES key into the "state" field.
     */
    private String publicKey;  //企业公钥
    /**
     * Used by RSA2.decrypt to recover the AES key from the "state" field of token and account-log
     * responses.
     */
    private String privateKey;  //企业私钥

    /**
     * One instance is shared by all three requests and configured once in onCreate.
     */
    HttpUtils httpUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localpaylist);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView mTitle = (TextView)findViewById(com.daasuu.ei.R.id.title);
        mTitle.setText("我的账单");
        back.setColorFilter(color_tbt);
        mTitle.setTextColor(color_tbt);

        Intent intent = getIntent();
        customerId = intent.getStringExtra("id");
        userName = intent.getStringExtra("name");
        mobilePhone = intent.getStringExtra("phone");
        password = intent.getStringExtra("psw");

        httpUtils = new HttpUtils();
        // 30 * 1000 = 30000 ms, a 30 second timeout for each request.
        httpUtils.configTimeout(30 * 1000);
        httpUtils.configDefaultHttpCacheExpiry(0);

        // Must be read before initViews, because initViews starts the request chain that signs and
        // encrypts with these four values.
        clientId = getResources().getString(com.valmelia.libs.R.string.local_one1);
        clientSecret = getResources().getString(com.valmelia.libs.R.string.local_two2);
        publicKey = getResources().getString(com.valmelia.libs.R.string.local_thr3);
        privateKey = getResources().getString(com.valmelia.libs.R.string.local_fou4);

        initViews();
    }

    private void initViews() {
        View body = findViewById(R.id.layout_main_bg);
        View top = findViewById(R.id.layout_maintitle_bg);
        body.setBackgroundColor(color_tbb);
        top.setBackgroundColor(color_tbb);
        progressLayout = (RelativeLayout) findViewById(R.id.public_pro_relative);
        progressLayout.setVisibility(View.GONE);
        payListView = (ListView) findViewById(R.id.pay_list_1);
        //获取服务器时间后请求账单
        try {
            // Passing false makes the chain try a token already stored in UserPrefs before asking
            // for a new one; the catch only logs, since requestServerTime declares no checked
            // exceptions.
            requestServerTime(false);
        }
        catch (Exception ex){
            Logger2.log("异常");

        }
    }

    /**
     * Signs and encrypts the login fields, posts them to /token/getToken, decrypts the token from
     * a "1000" response and passes it straight to requestAccountLog with the same timestamp. The
     * token is not stored in UserPrefs by this method.
     */
    public void requestToken(final String customerId, final String password, final String timestamp) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        progressLayout.setVisibility(View.VISIBLE);
        String url = UserPrefs.getLocalPayDomain(LocalPayDetailsListActivity.this) + "/token/getToken";

        // TreeMap keeps keys sorted, so createSign and the JSON both see clientId, clientIdSecret,
        // customerId, devno, nonceStr, password, timestamp in that order.
        SortedMap params = new TreeMap<>();
        String nonceStr = MD5Util.getNonceStr();

        params.put("customerId", customerId);
        params.put("password", password);
        params.put("timestamp", timestamp);
        params.put("nonceStr", nonceStr);
        params.put("clientId", clientId);
        params.put("clientIdSecret", clientSecret);
        params.put("devno", UserPrefs.getUuid(LocalPayDetailsListActivity.this));


        // The signature covers all seven entries, including clientIdSecret, and is then added to
        // the same map.
        String payKey = RequestHandler.createSign(params, null, "utf-8");
        params.put("signature", payKey);

        // Removing the secret after signing lets it shape the signature without being sent; moving
        // this above createSign would change the signature.
        params.remove("clientIdSecret");
        JSONObject jsonutils = new JSONObject(params);
        String jsontemp = jsonutils.toJSONString();

        String data = "";
        // A new key is made for every request; the same string encrypts the JSON here and, below,
        // is itself RSA-encrypted from its getBytes() form.
        String noc = utils.getNoc(16);
        data = AESOperator.encrypt(jsontemp, noc);  //参数加密

        String data1 = "";
        byte[] pubKey = noc.getBytes();
        byte[] databt = RSA2.encrypt(pubKey, publicKey);
        data1 = RSA2.encryptBASE64(databt);

        // Only "params" and "state" carry encrypted content; clientId, sysType and appId travel as
        // plain form fields.
        RequestParams Params = new RequestParams();
        Params.addBodyParameter("clientId", clientId);
        Params.addBodyParameter("params", data);
        Params.addBodyParameter("state", data1);
        Params.addBodyParameter("sysType", "Android");
        Params.addBodyParameter("appId", ApiConfig.appKey);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, Params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressLayout.setVisibility(View.GONE);
                String jsonBack = responseInfo.result;
                Logger2.log("localpayList_tok:" + jsonBack);

                // Only a body with a "responseCode" equal to "1000" is processed further; its
                // "data" object holds the encrypted "state" and "token".
                JSONObject outerJObj = JSONObject.parseObject(jsonBack);
                if(outerJObj.isEmpty()){
                    Logger2.log("localpay_tok返回数据为空");
                }else{
                    if(!outerJObj.containsKey("responseCode")){
                        Logger2.log("localpay_tok返回码不存在");
                    }else{
                        String rcode = outerJObj.get("responseCode").toString();
                        if(StringUtils.equals(rcode, "1000")){
                            JSONObject innerObj = JSONObject.parseObject(outerJObj.get("data").toString());
                            //注意innerObject返回的token、state 均经过加密(AES，RSA)
                            try {
                                // Base64-decodes "state" and RSA-decrypts it with the private key,
                                // giving the AES key string that then decrypts the "token" field
                                // into JSON.
                                byte[] stateBytes = RSA2.decrypt(RSA2.decryptBASE64(innerObj.get("state").toString()), privateKey);
                                String stateStr = new String(stateBytes);
                                JSONObject tokObj = JSONObject.parseObject(AESOperator.decrypt(innerObj.getString("token"), stateStr)); //注意token混淆
                                String access_token = "";
                                if(tokObj.containsKey("access_token")){
                                    access_token = tokObj.getString("access_token");
                                }
                                Logger2.log("localpayList_tok获取到新的");

                                // With no access_token the chain stops here with only a log line
                                // and the list stays as it was.
                                if(!TextUtils.isEmpty(access_token)){
                                    requestAccountLog(customerId, LocalPayDetailsListActivity.this.mobilePhone,timestamp, access_token);//获取账单
                                }else{Logger2.log("access_token或refresh_token为空");}
                            }catch (Exception e){Logger2.log("获取tok_state异常:"+e.getMessage());}
                            }
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Unlike the server-time failure, this only logs and hides the progress layout; no
                // message is shown to the user.
                Logger2.log("localpay_tok登录失败："+msg);
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the signed, encrypted account-log request to /api/users/getAccountLog, then decrypts
     * the "account" array and binds it to the list. An "expired_token" error restarts the chain
     * with a new token.
     */
    public void requestAccountLog(String customerId,String mobilePhone, final String timestamp, final String toke) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        progressLayout.setVisibility(View.VISIBLE);
        String url = UserPrefs.getLocalPayDomain(LocalPayDetailsListActivity.this) + "/api/users/getAccountLog";

        SortedMap params = new TreeMap<>();
        String nonceStr = MD5Util.getNonceStr();

        params.put("customerId", customerId);
        params.put("mobilePhone",mobilePhone);
        params.put("timestamp", timestamp);
        params.put("nonceStr",nonceStr);
        params.put("clientId",clientId);
        params.put("clientIdSecret",clientSecret);
        params.put("devno",UserPrefs.getUuid(LocalPayDetailsListActivity.this));
        // The token is part of the signed map, so a different token gives a different signature.
        params.put("token",toke);

        String payKey = RequestHandler.createSign(params ,null,"utf-8");
        params.put("signature", payKey);

        // offset and limit are added after signing, so they are sent in the encrypted JSON but are
        // not in the signature input; the request always asks for the first 200 entries.
        params.put("offset","0");
        params.put("limit","200");

        params.remove("clientIdSecret");
        JSONObject jsonutils = new JSONObject(params);
        String jsontemp = jsonutils.toJSONString();

        String data = "";
        String noc = utils.getNoc(16);
        data = AESOperator.encrypt(jsontemp, noc);  //参数加密

        String data1 = "";
        byte[] pubKey = noc.getBytes();
        byte[] databt = RSA2.encrypt(pubKey, publicKey);
        data1 = RSA2.encryptBASE64(databt);

        RequestParams encryptParams = new RequestParams();
        encryptParams.addBodyParameter("clientId", clientId);
        encryptParams.addBodyParameter("params", data);
        encryptParams.addBodyParameter("state",data1);
        encryptParams.addBodyParameter("sysType","Android");
        encryptParams.addBodyParameter("appId", ApiConfig.appKey);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, encryptParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressLayout.setVisibility(View.GONE);
                String jsonBack = responseInfo.result;
                Logger2.log("获取账单：:"+jsonBack);

                JSONObject outerJObj = JSONObject.parseObject(jsonBack);
                if(outerJObj.isEmpty()){
                    Logger2.log("获取账单返回数据为空");
                }else{
                    // A body without responseCode is read as an error response, and only an
                    // "error" of "expired_token" triggers a retry.
                    if(!outerJObj.containsKey("responseCode")){
                        Logger2.log("获取账单返回码不存在");
                        String rcode = outerJObj.getString("error");
                        if(StringUtils.equals(rcode, "expired_token")){
                            String errDesc = outerJObj.containsKey("error_description") ? outerJObj.getString("error_description") : "服务超时";
                            Logger2.log("过期提示："+errDesc);

                            try {
                                // true makes requestServerTime always call requestToken, so the
                                // retry gets a fresh timestamp and a new token instead of reusing
                                // the expired one.
                                requestServerTime(true);
                            } catch (Exception e) {
                                Logger2.log("数据异常3");
                            }
                        }else{
                            Logger2.log("数据异常2");
                        }
                    }else{
                        String rcode = outerJObj.get("responseCode").toString();
                        if(StringUtils.equals(rcode, "1000")){
                            JSONObject innerObj = JSONObject.parseObject(outerJObj.get("data").toString());
                            //注意innerObject返回的account、state 均经过加密(AES，RSA)
                            try {
                                byte[] stateBytes = RSA2.decrypt(RSA2.decryptBASE64(innerObj.get("state").toString()), privateKey);
                                String stateStr = new String(stateBytes);

                                // The decrypted "account" value is parsed as a JSON array with one
                                // object per bill entry.
                                JSONArray tokArray = JSONArray.parseArray(AESOperator.decrypt(innerObj.getString("account"), stateStr)); //注意account混淆
                                // These locals are reassigned for every entry, and any key missing
                                // from an entry becomes "".
                                String changeDate = "";
                                String changeDesc = "";
                                String changeType = "";
                                String logId = "";
                                String userMoney = "";

                                if(tokArray!=null && tokArray.size()>0){
                                    ArrayList<LocalPayInfo> lstLps = new ArrayList<>();
                                    for(int i=0; i<tokArray.size(); i++){
                                        LocalPayInfo info = new LocalPayInfo();

                                        JSONObject jobj = tokArray.getJSONObject(i);
                                        changeDate = jobj.containsKey("changeDate") ? jobj.getString("changeDate") : "";
                                        changeDesc = jobj.containsKey("changeDesc") ? jobj.getString("changeDesc") : "";
                                        changeType = jobj.containsKey("changeType") ? jobj.getString("changeType") : "";
                                        logId = jobj.containsKey("logId") ? jobj.getString("logId") : "";
                                        userMoney = jobj.containsKey("userMoney") ? jobj.getString("userMoney") : "";

                                        info.setChangeDate(changeDate);
                                        info.setChangeDesc(changeDesc);
                                        info.setChangeType(changeType);
                                        info.setLogId(logId);
                                        info.setUserMoney(userMoney);

                                        // Brackets in the description are mined for shop name, pay
                                        // number and remark; for a description containing
                                        // 商家:[Cafe] the shop name becomes "Cafe", and when that
                                        // lookup yields null or empty the whole description is
                                        // used as the shop name instead.
                                        if(!TextUtils.isEmpty(changeDesc)){
                                            String storeData = StringUtils2.substringBetween(changeDesc, "商家:[", "]");
                                            String phoneData = StringUtils2.substringBetween(changeDesc, "单号:[", "]");
                                            String adressData = StringUtils2.substringBetween(changeDesc, "备注:[", "]");
                                            if(!TextUtils.isEmpty(storeData)){
                                                info.setShopName(storeData);
                                            }else{
                                                info.setShopName(changeDesc);
                                            }
                                            // Pay number and remark take whatever the bracket
                                            // lookups return, without the fallback the shop name
                                            // gets.
                                            info.setPayNum(phoneData);
                                            info.setRemark(adressData);
                                        }else{
                                            // An entry with no description gets a fixed shop name
                                            // and empty pay number and remark.
                                            info.setShopName("未知商户");
                                            info.setPayNum("");
                                            info.setRemark("");
                                        }

                                        lstLps.add(info);
                                    }

                                    if(lstLps.size()>0){
                                        // A new adapter replaces the list content on each
                                        // successful load.
                                        LocalPayAdapter adapter=new LocalPayAdapter(LocalPayDetailsListActivity.this, lstLps);
                                        payListView.setAdapter(adapter);
                                    }else{
                                        payListView.setAdapter(null);
                                        Toast.makeText(LocalPayDetailsListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                    }
                                }else{Toast.makeText(LocalPayDetailsListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();}
                            }catch (Exception e){Logger2.log("获取tok_state异常:"+e.getMessage());
                                // Any decryption or parse failure in the entries shows a toast and
                                // leaves the list unchanged.
                                Toast.makeText(LocalPayDetailsListActivity.this, "账单数据异常", Toast.LENGTH_SHORT).show();}
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger2.log("账单失败："+msg);
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    //获取支付平台服务器端时间
    public void requestServerTime(final boolean isFirst){
        progressLayout.setVisibility(View.VISIBLE);
        String url = UserPrefs.getLocalPayDomain(LocalPayDetailsListActivity.this) + "/api/getSysTime";
        // This request sends no body parameters and is not encrypted.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressLayout.setVisibility(View.GONE);
                JSONObject jObj = JSONObject.parseObject(responseInfo.result);
                if(jObj!=null){
                    // The timestamp is the "data" value as a string; if it is missing or empty the
                    // chain stops with a log line.
                    String timestamp = jObj.containsKey("data") ? jObj.getString("data") : "";
                    if(!TextUtils.isEmpty(timestamp)){
                        try {
                            if(isFirst){
                                requestToken(customerId, password, timestamp);
                            }else{
                                String toke = UserPrefs.getLpToken(LocalPayDetailsListActivity.this);
                                if(!TextUtils.isEmpty(toke)){
                                    requestAccountLog(customerId, LocalPayDetailsListActivity.this.mobilePhone,timestamp, toke);
                                }else{
                                    requestToken(customerId, password, timestamp);
                                }
                            }
                        }catch (Exception e){
                            Logger2.log("鉴权:"+e.getMessage());
                        }
                    }else{Logger2.log("获取服务器时间异常");}
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger2.log("获取时间失败："+msg);
                progressLayout.setVisibility(View.GONE);
                // This is the only failure in the chain that tells the user, and it includes the
                // library's message.
                Toast.makeText(LocalPayDetailsListActivity.this, "服务器异常："+msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //扫描二维码返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the "result" extra of a returned Intent; the bill list is not reloaded.
        if (data != null) {
            String scanResult = data.getStringExtra("result");
            Logger2.log("scanResult:"+scanResult);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

}

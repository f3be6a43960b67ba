/*
 * Reports a points event (source code and description) to the local pay server and stores the
 * point total it returns, fetching a server time and, when needed, a new access token first.
 * GetSysTime stores the server time, then either calls GetSign, whose success reply stores a token
 * and calls getChange_scode, or calls getChange_scode directly. getChange_scode posts through
 * NewScoreParams, which signs the fields with the stored token and encrypts them the same way
 * GetSign does. An expired_token reply restarts GetSysTime with a new token requested, so the same
 * event is resent once that token arrives.
 */
package com.valmelia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.activity.Sharedialog_Activity;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.bean.ChangeDate;
import com.valmelia.bean.ChangeScoreBean;
import com.valmelia.libs.R;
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
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.codec.binary.StringUtils;

import unnamed.ApiConfig;
import unnamed.Logger2;
import unnamed.UserPrefs;

/**
 * Description : 积分变更
 */
public class ChangePointsUtil {


    /**
     * Posts with no body to /api/getSysTime and reads the reply's data field as the server
     * timestamp. When isGetNewScore is true, GetSign fetches a new token before the points
     * request. When it is false, getChange_scode runs directly with the token already stored.
     */
    public static void GetSysTime(final Context context,final String customerId,final String password,final String cin_scode,final String cin_desc,final boolean isGetNewScore) {
        Logger2.log("鉴权开始获取系统时间");
        HttpUtils httpUtils = new HttpUtils();
        String url = UserPrefs.getLocalPayDomain(context) + "/api/getSysTime";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;

                try {
                    // A reply that is not JSON ends in the JSONException handler below, and no
                    // further request is made.
                    JSONObject obj = new JSONObject(result);
                    String timestamp;
                    // A null or missing data field becomes an empty string, which the next check
                    // treats as a failed time fetch.
                    if (obj.isNull("data")) {
                        timestamp = "";
                    } else {
                        timestamp = obj.getString("data");
                    }
                    if (!TextUtils.isEmpty(timestamp)) {
                        try {
                            // Stored before either branch because getChange_scode reads the
                            // timestamp back from UserPrefs rather than taking it as a parameter.
                            UserPrefs.setLpSysTime(context, timestamp);
                            if(isGetNewScore){
                                GetSign(context, customerId, password, timestamp,cin_scode, cin_desc);
                            }else {
                                getChange_scode(context,cin_scode,cin_desc);
                            }
                        } catch (Exception tokenException) {
                            // Catches the checked crypto and IO exceptions that GetSign and
                            // getChange_scode declare, including failures while building the
                            // signed request; the only result is a log line.
                            Logger2.log("鉴权获取token值异常");
                        }
                    } else {
                        Logger2.log("鉴权获取服务器时间异常");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Logger2.log("鉴权获取token:获取时间异常");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Logger2.log("鉴权获取时间失败：" + arg1);
            }
        });
    }


    /**
     * Builds a signed parameter map, encrypts it for transport and posts it to /token/getToken. On
     * response code 1000 it decrypts and stores the returned token, then runs the pending points
     * request; on code 1001 it clears the logged-in user instead.
     */
    private static void  GetSign(final Context context, String customerId, String password, String timestamp, final String cin_scode, final String cin_desc) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Logger2.log("鉴权开始获token");
        HttpUtils httpUtils = new HttpUtils();
        // The four string resources have separate roles: local_one1 is sent as clientId,
        // local_two2 only enters the signature, local_thr3 encrypts the per-request AES key and
        // local_fou4 decrypts the key that comes back in the reply.
        final String clientId = context.getResources().getString(R.string.local_one1);
        final String encrypt1 = context.getResources().getString(R.string.local_two2);//加密字段1
        final String private_key = context.getResources().getString(R.string.local_thr3);
        final String encrypt2 = context.getResources().getString(R.string.local_fou4);//加密字段2
        String url = UserPrefs.getLocalPayDomain(context) + "/token/getToken";
        Logger2.log("开始鉴权："+url);
        // A TreeMap, so createSign receives the parameters in ascending key order.
        SortedMap parameters = new TreeMap<>();
        final String nonceStr = MD5Util.getNonceStr();
        parameters.put("customerId", customerId);
        parameters.put("password", password);
        Logger2.log("customerId:" + customerId);
        parameters.put("timestamp", timestamp);
        parameters.put("nonceStr", nonceStr);
        parameters.put("clientId", clientId);
        parameters.put("clientIdSecret", encrypt1);//加密字段1
        parameters.put("devno", UserPrefs.getUuid(context));
        // The signature is computed while clientIdSecret is still in the map, so that value is
        // covered by the signature but left out of what is sent.
        final String final_signature = RequestHandler.createSign(parameters, null, "utf-8");
        parameters.put("signature", final_signature);
        parameters.remove("clientIdSecret");//加密字段1
        //API提交数据都为json格式
        com.alibaba.fastjson.JSONObject jsonstring = new com.alibaba.fastjson.JSONObject(parameters);
        // A new value from utils.getNoc(16) is made for each request and serves as the AES key for
        // params; the server can read params only after recovering this key from state.
        final String deviceNo = utils.getNoc(16);//密钥原文生成
        String paramsNew = AESOperator.encrypt(jsonstring.toJSONString(), deviceNo);//密钥加密参数信息
        // The AES key is RSA-encrypted with the local_thr3 resource, Base64-encoded and sent as
        // state.
        byte[] bytes = RSA2.encrypt((deviceNo.getBytes()), private_key);//加密字段3
        String tok = RSA2.encryptBASE64(bytes);//加密密钥
        RequestParams params = new RequestParams();
        params.addBodyParameter("clientId", clientId);
        params.addBodyParameter("params", paramsNew);
        params.addBodyParameter("state", tok);
        params.addBodyParameter("sysType", "Android");
        params.addBodyParameter("appId", ApiConfig.appKey);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;
                Logger2.log("鉴权返回token："+result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // responseCode is compared in its string form, so both a numeric 1000 and the
                    // string "1000" match.
                    if (obj.isNull("responseCode")) {
                        Logger2.log("鉴权localpay_tok返回码不存在");
                    } else if (StringUtils.equals(obj.get("responseCode").toString(), "1000")) {
                        // data holds state and token. state is Base64 of an RSA-encrypted AES key,
                        // decrypted here with local_fou4. token is AES-encrypted JSON that holds
                        // access_token.
                        String dataS = obj.get("data").toString();
                        final com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(dataS);
                        try {
                            byte[] key = RSA2.decryptBASE64(object.get("state").toString());
                            byte[] finalKey = RSA2.decrypt(key, encrypt2);
                            String finalKeyS = new String(finalKey);
                            String reBackParams = AESOperator.decrypt(object.getString("token"), finalKeyS);
                            JSONObject jsonObject = new JSONObject(reBackParams);
                            String access_token;
                            // A missing access_token is stored as an empty string, and
                            // getChange_scode still runs with it.
                            if (jsonObject.isNull("access_token")) {
                                access_token = "";
                            } else {
                                access_token = jsonObject.getString("access_token");
                            }
                            UserPrefs.setNewScoreToken(context,access_token);
                            // Runs only after the token is stored, because NewScoreParams reads
                            // the token from UserPrefs.
                            getChange_scode(context,cin_scode,cin_desc);
                            Logger2.log("鉴权获取token 成功");

                        } catch (Exception e) {
                            // Any decryption or parse failure stops here with a log entry; the
                            // token is not updated and no points request is sent.
                            Logger2.log("鉴权获取tok_state异常:"+e.getMessage());
                        }
                    } else if (StringUtils.equals(obj.get("responseCode").toString(), "1001")) {
                        // Code 1001 shows error_description, then clears the stored user fields
                        // and resets score, level, type and the video flag in the user
                        // preferences. Unlike ExitActivityUtil.ExitActivity, it records no logout
                        // event and does not reset the new score.
                        String returnInfo = obj.getString("error_description");
                        Toast.makeText(context, returnInfo + "：请重新登录", Toast.LENGTH_SHORT).show();
                        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        UserPrefs.setUserId(context, "");
                        UserPrefs.setUserName(context, "");
                        UserPrefs.setUserPhone(context, "");
                        UserPrefs.setUserPassword(context, "");
                        UserPrefs.setHeadImage(context, "");

                        editor.putString("score", "0");
                        editor.putString("userLevel", "0");
                        editor.putInt("type", 0);
                        editor.putBoolean("isHaveVideoUser", false);
                        editor.apply();
                    }
                    else if (!obj.isNull("error_description")) {
                        Logger2.log("鉴权获取token ："+obj.getString("error_description"));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Logger2.log("鉴权获取token 异常");
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Logger2.log("鉴权失败："+arg1);
            }
        });
    }




    /**
     * 封装并返回请求参数
     *
     */
    public static RequestParams NewScoreParams(Context context, JSONObject msg) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

        // Uses the same resources, parameter ordering, signing and two-layer encryption as
        // GetSign, but adds the stored token and every field of msg, and returns the request body
        // instead of sending it.
        final String clientId = context.getResources().getString(R.string.local_one1);
        final String encrypt1 = context.getResources().getString(R.string.local_two2);
        final String private_key = context.getResources().getString(R.string.local_thr3);
        context.getResources().getString(R.string.local_fou4);
        // This is whatever token GetSign last stored, possibly empty; an expired token is detected
        // only from the server reply in getChange_scode.
        String token = UserPrefs.getNewScoreToken(context);
        SortedMap<String, String> parameters = new TreeMap<String, String>();
        String nonceStr = MD5Util.getNonceStr();
        // Each msg field is copied as a string. The fields added afterwards (nonceStr, clientId,
        // clientIdSecret, token, devno) replace any msg field with the same name.
        Iterator<String> nameItr= msg.keys();
        String name="";
        while(nameItr.hasNext()) {
            name=nameItr.next();
            parameters.put(name, msg.getString(name));

        }

        parameters.put("nonceStr", nonceStr);
        parameters.put("clientId", clientId);

        parameters.put("clientIdSecret", encrypt1);//设置提交的参数加密字段
        parameters.put("token", token);//设置参数token
        parameters.put("devno", UserPrefs.getUuid(context));

        String final_signature = RequestHandler.createSign(parameters, null, "utf-8");

        parameters.put("signature", final_signature);
        parameters.remove("clientIdSecret");//设置提交的参数加密字段
        JSONObject jsonstring = new JSONObject(parameters);
        String deviceNo = utils.getNoc(16);//密钥原文生成
        String paramsNew = AESOperator.encrypt(jsonstring.toString(), deviceNo);//密钥加密参数信息
        byte[] bytes = RSA2.encrypt((deviceNo.getBytes()), private_key);//加密字段3
        String tok = RSA2.encryptBASE64(bytes);//加密密钥
        Logger2.log("clientId:" + clientId);
        Logger2.log("nonceStr:" + nonceStr);
        Logger2.log("devno:" + UserPrefs.getUuid(context));
        Logger2.log("signature:"+ final_signature);
        RequestParams params = new RequestParams();
        params.addBodyParameter("clientId", clientId);
        params.addBodyParameter("params", paramsNew);
        params.addBodyParameter("state", tok);
        params.addBodyParameter("sysType", "Android");
        params.addBodyParameter("appId", ApiConfig.appKey);
        return params;
    }


    /**
     * Sends one points event for cin_scode with description cin_desc, using the stored user
     * fields, the timestamp saved by GetSysTime and the stored token. Exceptions from
     * NewScoreParams reach the caller before any request is made.
     */
    public static void getChange_scode( final Context context, final String cin_scode, final String cin_desc) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject jsonRequest = new JSONObject();

        try{
            jsonRequest.put("customerName", UserPrefs.getUserName(context));
            jsonRequest.put("customerId", UserPrefs.getUserId(context));
            jsonRequest.put("mobilePhone", UserPrefs.getUserPhone(context));
            jsonRequest.put("timestamp", UserPrefs.getLpSysTime(context));
            jsonRequest.put("sourceId", cin_scode);
            jsonRequest.put("desc", cin_desc);
        }catch(Exception e){
        }
        String domain= UserPrefs.getLocalPayDomain(context);
        HttpUtils httpUtils=new HttpUtils();
        // NewScoreParams runs synchronously here, so signing and encryption happen on the calling
        // thread before the asynchronous send.
        httpUtils.send(HttpRequest.HttpMethod.POST,domain+"/api/users/points",NewScoreParams(context, jsonRequest),new RequestCallBack<String>(){
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Logger2.log(arg1);

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Logger2.log(info.result);
                ChangeDate data=JsonUtils.jsonObject(ChangeDate.class,info.result);
                // Code 1000 with data stores sumPoints as the new score and sets
                // Sharedialog_Activity.scoreChanged. Replies that match none of these branches are
                // only logged above.
                if(data!=null&&"1000".equals(data.getResponseCode())&&data.getData()!=null){
                    ChangeScoreBean changeScoreBean=data.getData();
                    UserPrefs.setNewScore(context,changeScoreBean.getSumPoints());
                    Sharedialog_Activity.scoreChanged=true;
                }else if(data!=null&&"1002".equals(data.getResponseCode())){
                    ChangeScoreBean changeScoreBean=data.getData();
                    if(changeScoreBean!=null){
                        UserPrefs.setNewScore(context,changeScoreBean.getSumPoints());
                    }

                } else if (data != null && data.getError() != null && "expired_token".equals(data.getError())) {
                    //token失效,重新生成token并再次发请求
                    try {
                      // The saved user id and password fetch a new time and token; on success
                      // GetSign calls getChange_scode again with the same cin_scode and cin_desc.
                      // Each further expired_token reply starts another round.
                      GetSysTime(context,UserPrefs.getUserId(context),  UserPrefs.getUserPassword(context), cin_scode, cin_desc, true);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }

        });

    }



}

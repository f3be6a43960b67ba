/*
 * Wraps two backend services that use the same request envelope. Request fields plus a nonce,
 * client id, secret, token and device id are signed, and the secret is then removed. The JSON is
 * AES-encrypted under a fresh 16-character key, and that key is RSA-encrypted and Base64-encoded
 * into the "state" field. One service uses the string resources suffixed 5 to 8, the sign domain
 * and the token kept by setLpToken; the other uses those suffixed 1 to 4, the local pay domain and
 * the score token. A token is obtained by fetching server time, then posting signed credentials to
 * /token/getToken and decrypting the returned access_token. Score changes rejected with
 * expired_token are queued and replayed once a new score token is stored.
 */
package com.valmelia.util.localpay;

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
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.bean.ChangeDate;
import com.valmelia.bean.ChangeScoreBean;
import com.valmelia.libs.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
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

public class Autenticcations {
    /**
     * Each entry is {sourceId, desc} of a score change rejected with expired_token.
     * getChange_scode adds entries and GetSign_changeScore drains them after a new score token is
     * stored. The list is static, so it is shared by all calls and lives as long as the class is
     * loaded.
     */
    private static final List<String[]> pendingScoreChanges = new ArrayList<>();

    /**
     * params must be the text of a JSON object, or JSONException is thrown. Each value is read
     * with getString, so non-string values are sent as their string form. Returns the envelope as
     * JSON text with clientId, params, state, sysType and appId, or "" if building that JSON
     * fails.
     */
    public static String GetSignParams(final Context context, String params) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        final String clientId = context.getResources().getString(R.string.local_one5);
        final String clientIdSecret = context.getResources().getString(R.string.local_two6);
        final String rsaPublicKey = context.getResources().getString(R.string.local_thr7);
        context.getResources().getString(R.string.local_fou8);
        final String localpay_tok = UserPrefs.getLpToken(context);
        // TreeMap keeps keys in ascending order, so createSign sees the fields in the same order
        // whatever order the caller's JSON used.
        SortedMap<String, String> restMap = new TreeMap<>();
        final String randomString = MD5Util.getNonceStr();
        JSONObject jsonObject = new JSONObject(params);
        Iterator iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            restMap.put(key, jsonObject.getString(key));
        }
        // These fixed fields are put after the caller's keys, so they overwrite any caller field
        // with the same name.
        restMap.put("nonceStr", randomString);
        restMap.put("clientId", clientId);
        restMap.put("clientIdSecret", clientIdSecret);
        restMap.put("token", localpay_tok);
        restMap.put("devno", UserPrefs.getUuid(context));
        String signature = RequestHandler.createSign(restMap, null, "utf-8");
        // The secret is in the map when the signature is computed but is removed before
        // serialization, so it takes part in the signature but is never sent.
        restMap.put("signature", signature);
        restMap.remove("clientIdSecret");
        JSONObject newObj = new JSONObject(restMap);
        // A new random 16-character AES key is made on every call. Only its RSA-encrypted form
        // travels, in "state". getBytes uses the platform default charset.
        String AESKey = utils.getNoc(16);
        String encryData = AESOperator.encrypt(newObj.toString(), AESKey);
        byte[] data = AESKey.getBytes();
        //公钥加密
        byte[] encryted = RSA2.encrypt(data, rsaPublicKey);
        //base64加密
        String encryptedData = RSA2.encryptBASE64(encryted);
        Logger2.log("clientId:" + clientId);
        Logger2.log("nonceStr:" + randomString);
        Logger2.log("devno:" + UserPrefs.getUuid(context));
        Logger2.log("signature:" + signature);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("clientId", clientId);
        mParams.addBodyParameter("params", encryData);
        mParams.addBodyParameter("state", encryptedData);
        mParams.addBodyParameter("sysType", "Android");
        mParams.addBodyParameter("appId", ApiConfig.appKey);
        String result = "";
        try {
            // Mirrors the body parameters as a JSON string, for callers that need the envelope as
            // text rather than as RequestParams.
            JSONObject json = new JSONObject();
            json.put("clientId", clientId);
            json.put("params", encryData);
            json.put("state", encryptedData);
            json.put("sysType", "Android");
            json.put("appId", ApiConfig.appKey);
            result = json.toString();
        } catch (JSONException e) {
            Logger2.log("JS获取用户信息错误");
        }
        return result;
    }

    /**
     * First step of getting a token for the sign-domain service. It runs asynchronously and
     * returns at once. The server time from the response feeds the token request. customName and
     * customID are passed through and sent as customerId and password.
     */
    public static void GetSysTime(final Context context, final String customName, final String customID) {
        Logger2.log("鉴权开始获取系统时间");
        HttpUtils httpUtils = new HttpUtils();
        String url = UserPrefs.getSignDomain(context) + "/api/getSysTime";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(result);
                    String systime = "";
                    // A missing or null "data" leaves systime empty, which ends the chain below
                    // with only a log entry and no retry.
                    if (!object.isNull("data")) {
                        systime = object.getString("data");
                    }
                    if (!TextUtils.isEmpty(systime)) {
                        try {
                            // The time is stored before the token request, so a later score
                            // submission reads it from LpSysTime as its timestamp.
                            UserPrefs.setLpSysTime(context, systime);
                            // Any exception from GetSign's key and cipher setup is caught here, so
                            // a failure stays inside this callback.
                            GetSign(context, customName, customID, systime);
                        } catch (Exception e) {
                            Logger2.log("鉴权获取token值异常");
                        }
                    } else {
                        Logger2.log("鉴权获取服务器时间异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.log("鉴权获取token:获取时间异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log("鉴权获取时间失败：" + s);
            }
        });
    }

    /**
     * Builds the same envelope as GetSignParams, but with no token, since it is requesting one.
     * Instead it carries customerId, password and the server timestamp. On code 1000 it decrypts
     * and stores the token with setLpToken; on 1001 it clears the stored login.
     */
    private static void GetSign(final Context context, final String customName, final String customID, final String systime) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Logger2.log("鉴权开始获token");
        HttpUtils httpUtilt = new HttpUtils();
        final String clientId = context.getResources().getString(R.string.local_one5);
        final String clientIdSecret = context.getResources().getString(R.string.local_two6);
        final String rsaPublicKey = context.getResources().getString(R.string.local_thr7);
        final String rsaPrivateKey = context.getResources().getString(R.string.local_fou8);
        String url = UserPrefs.getSignDomain(context) + "/token/getToken";
        Logger2.log("开始鉴权：" + url);
        SortedMap restMap = new TreeMap<>();
        String randomString = MD5Util.getNonceStr();
        restMap.put("customerId", customName);
        restMap.put("password", customID);
        Logger2.log("customerId:" + customName);
        restMap.put("timestamp", systime);
        restMap.put("nonceStr", randomString);
        restMap.put("clientId", clientId);
        restMap.put("clientIdSecret", clientIdSecret);
        restMap.put("devno", UserPrefs.getUuid(context));
        String signature = RequestHandler.createSign(restMap, null, "utf-8");
        restMap.put("signature", signature);
        restMap.remove("clientIdSecret");
        // Serialized with fastjson here, unlike the org.json serialization used in GetSignParams
        // and NewScoreParams.
        com.alibaba.fastjson.JSONObject newObj = new com.alibaba.fastjson.JSONObject(restMap);
        String AESKey = utils.getNoc(16);
        String encryData = AESOperator.encrypt(newObj.toJSONString(), AESKey);
        byte[] data = AESKey.getBytes();
        //公钥加密
        byte[] encryted = RSA2.encrypt(data, rsaPublicKey);
        //base64加密
        String encryptedData = RSA2.encryptBASE64(encryted);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("clientId", clientId);
        mParams.addBodyParameter("params", encryData);
        mParams.addBodyParameter("state", encryptedData);
        mParams.addBodyParameter("sysType", "Android");
        mParams.addBodyParameter("appId", ApiConfig.appKey);
        httpUtilt.send(HttpRequest.HttpMethod.POST, url, mParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Logger2.log("鉴权返回token：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Response routing: 1000 is success, 1001 forces a new login, and any other
                    // code is only logged when error_description is present.
                    if (!object.isNull("responseCode")) {
                        if (StringUtils.equals(object.get("responseCode").toString(), "1000")) {
                            // "data" holds an object with "state", which is the RSA-encrypted AES
                            // key, and "token", which is the AES-encrypted token JSON.
                            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(object.get("data").toString());
                            String token = "";
                            try {
                                // Reverses the request envelope. "state" is Base64-decoded and
                                // RSA-decrypted with the private key resource to get the AES key
                                // string, which then decrypts "token".
                                byte[] bytes = RSA2.decrypt(RSA2.decryptBASE64(obj.get("state").toString()), rsaPrivateKey);
                                String aeskey = new String(bytes);
                                String decryptTokenState = AESOperator.decrypt(obj.getString("token"), aeskey);
                                JSONObject obj_ = new JSONObject(decryptTokenState);
                                if (!obj_.isNull("access_token")) {
                                    token = obj_.getString("access_token");
                                }
                                // If access_token is absent, an empty string is stored, replacing
                                // any earlier token.
                                UserPrefs.setLpToken(context, token);
                                Logger2.log("鉴权获取token 成功");
                            } catch (Exception e) {
                                Logger2.log("鉴权获取tok_state异常:"+e.getMessage());
                            }
                        } else if (StringUtils.equals(object.get("responseCode").toString(), "1001")) {
                            // Clears the stored user id, name, phone, password and head image. It
                            // also resets score, level, type and the video flag in the "user"
                            // preferences file.
                            Toast.makeText(context, object.getString("error_description") + "：请重新登录", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = context.getSharedPreferences("user", context.MODE_PRIVATE).edit();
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
                        } else if (!object.isNull("error_description")) {
                            String error_description = object.getString("error_description");
                            Logger2.log("鉴权获取token ：" + error_description);
                        }
                    } else {
                        Logger2.log("鉴权localpay_tok返回码不存在");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.log("鉴权获取token 异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log("鉴权失败：" + s);
            }
        });
    }

    /**
     * Same envelope as GetSignParams, but for the score service. It uses the resources suffixed 1
     * to 4 and the score token, takes a JSONObject, and returns RequestParams ready to post.
     */
    public static RequestParams NewScoreParams(final Context context, JSONObject params) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        final String clientId = context.getResources().getString(R.string.local_one1);
        final String clientIdSecret = context.getResources().getString(R.string.local_two2);
        final String rsaPublicKey = context.getResources().getString(R.string.local_thr3);
        context.getResources().getString(R.string.local_fou4);
        // The score token set by GetSign_changeScore; an empty or stale value is what leads the
        // server to answer expired_token.
        final String localpay_tok = UserPrefs.getNewScoreToken(context);
        SortedMap<String, String> restMap = new TreeMap<>();
        final String randomString = MD5Util.getNonceStr();
        Iterator iter = params.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            restMap.put(key, params.getString(key));
        }
        restMap.put("nonceStr", randomString);
        restMap.put("clientId", clientId);
        restMap.put("clientIdSecret", clientIdSecret);
        restMap.put("token", localpay_tok);
        restMap.put("devno", UserPrefs.getUuid(context));
        String signature = RequestHandler.createSign(restMap, null, "utf-8");
        restMap.put("signature", signature);
        restMap.remove("clientIdSecret");
        JSONObject newObj = new JSONObject(restMap);
        String AESKey = utils.getNoc(16);
        String encryData = AESOperator.encrypt(newObj.toString(), AESKey);
        byte[] data = AESKey.getBytes();
        //公钥加密
        byte[] encryted = RSA2.encrypt(data, rsaPublicKey);
        //base64加密
        String encryptedData = RSA2.encryptBASE64(encryted);
        Logger2.log("clientId:" + clientId);
        Logger2.log("nonceStr:" + randomString);
        Logger2.log("devno:" + UserPrefs.getUuid(context));
        Logger2.log("signature:" + signature);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("clientId", clientId);
        mParams.addBodyParameter("params", encryData);
        mParams.addBodyParameter("state", encryptedData);
        mParams.addBodyParameter("sysType", "Android");
        mParams.addBodyParameter("appId", ApiConfig.appKey);
        return mParams;
    }

    //提交积分变动，token过期时重新鉴权
    public static void getChange_scode(final Context context, final String sourceId, final String desc) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // Failures in put are swallowed, so a field that cannot be added is simply absent from the
        // request. timestamp is the last server time stored by a GetSysTime call.
        JSONObject object = new JSONObject();
        try {
            object.put("customerName", UserPrefs.getUserName(context));
            object.put("customerId", UserPrefs.getUserId(context));
            object.put("mobilePhone", UserPrefs.getUserPhone(context));
            object.put("timestamp", UserPrefs.getLpSysTime(context));
            object.put("sourceId", sourceId);
            object.put("desc", desc);
        } catch (Exception e) {

        }
        String url = UserPrefs.getLocalPayDomain(context) + "/api/users/points";
        HttpUtils httpUtils = new HttpUtils();
        // NewScoreParams runs synchronously before the request is sent, so its crypto and JSON
        // exceptions propagate to the caller, not to the callback.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, NewScoreParams(context, object), new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String s) {
                Logger2.log(s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logger2.log(responseInfo.result);
                // A body that cannot be parsed gives null, which falls through to the final else
                // and shows the failure toast.
                ChangeDate changeDate = JsonUtils.jsonObject(ChangeDate.class, responseInfo.result);
                // Code 1000: the total from sumPoints becomes the stored score. A null sumPoints
                // leaves the stored score unchanged.
                if (changeDate != null&&"1000".equals(changeDate.getResponseCode())&&changeDate.getData()!=null) {
                    ChangeScoreBean score=changeDate.getData();
                    if(score!=null&&score.getSumPoints()!=null){
                        String newScore=score.getSumPoints();
                        UserPrefs.setNewScore(context,newScore);
                    }
                    if(score!=null){
                        score.getNewPoints();
                    }
                }else if(changeDate != null&&"1002".equals(changeDate.getResponseCode()))
                {
                    // Code 1002 also carries a score object, and its sumPoints is stored the same
                    // way as for 1000.
                    if(changeDate.getData()!=null){
                        ChangeScoreBean score=changeDate.getData();
                        if(score!=null&&score.getSumPoints()!=null) {
                            String newScore = score.getSumPoints();
                            UserPrefs.setNewScore(context,newScore);
                        }
                    }
                }else if(changeDate != null&&changeDate.getError()!=null&&"expired_token".equals(changeDate.getError())){
                    try{
                        // The change is queued before the token request, so the replay after a new
                        // token includes it. For example, if two changes both expire, each queues
                        // itself and starts its own token request. The first to succeed replays
                        // both, and the second finds the list empty.
                        pendingScoreChanges.add(new String[]{sourceId, desc});
                        // The stored user id and password become customerId and password for the
                        // token request. true selects the token path, not a direct resubmit.
                        GetSysTime_changeScore(context,UserPrefs.getUserId(context),UserPrefs.getUserPassword(context),sourceId,desc,true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    // Reached for any other code, and when the body is unparseable.
                    Toast.makeText(context,"登录失败，请稍后再试" , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Fetches server time from the score service and stores it. With bool true it requests a new
     * score token with customName and customID as credentials. With false it resubmits the change
     * for sourceId and desc directly.
     */
    public static void GetSysTime_changeScore(final Context context, final String customName, final String customID,final String sourceId, final String desc,final boolean bool) {
        Logger2.log("鉴权开始获取系统时间");
        HttpUtils httpUtils = new HttpUtils();
        String url = UserPrefs.getLocalPayDomain(context) + "/api/getSysTime";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(result);
                    String systime = "";
                    if (!object.isNull("data")) {
                        systime = object.getString("data");
                    }
                    if (!TextUtils.isEmpty(systime)) {
                        try {
                            UserPrefs.setLpSysTime(context, systime);
                            // Either branch runs only after the time is stored, so the token
                            // request or resubmission uses the fresh timestamp.
                            if(bool) {
                                GetSign_changeScore(context, customName, customID, systime);
                            }else{
                                getChange_scode(context,sourceId,desc);
                            }

                        } catch (Exception e) {
                            Logger2.log("鉴权获取token值异常");
                        }
                    } else {
                        Logger2.log("鉴权获取服务器时间异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.log("鉴权获取token:获取时间异常");
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log("鉴权获取时间失败：" + s);
            }
        });
    }


    /**
     * Mirror of GetSign for the score service: it uses the resources suffixed 1 to 4 and the local
     * pay domain. On success it stores the score token and replays every queued score change.
     */
    private static void GetSign_changeScore(final Context context, final String customName, final String customID, final String systime) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Logger2.log("鉴权开始获token");
        HttpUtils httpUtilt = new HttpUtils();
        final String clientId = context.getResources().getString(R.string.local_one1);
        final String clientIdSecret = context.getResources().getString(R.string.local_two2);
        final String rsaPublicKey = context.getResources().getString(R.string.local_thr3);
        final String rsaPrivateKey = context.getResources().getString(R.string.local_fou4);
        String url = UserPrefs.getLocalPayDomain(context) + "/token/getToken";
        Logger2.log("开始鉴权：" + url);
        SortedMap restMap = new TreeMap<>();
        String randomString = MD5Util.getNonceStr();
        restMap.put("customerId", customName);
        restMap.put("password", customID);
        Logger2.log("customerId:" + customName);
        restMap.put("timestamp", systime);
        restMap.put("nonceStr", randomString);
        restMap.put("clientId", clientId);
        restMap.put("clientIdSecret", clientIdSecret);
        restMap.put("devno", UserPrefs.getUuid(context));
        String signature = RequestHandler.createSign(restMap, null, "utf-8");
        restMap.put("signature", signature);
        restMap.remove("clientIdSecret");
        com.alibaba.fastjson.JSONObject newObj = new com.alibaba.fastjson.JSONObject(restMap);
        String AESKey = utils.getNoc(16);
        String encryData = AESOperator.encrypt(newObj.toJSONString(), AESKey);
        byte[] data = AESKey.getBytes();
        //公钥加密
        byte[] encryted = RSA2.encrypt(data, rsaPublicKey);
        //base64加密
        String encryptedData = RSA2.encryptBASE64(encryted);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("clientId", clientId);
        mParams.addBodyParameter("params", encryData);
        mParams.addBodyParameter("state", encryptedData);
        mParams.addBodyParameter("sysType", "Android");
        mParams.addBodyParameter("appId", ApiConfig.appKey);
        httpUtilt.send(HttpRequest.HttpMethod.POST, url, mParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Logger2.log("鉴权返回token：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("responseCode")) {
                        if (StringUtils.equals(object.get("responseCode").toString(), "1000")) {
                            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(object.get("data").toString());
                            String token = "";
                            try {
                                byte[] bytes = RSA2.decrypt(RSA2.decryptBASE64(obj.get("state").toString()), rsaPrivateKey);
                                String aeskey = new String(bytes);
                                String decryptTokenState = AESOperator.decrypt(obj.getString("token"), aeskey);
                                JSONObject obj_ = new JSONObject(decryptTokenState);
                                if (!obj_.isNull("access_token")) {
                                    token = obj_.getString("access_token");
                                }
                                // The token must be stored before the replay, because each
                                // getChange_scode reads it through NewScoreParams.
                                UserPrefs.setNewScoreToken(context, token);
                                Logger2.log("鉴权获取token 成功");
                                // Works on a snapshot and clears the shared list first, so entries
                                // queued again during the replay go into the emptied list rather
                                // than the one being iterated.
                                List<String[]> pending = new ArrayList<>(pendingScoreChanges);
                                pendingScoreChanges.clear();
                                for (String[] p : pending) {
                                    // Each replay is a new asynchronous submission. If it gets
                                    // expired_token again, it queues itself and starts another
                                    // token request.
                                    getChange_scode(context, p[0], p[1]);
                                }
                            } catch (Exception e) {
                                Logger2.log("鉴权获取tok_state异常:"+e.getMessage());
                            }
                        } else if (StringUtils.equals(object.get("responseCode").toString(), "1001")) {
                            // Same logout handling as in GetSign: the user must log in again
                            // before new credentials exist.
                            Toast.makeText(context, object.getString("error_description") + "：请重新登录", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = context.getSharedPreferences("user", context.MODE_PRIVATE).edit();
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
                        } else if (!object.isNull("error_description")) {
                            String error_description = object.getString("error_description");
                            Logger2.log("鉴权获取token ：" + error_description);
                        }
                    } else {
                        Logger2.log("鉴权localpay_tok返回码不存在");
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.log("鉴权获取token 异常");
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log("鉴权失败：" + s);
            }
        });
    }


}

/*
 * Runs two background jobs, picked by the extras of each intent the service receives. A "score"
 * extra fetches a token with a GET request, then posts an update and stores the score returned in
 * the reply through UserPrefs. An "Interface" extra posts a time and signature to a config
 * endpoint and writes each returned parameter into the "user" SharedPreferences under a fixed key
 * chosen by its PARAMETER_TYPE. The score field carries the value from onHandleIntent into
 * fetchToken, so those two steps must run in that order. Every request finishes through an xUtils
 * callback rather than in onHandleIntent itself.
 */
package com.valmelia.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.Base64Util;
import unnamed.Logger2;
import unnamed.UserPrefs;

/**
 * IntentService delivers each start intent to onHandleIntent on one worker thread, one at a time.
 * Since the HTTP calls report back through callbacks, the work that follows each request runs
 * outside that queue.
 */
public class UserUpDateService extends IntentService {
    private final String TAG = "UserUpDateService";
    /**
     * Set in onHandleIntent and copied by fetchToken when it is called, so each token response
     * uploads the score of the intent that started it.
     */
    private String score = "";

    /**
     * IntentService uses this name for its worker thread.
     */
    public UserUpDateService() {
        super("UserUpDateService");

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 a Notification.Builder needs an existing channel ID, so the "service"
        // channel is created before startForeground uses it. Creating a channel whose ID already
        // exists does not add a second one. IMPORTANCE_MIN keeps the notification as low as the
        // platform allows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("service", "service", NotificationManager.IMPORTANCE_MIN));
            // On API 26 and later, a service started with startForegroundService must call
            // startForeground soon after it starts, or the system stops the app. Calling it here
            // covers the first start.
            startForeground(1, new Notification.Builder(this, "service").build());
        }
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        // super.onStart is what queues the intent for onHandleIntent, so removing it would stop
        // all work.
        super.onStart(intent, startId);
        // Runs on every start, not only the first, and always uses ID 1, so the same notification
        // is posted again. Before API 26 there are no channels, so a bare Notification is used
        // instead.
        startForeground(1, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, "service").build() : new Notification());
    }

    /**
     * Runs on the worker thread. It only starts requests and returns; results arrive later in the
     * callbacks.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // A null intent can reach an IntentService when the system restarts it, so it is logged
        // and ignored.
        if (intent == null) {
            Logger2.log("UserUpDateService 中  intent 为空");
            return;
        }
        Bundle bundle = intent.getExtras();
        // An intent with no extras carries no command, so nothing is done.
        if (bundle == null) {
            return;
        }
        // Every extra is checked, so one intent carrying both "score" and "Interface" starts both
        // jobs. Keys with any other name are only logged.
        for (String key : bundle.keySet()) {
            // getString gives null for a value that is not a String, so the log may show null for
            // such extras.
            Logger2.log("UserUpDateService服务收到key:" + key + ",value:" + bundle.getString(key));
            if (key.equals("score")) {
                Logger2.log("开始更新积分数据");
                // If the "score" extra is missing or not a String, this stores null. fetchToken
                // then passes it on, and uploadScore stops at its emptiness check without sending
                // anything.
                score = bundle.getString(key);
                // The score must be stored before this call, because fetchToken reads the field
                // instead of taking the score as an argument.
                fetchToken(1);
            } else if (key.equals("Interface")) {
                Logger2.log("开始获取动态相关接口的数据");
                // Needs no data from the intent; the mere presence of the key triggers the
                // refresh.
                fetchDomainConfig();
            }
        }

    }

    /**
     * 数据获取token
     * type 1 积分更新
     */
    public void fetchToken(final int type) {

        // Calls ApiConfig.adsysTokenUrl with GET. If the reply holds a non-empty data.token, it
        // encodes it and, for type 1, passes it to uploadScore. Any other type still fetches and
        // parses the token but sends nothing after that.
        final String pendingScore = score;
        HttpUtils http = new HttpUtils();
        // 2000 is the cache expiry in milliseconds for xUtils's in-memory cache of GET responses.
        // A repeated token request within that window may therefore get the cached reply.
        http.configDefaultHttpCacheExpiry(2000);
        String uploadAddress = ApiConfig.adsysTokenUrl;
        http.send(HttpRequest.HttpMethod.GET, uploadAddress,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Callbacks run after the request finishes, which can be after
                        // onHandleIntent has returned and other intents have been handled.
                        String response = responseInfo.result;
                        Logger2.log("UserUpDateService服务获取token成功");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject dataObject = null;
                            String code = "";
                            String message = "";
                            // isNull is true both for a missing key and for an explicit JSON null,
                            // so either case leaves the empty default. A reply without "data" or
                            // "token" ends quietly and logs nothing more.
                            if (!jsonObject.isNull("returnCode")) {
                                code = jsonObject.getString("returnCode");
                            }
                            if (!jsonObject.isNull("returnMsg")) {
                                message = jsonObject.getString("returnMsg");
                            }
                            if (!jsonObject.isNull("data")) {
                                dataObject = jsonObject.getJSONObject("data");
                            }
                            // returnCode and returnMsg are read but do not decide anything here;
                            // only the presence of data and token controls whether the upload
                            // happens.
                            if (dataObject != null) {
                                String token = "";
                                String userID = "";
                                if (!dataObject.isNull("token")) {
                                    token = dataObject.getString("token");
                                }
                                if (!dataObject.isNull("userId")) {
                                    userID = dataObject.getString("userId");
                                }

                                // An empty or missing token stops the chain here, so no score is
                                // uploaded and nothing is logged about it.
                                if (!TextUtils.isEmpty(token)) {
                                    // The encoded form, not the raw token, is what uploadScore
                                    // sends as its "token" body field.
                                    String encodedToken = Base64Util.encodeWithTimestamp(token, ApiConfig.appKey);
                                    if (type == 1) {
                                        Logger2.log("UserUpDateService服务获取token");
                                        // The second argument is the score captured from the
                                        // starting intent, and uploadScore sends it as vsInData1.
                                        uploadScore(encodedToken, pendingScore);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or whose "data" is not an object,
                            // ends here. The score is then not uploaded.
                            Logger2.log("UserUpDateService服务获取token解析失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        // No retry is made; the score from this intent is dropped.
                        Logger2.log("UserUpDateService服务获取token失败");

                    }
                });
    }


    /**
     * 积分更新接口
     */
    public void uploadScore(String token, String userId) {
        // Posts the form to ApiConfig.adsys1GeneralAppUrl and, if the reply holds a non-empty
        // data.vsOutData12, saves it through UserPrefs.setScore. Both null and "" return here
        // without any request.
        if (TextUtils.isEmpty(userId)) {
            Logger2.log("UserUpDateService服务获取的用户ID为空");
            return;
        }
        String uploadAddress = ApiConfig.adsys1GeneralAppUrl;

        RequestParams params = new RequestParams();

        // These field names and constants are sent exactly as the server expects them. vsDtype
        // "102" is fixed, and vsInData19 repeats the same app key that fetchToken used to encode
        // the token.
        params.addBodyParameter("token", token);
        params.addBodyParameter("vsDtype", "102");
        params.addBodyParameter("vsInData1", userId);
        // Sends this app's own version name, read from the package via AppUtils.
        params.addBodyParameter("vsInData18", AppUtils.getAppVersionName(this));
        params.addBodyParameter("vsInData19", ApiConfig.appKey);

        HttpUtils http = new HttpUtils();
        http.configDefaultHttpCacheExpiry(2000);

        // POST bodies built from RequestParams are sent as form fields. The cache expiry above
        // affects GET only, so each POST really reaches the server.
        http.send(HttpRequest.HttpMethod.POST, uploadAddress,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        Logger2.log("积分更新服务获取数据成功：" + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            JSONObject dataObject = null;
                            // This local variable hides the field of the same name, so a reply
                            // here never changes the score that later intents upload.
                            String score = "";
                            if (!jsonObject.isNull("data")) {
                                dataObject = jsonObject.getJSONObject("data");
                            }
                            if (dataObject != null) {
                                // A missing or null vsOutData12 leaves score empty, and the stored
                                // value is then kept as it is.
                                if (!dataObject.isNull("vsOutData12")) {
                                    score = dataObject.getString("vsOutData12");
                                }
                                if (!TextUtils.isEmpty(score)) {
                                    // UserUpDateService.this is needed because a plain this here
                                    // would be the anonymous callback, which is not a Context.
                                    UserPrefs.setScore(UserUpDateService.this, score);
                                }
                            }
                        } catch (JSONException e) {
                            // Parse failures are logged without the body; the raw reply was
                            // already logged just above.
                            Logger2.log("积分更新服务获取数据解析失败：");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Only the failure message is logged, and the stored score stays
                        // unchanged.
                        Logger2.log("积分更新服务获取数据失败：" + msg);
                    }
                });
    }

    /**
     * 动态获取接口域名
     */
    public void fetchDomainConfig() {
        // The editor is created before the request and committed only at the end of a successful
        // parse.
        SharedPreferences.Editor edit = getSharedPreferences("user", MODE_PRIVATE).edit();

        // The app key length picks both the endpoint and, further down, whether values get Base64
        // decoding. The two choices always agree. For example, a 16-character key uses
        // systemParamListParamsUrl and stores values as they are. A 10-character key uses
        // systemParamListParamsBUrl and decodes each value first.
        String DomainPath = ApiConfig.systemParamListParamsUrl;
        if (ApiConfig.appKey.length() > 12) {
            DomainPath = ApiConfig.systemParamListParamsUrl;
        } else {
            DomainPath = ApiConfig.systemParamListParamsBUrl;
        }
        // The same millisecond timestamp goes into the signature and into the "time" field. The
        // two must come from this one reading, or they would not match.
        long time = System.currentTimeMillis();
        String sign = Base64Util.encodeWithSuffix(time, ApiConfig.appKey);

        RequestParams params = new RequestParams();
        // Adding "" turns the long into its decimal text, for example 1700000000000 becomes
        // "1700000000000".
        params.addBodyParameter("time", time + "");
        params.addBodyParameter("sign", sign);
        Logger2.log("动态配置" + sign);
        Logger2.log("动态配置" + time);
        HttpUtils http = new HttpUtils();
        http.configDefaultHttpCacheExpiry(2000);
        // 20 * 1000 ms gives this request a 20-second timeout, which the other two requests do not
        // set.
        http.configTimeout(20 * 1000);
        http.send(HttpRequest.HttpMethod.POST, DomainPath,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        Logger2.log("动态获取接口域名获取数据成功：" + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            JSONArray dataArray = null;

                            // A reply without "data", or with data set to JSON null, changes
                            // nothing and never applies the editor. A "data" that is not an array
                            // throws and goes to the catch below.
                            if (!jsonObject.isNull("data")) {
                                dataArray = jsonObject.getJSONArray("data");
                            }
                            if (dataArray != null) {
                                // An empty array skips both the loop and apply(), so the stored
                                // domains keep their previous values.
                                if (dataArray.length() >= 1) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject entry = dataArray.getJSONObject(i);
                                        String key = "";
                                        int paramType = -1;
                                        // A missing PARAMETER_TYPE leaves -1, which matches no
                                        // case, so that entry is skipped. A type that is present
                                        // but not an integer throws JSONException and ends the
                                        // whole parse.
                                        if (!entry.isNull("PARAMETER_TYPE")) {
                                            paramType = entry.getInt("PARAMETER_TYPE");
                                        }

                                        if (!entry.isNull("REMARK")) {
                                            key = entry.getString("REMARK");
                                        }


                                        // Each case below skips an empty value, so a blank
                                        // PARAMETER_VALUE never replaces a domain stored earlier.
                                        String value = "";
                                        if (!entry.isNull("PARAMETER_VALUE")) {
                                            value = entry.getString("PARAMETER_VALUE");
                                        }
                                        // Each known type maps to one preference key, and types
                                        // with no case, such as 5, 7, 15, 16, 21 and 22, are
                                        // ignored. If two entries share a type, the later one in
                                        // the array wins, because putString on the same key
                                        // replaces the pending value.
                                        switch (paramType) {

                                            // Type 1 writes Domain_nearShop. With a key of 12
                                            // characters or fewer, the value is passed through
                                            // Base64Util.decodeBase64 before being stored. Every
                                            // case below repeats this same pattern with its own
                                            // key.
                                            case 1:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_nearShop", value);
                                                    } else {
                                                        edit.putString("Domain_nearShop", Base64Util.decodeBase64(value));
                                                    }

                                                }
                                                break;
                                             // Type 2 writes Domain_weather.
                                             case 2:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_weather", value);
                                                    } else {
                                                        edit.putString("Domain_weather", Base64Util.decodeBase64(value));
                                                    }

                                                }
                                                break;
                                            // Type 3 writes Domain_redBag_tast.
                                            case 3:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_redBag_tast", value);
                                                    } else {
                                                        edit.putString("Domain_redBag_tast", Base64Util.decodeBase64(value));
                                                    }

                                                }
                                                break;
                                            // Type 4 writes Domain_nearShop_tast.
                                            case 4:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_nearShop_tast", value);
                                                    } else {
                                                        edit.putString("Domain_nearShop_tast", Base64Util.decodeBase64(value));
                                                    }

                                                }
                                                break;
                                            // Type 6 writes Domain_WhiteList.
                                            case 6:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_WhiteList", value);
                                                    } else {
                                                        edit.putString("Domain_WhiteList", Base64Util.decodeBase64(value));
                                                    }

                                                }
                                                break;
                                            // Type 8 writes Domain_shortVideo.
                                            case 8:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_shortVideo", value);
                                                    } else {
                                                        edit.putString("Domain_shortVideo", Base64Util.decodeBase64(value));
                                                    }

                                                }
                                                break;
                                            // Type 9 writes Domain_faceOnline.
                                            case 9:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_faceOnline", value);
                                                    } else {
                                                        edit.putString("Domain_faceOnline", Base64Util.decodeBase64(value));
                                                    }

                                                }
                                                break;
                                            // Type 10 writes Domain_shortVideoDownUrl.
                                            case 10:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_shortVideoDownUrl", value);
                                                    } else {
                                                        edit.putString("Domain_shortVideoDownUrl", Base64Util.decodeBase64(value));
                                                    }

                                                }
                                                break;
                                            // Type 11 writes Domain_Yidian.
                                            case 11:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_Yidian", value);
                                                    } else {
                                                        edit.putString("Domain_Yidian", Base64Util.decodeBase64(value));
                                                    }

                                                }
                                                break;
                                            // Type 12 writes Domain_mine.
                                            case 12:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_mine", value);
                                                    } else {
                                                        edit.putString("Domain_mine", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;
                                            // Type 13 writes Domain_find.
                                            case 13:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_find", value);
                                                    } else {
                                                        edit.putString("Domain_find", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;
                                            // Type 14 writes Domain_valmelia_news.
                                            case 14:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_valmelia_news", value);
                                                    } else {
                                                        edit.putString("Domain_valmelia_news", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;
                                            // Type 0 writes Domain_redBag. Case order in a switch
                                            // does not affect which case matches.
                                            case 0:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_redBag", value);
                                                    } else {
                                                        edit.putString("Domain_redBag", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;

                                            // Types 17 to 20 write the Blue, Green, Yellow and
                                            // Grey list keys in turn.
                                            case 17:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_BlueList", value);
                                                    } else {
                                                        edit.putString("Domain_BlueList", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;
                                            case 18:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_GreenList", value);
                                                    } else {
                                                        edit.putString("Domain_GreenList", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;
                                            case 19:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_YellowList", value);
                                                    } else {
                                                        edit.putString("Domain_YellowList", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;
                                            case 20:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_GreyList", value);
                                                    } else {
                                                        edit.putString("Domain_GreyList", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;
                                            // Type 24 writes Domain_nearShop_new.
                                            case 24:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_nearShop_new", value);
                                                    } else {
                                                        edit.putString("Domain_nearShop_new", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;
                                            // Types 25 and 26 write the Orange and Purple list
                                            // keys.
                                            case 25:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_OrangeList", value);
                                                    } else {
                                                        edit.putString("Domain_OrangeList", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;
                                            case 26:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_PurpleList", value);
                                                    } else {
                                                        edit.putString("Domain_PurpleList", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;
                                            // Type 23 writes Domain_Sign.
                                            case 23:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_Sign", value);
                                                    } else {
                                                        edit.putString("Domain_Sign", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;

                                            // Type 27 writes Domain_my.
                                            case 27:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_my", value);
                                                    } else {
                                                        edit.putString("Domain_my", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;

                                            // Type 28 writes Domain_zhuxiao.
                                            case 28:
                                                if (!TextUtils.isEmpty(value)) {
                                                    if (ApiConfig.appKey.length() > 12) {
                                                        edit.putString("Domain_zhuxiao", value);
                                                    } else {
                                                        edit.putString("Domain_zhuxiao", Base64Util.decodeBase64(value));
                                                    }
                                                }
                                                break;

                                        }


                                    }
                                    // apply() is called once, after every entry is staged, and
                                    // writes to disk asynchronously. If an entry throws partway
                                    // through, the catch skips this line, so none of the staged
                                    // values from this reply are saved.
                                    edit.apply();
                                }
                            }
                        } catch (JSONException e) {
                            // Ends with no values applied. Domains stored by earlier runs stay in
                            // place.
                            Logger2.log("动态获取接口域名数据解析失败：");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On network failure the editor is never applied, and the preferences keep
                        // their old domains.
                        Logger2.log("动态获取接口域名获取数据失败：" + msg);


                    }
                });

    }
}

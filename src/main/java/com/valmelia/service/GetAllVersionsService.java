/*
 * Runs a two-step request chain that fetches the app's remote version and configuration data.
 * onHandleIntent starts requestToken, which GETs a token; a non-empty token is encoded with the
 * app key and, for type 1, passed with stored user values to checkVersionUpdate. That method POSTs
 * app and user fields, and when the parsed result code is "0" it writes the returned fields into
 * the "user" shared preferences in one batch. The UserPrefs app-info flag is set to "1" when that
 * POST fails and reset to "" when a response arrives. The app may be closed when a phone number is
 * required but missing.
 */
package com.valmelia.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.util.AppUtils;
import com.valmelia.util.ExitActivityUtil;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.Base64Util;
import unnamed.JsonParser;
import unnamed.Logger2;
import unnamed.UserPrefs;

/**
 * 获取所有的版本信息
 */
public class GetAllVersionsService extends IntentService {

    /**
     * The name passed to IntentService is used to name its worker thread.
     */
    public GetAllVersionsService() {
        super("UserUpDateService");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O a started service must go foreground promptly, so this uses notification
        // ID 1 on a notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("service", "service", NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, "service").build());
        }

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Type 1 is the only value that leads on to the version check.
        requestToken(1);
    }


    /**
     * 获取TOKEN信息
     */
    public void requestToken(final int type) {

        // The GET is asynchronous, so this method returns at once and the chain continues in the
        // callbacks.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, ApiConfig.adsysTokenUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Logger2.log("获取token成功");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or JSON-null "data" object, or a missing, null or empty token,
                    // ends the chain with no log and no retry.
                    JSONObject object = jsonObject.isNull("data") ? null : jsonObject.getJSONObject("data");
                    if (null != object) {
                        String token = object.isNull("token") ? "" : object.getString("token");
                        if (!TextUtils.isEmpty(token)) {
                            //获取到token，进行新版本检测
                            String encodedToken = Base64Util.encodeWithTimestamp(token, ApiConfig.appKey);
                            if (type == 1) {
                                // These user values are read from UserPrefs at the moment the
                                // token arrives, so whatever was stored last is what gets sent.
                                String uuid = UserPrefs.getUuid(GetAllVersionsService.this);
                                String address = UserPrefs.getAddress(GetAllVersionsService.this);
                                String userId = UserPrefs.getUserId(GetAllVersionsService.this);
                                String longitude = UserPrefs.getLongitude(GetAllVersionsService.this);
                                String latitude = UserPrefs.getLatitude(GetAllVersionsService.this);
                                // Arguments bind by position: app key to vsInData0, address to
                                // vsInData2, user ID to vsInData3, UUID to vsInData4, longitude to
                                // vsInData5, latitude to vsInData6.
                                checkVersionUpdate(encodedToken, ApiConfig.appKey, address, userId, uuid, longitude, latitude);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed token JSON is logged with the same text as a network failure, so
                    // the log cannot tell the two apart.
                    Logger2.log("获取token失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log("获取token失败");
            }
        });
    }


    /**
     * 获取版本信息
     */
    public void checkVersionUpdate(String token,String vsInData0, String vsInData2, String vsInData3, String vsInData4, String vsInData5, String vsInData6) {
        // Stays empty if the package lookup fails, and vsInData7 is then sent as an empty value.
        String ver = "";
        try {
            //获取当前版本信息
            ver = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}

        // Only the token is masked: a non-empty token prints as "***" and an empty one as nothing,
        // while every other field is logged in clear.
        Logger2.log("token:" + (TextUtils.isEmpty(token) ? "" : "***"));
        Logger2.log("vsInData0:" + vsInData0);
        Logger2.log("vsInData1:0");
        Logger2.log("vsInData2:" + vsInData2);
        Logger2.log("vsInData3:" + vsInData3);
        Logger2.log("vsInData4:" + vsInData4);
        Logger2.log("vsInData5:" + vsInData5);
        Logger2.log("vsInData6:" + vsInData6);
        Logger2.log("vsInData7:" + ver);
        Logger2.log("vsInData18:" + AppUtils.getAppVersionName(this));
        Logger2.log("vsInData19:" + ApiConfig.appKey);

        RequestParams params = new RequestParams();
        // The encoded token goes in the body beside the other fields, not in a header.
        params.addBodyParameter("token", token);
        params.addBodyParameter("vsInData0", vsInData0);
        // vsInData1 is always sent as the fixed value "0".
        params.addBodyParameter("vsInData1", "0");
        params.addBodyParameter("vsInData2", vsInData2);
        params.addBodyParameter("vsInData3", vsInData3);
        params.addBodyParameter("vsInData4", vsInData4);
        params.addBodyParameter("vsInData5", vsInData5);
        params.addBodyParameter("vsInData6", vsInData6);
        params.addBodyParameter("vsInData7", ver);//版本信息
        // vsInData18 comes from AppUtils while vsInData7 comes from PackageManager, so the version
        // name is reported by two separate routes.
        params.addBodyParameter("vsInData18", AppUtils.getAppVersionName(this));
        params.addBodyParameter("vsInData19", ApiConfig.appKey);
        // The type is appended with "&", so the configured URL must already contain a query
        // string; for a base ending in "?a=1" the result ends in "?a=1&vsDtype=10000".
        String getUrl = ApiConfig.adsys1GeneralAppUrl+"&vsDtype="+10000;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, getUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                UpdateInfo info = new UpdateInfo();
                // The flag is cleared as soon as any response arrives and before parsing, so it
                // stays "" even when the body is rejected or malformed.
                UserPrefs.setGetAppInfo(GetAllVersionsService.this,"");
                try {
                    Logger2.log("版本数据：" + result);
                    info = JsonParser.parseUpdateInfo(result);
                    // Only result code "0" leads to storage; a null parse or any other code leaves
                    // the previously stored values unchanged.
                    if (info != null&&info.getVnResult().equals("0")) {
                        // All keys go through one editor and are committed together by apply()
                        // below, which does the disk write in the background. Not every output
                        // index is stored: 5, 12 to 14 and 29 to 30 are skipped.
                        SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                        editor.putString("appType", info.getVsOutData0());
                        editor.putString("areaId", info.getVsOutData1());
                        editor.putString("logo", info.getVsOutData2());
                        editor.putString("title_name", info.getVsOutData3());
                        //新版本号
                        editor.putString("versionName", info.getVsOutData4());
                        //下载更新链接
                        editor.putString("appDownloadUrl", info.getVsOutData6());
                        //积分商城
                        editor.putString("scoreShopUrl", info.getVsOutData7());
                        editor.putString("isvideoAll", info.getVsOutData8());
                        //版本信息
                        editor.putString("versionInfo", info.getVsOutData9());
                        editor.putString("me_more", info.getVsOutData10());
                        //ip地址
                        editor.putString("ip", info.getVsOutData11());
                        //是否显示弹窗
                        editor.putString("isShowWindow", info.getVsOutData15());
                        //天气请求地址id
                        editor.putString("areaWeatherId", info.getVsOutData16());
                        editor.putString("redbagIP", info.getVsOutData17());
                        //附近商家接口
                        editor.putString("nearbyshopIP", info.getVsOutData18());
                        //0:不需要绑定手机号，
                        editor.putString("isMustPhone", info.getVsOutData19());
                        //视频接口
                        editor.putString("videoIP", info.getVsOutData20());
                        editor.putString("videoIP_DJ", info.getVsOutData21());
                        editor.putString("wechatpayIP", info.getVsOutData22());
                        editor.putString("electrombileIP", info.getVsOutData23());
                        editor.putString("singleDomainName", info.getVsOutData24());
                        editor.putString("title_icon1_url", info.getVsOutData25());
                        editor.putString("title_icon2_url", info.getVsOutData26());
                        //语音引擎播报开关
                        editor.putString("voiceBroadcast", info.getVsOutData27());
                        //友盟统计配置项
                        editor.putString("umengkey", info.getVsOutData31());
                        editor.putString("umengsecret", info.getVsOutData32());
                        //微信分享
                        editor.putString("WX_ID", info.getVsOutData33());
                        editor.putString("WX_secret", info.getVsOutData34());
                        //QQ分享
                        editor.putString("QQ_ID", info.getVsOutData35());
                        editor.putString("QQ_secret", info.getVsOutData36());
                        //微博分享
                        editor.putString("WB_ID", info.getVsOutData37());
                        editor.putString("WB_secret", info.getVsOutData38());
                        //在线参数配置
                        editor.putString("online_api", info.getVsOutData39());
                        editor.putString("online_secretKey", info.getVsOutData40());
                        editor.putString("online_licenseID", info.getVsOutData41());
                        //shareSDK
                        editor.putString("SHARESDK_KEY", info.getVsOutData42());
                        editor.putString("SHARESDK_Secret", info.getVsOutData43());
                        //地图key
                        editor.putString("mapkey", info.getVsOutData44());
                        //获取本地支付域名
                        editor.putString("localPayDomian", info.getVsOutData28());
                        // Index 28 is written out of order just above this line; indices 45 to 52
                        // are not stored, and the list resumes at 53.
                        editor.putString("shortcut_icon1", info.getVsOutData53());
                        editor.putString("shortcut_icon2", info.getVsOutData54());
                        editor.putString("tenantId", info.getVsOutData55());
                        editor.putString("isAppToken", info.getVsOutData56());
                        editor.apply();
                        // Closes the app only when all three conditions hold: output 19 is "1", no
                        // phone number is stored, and the stored new-score value is "0". The check
                        // uses the freshly received output 19, not the value just written to
                        // preferences.
                        if ("1".equals(info.getVsOutData19()) && TextUtils.isEmpty(UserPrefs.getUserPhone(GetAllVersionsService.this)) &&
                                "0".equals(UserPrefs.getNewScore(GetAllVersionsService.this))) {
                            //关闭当前的APP应用
                            ExitActivityUtil.ExitActivity(GetAllVersionsService.this);
                        }
                    }else{
                        // Logged both for a null parse and for a result code other than "0".
                        Logger2.log("获取版本信息后处理数据为空");
                    }
                } catch (JSONException e) {
                    // A parse error after the flag was cleared is only logged; no toast is shown
                    // and the flag is not set to "1".
                    Logger2.log("获取版本信息后处理数据异常");
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Only a request failure shows a toast and marks the app-info flag "1", the
                // counterpart of the reset at the start of onSuccess.
                Toast.makeText(GetAllVersionsService.this,"获取失败",Toast.LENGTH_SHORT).show();
                UserPrefs.setGetAppInfo(GetAllVersionsService.this,"1");
            }
        });
    }

}

/*
 * Bridges page JavaScript to the Android app through @JavascriptInterface methods. Image methods
 * work as a pair: PicturebrowseA and PicturebrowseB store split lists in instance fields, and
 * openImage finds the tapped image in them before launching the viewer. Share and login methods
 * write into static fields of WebActivity and WebActivity_SF that later screens read. Getters
 * return JSON strings built from UserPrefs and the "user" preferences file. Action methods launch
 * activities or a service, record analytics events or request points. androidMethod throttles
 * third-party authorization with a time-based flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ralbenia.analytics.data.message.CountEvent;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.valmelia.activity.CaptureActivity;
import com.valmelia.activity.ImagePagerActivity;
import com.valmelia.activity.LoginActivity;
import com.valmelia.activity.Share_Activity;
import com.valmelia.activity.Sharedialog_Activity;
import com.valmelia.activity.WeChatTiXianActivity;
import com.valmelia.activity.WebActivity;
import com.valmelia.activity.WebActivity_SF;
import com.valmelia.face.recognition.FaceMainActivity;
import com.valmelia.service.UserUpDateService;
import com.valmelia.util.AppUtils;
import com.valmelia.util.ExitActivityUtil;
import com.valmelia.util.Monitor;
import com.valmelia.util.Monitor_bh;
import com.valmelia.util.PointTypeUtil;
import com.valmelia.util.SHWAnalyticsUtils;
import com.valmelia.util.localpay.Autenticcations;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * * 介绍：JS和android交互
 */
public class JsBridge {
    /**
     * Image URLs from the page, set by PicturebrowseA. openImage searches this list and passes it
     * whole to the viewer; it stays null until the page sends a list.
     */
    private String[] imageUrls;
    /**
     * Captions aligned with imageUrls by position, set by PicturebrowseB; if the page never sends
     * them, null is passed as the extra.
     */
    private String[] imageContents;

    /**
     * Used to read preferences and to start activities and services; androidMethod casts it to
     * Activity, so that call needs an Activity here.
     */
    private Context context;

    /**
     * Static, so one value is shared by every bridge instance; isAttentionOperation sets it and
     * nothing in this class resets it.
     */
    public static boolean attentionEnabled; // 标记当前新闻是否开启了附件增加积分

    public JsBridge(Context context) {
        this.context = context;
    }

    /**
     * 获取图片地址
     */
    @JavascriptInterface
    public void PicturebrowseA(String json) {
        Logger2.log(json);
        // Items arrive joined by the five-character separator <|*|>, sometimes with a leading one;
        // stripping it first avoids an empty first element, e.g. "<|*|>a.jpg<|*|>b.jpg" becomes
        // ["a.jpg", "b.jpg"].
        if (json.startsWith("<|*|>")) {
            json = json.substring(5);
        }
        // An empty string leaves the previous list in place rather than clearing it.
        if (!TextUtils.isEmpty(json)) {
            // The separator is escaped because | and * are regex metacharacters.
            imageUrls = json.split("\\<\\|\\*\\|\\>");
        }
    }

    /**
     * 获取图片文字描述
     */
    @JavascriptInterface
    public void PicturebrowseB(String json) {
        Logger2.log(json);
        // Same separator handling as PicturebrowseA; captions must come in the same order as the
        // URLs so the indices line up.
        if (json.startsWith("<|*|>")) {
            json = json.substring(5);
        }
        if (!TextUtils.isEmpty(json)) {
            imageContents = json.split("\\<\\|\\*\\|\\>");
        }
    }

    /**
     * 打开查看大图
     */
    @JavascriptInterface
    public void openImage(String img) {
        if (TextUtils.isEmpty(img)) {
            Logger2.log("img为空");
            return;
        }
        int index = -1;
        if (imageUrls != null && imageUrls.length > 0) {
            for (int i = 0; i < imageUrls.length; i++) {
                // Entries containing _JMP cannot be matched, but they stay in the array sent to
                // the viewer, so the index still counts them.
                if (!imageUrls[i].toString().contains("_JMP")) {
                    // Matching is exact or by substring, and the first hit wins: img "a.jpg?w=2"
                    // matches a stored "a.jpg".
                    if (img.equals(imageUrls[i].toString()) || img.contains(imageUrls[i].toString())) {
                        index = i;
                        break;
                    }
                }
            }
        } else {
            Logger2.log("获取的图片集为空");
            return;
        }
        // 没有匹配到图片时不打开大图
        if (index < 0) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_contents", imageContents);
        intent.putExtra("image_index", index);
        intent.setClass(context, ImagePagerActivity.class);
        context.startActivity(intent);

    }

    /**
     * 收到该回调时，表明新闻内容已加载完成，可做新闻分享
     */
    @JavascriptInterface
    public void showToast(String title, String img, String content, String id) {
        // Under this one app key, the raw values are also copied into WebActivity_SF without empty
        // checks, with img going to lastTaskId and content to lastUrlTag.
        if (ApiConfig.appKey.equals("17hnsf")) {
            WebActivity_SF.pageTitle = title;
            WebActivity_SF.lastUrlTag = content;
            WebActivity_SF.lastTaskId = img;
            Logger2.log("返回的图片地址：" + img);
            WebActivity_SF.lastReferrer = id;
            Logger2.log("分享返回内容 \n title:" + title + "\n content:" + content + "\n img:" + img + "\n id:" + id);
        }
        // Only non-empty values overwrite the static share fields, so a blank argument keeps the
        // value an earlier page set.
        if (!TextUtils.isEmpty(title))
            WebActivity.shareTitle = title;
        if (!TextUtils.isEmpty(content))
            WebActivity.shareContent = content;
        if (!TextUtils.isEmpty(img))
            WebActivity.shareImage = img;
        if (!TextUtils.isEmpty(id))
            WebActivity.shareId = id;
        Logger2.log("分享返回内容 \n title:" + title + "\n content:" + content + "\n img:" + img + "\n id:" + id);
    }

    @JavascriptInterface
    public void showToast1(String title, String img, String content, String id, String type) {
        if (ApiConfig.appKey.equals("17hnsf")) {
            WebActivity_SF.pageTitle = title;
            WebActivity_SF.lastUrlTag = content;
            WebActivity_SF.lastTaskId = img;
            WebActivity_SF.lastReferrer = id;
            WebActivity_SF.lastSource = type;
            Logger2.log("分享返回内容 \n title:" + title + "\n content:" + content + "\n img:" + img + "\n id:" + id + "type:" + type);
        }
        // Unlike showToast, all five values overwrite the share fields even when empty, and the
        // share screen opens at once.
        WebActivity.shareTitle = title;
        WebActivity.shareContent = content;
        WebActivity.shareImage = img;
        WebActivity.shareId = id;
        WebActivity.shareType = type;
        Intent it = new Intent(context, Share_Activity.class);
        // NEW_TASK lets the start succeed from a context that is not an Activity; SINGLE_TOP
        // reuses the screen if it is already on top.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(it);
        Logger2.log("分享返回内容 \n title:" + title + "\n content:" + content + "\n img:" + img + "\n id:" + id + "type:" + type);
    }

    @JavascriptInterface
    public void showToast2(String str) {
    }

    /**
     * 收到发起微信分享回调
     */
    @JavascriptInterface
    public void to_share() {
        Intent it = new Intent(context, Sharedialog_Activity.class);

        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        it.putExtra("save", 1001);
        it.putExtra("is_video", 0);
        context.startActivity(it);
    }

    /**
     * 收到发起微信提现广播
     */
    @JavascriptInterface
    public void weChatTX() {
        Logger2.log("收到发起微信提现广播");
        Intent it = new Intent(context, WeChatTiXianActivity.class);

        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(it);
    }

    /**
     * 收到调取摄像机请求
     */
    @JavascriptInterface
    public void camera() {
        Logger2.log("收到调取摄像机请求");
        Intent it = new Intent(context, CaptureActivity.class);

        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra("is_fapiao", true);
        context.startActivity(it);
    }

    /** =================获取数据接口========================== */
    /**
     * 返回坐标经纬度
     */
    @JavascriptInterface
    public String getLocation() {
        // Stays null if building the JSON fails, so the page then receives null.
        String Location = null;
        try {
            // 首先创建一个JSONObject对象。
            JSONObject jsonObject = new JSONObject();
            String location = UserPrefs.getAddress(context);
            String longitude = UserPrefs.getLongitude(context);
            String latitude = UserPrefs.getLatitude(context);
            // With org.json, putting a null value removes the key, so a missing preference drops
            // that field rather than writing null.
            jsonObject.put("location", location);
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            Location = jsonObject.toString();
        } catch (JSONException e) {
            Logger2.log("JS获取用户信息错误");
        }
        return Location;
    }

    /**
     * 返回用户信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        Logger2.log("JS获取用户信息*******************************");
        // openid and unionid are read straight from the "user" file instead of through UserPrefs;
        // missing keys give empty strings.
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String userLogin = UserPrefs.getUserId(context);//获取用户信息
        String userName = UserPrefs.getUserName(context);
        // The password field is always sent empty here, whereas getUserInfo_game reads the stored
        // password.
        String userPwd = "";
        String userPhone = UserPrefs.getUserPhone(context);
        String userImg = UserPrefs.getHeadImage(context);
        // Relative avatar paths get the ad-system base URL prefixed, e.g. "/img/a.png" becomes
        // base + "/img/a.png"; only lowercase "http" and uppercase "HTTP" prefixes count as
        // absolute.
        if (!userImg.startsWith("http") && !userImg.startsWith("HTTP"))
            userImg = ApiConfig.adsysBaseUrl + userImg;
        String openid = sp.getString("openid", "");
        String newunionid = sp.getString("unionid", "");//微信授权码
        String Appid = ApiConfig.appKey;//APP编号
        String phoneModel = Build.MODEL;// 手机型号
        String osVersion = Build.VERSION.RELEASE;// 手机系统版本
        String uuid = UserPrefs.getUuid(context);//手机唯一标识
        String Location = UserPrefs.getAddress(context);//地址
        String longitude = UserPrefs.getLongitude(context);//经度
        String latitude = UserPrefs.getLatitude(context);//纬度
        String Userinfo = null;

        try {
            // 首先创建一个JSONObject对象。
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userLogin", userLogin);
            jsonObject.put("userName", userName);
            jsonObject.put("userImg", userImg);
            jsonObject.put("userPwd", userPwd);
            jsonObject.put("userPhone", userPhone);
            jsonObject.put("Appid", Appid);
            jsonObject.put("openid", openid);
            jsonObject.put("unionid", newunionid);//微信授权码
            jsonObject.put("phoneModel", phoneModel);// 手机型号
            jsonObject.put("osVersion", osVersion);// 手机系统版本
            jsonObject.put("uuid", uuid);// 手机唯一标识
            jsonObject.put("location", Location);//手机定位地址
            jsonObject.put("longitude", longitude);//经度
            jsonObject.put("latitude", latitude);//纬度
            Userinfo = jsonObject.toString();
        } catch (JSONException e) {
            Logger2.log("JS获取用户信息错误");
        }
        return Userinfo;
    }

    /**
     * 返回用户信息
     */
    @JavascriptInterface
    public String getUserData() {
        String userLogin = UserPrefs.getUserId(context);//获取用户信息
        String userName = UserPrefs.getUserName(context);
        String userImg = UserPrefs.getHeadImage(context);
        String Userinfo = null;
        if (!userImg.startsWith("http") && !userImg.startsWith("HTTP"))
            userImg = ApiConfig.adsysBaseUrl + userImg;
        try {
            // 首先创建一个JSONObject对象。
            JSONObject jsonObject = new JSONObject();
            // A smaller payload than getUserInfo: app key, user id, avatar and name.
            jsonObject.put("appId", ApiConfig.appKey);
            jsonObject.put("userId", userLogin);
            jsonObject.put("userImg", userImg);
            jsonObject.put("userName", userName);
            Userinfo = jsonObject.toString();
        } catch (JSONException e) {
            Logger2.log("JS获取用户信息错误");
        }
        return Userinfo;
    }

    @JavascriptInterface
    public String getUserInfo_game() {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String userLogin = UserPrefs.getUserId(context);//获取用户信息
        String userName = UserPrefs.getUserName(context);
        String userPwd = UserPrefs.getUserPassword(context);
        String userPhone = UserPrefs.getUserPhone(context);
        String userImg = UserPrefs.getHeadImage(context);
        if (!userImg.startsWith("http") && !userImg.startsWith("HTTP"))
            userImg = ApiConfig.adsysBaseUrl + userImg;
        String Userinfo = null;

        try {
            // 首先创建一个JSONObject对象。
            JSONObject jsonObject = new JSONObject();
            // The returned JSON has three keys, and Appid holds the user id here.
            jsonObject.put("Appid", userLogin);
            jsonObject.put("userImg", userImg);
            jsonObject.put("userName", userName);
            Userinfo = jsonObject.toString();
        } catch (JSONException e) {
            Logger2.log("JS获取用户信息错误");
        }
        return Userinfo;
    }

    /**
     * 收到更新用户积分请求
     */
    @JavascriptInterface
    public void updateScore() {
        Logger2.log("收到更新积分请求");
        Intent it = new Intent(context, UserUpDateService.class);

        Bundle extras = new Bundle();
        // The service receives the user id under the extra key "score".
        extras.putString("score", UserPrefs.getUserId(context));
        it.putExtras(extras);

        context.startService(it);

    }

    /**
     * 设置、获取用户信息
     */
    @JavascriptInterface
    public boolean setKeyValue(String key, String value) {
        try {
            // Page-chosen keys go into the separate "user_web" file. apply writes asynchronously,
            // so true means the edit was queued, not that it reached disk.
            SharedPreferences sp = context.getSharedPreferences("user_web", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @JavascriptInterface
    public String getKeyValue(String key) {
        // Only what pages stored with setKeyValue; the app's own user settings stay private.
        SharedPreferences web = context.getSharedPreferences("user_web", Context.MODE_PRIVATE);
        // A missing key returns "", so the page cannot tell an absent key from a stored empty
        // value.
        return web.getString(key, "");
    }

    /**
     * 获取手机唯一标识
     */
    @JavascriptInterface
    public String getMeid() {
        String uuid = UserPrefs.getUuid(context);//手机唯一标识
        return uuid;
    }

    /**
     * 设置快捷方式
     */
    @JavascriptInterface
    public void setShortcuts(String pathicon1, String appname1, String url1, String pathicon2, String appname2, String url2, String pathicon3, String appname3, String url3) {
        // Each triple is (icon path, name, url); a triple with an empty url is skipped, so a page
        // can create fewer than three shortcuts by leaving urls blank.
        String[][] shortcuts = {{pathicon1, appname1, url1}, {pathicon2, appname2, url2}, {pathicon3, appname3, url3}};
        for (String[] shortcut : shortcuts) {
            if (!TextUtils.isEmpty(shortcut[2])) {
                AppUtils.GreateIconDesk(context, "1", shortcut[2], shortcut[1], "", "", "", "", "", shortcut[0]);
            }
        }
    }

    /** =================活动接口========================== */
    /**
     * 跳转登陆页面并
     * 注册成功返回页面
     */
    @JavascriptInterface
    public void goLogin(String Url) {
        Logger2.log("收到登录请求并跳转到：" + Url);
        // The target URL is kept in a static WebActivity field so it outlives this call.
        WebActivity.loginRedirectUrl = Url;
        Intent it = new Intent(context, LoginActivity.class);
        // Both goLogin overloads mark the launch with js_jave = 1; this one differs only in saving
        // the redirect URL.
        it.putExtra("js_jave", 1);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(it);
    }

    /**
     * 跳转登录页面
     */
    @JavascriptInterface
    public void goLogin() {
        Intent it = new Intent(context, LoginActivity.class);
        it.putExtra("js_jave", 1);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(it);
    }

    /**
     * 跳转活体验证页面
     */
    @JavascriptInterface
    public void FaceOnline(String Url) {
        Intent it = new Intent(context, FaceMainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two face launchers differ by action_type: 1 here, with the domain read from
        // preferences; 0 in Faceverification, with the key name supplied by the page.
        it.putExtra("action_type", 1);
        it.putExtra("faceValue", Url);//人脸识别校验结果地址
        it.putExtra("faceUrl", UserPrefs.getFaceOnlineDomain(context));//人脸识别校验结果地址
        context.startActivity(it);
    }

    /**
     * 人脸识别认证跳转
     *
     * @param Url      Url:文件上传的路径
     * @param img      img:存储key的参数名称
     * @param faceUrl- faceUrl: 接口交互路径
     */
    @JavascriptInterface
    public void Faceverification(String Url, String img, String faceUrl) {
        Intent it = new Intent(context, FaceMainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("action_type", 0);
        it.putExtra("faceValue", faceUrl);//人脸识别校验结果地址
        it.putExtra("img", img);//人脸识别key值
        context.startActivity(it);
    }

    /**
     * 获取身份认证信息
     */
    @JavascriptInterface
    public String getIdcardInfo() {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Missing identity fields become empty strings. The address is read and written under the
        // key "idcaeraddress", so the stored key and the page must use that exact spelling.
        String username = sp.getString("idcardusername", "");
        String idcardnumber = sp.getString("idcardnumber", "");
        String sigendate = sp.getString("idcardsigndate", "");
        String expirydate = sp.getString("idcardExpirydate", "");
        String idcardside = sp.getString("idcardside", "");
        String idcardbirthday = sp.getString("idcardbirthday", "");
        String idcardaddress = sp.getString("idcaeraddress", "");
        String idcardgender = sp.getString("idcardgender", "");
        String idcardethnic = sp.getString("idcardethnic", "");
        String Userinfo = null;

        try {
            // 首先创建一个JSONObject对象。
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("idcardusername", username);
            jsonObject.put("idcardnumber", idcardnumber);
            jsonObject.put("idcardsigndate", sigendate);
            jsonObject.put("idcardExpirydate", expirydate);
            jsonObject.put("idcardside", idcardside);
            jsonObject.put("idcardbirthday", idcardbirthday);
            jsonObject.put("idcaeraddress", idcardaddress);
            jsonObject.put("idcardgender", idcardgender);
            jsonObject.put("idcardethnic", idcardethnic);
            Userinfo = jsonObject.toString();
        } catch (JSONException e) {
            Logger2.log("JS获取用户信息错误");
        }
        return Userinfo;
    }

    /**
     * JS如果调用了 就是该新闻开启了注意事项进行积分添加
     */
    @JavascriptInterface
    public void isAttentionOperation() {
        attentionEnabled = true;
    }

    /**
     * clear user info
     * 清除用户信息
     */
    @JavascriptInterface
    public boolean clearUserData() {
        try {
            // Returns true only if ExitActivity returns without throwing; any exception gives
            // false.
            ExitActivityUtil.ExitActivity(context);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**===============钱包相关==============*/
    /**
     * 获取签名
     */
    @JavascriptInterface
    public String getSignParams(String SysTimer) {
        Logger2.log("收到获取加密请求:" + SysTimer);
        String GetSignParams_deco = "";
        try {
            // If signing throws, the page gets an empty string; otherwise it gets whatever
            // GetSignParams returned.
            GetSignParams_deco = Autenticcations.GetSignParams(context, SysTimer);
        } catch (Exception e) {
            return GetSignParams_deco;
        }
        Logger2.log("返回加密数据：" + GetSignParams_deco);
        return GetSignParams_deco;
    }

    /**
     * 获取token
     */
    @JavascriptInterface
    public void RefreshToken() {
        Logger2.log("刷新token请求:");
        if (context == null) {
            return;
        }
        String userloginName = UserPrefs.getUserId(context);
        // Runs only for a logged-in user id and sends the stored password along; failures are only
        // logged and nothing goes back to the page.
        if (!TextUtils.isEmpty(userloginName)) {
            try {
                Logger2.log("获取token:开始获取");
                Autenticcations.GetSysTime(context, userloginName, UserPrefs.getUserPassword(context));
            } catch (Exception e) {
                Logger2.log("获取token:获取系统时间异常");
            }
        } else {
            Logger2.log("获取token:用户未登录");
        }
    }

    /**
     * js调用安卓方法传参
     * 三方通过此方法获取用户信息
     */
    private boolean requesting = false;

    @JavascriptInterface
    public void androidMethod(final String content, final String content1) {
        if (context == null)
            return;
        if (TextUtils.isEmpty(("MeiQjOWunTEyMw==")) || TextUtils.isEmpty("TWVpUWpPV3VuVEV5TXc9PQ==")) {
            Toast.makeText(context, "参数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Logger2.log("dev0228：第三方通过js调用了安卓获取用户信息鉴权的方法");
        if (TextUtils.isEmpty(UserPrefs.getUserId(context))) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // requesting blocks repeat calls for 5000 ms after a request is sent, however soon the
            // reply comes; e.g. a second call 2 s later gets the wait toast.
            if (!requesting) {
                requesting = true;
                // The cast needs context to be an Activity, because ThirdPartyAuth starts its
                // result screen for a result.
                new ThirdPartyAuth((Activity) context).requestAuthorization("MeiQjOWunTEyMw==", "TWVpUWpPV3VuVEV5TXc9PQ==");
                try {
                    // new Handler() binds to the calling thread's Looper; if that throws, the
                    // catch clears the flag at once so the throttle cannot stay stuck.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requesting = false;
                        }
                    }, 5000);
                } catch (Exception e) {
                    requesting = false;
                }
            } else {
                Toast.makeText(context, "正在请求，请稍后", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 点赞
     */
    @JavascriptInterface
    public void likeNews() {
        try {
            // Points are requested only when a local pay domain is set and the must-phone setting
            // equals "1"; any exception is printed and swallowed.
            if (!TextUtils.isEmpty(UserPrefs.getLocalPayDomain(context)) && "1".equals(UserPrefs.getIsMustPhone(context))) {
                Autenticcations.GetSysTime_changeScore(context, UserPrefs.getUserId(context), UserPrefs.getUserPassword(context),
                        PointTypeUtil.Type_dianzan_id, PointTypeUtil.Type_dianzan_desc, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论
     */
    @JavascriptInterface
    public void reviewNews() {
        try {
            // Same condition as likeNews, but for the comment point type.
            if (!TextUtils.isEmpty(UserPrefs.getLocalPayDomain(context)) && "1".equals(UserPrefs.getIsMustPhone(context))) {
                Autenticcations.GetSysTime_changeScore(context, UserPrefs.getUserId(context), UserPrefs.getUserPassword(context),
                        PointTypeUtil.Type_pinglun_id, PointTypeUtil.Type_pinglun_desc, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户评论 埋点
     */
    @JavascriptInterface
    public void sendComments(String newsID, String newsTitle, String newsContent) {
        Logger2.log("接收到点赞埋点JS：ID-" + newsID + ",title-" + newsTitle + ",contants:" + newsContent);
        // Statistics SDK logging runs only with a valid app key, and two specific app keys add
        // their own hooks; the Monitor count event is sent on every call.
        if (ApiConfig.isAppKeyValid()) {
            StatisticsMainInit.commentaryLog(UserPrefs.getUserId(context), newsID, newsTitle, newsContent);
        }
        if (ApiConfig.appKey.equals("16jxfc")) {
            SHWAnalyticsUtils.commentNews(context, WebActivity.currentPage, newsID, newsContent);
        }
        if ("17jsbh".equals(ApiConfig.appKey)) {
            Monitor_bh.saveBehaviors_dz_pl(context, 9, newsID, 10);
        }

        // The title passes through StringUtils2.ellipsize with a limit of 30 before it goes into
        // both events.
        CountEvent public_event = Monitor.GetPublicCountEvent(StringUtils2.ellipsize(newsTitle, 30), null, null, null);
        CountEvent private_event = Monitor.GetPrivateCountEvent(StringUtils2.ellipsize(newsTitle, 30), null, null, null, null, null);
        Monitor.CountEvent(context, EventCode.NEWSCOMMENTS.getCode() + "", public_event, private_event);

    }

    /**
     * 阅读点赞
     */
    @JavascriptInterface
    public void giveALike(String dataID, String dataTitle, int operateType) {
        Logger2.log("接收到点赞埋点JS：ID-" + dataID + ",title-" + dataTitle + ",isLike:" + operateType);
        if (ApiConfig.isAppKeyValid()) {
            StatisticsMainInit.thumbsUpLog(UserPrefs.getUserId(context), dataID, dataTitle, operateType);
        }
        // Only operateType 1 counts as a like; other values still reach the statistics SDK and
        // Monitor but skip the two app-specific hooks.
        if (ApiConfig.appKey.equals("16jxfc") && operateType == 1) {
            SHWAnalyticsUtils.praiseNews(context, WebActivity.currentPage, dataID);
        }
        if ("17jsbh".equals(ApiConfig.appKey) && operateType == 1) {//点赞才计入积分
            Monitor_bh.saveBehaviors_dz_pl(context, 12, dataID, 10);
        }

        CountEvent public_event = Monitor.GetPublicCountEvent(StringUtils2.ellipsize(dataTitle, 30), null, null, null);
        CountEvent private_event = Monitor.GetPrivateCountEvent(StringUtils2.ellipsize(dataTitle, 30), null, null, null, null, null);
        Monitor.CountEvent(context, EventCode.NEWSLIKE.getCode() + "", public_event, private_event);
    }

    @JavascriptInterface
    public void openTheMap(String lat, String lng, String address) {
        try {
            // Non-numeric coordinates throw NumberFormatException and null throws
            // NullPointerException; both are caught, so no dialog opens.
            double lat1 = Double.parseDouble(lat);
            double lng1 = Double.parseDouble(lng);
            MapNavigator.showMapNavDialog(context, lat1, lng1, address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getInterface() {
        // Returns a fixed string so page script can tell which platform it runs in.
        return "android";
    }
}

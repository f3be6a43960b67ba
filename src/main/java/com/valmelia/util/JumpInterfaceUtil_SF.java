/*
 * Routes a URL or command string taken from web content to the right handler: a native screen,
 * another installed app, a download prompt, a video player, a broadcast, or a page load in a
 * WebView or a web Activity. setData is the dispatcher. It tests the string against prefixes and
 * substrings in a fixed order, and the first match wins. It returns false in only four cases, and
 * true everywhere else, including when nothing is done. Two static fields carry state across
 * calls: mtype, which setDate2 sets before dispatching, and userPhone, which the electrombile
 * branch sets before isUserExist runs. Downloads go through showUpdateDialog to
 * DownloadMainActivity, and the area and user checks are asynchronous xUtils requests that toggle
 * the caller's loading layout.
 */
package com.valmelia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.valmelia.activity.BasicmapActivity;
import com.valmelia.activity.CaptureActivity;
import com.valmelia.activity.DianBoNewsActivity;
import com.valmelia.activity.Dianbo_Activitys;
import com.valmelia.activity.Down_yyp2p_Activity;
import com.valmelia.activity.Feedback_Activity;
import com.valmelia.activity.GetNearShopDataDialogActivity;
import com.valmelia.activity.LocalPayMainActivity;
import com.valmelia.activity.Save_Activity;
import com.valmelia.activity.SearchNewsActivity;
import com.valmelia.activity.SetActivity;
import com.valmelia.activity.ShortVideoMainActivity;
import com.valmelia.activity.Sign_Activity;
import com.valmelia.activity.Tuijian_Activity;
import com.valmelia.activity.VersionActivity;
import com.valmelia.activity.WeChatTiXianActivity;
import com.valmelia.activity.WebActivity;
import com.valmelia.activity.WebActivity_SF;
import com.valmelia.activity.WebShopActivity;
import com.valmelia.activity.Zhibo_Activity;
import com.valmelia.activity.my_score_resourceAcitivty;
import com.valmelia.application.MyApp;
import com.valmelia.bycle.BycleMainActivity;
import com.valmelia.download.activity.DownloadMainActivity;
import com.valmelia.reporter.activity.MainActivity;
import com.valmelia.view.PublicNoticeContentDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.TbsVideo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChangePhoneDialog;
import unnamed.CustomDialog;
import unnamed.BycleKeys;
import unnamed.ApiConfig;
import unnamed.Logger2;
import unnamed.NetworkUtils;
import unnamed.UserPrefs;

/**
 * Every member is static, so all callers share the fields below and every call reads their current
 * values.
 */
public class JumpInterfaceUtil_SF {

    /**
     * Page-type label put into the "type" extra of WebActivity and WebActivity_SF, and, with a
     * suffix, of the IntegralMall WebActivity. Only setDate2 assigns it. The value stays in place
     * for every later setData call until setDate2 runs again, so a direct setData call reuses the
     * last label. It is empty until the first setDate2 call.
     */
    private static String mtype = "";
    /**
     * Written by the electrombile branch of setData just before isUserExist is called. isUserExist
     * reads it twice: once when it builds the POST body, and again inside onSuccess. The callback
     * therefore uses whatever value is stored when the response arrives.
     */
    private static String userPhone = "";
    /**
     * Copied from ApiConfig.appKey when the class is initialised. isUserExist sends it in the POST
     * body and passes it on as the "appid" extra.
     */
    private static String appId = ApiConfig.appKey;

    /**
     * True when the URL contains either marker substring. setData consults it only for whitelisted
     * http/www URLs when a WebView is supplied; there, true makes setData return false instead of
     * loading the page itself. A null url throws NullPointerException from contains.
     */
    public static boolean isOurIPButReturnFalse(String url) {
        return url.contains("guangdianyun") || url.contains("important/targetzd");
    }

    public static void toLoadFile(final Context context, String loadUrl, String fileNames) {
        Logger2.log("监听到下载地址：" + loadUrl+ " , 文件名：" + fileNames);
        String loadUrls = loadUrl;
        // Decodes percent-escapes so the file name can be built from readable text. If decoding
        // throws, the raw string is used as is.
        try {
            loadUrls = URLDecoder.decode(loadUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            loadUrls = loadUrl;
        }
        Logger2.log("解码前：" + loadUrl);
        Logger2.log("解码后：" + loadUrls);
        try {
            String subFileNames = "";
            // An explicit name wins. It is cut at its last "?": "report.pdf?v=2" has endIndex 10,
            // giving "report.pdf". For "?v=2", endIndex is 0, which fails the > 0 test, so the
            // whole string is kept.
            if (!TextUtils.isEmpty(fileNames)) {
                if (fileNames.contains("?")) {
                    int endIndex = fileNames.lastIndexOf("?");
                    if (endIndex > 0) {
                        subFileNames = fileNames.substring(0, endIndex);
                    } else {
                        subFileNames = fileNames;
                    }
                } else {
                    subFileNames = fileNames;
                }
            } else {
                if (loadUrls.contains("?")) {
                    int beginIndex = loadUrls.lastIndexOf("/") + 1;
                    int endIndex = loadUrls.lastIndexOf("?");
                    if (endIndex > beginIndex) {
                        subFileNames = loadUrls.substring(beginIndex, endIndex);
                    } else {
                        subFileNames = loadUrls.substring(loadUrls.lastIndexOf("/") + 1);
                    }
                } else {
                    subFileNames = loadUrls.substring(loadUrls.lastIndexOf("/") + 1);
                }

            }
            // Dialog type 3 is the only type that gets a download button. The download address
            // passed on is the raw loadUrl; only the displayed name comes from the decoded text.
            showUpdateDialog(context, 3, "文件下载", "准备下载: " + subFileNames, subFileNames, loadUrl);
        } catch (Exception e) {
            // Any exception from building the name or the dialog ends as a short toast instead of
            // propagating to the caller.
            Toast.makeText(context, "提示：下载路径不正确。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatcher for one intercepted string. rl_field_loading and webView may be null; when
     * webView is null, page loads open a new web Activity instead. Branches are tested top to
     * bottom with startsWith or contains on the whole string, so order decides which handler wins.
     * False is returned only for the tenpay host, for a calldp string with fewer than three
     * fields, and for two http cases where a WebView is present. Every other path returns true,
     * even when it does nothing.
     */
    public static boolean setData(final Context context, String url, RelativeLayout rl_field_loading, WebView webView) {
        Logger2.log("监听到字段：" + url);
        // Null or empty input launches nothing and still counts as handled.
        if (TextUtils.isEmpty(url)) {
            Logger2.log("跳转地址为空");
            return true;
        } else {
            // The "scheme" prefix is tested first and handed to any app that accepts ACTION_VIEW.
            // If no app does, the failure is only logged and true is still returned.
            if (url.startsWith("scheme")) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Logger2.log("没有可以打开该地址的应用：" + url);
                }
                return true;
            }
            // This test runs before every substring test below, so any http URL ending in ".apk"
            // goes to the download prompt even if it also contains a callapp marker.
            if (url.startsWith("http") && url.endsWith(".apk")) {
                String loadUrls = url;
                try {
                    loadUrls = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    loadUrls = url;
                }
                Logger2.log("解码前：" + url);
                Logger2.log("解码后：" + loadUrls);
                try {
                    String fileNames = "";
                    if (webView != null && url.contains("appstore.vendor.example")) {
                        String titles = webView.getTitle();
                        if (TextUtils.isEmpty(titles)) {
                            fileNames = loadUrls.substring(loadUrls.lastIndexOf("/") + 1);
                        } else {
                            fileNames = titles;
                        }
                    } else {
                        fileNames = loadUrls.substring(loadUrls.lastIndexOf("/") + 1);
                    }
                    // As in toLoadFile, the undecoded URL is what the download screen will fetch.
                    showUpdateDialog(context, 3, "文件下载", "准备下载文件:" + fileNames, fileNames, url);
                } catch (Exception e) {
                    Toast.makeText(context, "提示：下载路径不正确。", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (url.startsWith("supervlite")) {
                // The URL is opened through any VIEW handler. If none exists, the catch opens a
                // fixed web page in the browser instead and still returns true.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://www.pgyer.com/supervlitea");
                    intent.setData(content_url);
                    context.startActivity(intent);
                    //交给自带的浏览器去处理
                    Logger2.log("交给自带的浏览器去处理");
                    return true;
                }
            } else if (url.startsWith("alipays") || url.startsWith("alipay")) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } catch (Exception e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null);
                    if (context != null && builder != null) {
                        builder.show();
                    }
                    return true;
                }
            } else if (url.startsWith("weixin://wap/pay?")) {
                // A payment URL with this scheme goes to the app that registered it. When no app
                // does, a toast asks the user to install the client.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Toast.makeText(context, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                    return true;
                }
            } else if (url.contains("wx.tenpay.com")) {
                // One of the four false returns: URLs on this payment host are left to the caller.
                return false;
            } else if (url.contains("callapp:zhibo")) {
                context.startActivity(new Intent(context, Zhibo_Activity.class));
                return true;
            } else if (url.contains("callapp:newzhibo")) {
                // 不做处理
            } else if (url.contains("callapp:dianbo")) {
                context.startActivity(new Intent(context, Dianbo_Activitys.class));
                return true;
            } else if (url.contains("callapp:djdianbo")) {
                // Same screen as the plain dianbo marker; the isDJ extra is the only difference.
                Intent intent = new Intent(context, Dianbo_Activitys.class);
                intent.putExtra("isDJ", true);
                context.startActivity(intent);
                return true;
            } else if (url.contains("Callsm") && url.contains("token")) {
                SharedPreferences settings = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                String phone = UserPrefs.getUserPhone(context);
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.putExtra("is_qiandao", true);
                intent.putExtra("phone", phone);
                context.startActivity(intent);
                return true;
            } else if (url.contains("Callsm")) {
                context.startActivity(new Intent(context, CaptureActivity.class));
                return true;
            } else if (url.contains("callcms")) {
                SharedPreferences settings = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                String uuid = UserPrefs.getUserId(context);
                String loc = settings.getString("location", "");
                String catalogId = "";
                // The catalog id is everything after the first colon of the whole string.
                // "callcms:" is 8 characters, so length > 8 requires at least one character after
                // it: "callcms:42" gives "42". Shorter input sends an empty channelKey.
                if (url.contains("callcms:") && url.length() > 8) {
                    try {
                        catalogId = url.substring(url.indexOf(":") + 1, url.length());
                    } catch (Exception e) {
                    }

                }
                // Without a stored user id, only a login toast is shown; true is still returned.
                if (TextUtils.isEmpty(uuid)) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("userid", uuid);
                    intent.putExtra("address", loc);
                    intent.putExtra("channelKey", catalogId);
                    context.startActivity(intent);
                }
                return true;
            } else if (url.contains("calldp:qb") || url.contains("calldp:dl")) {
                Intent intent = new Intent();
                // Takes the text after the first colon and splits it on ":". For "calldp:qb:7:9",
                // vodText is "qb:7:9" and the array is ["qb","7","9"]. Fewer than three fields
                // returns false. The whole array travels as the vodData extra.
                String vodText = url.substring(url.indexOf(":") + 1, url.length());
                String vodData[] = vodText.split(":");
                if (vodData == null || vodData.length < 3) {
                    return false;
                }
                intent.putExtra("vodData", vodData);
                intent.setClass(context, DianBoNewsActivity.class);
                context.startActivity(intent);
                return true;
            } else if (url.contains("callapp:integral")) {
                SharedPreferences settings = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                String uuid = UserPrefs.getUserId(context);
                // Login-gated: the score screen opens only when a user id is stored.
                if (!TextUtils.isEmpty(uuid)) {
                    context.startActivity(new Intent(context, my_score_resourceAcitivty.class));
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (url.contains("callQMXB")) {
                // isAreaOpened works asynchronously, so true is returned before any response
                // arrives; the loading layout and toasts are handled in its callbacks.
                isAreaOpened(context, ApiConfig.appKey, rl_field_loading);
                return true;
            } else if (url.contains("callapp:WeChatTX")) {
                SharedPreferences settings = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                String uuid = UserPrefs.getUserId(context);
                if (!TextUtils.isEmpty(uuid)) {
                    context.startActivity(new Intent(context, WeChatTiXianActivity.class));
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (url.contains("callapp:localPay")) {
                if (!TextUtils.isEmpty(UserPrefs.getUserId(context))) {
                    // Passes the stored id, name, password, phone and head image as extras. Each
                    // is read from UserPrefs at this moment.
                    context.startActivity(new Intent(context, LocalPayMainActivity.class).putExtra("id", UserPrefs.getUserId(context)).putExtra("name", UserPrefs.getUserName(context))
                            .putExtra("psw", UserPrefs.getUserPassword(context)).putExtra("phone", UserPrefs.getUserPhone(context)).putExtra("img", UserPrefs.getHeadImage(context)));
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (url.contains("callapp:ZNKJ")) {
                startApp(context);
                return true;
            } else if (url.contains("callapp:Game")) {
                Toast.makeText(context, "暂未开通此功能，敬请期待...", Toast.LENGTH_SHORT).show();
                return true;
            } else if (url.contains("callapp:Lision")) {
                Toast.makeText(context, "暂未开通此功能，敬请期待...", Toast.LENGTH_SHORT).show();
                return true;
            } else if (url.contains("callapp:IntegralMall")) {
                // An empty stored shop URL means the feature is not offered. Otherwise the type
                // extra is mtype plus a suffix: with mtype "news" it becomes "newsIntegralMall".
                if (TextUtils.isEmpty(UserPrefs.getScoreShopUrl(context))) {
                    Toast.makeText(context, "未开放功能", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", UserPrefs.getScoreShopUrl(context));
                    intent.putExtra("type", mtype + "IntegralMall");
                    context.startActivity(intent);
                }
                return true;
            } else if (url.contains("callapp:electrombile")) {
                SharedPreferences settings = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                String uuid = UserPrefs.getUserId(context);
                // The phone must be stored in the static userPhone before isUserExist runs,
                // because that method and its callback read the field rather than taking a
                // parameter. The loading layout shown here is hidden in isUserExist's callbacks.
                userPhone = UserPrefs.getUserPhone(context);
                if (!TextUtils.isEmpty(uuid)) {
                    if (!TextUtils.isEmpty(userPhone)) {
                        if (rl_field_loading != null) {
                            rl_field_loading.setVisibility(View.VISIBLE);
                        }
                        isUserExist(context, rl_field_loading);
                    } else {
                        // With a logged-in user but no stored phone, the bind-phone dialog
                        // replaces the lookup.
                        new ChangePhoneDialog(context, "绑定手机").show();
                    }
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (url.contains("callapp:AnyChatVideoCall")) {
                startVieoCall(context);
                return true;
            } else if (url.contains("callapp:AnyChatCallCenter")) {
                // The marker is handed to JumpInterfaceInfo; the handling is not visible in this
                // file, and true is returned regardless.
                JumpInterfaceInfo.startCallCenter(context);
                return true;
            } else if (url.contains("callapp:AnyChatMeeting")) {
                try {
                    // Launches an explicit component in a separate package with an empty userName.
                    // Any launch failure, such as ActivityNotFoundException, becomes an
                    // install-plugin toast.
                    String name = "";
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("userName", name);
                    data.setClassName("com.example.anychatmeeting_zp", "com.bairuitech.main.LoginActivity");
                    data.putExtras(bundle);
                    context.startActivity(data);
                } catch (Exception e) {
                    Toast.makeText(context, "您还未安装视频会议插件", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (url.contains("parking.customer.example") || url.contains("callapp:parking")) {
                JumpInterfaceInfo.startParking(context);
                return true;
            } else if (url.contains("callapp:GridManage")) {
                start_wghgl(context);
                return true;
            } else if (url.startsWith("tel:")) {

                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
                // A malformed number is logged, and true is returned either way.
                try {
//                打开拨号界面
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Logger2.log("返回的拨号格式不对，当前的格式为" + url + ".正确格式为tel:15022222222");
                    return true;
                }
            } else if (url.contains("life.ccb")) {
                // Only above API 19 (KITKAT) is the URL handed to an external VIEW handler. On 19
                // or lower nothing happens, and the method falls through to the final return true.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                    //交给自带的浏览器去处理
                    Logger2.log("交给自带的浏览器去处理");
                    return true;
                }
            } else if (url.contains("callapp:shortVideo")) {
                JumpInterfaceInfo.startShortVideo(context);
                return true;
            } else if (url.contains("callapp:smallVideo")) {
                context.startActivity(new Intent(context, ShortVideoMainActivity.class));
                return true;
            } else if (url.contains("callapp:toDownload")) {
                String loadUrls = url;
                try {
                    loadUrls = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    loadUrls = url;
                }
                Logger2.log("解码前：" + url);
                Logger2.log("解码后：" + loadUrls);
                if (!url.contains("/") || !url.contains(";") || url.endsWith("/") || url.endsWith(";")) {
                    Toast.makeText(context, "提示：下载路径不正确", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        String loadUrl = url.substring(url.lastIndexOf(";") + 1);
                        String fileName = loadUrls.substring(loadUrls.lastIndexOf("/") + 1);
                        showUpdateDialog(context, 3, "文件下载", "准备下载文件:" + fileName, fileName, loadUrl);
                    } catch (Exception e) {
                        Toast.makeText(context, "提示：下载路径不正确。", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            } else if (CheckUrlUtil.isPlayUrl(url) && !url.contains("callapp:toPalyVideo")) {
                try {
                    if (TbsVideo.canUseTbsPlayer(context)) {
                        TbsVideo.openVideo(context, url);
                    }
                } catch (Exception e) {
                    Logger2.log("播放路径异常");
                }
                return true;
            } else if (url.contains("callapp:toPalyVideo")) {

                if (url.contains("callapp:toPalyVideo;") && url.contains("http")) {
                    try {
                        String videoUrl = url.substring(url.indexOf(";") + 1, url.length());
                        if (!TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("http")) {
                            if (TbsVideo.canUseTbsPlayer(context)) {
                                TbsVideo.openVideo(context, videoUrl);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.log("播放路径异常");
                    }

                }
            } else if (url.contains("callapp:MiniProgram")) {
                //微信小程序
                if (url.contains(";")) {
                    try {
                        // The fields split on ";" are: [0] the marker, [1] the app id for the
                        // IWXAPI, [2] the mini program's original id, [3] the page path, and [4]
                        // the type. With fewer than five fields nothing is sent.
                        String[] params = url.split(";");
                        if (params != null && params.length >= 5) {
                            String wechat_appID = params[1];//微信appid
                            String appID = params[2];//小程序原始id
                            String mini_href = params[3];//小程序跳转地址
                            String mini_type = params[4];//小程序类型
                            IWXAPI api = WXAPIFactory.createWXAPI(MyApp.getContext(), wechat_appID);
                            WXLaunchMiniProgram.Req mReq = new WXLaunchMiniProgram.Req();
                            mReq.userName = appID; // 填小程序原始id
                            mReq.path = mini_href;     //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            // Types "0", "2" and any unknown value select the release build. Type
                            // "1" leaves the Req object's default miniprogramType unchanged.
                            if (mini_type.equals("0")) {
                                mReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                            } else if (mini_type.equals("1")) {
                                // 类型1不设置，沿用默认值
                            } else if (mini_type.equals("2")) {
                                mReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                            } else {
                                //默认为正式版
                                mReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                            }
                            api.sendReq(mReq);
                        }
                    } catch (Exception e) {
                        Logger2.log("监听的字段转换成数组异常");
                    }
                }
            } else if (url.contains("callapp:toOpenApp")) {
                //使用其他应用程序打开特定地址

                JumpInterfaceInfo.startOpenAPP(context, url);
            } else if (url.contains("callapp:SwitchTo")) {
                //原生页面跳转
                if (url.contains("callapp:SwitchToOnePage")) {
                    // Each of the five sub-markers sends a broadcast with its own action and no
                    // extras. A SwitchTo string matching none of them sends nothing.
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.cdvcloud.xiangfenMAIN_SWITCHTO_FIRSTPAGE");
                    context.sendBroadcast(broadcastIntent);
                } else if (url.contains("callapp:SwitchToTwoPage")) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.cdvcloud.xiangfenMAIN_SWITCHTO_NEWS");
                    context.sendBroadcast(broadcastIntent);
                } else if (url.contains("callapp:SwitchToThreePage")) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.cdvcloud.xiangfenMAIN_SWITCHTO_CLASSFIY");
                    context.sendBroadcast(broadcastIntent);
                } else if (url.contains("callapp:SwitchToFourPage")) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.cdvcloud.xiangfenMAIN_SWITCHTO_FIND");
                    context.sendBroadcast(broadcastIntent);
                } else if (url.contains("callapp:SwitchToFivePage")) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.cdvcloud.xiangfenMAIN_SWITCHTO_MINE");
                    context.sendBroadcast(broadcastIntent);
                }

            } else if (url.contains("callapp:toTaobaoShop")) {
                if (url.contains(";")) {
                    try {
                        // The second ";" field is used as the data URI. If AppUtils.checkPackage
                        // reports the package, its shop activity is started explicitly. Otherwise
                        // the address re-enters setData with no layout and no WebView: a
                        // whitelisted http address then opens WebActivity_SF, and a
                        // non-whitelisted one opens WebActivity. The recursive result is ignored.
                        String[] params = url.split(";");
                        if (params.length >= 2) {
                            if (!TextUtils.isEmpty(params[1])) {
                                if (AppUtils.checkPackage(context, "com.taobao.taobao")) {
                                    final Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(params[1]);
                                    intent.setData(content_url);
                                    intent.setClassName("com.taobao.taobao", "com.taobao.android.shop.activity.ShopHomePageActivity");
                                    context.startActivity(intent);
                                } else {
                                    JumpInterfaceUtil_SF.setData(context, params[1], null, null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger2.log("监听的字段格式异常2");
                    }
                } else {
                    Logger2.log("监听的字段格式异常");
                }
            } else if (url.contains("callapp:toTaobaoDetails")) {
                if (url.contains(";")) {
                    try {
                        // Same parsing and fallback as the shop branch; only the target activity
                        // inside the package differs.
                        String[] params = url.split(";");
                        if (params.length >= 2) {
                            if (!TextUtils.isEmpty(params[1])) {
                                if (AppUtils.checkPackage(context, "com.taobao.taobao")) {
                                    final Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(params[1]);
                                    intent.setData(content_url);
                                    intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                                    context.startActivity(intent);
                                } else {
                                    JumpInterfaceUtil_SF.setData(context, params[1], null, null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger2.log("监听的字段格式异常2");
                    }
                } else {
                    Logger2.log("监听的字段格式异常");
                }
            } else if (url.contains("callapp:VideoCall")) {
                // 不做处理
            } else if (url.contains("callapp:app_signIn")) {
                // Both conditions are checked in turn: first a stored user id, then a network
                // connection, each failure with its own toast.
                if (!TextUtils.isEmpty(UserPrefs.getUserId(context))) {
                    if (NetworkUtils.isNetworkConnected(context)) {
                        context.startActivity(new Intent(context, Sign_Activity.class));
                    } else {
                        Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
            } else if (url.contains("callapp:app_scanCode")) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    context.startActivity(new Intent(context, CaptureActivity.class));
                } else {
                    Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
                }
            } else if (url.contains("callapp:app_collect")) {
                context.startActivity(new Intent(context, Save_Activity.class));
            } else if (url.contains("callapp:app_download")) {
                context.startActivity(new Intent(context, DownloadMainActivity.class));
            } else if (url.contains("callapp:app_referrrer")) {
                if (!TextUtils.isEmpty(UserPrefs.getUserId(context))) {
                    if (NetworkUtils.isNetworkConnected(context)) {
                        context.startActivity(new Intent(context, Tuijian_Activity.class));
                    } else {
                        Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
            } else if (url.contains("callapp:app_set")) {
                // The context must be an Activity here, or the cast throws ClassCastException.
                // Request code 2001 lets that Activity recognise the result in onActivityResult.
                Intent intent = new Intent(context, SetActivity.class);
                ((Activity) context).startActivityForResult(intent, 2001);
            } else if (url.contains("callapp:app_versions")) {
                context.startActivity(new Intent(context, VersionActivity.class));
            } else if (url.contains("callapp:app_feedback")) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    context.startActivity(new Intent(context, Feedback_Activity.class));
                } else {
                    Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
                }
            } else if (url.contains("callapp:app_aboutUs")) {
                // The address is built from the stored server address plus a fixed path, so an
                // empty stored value yields only the path.
                String aboutUrl = UserPrefs.getIp(context) + "/syncott/Modile/WirelessLY/about.jsp";
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", aboutUrl);
                context.startActivity(intent);
            } else if (url.contains("callapp:app_newsSearch")) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    context.startActivity(new Intent(context, SearchNewsActivity.class));
                } else {
                    Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
                }
            } else if (url.contains("callapp:app_tradingArea")) {
                context.startActivity(new Intent(context, GetNearShopDataDialogActivity.class));
            } else if (!url.contains("guoshanghai")) {
                if (UserPrefs.isWhiteListMatch(context, url)) {
                    if (!url.contains("onapp=yes")) {
                        if (url.contains("?")) {
                            url += "&onapp=yes&uuid=" + UserPrefs.getUuid(context);
                        } else {
                            url += "?onapp=yes&uuid=" + UserPrefs.getUuid(context);
                        }
                    }
                    Logger2.log("跳转地址：" + url);
                    // Only http or www strings load anything; any other whitelisted string falls
                    // to the final return true with no action.
                    if (url.startsWith("http") || url.startsWith("www")) {
                        // The three home paths always open WebShopActivity, whether or not a
                        // WebView was supplied.
                        if (url.contains("home.do") || url.contains("home2.do") || url.contains("home3.do")) {
                            Intent intent = new Intent(context, WebShopActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("type", "IntegralMall");
                            context.startActivity(intent);
                        } else {
                            // With no WebView, a new WebActivity_SF opens with the current mtype.
                            // With one, the page loads in place, and loadUrl2 reports the same
                            // load to the analytics helper.
                            if (webView == null) {
                                Intent intent = new Intent(context, WebActivity_SF.class);
                                intent.putExtra("url", url);
                                intent.putExtra("type", mtype);
                                context.startActivity(intent);
                            } else {
                                if (isOurIPButReturnFalse(url)) {
                                    // Returning false here discards the appended query, since url
                                    // is only a local parameter. The caller's own string is
                                    // unchanged.
                                    return false;
                                }
                                webView.loadUrl(url);
                                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                            }
                        }
                    }
                } else {
                    Logger2.log("跳转地址：" + url);
                    // Non-whitelisted http/www strings are given back to the caller as false when
                    // a WebView exists. Without one, WebActivity opens them. Other strings do
                    // nothing.
                    if (url.startsWith("http") || url.startsWith("www")) {
                        if (webView != null) {
                            return false;
                        } else {
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("type", mtype);
                            context.startActivity(intent);
                        }
                    }
                }
            } else {
                // Unlike the whitelist path, only onapp=yes is appended, without the uuid. Either
                // way, true is returned.
                if (!url.contains("onapp=yes")) {
                    if (url.contains("?")) {
                        url += "&onapp=yes";
                    } else {
                        url += "?onapp=yes";
                    }
                }
                if (webView == null) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", url);
                    // A fixed type label is used here instead of mtype.
                    intent.putExtra("type", "游戏");
                    context.startActivity(intent);
                } else {
                    Logger2.log("跳转地址：" + url);
                    webView.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                }
                return true;
            }
        }
        // Reached by every branch that does not return inside itself, including the no-op markers,
        // so unmatched strings also count as handled.
        return true;
    }

    /**
     * Launches an external package's entry activity with the stored credentials. Without a stored
     * user id, only a login toast appears.
     */
    private static void startApp(Context context) {

        String uuid = UserPrefs.getUserId(context);
        String userName = UserPrefs.getUserName(context);
        String userPwd = UserPrefs.getUserPassword(context);
        UserPrefs.getUserPhone(context);
        UserPrefs.getUserName(context);

        if (TextUtils.isEmpty(uuid)) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromApp", true);
                bundle.putString("uid", uuid);
                bundle.putString("userName", userName);
                bundle.putString("passWord", userPwd);
                // This is an explicit cross-package component. If the package is absent,
                // startActivity throws, and the catch opens Down_yyp2p_Activity instead.
                data.setClassName("com.valmelia.p2p", "com.jwkj.activity.LogoActivity");
                data.putExtras(bundle);
                context.startActivity(data);
            } catch (Exception e) {
                context.startActivity(new Intent(context, Down_yyp2p_Activity.class));
            }
        }
    }

    /**
     * 判断区域是否开放寻宝功能
     *
     * @param context
     * @param vsAreaID
     */
    private static void isAreaOpened(final Context context, String vsAreaID, final RelativeLayout rl_field_loading) {
        String url_pre = UserPrefs.getRedBagDomain(context);
        // An empty stored domain ends the call before any request, so the loading layout is never
        // shown and no message appears.
        if (TextUtils.isEmpty(url_pre)) {
            return;
        }
        // Plain concatenation: domain, then fixed path, then area id. setData passes
        // ApiConfig.appKey as the area id.
        String url = url_pre + ApiConfig.campaignIsStartPath + vsAreaID;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // The loading layout is shown when the request starts and hidden in both the
                // failure and success callbacks.
                super.onStart();
                if (rl_field_loading != null) {
                    rl_field_loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (rl_field_loading != null) {
                    rl_field_loading.setVisibility(View.GONE);
                }
                // Any transport failure is reported as the feature being unavailable, whatever the
                // error was.
                Toast.makeText(context, "寻宝功能暂未开放!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (rl_field_loading != null) {
                    rl_field_loading.setVisibility(View.GONE);
                }
                String result = responseInfo.result;
                Logger2.log("寻宝活动是否开放获取成功:" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Missing or JSON-null keys become "". Only vnResult "0" proceeds. Any other
                    // value shows the server's message, which may be empty.
                    String vnResult = obj.isNull("vnResult") ? "" : obj.getString("vnResult");
                    String vsResultmsg = obj.isNull("vsResultmsg") ? "" : obj.getString("vsResultmsg");
                    if (vnResult.equals("0")) {
                        // After "0", three conditions are checked in order, each with its own
                        // toast: a non-empty appKey, a stored user id, and a stored map key. Only
                        // when all pass does BasicmapActivity open.
                        if (!TextUtils.isEmpty(ApiConfig.appKey)) {
                            String saruserid = UserPrefs.getUserId(context);
                            if (!TextUtils.isEmpty(saruserid)) {
                                if (!TextUtils.isEmpty(UserPrefs.getMapKey(context))) {
                                    Intent intent = new Intent(context, BasicmapActivity.class);
                                    intent.putExtra("userID", saruserid);
                                    intent.putExtra("areaID", ApiConfig.appKey);
                                    intent.putExtra("mapKey", UserPrefs.getMapKey(context));
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "暂未开放此功能，敬请期待...", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(context, "暂无活动，敬请期待!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, vsResultmsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged. The loading layout is already hidden by
                    // then.
                    Logger2.log("获取区域是否开放寻宝解析错误");
                }

            }

        });
    }

    /**
     * 判断用户是否存在
     */
    private static void isUserExist(final Context context, final RelativeLayout rl_field_loading) {
        String server_host = UserPrefs.getElectrombileIp(context);
        // The server address comes from preferences and the path from ApiConfig; they are joined
        // with no separator.
        String url = server_host + ApiConfig.judgeUserPath;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams param = new RequestParams();
        // The body carries the static appId and userPhone under the names given by BycleKeys.
        param.addBodyParameter(BycleKeys.appIdKey, appId);
        param.addBodyParameter(BycleKeys.phoneKey, userPhone);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the toast text is just the callback name, and the loading layout is
                // hidden.
                Toast.makeText(context, "onFailure", Toast.LENGTH_SHORT).show();
                if (rl_field_loading != null) {
                    rl_field_loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (rl_field_loading != null) {
                    rl_field_loading.setVisibility(View.GONE);
                }
                try {
                    // The type field must equal BycleKeys.typeSuccess; a missing field becomes "",
                    // and in that case nothing is shown. After success, only a register value
                    // equal to registeredValue opens BycleMainActivity. That screen receives appId
                    // and the userPhone value read at this moment.
                    JSONObject object = new JSONObject(responseInfo.result);
                    String type = "";
                    if (object.has(BycleKeys.typeKey)) {
                        type = object.optString(BycleKeys.typeKey);
                    } else {
                        type = "";
                    }
                    if (type != null && type.equals(BycleKeys.typeSuccess)) {
                        String isRegister = "";
                        if (object.has(BycleKeys.registerKey)) {
                            isRegister = object.optString(BycleKeys.registerKey);
                        } else {
                            isRegister = "";
                        }
                        if (isRegister != null && isRegister.equals(BycleKeys.registeredValue)) {
                            Intent intent = new Intent();
                            intent.setClass(context, BycleMainActivity.class);
                            intent.putExtra("appid", appId);
                            intent.putExtra("userPhone", userPhone);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "您名下暂未注册电动车信息！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or launching is only logged.
                    Logger2.log("电动车解析异常");
                }
            }
        });
    }

    //启动视频通话插件
    private static void startVieoCall(Context context) {
        String msg = "";
        try {
            // When the package is not installed, getVersionName throws NameNotFoundException. The
            // catch leaves msg empty.
            msg = getVersionName(context, "com.valmelia.hbvideocall");
        } catch (Exception e) {

        }
        Logger2.log("获取版本名为：" + msg);
        // With no version known, launching is still tried. If the launch fails, a type-4 dialog is
        // shown, and showUpdateDialog gives that type only a cancel button.
        if (TextUtils.isEmpty(msg)) {
            Logger2.log("获取版本名为空或异常");
            try {
                Intent data = new Intent();
                data.setClassName("com.valmelia.hbvideocall", "com.valmelia.hbvideocall.MainActivity");
                context.startActivity(data);
            } catch (Exception e) {
                showUpdateDialog(context, 4, "浏阳智慧环保视频通话", "发现浏阳智慧环保视频通话插件，是否需要下载?", null, null);
            }
        } else if (msg.equals(ApiConfig.parkingLotVersion)) {
            Logger2.log("获取版本名相同");
            try {
                Intent data = new Intent();
                data.setClassName("com.valmelia.hbvideocall", "com.valmelia.hbvideocall.MainActivity");
                context.startActivity(data);
            } catch (Exception e) {
                showUpdateDialog(context, 4, "浏阳智慧环保视频通话", "浏阳智慧环保视频通话插件更新，是否需要下载?", null, null);
            }
        } else {
            Logger2.log("获取版本名不相同");

            // A differing version shows a notice. Its cancel button still launches the installed
            // plugin, falling back to the type-4 dialog on failure, while its yes button goes
            // straight to the type-4 dialog. dialog must stay effectively final because both
            // listeners use it.
            PublicNoticeContentDialog dialog = new PublicNoticeContentDialog(context, "发现新版本");
            dialog.setMessage("插件有更新，去更新？");
            dialog.BtnCancel().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        Intent data = new Intent();
                        data.setClassName("com.valmelia.hbvideocall", "com.valmelia.hbvideocall.MainActivity");
                        context.startActivity(data);
                    } catch (Exception e) {
                        showUpdateDialog(context, 4, "浏阳智慧环保视频通话", "浏阳智慧环保视频通话插件更新，是否需要下载?", null, null);
                    }
                }
            });
            dialog.BtnYes().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    //浏阳环保视频通话
                    showUpdateDialog(context, 4, "浏阳智慧环保视频通话", "浏阳智慧环保视频通话插件更新，是否需要下载?", null, null);
                }
            });
            dialog.show();
        }
    }

    //网格化管理
    private static void start_wghgl(Context context) {
        // Launches an explicit component in a separate package. A launch failure, such as
        // ActivityNotFoundException, becomes a not-installed toast.
        try {
            Intent data = new Intent();
            data.setClassName("com.valmelia.Administration", "com.valmelia.activity.LoginActivity");
            context.startActivity(data);
        } catch (Exception e) {
            Toast.makeText(context, "你还未安装网格化管理插件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据包名获取 应用版本号
     *
     * @param context 上下文
     * @param pkgName 包名
     * @return 版本号
     * @throws PackageManager.NameNotFoundException 异常
     */
    public static String getVersionName(Context context, String pkgName) throws PackageManager.NameNotFoundException {

        // getPackageInfo with flags 0 throws NameNotFoundException when pkgName is not installed.
        // The caller must handle that.
        return context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
    }

    /**
     * Builds and shows a confirmation dialog. Empty title and content fall back to defaults. Only
     * dialogType 3 gets a positive button, which starts DownloadMainActivity; types 1 and 4 get
     * only a cancel button. fileName and loadUrl matter only for type 3 and may be null otherwise.
     */
    private static void showUpdateDialog(final Context context, final int dialogType, String title, String content, final String fileName, final String loadUrl) {
        MyApp.getContext();
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        } else {
            // The fallback title is the app_name string resource from the com.daasuu.ei R class.
            builder.setTitle(context.getResources().getString(com.daasuu.ei.R.string.app_name) + "");
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setContent(content);
        } else {
            builder.setContent("检测到新版本,是否下载更新?");
        }
        if (dialogType != 1) {
            if (dialogType == 3) {
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // 下载文件
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent downintent = new Intent(context, DownloadMainActivity.class);
                        downintent.putExtra("loadUrl", loadUrl);
                        // The name is cleaned by toFileName at click time. loadUrl is passed on
                        // unchanged.
                        downintent.putExtra("fileName", toFileName(fileName));
                        context.startActivity(downintent);
                    }
                });
            }
        }
        // Cancel only dismisses the dialog and prints to standard output; nothing else is undone.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.out.println("服务启动444444444");
            }
        });

        try {
            // Any exception from create or show is swallowed, so the user sees no dialog and the
            // caller gets no error.
            builder.create().show();
        } catch (Exception e) {

        }

    }

    /**
     * Turns a name into one path segment: null stays null. Both "/" and "\" become "_", so
     * "a/../b" becomes "a_.._b". A bare "." or ".." becomes "_".
     */
    private static String toFileName(String name) {
        if (name == null) {
            return null;
        }
        String base = name.replace('/', '_').replace('\\', '_');
        if (base.equals(".") || base.equals("..")) {
            return "_";
        }
        return base;
    }

    /**
     * Stores mtype in the static field first, so that setData and any later calls use it.
     * setData's boolean is discarded here, so a caller that needs it must call setData itself
     * after the label is set.
     */
    public static void setDate2(Context context, String url, RelativeLayout rl_field_loading, WebView webView, String mtype) {
        JumpInterfaceUtil_SF.mtype = mtype;
        JumpInterfaceUtil_SF.setData(context, url, rl_field_loading, webView);
    }
}

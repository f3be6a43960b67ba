package unnamed;

import android.text.TextUtils;

/**
 * The app's settings: its tenant key and the addresses of its servers. The hosts are made-up names; a runner or test
 * points them at a real server, or reaches them through the JVM's proxy setting.
 */
public class ApiConfig {
    /** The tenant key that the servers know this app by. */
    public static String appKey = "20xfapp";
    public static String channelId = "10000";
    public static String parkingLotVersion = "1.0.0";
    /** SensorsData's server, which Monitor's click reports go to. */
    public static String sensorsServerUrl = "http://sensors.analytics.example/sa?project=default";

    // Portal (adsys): token, general data calls, user images, domain parameters.
    public static String adsysBaseUrl = "http://adsys.portal.example/adsys/";
    public static String adsysTokenUrl = adsysBaseUrl + "token/get";
    public static String adsys1GeneralAppUrl = adsysBaseUrl + "general/app?vsType=1";
    public static String adsys2GeneralAppUrl = adsysBaseUrl + "general/app?vsType=2";
    public static String systemParamListParamsUrl = adsysBaseUrl + "system/paramList";
    public static String systemParamListParamsBUrl = adsysBaseUrl + "system/paramListB";
    public static String loginValidateUrl = adsysBaseUrl + "login/validate";
    public static String verifyUrl = adsysBaseUrl + "auth/verify";

    // News and pages, after UserPrefs.getIp() and the other news domains.
    public static String recordListPath = "/Interface/Recodrd/recordList.do?";
    public static String visitCountPath = "/Interface/Recodrd/visitCount.do?appKey=";
    public static String NEWS_LIST_PATH = "/Interface/news/list.do";
    public static String COMPANY_LIST_PATH = "/Interface/company/list.do";
    public static String COMPANY_INFO_PATH = "/Interface/company/attention.do";
    public static String CUSTOMER_INFO_PATH = "/Interface/company/cancel.do";
    public static String PAGED_LIST_PATH = "/Interface/company/page.do";
    public static String newsChannelPath = "/Interface/news/channels.do";
    public static String reportPath = "/Interface/news/report.do";

    // Pay, shops, treasure map and bikes, after their domains.
    public static String wechatPayPath = "/wechatpay/sign?tradeNo=";
    public static String membersPath = "/shop/members?type=1";
    public static String campaignIsStartPath = "/campaign/isStart?areaid=";
    public static String campaignGetCampPath = "/campaign/getCamp?campaignid=";
    public static String campaignGetRedPath = "/campaign/getRed?businessno=";
    public static String findBussPath = "/campaign/findBuss?";
    public static String mengbaoCheckPath = "/mengbao/check?";
    public static String mengbaoAlertLovelyPath = "/mengbao/alert?uuid=";
    public static String mengbaoLovelyPath = "/mengbao/lovely?type=1";
    public static String judgeUserPath = "/bike/judgeUser";
    public static String changeStatusPath = "/bike/changeStatus";
    public static String carListPath = "/bike/carList";
    public static String campaignWithdrawPath = "/campaign/withdraw?customerid=";

    /** The camera plugin's package (app com.valmelia.p2p), which Down_yyp2p_Activity downloads. */
    public static String p2pApkUrl = "http://download.p2p.example/download/yyshadt.apk";

    // Short video, after UserPrefs.getShortVideoDomain() (or the video host for images).
    public static String shortVideoPath = "/video/share";
    public static String videoImagePath = "/video/image/";
    public static String videoRecommendPath = "/video/recommend?";
    public static String videoNearbyPath = "/video/nearby?";
    public static String videoNewConcernPath = "/video/concern?";
    public static String sysConfigLoadPath = "/sysConfig/load";
    public static String userGetPath = "/user/get";
    public static String commentAddPath = "/comment/add";
    public static String replyAddPath = "/reply/add";
    public static String commentLikePath = "/comment/like";
    public static String commentGetAllPath = "/comment/getAll?";

    /** Whether a tenant key is set, so that the statistics reports can name the tenant. */
    public static boolean isAppKeyValid() {
        return !TextUtils.isEmpty(appKey);
    }
}

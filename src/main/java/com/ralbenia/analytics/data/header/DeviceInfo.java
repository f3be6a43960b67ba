package com.ralbenia.analytics.data.header;

import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.ralbenia.analytics.config.AnalyticsConfig;
import com.ralbenia.common.AndroidFile;
import com.ralbenia.common.ConsoleLog;
import com.ralbenia.common.GetUUID;

import java.util.Arrays;

import org.json.JSONObject;

/* 设备信息
deviceID        string  是   唯一设备标识
mac             string  否   MAC地址
ifa             string  否   广告标识符
dpid            string  否   安卓系统

sid             string  否   设备序列号
make            string  否   设备生产厂商
mkid            string  否   设备厂商编码
makeTime        long    否   设备上市时间
model           string  否   设备型号
brand           string  否   设备品牌
hv              string  否   设备硬件版本

screen          screen  否   见screen子表
NetOperation    NetOperation  是   见NetOperation子表
uuid            string  否   终端识别码-时间戳缓存
token           string  否   设备唯一标识
 */
public class DeviceInfo {
    private String deviceID;
    private String mac;
    private String ifa;
    private String dpid;

    private String sid;       // 设备序列号
    private String make;      // 设备生产厂商
    private String makeID;    // 设备厂商编码
    private Long makeTime;    // 设备上市时间
    private String model;     // 设备型号
    private String board;     // 主板版本
    private String brand;     // 设备品牌
    private String na;
    private String hv;        // 设备硬件版本

    private Screen screen;    // 见screen子表
    private NetOperation NetOperation;
    private String uuid;
    private String token;

    public boolean onInit(App app){
        try {
            Context context = AnalyticsConfig.getAppContext();

            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            ContentResolver resolver = context.getContentResolver();

            initValues(context, info, resolver, app);
            return true;
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return false;
    }

    private void initValues(Context context, WifiInfo info, ContentResolver resolver, App app){
        deviceID = GetUUID.getMyUUID(context);
        mac = info.getMacAddress();
        dpid = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
        sid = Build.SERIAL; // 设备的序列号

        make = Build.MANUFACTURER; // 设备生产商
        makeTime = Build.TIME;
        model = Build.MODEL;  // 设备型号
        board = Build.BOARD; // 主板
        brand = Build.BRAND; // 设备品牌

        screen = new Screen();
        NetOperation = new NetOperation();

        screen.onInit();
        NetOperation.onInit();

        token = AndroidFile.getDevToken(context, app.getAreaId(), deviceID);

        ConsoleLog.debug("initValues(): appKey= " + app.getAreaId() + " devId=" + deviceID + " devToken=" + token);
    }

    public String getDid(){
        return deviceID;
    }

    public JSONObject toJson(){
        JSONObject deviceInfo = new JSONObject();

        try {
            if (deviceID != null) {
                deviceInfo.put("deviceID", deviceID);
            }

            if (mac != null) {
                deviceInfo.put("mac", mac);
            }

            if (ifa != null) {
                deviceInfo.put("ifa", ifa);
            }

            if (dpid != null) {
                deviceInfo.put("dpid", dpid);
            }

            if (sid != null) {
                deviceInfo.put("sid", sid);
            }

            if (make != null) {
                deviceInfo.put("make", make);
            }

            if (makeID != null) {
                deviceInfo.put("mkid", makeID);
            }

            if (makeTime != null) {
                deviceInfo.put("makeTime", makeTime);
            }

            if (model != null) {
                deviceInfo.put("model", model);
            }

            if (board != null) {
                deviceInfo.put("board", board);
            }

            if (brand != null) {
                deviceInfo.put("brand", brand);
            }

            if (na != null) {
                deviceInfo.put("na", na);
            }

            if (hv != null) {
                deviceInfo.put("hv", hv);
            }

            if (screen != null) {
                deviceInfo.put("screen", screen.toJson());
            }

            if (NetOperation != null) {
                deviceInfo.put("NetOperation", NetOperation.toJson());
            }

            if (uuid != null) {
                deviceInfo.put("uuid", uuid);
            }

            if (token != null) {
                deviceInfo.put("token", token);
            }
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return deviceInfo;
    }
}

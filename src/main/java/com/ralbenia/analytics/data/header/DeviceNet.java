package com.ralbenia.analytics.data.header;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.ralbenia.analytics.config.AnalyticsConfig;
import com.ralbenia.common.Common;
import com.ralbenia.common.ConsoleLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Enumeration;

import org.json.JSONObject;

/* 网络信息
nt              string  是   网络类型，WIFI、2G、3G、4G
ip              string  否   IP地址
 */
public class DeviceNet {
    class NetInfo{
        public String ip;
        public String nt;

        private NetInfo(){}
    }

    public boolean onInit(){
        return true;
    }

    public JSONObject toJson(){
        JSONObject net = new JSONObject();

        try{
            NetInfo netInfo = getNetInfo();

            if(netInfo.ip != null){
                net.put("ip", netInfo.ip);
            }

            if(netInfo.nt != null){
                net.put("nt", netInfo.nt);
            }
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return net;
    }

    private NetInfo getNetInfo() {
        NetInfo netInfo = new NetInfo();

        try {
            int mNetType;

            Context context = AnalyticsConfig.getAppContext();
            //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取NetworkInfo对象
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();


            mNetType = networkInfo.getType();
            if (mNetType == ConnectivityManager.TYPE_MOBILE) {
                netInfo.ip = getIpFromMobile();
                netInfo.nt = getMobileType(networkInfo);
            } else if (ConnectivityManager.TYPE_WIFI == mNetType) { // wifi
                // 获取wifi服务
                WifiManager wifiManager = (WifiManager) context
                        .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    netInfo.ip = getIpfromWifi(wifiInfo);
                    netInfo.nt = "wifi";
                }
            }
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return netInfo;
    }

    // get mobile devices ip
    private String getIpFromMobile() {
        String ip = null;

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); ip == null && en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        ip = inetAddress.getHostAddress().toString();
                        break;
                    }
                }
            }
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return ip;
    }

    private String getMobileType(NetworkInfo networkInfo) {
        String mobileType = null;

        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT: //电信的2g 1xRTT
            case TelephonyManager.NETWORK_TYPE_CDMA: //联通的2G 2.5G CDMA
            case TelephonyManager.NETWORK_TYPE_GPRS: //移动和联通 的2G
            case TelephonyManager.NETWORK_TYPE_EDGE: // 电信的2g
            case TelephonyManager.NETWORK_TYPE_IDEN:
                mobileType = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA: //电信的3g
            case TelephonyManager.NETWORK_TYPE_HSPA: //cmcc的3g ；unicom的3g
            case TelephonyManager.NETWORK_TYPE_EVDO_0: //联通的3g ,电信的3g EVDO 全程CDMA2000
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSUPA: // 联通的3g WCDMA ；电信的3g HSDPA
                mobileType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS: // 电信的3g WCDMA;联通的3g WCDMA W代表全程网络
            case TelephonyManager.NETWORK_TYPE_EHRPD: //android版本4.0.x
            case TelephonyManager.NETWORK_TYPE_HSPAP: //android版本4.0.x 全程HSPAP,相当于3.5G
                mobileType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                mobileType = "4G";
                break;
            default:
                mobileType = networkInfo.getSubtypeName();
                if (mobileType.equalsIgnoreCase("TD-SCDMA") || mobileType.equalsIgnoreCase("WCDMA")
                        || mobileType.equalsIgnoreCase("CDMA2000")) {
                    mobileType = "3G";
                }
                break;
        }
        return mobileType;
    }

    private String getIpfromWifi(WifiInfo info) {
        return Common.intToIp(info.getIpAddress());
    }
}

/*
 * Keeps a short label for the device's current network: the Wi-Fi SSID on Wi-Fi, the SIM operator
 * code on 2G, 3G or 4G mobile data, or "UNKNOWN". c() does not do the lookup itself; it posts the
 * Context as a what-0 message to a handler running on a background thread that the constructor
 * starts, and that handler calls refreshNetworkName(). g() only reads the last stored label, so
 * until a queued refresh has run it returns the previous value. The label is written on the
 * background thread and read on whatever thread calls g().
 */
package com.alibaba.sdk.android.httpdns.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Each instance starts its own background thread in its constructor, so creating several instances
 * starts several threads.
 */
public class h {
    /**
     * Starts as "UNKNOWN" so g() never returns null, even before the first refresh finishes. Only
     * refreshNetworkName() writes it, and refreshNetworkName() runs on the daemon thread.
     */
    private String networkName = "UNKNOWN";
    /**
     * Bound to the looper of the thread started in the constructor, so refreshes run one at a
     * time, in the order c() posted them.
     */
    private final Handler handler;

    h() {
        // Only the looper of this thread is kept, through the handler; the thread itself is not
        // stored anywhere.
        HandlerThread thread = new HandlerThread("SpStatus daemon");
        thread.start();
        // getLooper() waits until the started thread has prepared its looper, which is why start()
        // has to run first.
        handler = new a(thread.getLooper());
    }

    // 0 = unknown, 1 = wifi, 2/3/4 = 2G/3G/4G, 255 = not connected
    private static int getNetworkType(Context context) {
        // Any exception thrown during the lookup is reported as 255, the same as having no
        // connection.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return 0;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return 255;
            }
            // A connection that is neither Wi-Fi nor mobile, or a mobile subtype the switch does
            // not list, falls through to 0. For example, a connected Ethernet network yields 0.
            if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 1;
                }
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // For example, a mobile connection with subtype HSPA returns 3, and one with
                    // subtype LTE returns 4.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return 2;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return 3;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return 4;
                    }
                }
                return 0;
            }

            // A network that is reported but not both available and connected counts as
            // disconnected.
            return 255;
        } catch (Exception e) {
            return 255;
        }
    }

    /**
     * Returns the SIM operator code, or "0" when that code is empty or the lookup throws. A null
     * TelephonyManager also ends up here, because the resulting NullPointerException is caught.
     */
    private static String getSimOperator(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = telephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(simOperator)) {
                return simOperator;
            }
        } catch (Throwable ignored) {
        }
        return String.valueOf(0);
    }

    /**
     * Returns null on failure. refreshNetworkName() then turns the null into "UNKNOWN".
     */
    private static String getWifiSsid(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // The SSID is returned exactly as WifiInfo gives it, with no trimming or quote
                // removal.
                return wifiInfo.getSSID();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Only types 1 to 4 replace networkName. For 0 or 255 the previous label is kept, so losing the
     * connection does not reset it.
     */
    private void refreshNetworkName(Context context) {
        int nwType = getNetworkType(context);
        String name = null;
        // For example, on an LTE connection the type is 4 and the label becomes the SIM operator
        // code. On a connected Ethernet network the type is 0 and the previous label stays.
        switch (nwType) {
            case 1:
                name = getWifiSsid(context);
                networkName = name;
                break;
            case 2:
            case 3:
            case 4:
                name = getSimOperator(context);
                networkName = name;
                break;

            default:
                break;
        }
        // Catches a null or empty SSID. The "0" from getSimOperator() is not empty and is kept as is.
        if (TextUtils.isEmpty(networkName)) {
            networkName = "UNKNOWN";
        }
    }

    /**
     * Returns at once, and the refresh happens later on the background thread. The Context is
     * referenced by the queued message until the handler has processed it.
     */
    void c(Context context) {
        if (context == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.obj = context;
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Does not start a refresh; callers have to call c() first to get a label newer than
     * "UNKNOWN".
     */
    String g() {
        return networkName;
    }

    class a extends Handler {
        a(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 0, the one c() sends, triggers a refresh; any other code is
            // ignored.
            if (msg.what == 0) {
                Context context = (Context) msg.obj;
                h.this.refreshNetworkName(context);
            }
        }
    }
}

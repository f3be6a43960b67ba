/*
 * Reports whether an active network is connected and classifies it as Wi-Fi or a mobile
 * generation; the other public methods return one of these two answers under other names.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Whether the device is online, and over what kind of network.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        // A null context, or no ConnectivityManager, counts as offline rather than failing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** "wifi", "2g", "3g", "4g", or "" when offline or unknown. */
    public static String getNetworkType(Context context) {
        if (!isNetworkAvailable(context)) {
            return "";
        }
        // Reached only after isNetworkAvailable found a connected active network.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Subtypes are TelephonyManager network codes, since Wi-Fi was handled above; e.g. EDGE
        // gives "2g" and LTE gives "4g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                // Any other mobile subtype, such as UMTS or HSPA, counts as "3g"; a connected
                // network that is neither Wi-Fi nor mobile, e.g. Ethernet, gives an empty string.
                return info.getType() == ConnectivityManager.TYPE_MOBILE ? "3g" : "";
        }
    }

    public static String getNetType(Context context) {
        return getNetworkType(context);
    }
}

/*
 * Returns true only when there is an active network and it reports itself connected; with no
 * active network it returns false instead of throwing.
 */
package com.valmelia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the browser.
 */
public class WebUtils {

    public boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

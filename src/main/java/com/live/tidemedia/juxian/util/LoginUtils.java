/*
 * Keeps the live module's settings in SharedPreferences, one file per host package. prefs()
 * remembers the last non-null context and package it receives in static fields. It then opens
 * "jx_" plus that package. Setters pass a package and write with apply(); getters pass none, so
 * they read whichever package was stored last. A call with a non-null context must come first for
 * prefs() to return anything.
 */
package com.live.tidemedia.juxian.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The live module's settings and signed-in user, kept per host package in the preferences "jx_&lt;package&gt;". The
 * getters read the package stored last.
 */
public class LoginUtils {
    /**
     * The application context is kept, not the activity, so this static field does not hold an
     * activity past its life.
     */
    private static Context appContext;
    /**
     * Until a package is given, string concatenation turns this into "jx_null".
     */
    private static String lastPackage;

    private static SharedPreferences prefs(Context context, String packageCode) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (packageCode != null) {
            lastPackage = packageCode;
        }
        // null when no context has ever been passed.
        return appContext == null ? null : appContext.getSharedPreferences("jx_" + lastPackage, Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String packageCode, String key, String value) {
        // Needs a context, here or from an earlier call, or prefs() returns null and edit() throws
        // NullPointerException; apply() updates memory at once and writes to disk later.
        prefs(context, packageCode).edit().putString(key, value).apply();
    }

    public static void setInt(Context context, String packageCode, String key, int value) {
        prefs(context, packageCode).edit().putInt(key, value).apply();
    }

    public static void setJxUserId(Context context, String packageCode, String value) {
        setString(context, packageCode, "jx_live_user_id", value);
    }

    public static void setJxUserAvatar(Context context, String packageCode, String value) {
        setString(context, packageCode, "jx_live_user_avatar", value);
    }

    public static void setJxUserName(Context context, String packageCode, String value) {
        setString(context, packageCode, "jx_live_user_name", value);
    }

    public static String getJxUserId(Context context) {
        return get(context, "jx_live_user_id");
    }

    public static String getJxUserAvatar(Context context) {
        return get(context, "jx_live_user_avatar");
    }

    public static String getJxUserName(Context context) {
        return get(context, "jx_live_user_name");
    }

    private static String get(Context context, String key) {
        SharedPreferences prefs = prefs(context, null);
        // null both when no context is known and when the key was never written.
        return prefs == null ? null : prefs.getString(key, null);
    }
}

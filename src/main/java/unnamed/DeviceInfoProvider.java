/*
 * Supplies device identifiers and version strings, plus small helpers for time text, six-digit
 * nonces and hex digests. Several methods are other names for one piece of work: getCurrentTime
 * and getCurrentDate return currentTime, fromDateStringToLong and toSeconds wrap toTimestamp, and
 * encode wraps digest. Nothing is cached except the shared random source, so each call reads the
 * clock, Build or settings afresh.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.valmelia.util.AppUtils;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device facts and the small time and digest helpers of the signed news feeds. Times are "yyyy-MM-dd HH:mm:ss" text;
 * timestamps are seconds since 1970; digest/encode give MD5 hex and sign SHA-1 hex.
 */
public class DeviceInfoProvider {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * One SecureRandom is shared by every call to createNonce.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getDeviceId(Context context) {
        // This id is the UUID kept in UserPrefs, not a hardware value; getUniqueId returns the
        // platform's ANDROID_ID instead.
        return UserPrefs.getUuid(context);
    }

    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getSystemVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        return AppUtils.getAppVersionName(context);
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ";Android " + Build.VERSION.RELEASE;
    }

    public static String currentTime() {
        // A fresh formatter is made on each call because one SimpleDateFormat instance must not be
        // used by several threads at once; the device's default time zone applies.
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date());
    }

    public static String getCurrentTime() {
        return currentTime();
    }

    public static String getCurrentDate() {
        return currentTime();
    }

    /** Seconds since 1970 of a "yyyy-MM-dd HH:mm:ss" time, or 0 when it is not one. */
    public static long toTimestamp(String time) {
        try {
            // The device's default time zone applies and integer division drops the milliseconds;
            // e.g. "1970-01-01 08:00:00" on a UTC+8 device gives 0. Parsing is lenient by default,
            // so out-of-range fields roll over, e.g. month 13 becomes January of the next year.
            return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            // parse(null) throws NullPointerException, which lands here, so null and unparseable
            // text both give 0, the same as the epoch itself.
            return 0;
        }
    }

    public static long fromDateStringToLong(String time) {
        return toTimestamp(time);
    }

    public static String toSeconds(String time) {
        return String.valueOf(toTimestamp(time));
    }

    /** "HH:mm:ss" of a number of seconds. */
    public static String formatDuration(long seconds) {
        // Hours do not wrap at 24; e.g. 3725 seconds gives 3725/3600=1, 3725/60%60=2, 3725%60=5,
        // so "01:02:05", while 90000 gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String createNonce() {
        // nextInt(900000) returns 0 to 899999, so every nonce has exactly six digits, 100000 to
        // 999999.
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    public static String digest(String text) {
        return hex("MD5", text);
    }

    public static String encode(String text) {
        return digest(text);
    }

    public static String sign(String text) {
        return hex("SHA-1", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder out = new StringBuilder();
            // String.valueOf turns a null text into "null", which is then hashed instead of
            // failing; each byte is masked to 0..255 and written as two lowercase hex digits,
            // giving 32 characters for MD5 and 40 for SHA-1.
            for (byte b : MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes("UTF-8"))) {
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (Exception e) {
            // A missing algorithm or encoding yields an empty string rather than an exception.
            return "";
        }
    }
}

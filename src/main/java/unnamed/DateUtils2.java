/*
 * Formats times in several ways: with fixed patterns held as static fields, with any pattern
 * applied to epoch milliseconds, as a relative "ago" label for a "yyyy-MM-dd HH:mm:ss" string, and
 * as a clock-style media duration.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils2 {

    public static final SimpleDateFormat FULL_FORMAT       = createFormat("yyyy-MM-dd HH:mm:ss");  //全格式
    public static final SimpleDateFormat MINUTE_FORMAT     = createFormat("yyyy-MM-dd HH:mm");  //年月日时分
    public static final SimpleDateFormat TIME_FORMAT       = createFormat("HH:mm:ss");
    public static final SimpleDateFormat SHORT_TIME_FORMAT = createFormat("HH:mm");

    private static SimpleDateFormat createFormat(String format) {
        return new SimpleDateFormat(format);
    }

    /**
     * Each call builds a new formatter from the pattern, using the default locale and time zone.
     */
    public static String format2(long time, String format) {
        return createFormat(format).format(new Date(time));
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTimeAgo(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        String ret = null;
        // The string is parsed in the default time zone, so it is read as local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;
        try {
            date = format.parse(timeStr);
        }
        catch (ParseException e) {
            LogUtil2.log("获取间隔时间错误");
            return "";
        }

        if (date == null) {
            return "";
        }

        long time = date.getTime();
        long now = System.currentTimeMillis();

        // Because of the absolute value, a time in the future gets the same "ago" label as a past
        // time the same distance away.
        long elapsed = Math.abs(now - time);

        // The buckets are: under a minute, minutes, hours, days below 30, 30-day months below 12,
        // then 360-day years. Example: 5,400,000 ms (90 minutes) falls in the hour bucket, and
        // 5,400,000 / 3,600,000 = 1 gives "1小时前".
        if (elapsed < 60 * 1000) {
            ret = "刚刚";
        }
        else if (elapsed >= 60 * 1000 && elapsed < 60 * 60 * 1000) {
            ret = (int) (elapsed / (60 * 1000)) + "分钟前";
        }
        else if (elapsed >= 60 * 60 * 1000 && elapsed < 24 * 60 * 60 * 1000) {
            ret = (int) (elapsed / (60 * 60 * 1000)) + "小时前";
        }
        else if (elapsed >= 24 * 60 * 60 * 1000 && elapsed < 30L * 24 * 60 * 60 * 1000) {
            ret = (int) (elapsed / (24 * 60 * 60 * 1000)) + "天前";
        }
        else if (elapsed >= 30L * 24 * 60 * 60 * 1000 && elapsed < 30L * 24 * 60 * 60 * 1000 * 12) {
            ret = (int) (elapsed / (30L * 24 * 60 * 60 * 1000)) + "个月前";
        }
        else {
            ret = (int) (elapsed / (30L * 24 * 60 * 60 * 1000 * 12)) + "年前";
        }

        return ret;
    }

    /**
     * 格式化 音视频时长
     *
     * @param duration 毫秒
     * @return 如：00:04:55
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long duration) {
        // Integer division drops the milliseconds, so 295,999 ms becomes 295 s.
        duration = duration / 1000;
        long minute;
        long second;
        long hour;
        // Examples: 45 s gives "00:45", 295 s gives "04:55", and 3,725 s gives "01:02:05". The
        // hour field appears only from 3,600 s up.
        if (duration < 60) {
            second = duration % 60;
            return String.format("00:%02d", second);
        }
        else if (duration < 3600) {
            minute = duration / 60;
            second = duration % 60;
            return String.format("%02d:%02d", minute, second);
        }
        else {
            hour = duration / 3600;
            minute = duration % 3600 / 60;
            second = duration % 60;
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
    }
}

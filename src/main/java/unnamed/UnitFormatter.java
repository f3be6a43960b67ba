/*
 * Turns route distances and durations into short Chinese-unit labels, with coarser rounding as the
 * values grow.
 */
package unnamed;

import java.text.DecimalFormat;

/**
 * 单位是从对路径进行的规划的单位格式化
 */
public class UnitFormatter {
    /**
     * Worked examples: 12345 gives "12公里", 2345 gives "2.3公里", 234 gives "200米", and 7 gives
     * "10米". Values up to 10 metres never show as 0.
     */
    public static String formatDistance(int meters) {
        if (meters > 10000) {
            return meters / 1000 + "公里";
        }
        if (meters > 1000) {
            float km = meters / 1000f;
            DecimalFormat dec = new DecimalFormat("##0.0");
            return dec.format(km) + "公里";
        }
        if (meters > 100) {
            int mi = 50 * (meters / 50);
            return mi + "米";
        }
        int mi = 10 * (meters / 10);
        if (mi == 0) {
            mi = 10;
        }
        return mi + "米";
    }

    public static String formatDuration(int seconds) {
        if (seconds > 3600) {
            // For example, 3725 gives "1小时2分钟". Exactly 3600 falls through to the next branch and
            // gives "60分钟".
            return seconds / 3600 + "小时" + (seconds % 3600) / 60 + "分钟";
        }
        if (seconds >= 60) {
            return seconds / 60 + "分钟";
        }
        return seconds + "秒";
    }
}

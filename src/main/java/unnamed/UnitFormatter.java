package unnamed;

import java.text.DecimalFormat;

/**
 * 单位是从对路径进行的规划的单位格式化
 */
public class UnitFormatter {
    public static String formatDistance(int i) {
        if (i > 10000) {
            return i / 1000 + "公里";
        }
        if (i > 1000) {
            float km = i / 1000f;
            DecimalFormat dec = new DecimalFormat("##0.0");
            return dec.format(km) + "公里";
        }
        if (i > 100) {
            int mi = 50 * (i / 50);
            return mi + "米";
        }
        int mi = 10 * (i / 10);
        if (mi == 0) {
            mi = 10;
        }
        return mi + "米";
    }

    public static String formatDuration(int i) {
        if (i > 3600) {
            return i / 3600 + "小时" + (i % 3600) / 60 + "分钟";
        }
        if (i >= 60) {
            return i / 60 + "分钟";
        }
        return i + "秒";
    }
}

/*
 * Reformats a start and end timestamp from "yyyy-MM-dd HH:mm:ss" into year/month/day form without
 * seconds, joined by " - ".
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间类工具
 */
public class TimeRangeFormatter {
    // 将字符串解析为日期 Date 类，并设置格式，转换输出时间字符串
    public static String formarTimeArea(String start, String end) {

        // New SimpleDateFormat instances are made on each call, because the class is not
        // thread-safe.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

        Date startDate;
        Date endDate;
        String startText;
        String endText;
        try {
            startDate = input.parse(start);
            endDate = input.parse(end);
            startText = output.format(startDate);
            endText = output.format(endDate);
            return  startText+" - "+endText;
        } catch (ParseException e) {
            // 解析失败时返回空字符串
        }


        // Reached only when either string fails to parse. Neither half is returned in that case.
        return "";
    }

}

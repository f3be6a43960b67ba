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

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

        Date date1;
        Date date2;
        String d1;
        String d2;
        try {
            date1 = format1.parse(start);
            date2 = format1.parse(end);
            d1 = output.format(date1);
            d2 = output.format(date2);
            return  d1+" - "+d2;
        } catch (ParseException e) {
            // 解析失败时返回空字符串
        }


        return "";
    }

}

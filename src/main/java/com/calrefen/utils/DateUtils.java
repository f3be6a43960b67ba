/*
 * Parses date text in a fixed set of formats and formats dates.
 */
package com.calrefen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 日期工具 */
public class DateUtils {
    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd"};

    /** 解析常见格式的日期文本，无法解析时返回null */
    public static Date valueOf(String text) {
        if (StringUtils.isBlankString(text)) return null;
        text = text.trim();
        for (String format : FORMATS) {
            // Only patterns as long as the trimmed text are tried, in array order, so a
            // 10-character text tries just yyyy-MM-dd and yyyy/MM/dd, and an 8-character one only
            // yyyyMMdd.
            if (format.replace("'", "").length() != text.length()) continue;
            // A fresh formatter per attempt means no SimpleDateFormat instance is shared between
            // callers.
            SimpleDateFormat f = new SimpleDateFormat(format);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over.
            f.setLenient(false);
            try {
                return f.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static String format(Date date, String format) {
        return date == null ? null : new SimpleDateFormat(format).format(date);
    }
}

/*
 * Defines five log levels numbered 0 to 4 and parses lists of level names.
 */
package com.calrefen.log;

import java.util.ArrayList;
import java.util.List;

/** 日志级别 */
public enum LogLevel {
    Debug(0), Info(1), Warn(2), Error(3), Fatal(4);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 解析以逗号或竖线分隔的级别列表，"all" 或 "*" 表示全部 */
    public static LogLevel[] getLogLevels(String levels) {
        List<LogLevel> list = new ArrayList<>();
        if (levels != null) {
            // Splits on runs of commas, pipes, semicolons or whitespace; names match ignoring
            // case, unknown names are skipped and repeats kept, so "warn|Warn" gives two entries.
            // "all" or "*" anywhere returns every level; null gives an empty array.
            for (String s : levels.split("[,|;\\s]+")) {
                if ("all".equalsIgnoreCase(s) || "*".equals(s)) return values();
                for (LogLevel level : values())
                    if (level.name().equalsIgnoreCase(s)) list.add(level);
            }
        }
        return list.toArray(new LogLevel[0]);
    }
}

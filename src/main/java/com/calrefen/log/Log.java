/*
 * Holds one log entry, used both for text output and as a database row. The full constructor
 * assigns a random 32-character hex id and stores the level as its enum name, which getLevel turns
 * back into a LogLevel with valueOf.
 */
package com.calrefen.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/** 一条日志，也是数据库日志的实体 */
public class Log {
    private String logId;
    private String logKey;
    private String level;
    private String message;
    private String module;
    private String ip;
    private String mac;
    private Date createTime;

    public Log() {
    }

    public Log(String key, LogLevel level, String message, String module, String ip, String mac, Date createTime) {
        // A UUID with its four dashes removed leaves 32 hex characters.
        this.logId = UUID.randomUUID().toString().replace("-", "");
        this.logKey = key;
        this.level = level.name();
        this.message = message;
        this.module = module;
        this.ip = ip;
        this.mac = mac;
        this.createTime = createTime;
    }

    public LogLevel getLevel() {
        return level == null ? null : LogLevel.valueOf(level);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Output is the time, the level in brackets, the module if any, then the message; a null
        // module adds no extra space.
        return String.format("%s [%s]%s %s", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(createTime), level,
                module == null ? "" : " " + module, message);
    }
}

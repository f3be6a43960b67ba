/*
 * Lists the two provider kinds; toLogProviderType matches a name ignoring case and returns null
 * when none matches.
 */
package com.calrefen.log.providers;

/** 日志提供者类型 */
public enum LogProviderType {
    Text, Database;

    public static LogProviderType toLogProviderType(String name) {
        for (LogProviderType type : values())
            if (type.name().equalsIgnoreCase(name)) return type;
        return null;
    }
}

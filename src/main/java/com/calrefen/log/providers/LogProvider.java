/*
 * Abstract base for log outputs: it stores a name, a provider type and the accepted levels, and
 * each subclass implements write to put a Log somewhere.
 */
package com.calrefen.log.providers;

import com.calrefen.log.Log;
import com.calrefen.log.LogLevel;

/** 日志提供者：把收到的日志写到某处 */
public abstract class LogProvider {
    private String name;
    private LogProviderType type;
    private LogLevel[] levels;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public LogProviderType getType() { return type; }
    public void setType(LogProviderType type) { this.type = type; }
    public LogLevel[] getLevels() { return levels; }
    public void setLevels(LogLevel[] levels) { this.levels = levels; }

    public abstract void write(Log log);
}

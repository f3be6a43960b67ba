/*
 * Small shared helpers: a seconds clock, an IP formatter and random UUID strings.
 */
package com.ralbenia.common;

import java.util.UUID;

public class Common {
    // unix时间戳，单位秒
    public static Long currentTime(){
        // Milliseconds divided by 1000, truncated to whole seconds.
        return java.lang.System.currentTimeMillis() / 1000;
    }

    // WifiInfo中的ip为低字节在前
    public static String intToIp(int ip){
        // For example, 0x0100A8C0 gives 192.168.0.1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    public static String getUUID(){
        return UUID.randomUUID().toString();
    }
}

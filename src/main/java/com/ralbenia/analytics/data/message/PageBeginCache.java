/*
 * Keeps one start time, in seconds, per page id in a static map shared across the process, with
 * every method locking on the class.
 */
package com.ralbenia.analytics.data.message;

import com.ralbenia.common.Common;

import java.util.HashMap;
import java.util.Map;

// 页面开始时间缓存，pageId -> 开始时间
public class PageBeginCache {
    private static final Map<String, Long> startTimes = new HashMap<String, Long>();

    public static synchronized void clear(){
        startTimes.clear();
    }

    public static synchronized void saveStartTime(String pageId){
        // Saving the same page id again overwrites the earlier start.
        startTimes.put(pageId, Common.currentTime());
    }

    // 取出后删除，无开始缓存返回null
    public static synchronized Long popStartTime(String pageId){
        return startTimes.remove(pageId);
    }
}

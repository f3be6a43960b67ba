/*
 * Validates the arguments of the AIOAnalytics calls before any message is built. Page and event
 * IDs have to be non-null, between 1 and 128 characters long, and made only of ASCII letters,
 * digits and underscores. Attribute maps are not rejected as a whole: invalid entries are removed
 * from the caller's map in place, at most 10 valid entries are kept, and the check fails only when
 * none are left. Every method writes debug log lines, including the raw values it was given.
 */
package com.ralbenia.analytics;

import android.content.Context;

import com.ralbenia.common.ConsoleLog;

import java.util.Iterator;
import java.util.Map;

public class CheckParam {
    /**
     * The only init check is for a null context; the other init arguments are not examined here.
     */
    public static boolean checkInitParam(Context appContext) {
        if (appContext == null) {
            ConsoleLog.debug("checkInitParam(): appContext is null");
            return false;
        }
        
        return true;
    }
    
    public static boolean checkPageBeginParam(String pageId) {
        
        // Logs the ID before any check, so a null ID also appears in the log, as "null".
        ConsoleLog.debug("checkPageBeginParam(): pageId=" + pageId);
        
        if (pageId == null || pageId.length() == 0) {
            ConsoleLog.debug("checkPageBeginParam(): pageId is null");
            return false;
        }
        
        // The limit is counted in UTF-16 chars: a string of 128 characters passes, while one of
        // 129 is rejected.
        if (pageId.length() > 128) {
            ConsoleLog.debug("checkPageBeginParam(): pageId len=" + pageId.length()
                    + " > 128");
            return false;
        }
        
        // matches() has to cover the whole string, so "home-page" is rejected because of its
        // hyphen, and "café" is rejected because the character class allows only ASCII letters.
        if (pageId.matches("[A-Za-z0-9_]+") == false) {
            ConsoleLog.debug("checkPageBeginParam(): pageId contains illegal character");
            return false;
        }
        
        return true;
    }
    
    /**
     * Uses the same rules as checkPageBeginParam(), so any ID accepted for a page begin is also
     * accepted for the matching page end.
     */
    public static boolean checkPageEndParam(String pageId) {
        
        ConsoleLog.debug("checkPageEndParam(): pageId=" + pageId);
        
        if (pageId == null || pageId.length() == 0) {
            ConsoleLog.debug("checkPageEndParam(): pageId is null");
            return false;
        }
        
        if (pageId.length() > 128) {
            ConsoleLog.debug("checkPageEndParam(): pageId len=" + pageId.length()
                    + " > 128");
            return false;
        }
        
        if (pageId.matches("[A-Za-z0-9_]+") == false) {
            ConsoleLog.debug("checkPageEndParam(): pageId contains illegal character");
            return false;
        }
        
        return true;
    }
    
    public static boolean checkEvent1Param(String eventId) {
        
        ConsoleLog.debug("checkEvent1Param(): eventId=" + eventId);
        
        // An empty ID is treated like a null one and logged with the same "is null" message.
        if (eventId == null || eventId.length() == 0) {
            ConsoleLog.debug("checkEvent1Param(): eventId is null");
            return false;
        }
        
        if (eventId.length() > 128) {
            ConsoleLog.debug("checkEvent1Param(): eventId len=" + eventId.length()
                    + " > 128");
            return false;
        }
        
        if (eventId.matches("[A-Za-z0-9_]+") == false) {
            ConsoleLog.debug("checkEvent1Param(): eventId contains illegal character");
            return false;
        }
        
        return true;
    }
    
    /**
     * The eventId rules are the same as in checkEvent1Param(). In addition, mapAttr has to be
     * non-empty and is filtered in place, so a true result can leave the caller with fewer entries
     * than it passed in.
     */
    public static boolean checkEvent2Param(String eventId, Map<String,String> mapAttr) {
        
        ConsoleLog.debug("checkEvent2Param(): eventId=" + eventId);
        
        if (eventId == null || eventId.length() == 0) {
            ConsoleLog.debug("checkEvent2Param(): eventId is null");
            return false;
        }
        
        if (eventId.length() > 128) {
            ConsoleLog.debug("checkEvent2Param(): eventId len=" + eventId.length()
                    + " > 128");
            return false;
        }
        
        // 只支持英文|数字|下划线
        if (eventId.matches("[A-Za-z0-9_]+") == false) {
            ConsoleLog.debug("checkEvent2Param(): eventId contains illegal character");
            return false;
        }
        
        // An empty map is rejected at this point, before any filtering, and its contents are left
        // unchanged.
        if (mapAttr == null || mapAttr.size() == 0) {
            ConsoleLog.debug("checkEvent2Param(): mapAttr is null");
            return false;
        }
        
        // invalid entries and entries beyond the first 10 valid ones are removed from the map
        int validCount = 0;
        // Entries are removed through iterator.remove(), which avoids a
        // ConcurrentModificationException. An unmodifiable map, however, throws
        // UnsupportedOperationException here, and that exception reaches the catch block in
        // AIOAnalytics.
        Iterator<Map.Entry<String, String>> iterator = mapAttr.entrySet().iterator();
        for (; iterator.hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            
            // After 10 valid entries have been counted, every later entry is removed without being
            // checked, even a valid one. Which entries survive therefore depends on the map's
            // iteration order: with 12 valid entries in a LinkedHashMap, the last two are dropped.
            if (validCount >= 10) {
                iterator.remove();
                continue;
            }
            
            String key = entry.getKey();
            String val = entry.getValue();
            
            ConsoleLog.debug("checkEvent2Param(): mapAttr: key=" + key + " val=" + val);
            
            // Only maps that allow a null key, such as HashMap, can reach this branch with a null
            // key.
            if (key == null || key.length() == 0) {
                ConsoleLog.debug("checkEvent2Param(): mapAttr: key is null");
                iterator.remove();
                continue;
            }
            
            if (key.length() > 128) {
                ConsoleLog.debug("checkEvent2Param(): mapAttr: key len=" + key.length()
                        + " > 128");
                iterator.remove();
                continue;
            }
            
            // 只支持英文|数字|下划线
            if (key.matches("[A-Za-z0-9_]+") == false) {
                ConsoleLog.debug("checkEvent2Param(): mapAttr: key contains illegal character");
                iterator.remove();
                continue;
            }
            
            // 可为空
            if (val == null || val.length() <= 0) {
                validCount ++;
                continue;
            }
            
            // Values may be up to 256 characters long, twice the 128-character limit for keys.
            if (val.length() > 256) {
                ConsoleLog.debug("checkEvent2Param(): mapAttr: val len=" + val.length()
                        + " > 256");
                iterator.remove();
                continue;
            }
            
            // 只支持英文|数字|下划线
            if (val.matches("[A-Za-z0-9_]+") == false) {
                ConsoleLog.debug("checkEvent2Param(): mapAttr: val contains illegal character");
                iterator.remove();
                continue;
            }
            
            validCount ++;
        }
        
        // For example, the map {"a b"="x", "k"="v-1"} loses "a b" because of the space in its key
        // and "k" because of the hyphen in its value. validCount ends at 0, the method returns
        // false, and the caller's map is left empty.
        if (validCount == 0) {
            ConsoleLog.debug("checkEvent2Param(): mapAttr no valid data");
            return false;
        }
        
        return true;
    }
    
    /**
     * Applies exactly the same eventId and mapAttr rules as checkEvent2Param(), including the
     * in-place removal. intValue is only logged, never tested.
     */
    public static boolean checkEvent3Param(
            String eventId, Map<String,String> mapAttr, int intValue) {
        
        ConsoleLog.debug("checkEvent3Param(): eventId=" + eventId);
        
        if (eventId == null || eventId.length() == 0) {
            ConsoleLog.debug("checkEvent3Param(): eventId is null");
            return false;
        }
        
        if (eventId.length() > 128) {
            ConsoleLog.debug("checkEvent3Param(): eventId len=" + eventId.length()
                    + " > 128");
            return false;
        }
        
        // 只支持英文|数字|下划线
        if (eventId.matches("[A-Za-z0-9_]+") == false) {
            ConsoleLog.debug("checkEvent3Param(): eventId contains illegal character");
            return false;
        }
        
        if (mapAttr == null || mapAttr.size() == 0) {
            ConsoleLog.debug("checkEvent3Param(): mapAttr is null");
            return false;
        }
        
        // invalid entries and entries beyond the first 10 valid ones are removed from the map
        int validCount = 0;
        // Removal works as in checkEvent2Param(): once 10 entries are valid, every later entry is
        // dropped regardless of its content.
        Iterator<Map.Entry<String, String>> iterator = mapAttr.entrySet().iterator();
        for (; iterator.hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            
            if (validCount >= 10) {
                iterator.remove();
                continue;
            }
            
            String key = entry.getKey();
            String val = entry.getValue();
            
            ConsoleLog.debug("checkEvent3Param(): mapAttr: key=" + key + " val=" + val);
            
            if (key == null || key.length() == 0) {
                ConsoleLog.debug("checkEvent3Param(): mapAttr: key is null");
                iterator.remove();
                continue;
            }
            
            if (key.length() > 128) {
                ConsoleLog.debug("checkEvent3Param(): mapAttr: key len=" + key.length()
                        + " > 128");
                iterator.remove();
                continue;
            }
            
            // 只支持英文|数字|下划线
            if (key.matches("[A-Za-z0-9_]+") == false) {
                ConsoleLog.debug("checkEvent3Param(): mapAttr: key contains illegal character");
                iterator.remove();
                continue;
            }
            
            // 可为空
            if (val == null || val.length() <= 0) {
                validCount ++;
                continue;
            }
            
            if (val.length() > 256) {
                ConsoleLog.debug("checkEvent3Param(): mapAttr: val len=" + val.length()
                        + " > 256");
                iterator.remove();
                continue;
            }
            
            // 只支持英文|数字|下划线
            if (val.matches("[A-Za-z0-9_]+") == false) {
                ConsoleLog.debug("checkEvent3Param(): mapAttr: val contains illegal character");
                iterator.remove();
                continue;
            }
            
            validCount ++;
        }
        
        // A map whose entries were all removed fails here, after the filtering, so the caller's
        // map is still left emptied.
        if (validCount == 0) {
            ConsoleLog.debug("checkEvent3Param(): mapAttr no valid data");
            return false;
        }
        
        // 可为0，无限制
        ConsoleLog.debug("checkEvent3Param(): int value=" + intValue);
        
        return true;
    }
    
}

/*
 * Static entry point through which an app reports lifecycle, page and custom events. onInit() has
 * to succeed first: it sets up configuration, the header and the send and save threads, and only
 * then sets isInit, and every other method returns early while isInit is false. The event methods
 * validate their input with CheckParam, build a Message through MessageManage, log its JSON and
 * push it onto SaveQueue; a null Message means nothing is queued. All exceptions are caught and
 * logged, so none of these calls throws into the host app.
 */
package com.ralbenia.analytics;

import android.content.Context;

import com.ralbenia.analytics.config.AnalyticsConfig;
import com.ralbenia.analytics.data.header.HeaderInstance;
import com.ralbenia.analytics.data.message.CountEvent;
import com.ralbenia.analytics.data.message.Message;
import com.ralbenia.analytics.data.message.MessageManage;
import com.ralbenia.analytics.data.message.PageEvent;
import com.ralbenia.analytics.save.SaveQueue;
import com.ralbenia.analytics.save.SaveThread;
import com.ralbenia.analytics.send.SendThread;
import com.ralbenia.common.ConsoleLog;

import java.util.Arrays;
import java.util.Map;

public class AIOAnalytics {
    /**
     * Set only after every init step has succeeded, so after a failed init onInit() can be called
     * again. Once it is true, later onInit() calls are ignored even if they pass different keys or
     * IDs.
     */
    private static boolean isInit = false;
    
    /**
     * Only appContext is checked here. The string arguments go unchecked to
     * HeaderInstance.onInit(), and a false result from that call aborts the init.
     */
    public static void onInit(Context appContext,
        String appKey, String appSecret, String channelNo,
        String deviceId, String userId, String appVer, String osVer, String customVal) {
        try {
            if (true == isInit) {
                ConsoleLog.debug("onInit(): already init");
                return;
            }

            if (CheckParam.checkInitParam(appContext) == false) {
                ConsoleLog.debug("onInit(): param error");
                return;
            }

            AnalyticsConfig.onInit(appContext);

            // AnalyticsConfig.onInit() has already run by this point, so if the header step fails
            // and onInit() is retried, the config step runs again.
            if (HeaderInstance.onInit(
                appKey, appSecret, channelNo, deviceId, userId, appVer, osVer, customVal) == false) {
                ConsoleLog.debug("onInit(): HeaderInstance init error");
                return;
            }

            // Both threads are started only after the header is in place. If either call throws,
            // the catch below logs the error, isInit stays false, and a retry calls both onInit
            // methods again.
            SendThread.onInit();
            SaveThread.onInit();

            isInit = true;

        } catch (Exception e) {
            // getMessage() may be null, in which case the log reads "run error: null"; the second
            // line logs the stack frames as one string.
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }
    }
    
    public static void onResume() {
        try {
            if (isInit == false) {
                ConsoleLog.debug("onResume(): not init");
                return;
            }
            
            Message msg = MessageManage.addResumeEvent();
            // A null result means MessageManage produced nothing to store; the call returns
            // without logging anything.
            if (msg == null) {
                return;
            }
            
            ConsoleLog.debug("onResume(): new msg=" + msg.toJson());
            // Pushing only hands the message to SaveQueue; nothing is written or sent inside this
            // call.
            SaveQueue.push(msg);
            
        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }
    }
    
    public static void onPause() {
        try {
            if (isInit == false) {
                ConsoleLog.debug("onPause(): not init");
                return;
            }

            // Follows the same path as onResume(); only the MessageManage call differs.
            Message msg = MessageManage.addPauseEvent();
            if (msg == null) {
                return;
            }
            
            ConsoleLog.debug("onPause(): new msg=" + msg.toJson());
            SaveQueue.push(msg);
            
        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }
    }
    
    // onPageBegin MessageManage.addPageBeginEvent(), only add event, no message
    // onPageEnd MessageManage.addPageEndEvent(), add msg
    public static void onPageBegin(String pageId) {
        try {
            if (isInit == false) {
                ConsoleLog.debug("onPageBegin(): not init");
                return;
            }
            
            if (CheckParam.checkPageBeginParam(pageId) == false) {
                ConsoleLog.debug("onPageBegin(): param error");
                return;
            }
            
            // Whatever MessageManage returns here is ignored and nothing is pushed, so a page that
            // gets only a begin call and no end call produces no queued message.
            MessageManage.addPageBeginEvent(pageId);
            
        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }
    }
    
    // onPageBegin MessageManage.addPageBeginEvent(), only add event, no message
    // onPageEnd MessageManage.addPageEndEvent(), add msg
    public static void onPageEnd(String pageId, PageEvent pageEvent) {
        try {
            if (isInit == false) {
                ConsoleLog.debug("onPageEnd(): not init");
                return;
            }
            
            if (CheckParam.checkPageEndParam(pageId) == false) {
                ConsoleLog.debug("onPageEnd(): param error");
                return;
            }
            
            // pageEvent is passed through without any check and may be null.
            Message msg = MessageManage.addPageEndEvent(pageId, pageEvent);
            if (msg == null) {
                return;
            }
            
            ConsoleLog.debug("onPageEnd(): new msg=" + msg.toJson());
            SaveQueue.push(msg);
            
        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }
    }
    
    /**
     * Delegates with a null CountEvent, so this form goes through exactly the same validation as
     * the two-argument form.
     */
    public static void onEvent(String eventId) {
        AIOAnalytics.onEvent(eventId, null);
    }
    
    /**
     * Only eventId is validated; countEvent is passed to MessageManage as given, null included.
     */
    public static void onEvent(String eventId, CountEvent countEvent) {
        try {
            if (isInit == false) {
                ConsoleLog.debug("onEvent(1): not init");
                return;
            }
            
            if (CheckParam.checkEvent1Param(eventId) == false) {
                ConsoleLog.debug("onEvent(1): param error");
                return;
            }
            
            Message msg = MessageManage.addEvent(eventId, countEvent);
            if (msg == null) {
                return;
            }
            
            ConsoleLog.debug("onEvent(1): new msg=" + msg.toJson());
            SaveQueue.push(msg);
            
        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }
    }
    
    public static void onEvent(
            String eventId, CountEvent countEvent, Map<String,String> mapAttr) {
        try {
            if (isInit == false) {
                ConsoleLog.debug("onEvent(2): not init");
                return;
            }
            
            // The check can remove entries from the caller's own mapAttr before it reaches
            // MessageManage. For example, a map with 12 valid entries comes back holding 10, and
            // the caller sees the shorter map afterwards.
            if (CheckParam.checkEvent2Param(eventId, mapAttr) == false) {
                ConsoleLog.debug("onEvent(2): param error");
                return;
            }
            
            Message msg = MessageManage.addEvent(eventId, countEvent, mapAttr);
            if (msg == null) {
                return;
            }
            
            ConsoleLog.debug("onEvent(2): new msg=" + msg.toJson());
            SaveQueue.push(msg);
            
        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }
    }
    
    /**
     * Applies the same in-place filtering of mapAttr as the three-argument form. intValue is never
     * range-checked, so any int is accepted, including zero and negative values.
     */
    public static void onEvent(String eventId, CountEvent countEvent,
            Map<String,String> mapAttr, int intValue) {
        try {
            if (isInit == false) {
                ConsoleLog.debug("onEvent(3): not init");
                return;
            }
            
            if (CheckParam.checkEvent3Param(eventId, mapAttr, intValue) == false) {
                ConsoleLog.debug("onEvent(3): param error");
                return;
            }
            
            Message msg = MessageManage.addEvent(eventId, countEvent, mapAttr, intValue);
            if (msg == null) {
                return;
            }
            
            ConsoleLog.debug("onEvent(3): new msg=" + msg.toJson());
            SaveQueue.push(msg);
            
        } catch (Exception e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }
    }
    
}

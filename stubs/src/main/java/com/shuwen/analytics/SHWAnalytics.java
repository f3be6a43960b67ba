// Stand-in for the Shuwen analytics SDK: posts each event as JSON to the collector named by the "shwanalytics.collector" system property.
package com.shuwen.analytics;

import org.json.JSONObject;

import local.CollectorPost;

import java.util.Map;

public class SHWAnalytics {

    public static void recordEvent(String eventName, Map<String, String> params) {
        JSONObject event = new JSONObject(params);
        try {
            event.put("event", eventName);
            event.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        CollectorPost.send("SHWAnalytics", "shwanalytics.collector", "http://shwanalytics.example/events", event);
    }
}

// Stand-in for the JStat statistics SDK: posts each behaviour report as JSON to the collector named by the "jstat.collector" system property.
package com.jstv.mystat;

import android.content.Context;

import org.json.JSONObject;

import local.CollectorPost;

import java.util.Map;

public class JStatService {

    public static void saveBehaviors(Context context, String userId, Map<String, Object> behaviors) {
        JSONObject event = new JSONObject(behaviors);
        try {
            event.put("userId", userId);
            event.put("appId", context.getPackageName());
            event.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        CollectorPost.send("JStatService", "jstat.collector", "http://jstat.example/stat/behaviors", event);
    }
}

// Stand-in for the statistics SDK: posts each log (login, page visit, comment, like, video play) as JSON to the collector named by the "statisticssdk.collector" system property.
package com.example.sdk.statisticssdk;

import org.json.JSONException;
import org.json.JSONObject;

import local.CollectorPost;

public class StatisticsMainInit {

    public static void appLogin(String userId) {
        send("appLogin", "userId", userId);
    }

    /** state "0" when the page opens, "1" when it closes. */
    public static void newsInfoVisit(String userId, String newsId, String title, String path, String state) {
        send("newsInfoVisit", "userId", userId, "newsId", newsId, "title", title, "path", path, "state", state);
    }

    public static void commentaryLog(String userId, String newsId, String title, String content) {
        send("commentaryLog", "userId", userId, "newsId", newsId, "title", title, "content", content);
    }

    public static void thumbsUpLog(String userId, String dataId, String title, int operateType) {
        send("thumbsUpLog", "userId", userId, "dataId", dataId, "title", title, "operateType", operateType);
    }

    /** state 0 while playing, 1 when the end is reached. */
    public static void newsVideoPlay(String userId, String newsId, String title, int duration, int state) {
        send("newsVideoPlay", "userId", userId, "newsId", newsId, "title", title, "duration", duration, "state", state);
    }

    private static void send(String type, Object... keysAndValues) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("time", System.currentTimeMillis());
            for (int i = 0; i < keysAndValues.length; i += 2) {
                event.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        CollectorPost.send("StatisticsMainInit", "statisticssdk.collector", "http://statistics.example/logs", event);
    }
}

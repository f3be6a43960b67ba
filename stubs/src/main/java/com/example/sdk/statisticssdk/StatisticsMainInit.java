// Stand-in for the statistics SDK: posts each log (login, page visit, comment, like, video play) as JSON to the collector named by the "statisticssdk.collector" system property.
package com.example.sdk.statisticssdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatisticsMainInit {

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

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
        final JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("time", System.currentTimeMillis());
            for (int i = 0; i < keysAndValues.length; i += 2) {
                event.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        SENDER.execute(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("statisticssdk.collector",
                            "http://statistics.example/logs")).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = c.getOutputStream();
                    out.write(event.toString().getBytes("UTF-8"));
                    out.close();
                    Log.d("StatisticsMainInit", "sent " + c.getResponseCode() + " " + event);
                    c.disconnect();
                } catch (Exception e) {
                    Log.w("StatisticsMainInit", "not sent: " + event, e);
                }
            }
        });
    }
}

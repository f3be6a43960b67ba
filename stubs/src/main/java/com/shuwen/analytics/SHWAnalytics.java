// Stand-in for the Shuwen analytics SDK: posts each event as JSON to the collector named by the "shwanalytics.collector" system property.
package com.shuwen.analytics;

import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SHWAnalytics {

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    public static void recordEvent(String eventName, Map<String, String> params) {
        final JSONObject event = new JSONObject(params);
        try {
            event.put("event", eventName);
            event.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        SENDER.execute(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("shwanalytics.collector",
                            "http://shwanalytics.example/events")).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = c.getOutputStream();
                    out.write(event.toString().getBytes("UTF-8"));
                    out.close();
                    Log.d("SHWAnalytics", "sent " + c.getResponseCode() + " " + event);
                    c.disconnect();
                } catch (Exception e) {
                    Log.w("SHWAnalytics", "not sent: " + event, e);
                }
            }
        });
    }
}

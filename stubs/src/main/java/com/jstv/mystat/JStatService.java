// Stand-in for the JStat statistics SDK: posts each behaviour report as JSON to the collector named by the "jstat.collector" system property.
package com.jstv.mystat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JStatService {

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    public static void saveBehaviors(Context context, String userId, Map<String, Object> behaviors) {
        final JSONObject event = new JSONObject(behaviors);
        try {
            event.put("userId", userId);
            event.put("appId", context.getPackageName());
            event.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        SENDER.execute(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("jstat.collector",
                            "http://jstat.example/stat/behaviors")).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = c.getOutputStream();
                    out.write(event.toString().getBytes("UTF-8"));
                    out.close();
                    Log.d("JStatService", "sent " + c.getResponseCode() + " " + event);
                    c.disconnect();
                } catch (Exception e) {
                    Log.w("JStatService", "not sent: " + event, e);
                }
            }
        });
    }
}

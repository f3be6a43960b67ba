// Shared by the analytics SDK stand-ins (JStat, Shuwen, statistics SDK): posts one report as JSON to their collector.
package local;

import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CollectorPost {

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    /** Posts the event in the background to the address named by the system property (else the default); tag names the SDK in the log. */
    public static void send(final String tag, final String property, final String defaultUrl, final JSONObject event) {
        SENDER.execute(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(property, defaultUrl)).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = c.getOutputStream();
                    out.write(event.toString().getBytes("UTF-8"));
                    out.close();
                    Log.d(tag, "sent " + c.getResponseCode() + " " + event);
                    c.disconnect();
                } catch (Exception e) {
                    Log.w(tag, "not sent: " + event, e);
                }
            }
        });
    }
}

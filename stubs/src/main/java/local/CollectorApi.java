// Stand-in for the analytics collectors: the in-app SDK's /app/ address (gzip JSON), SensorsData and the statistics
// SDK stand-ins (JStat, Shuwen, statistics SDK). It keeps every report it receives and lists them.
package local;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * A POST to a collector is kept as a row {source, data} of the "collected" table, data being the report as JSON; a GET
 * to the same address lists the rows of that collector. Collectors are told apart by host, the SDK's by its path "/app/".
 */
public class CollectorApi implements LocalServer.Api {
    /** The collector hosts: SensorsData's (ApiConfig.sensorsServerUrl) and the stand-ins' default addresses. */
    private static final Map<String, String> HOSTS = new HashMap<>();

    static {
        HOSTS.put("sensors.analytics.example", "sensors");
        HOSTS.put("jstat.example", "jstat");
        HOSTS.put("shwanalytics.example", "shwanalytics");
        HOSTS.put("statistics.example", "statisticssdk");
    }

    @Override
    public Object answer(LocalServer server, LocalServer.Request request) throws Exception {
        String source = request.path.equals("/app/") ? "aio" : HOSTS.get(request.host);
        if (source == null) {
            return null;
        }
        if (request.method.equals("GET")) {
            return new JSONObject().put("status", "ok").put("list", list(server, source));
        }
        Object data = decode(request);
        server.table("collected").put(new JSONObject().put("source", source).put("data", data));
        System.out.println("   collector " + source + ": " + data);
        return new JSONObject().put("status", "ok");
    }

    /** The rows that one collector received. */
    public static JSONArray list(LocalServer server, String source) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray all = server.table("collected");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("source").equals(source)) {
                rows.put(all.getJSONObject(i).get("data"));
            }
        }
        return rows;
    }

    /** The report as JSON: a gzip body (Content-Type aiogzip/json), SensorsData's base64 "data_list" form field, or plain JSON. */
    private static Object decode(LocalServer.Request request) throws Exception {
        String type = request.headers.containsKey("Content-Type") ? request.headers.get("Content-Type").get(0) : "";
        String text;
        if (type.startsWith("aiogzip")) {
            text = gunzip(request.body);
        } else if (request.param("data_list") != null) {
            byte[] data = Base64.getMimeDecoder().decode(request.param("data_list"));
            text = "1".equals(request.param("gzip")) ? gunzip(data) : new String(data, StandardCharsets.UTF_8);
        } else {
            text = request.bodyText();
        }
        return new JSONTokener(text).nextValue();
    }

    private static String gunzip(byte[] body) throws Exception {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

// Stand-in for the app's backends (portal, visualization, short video, local pay, shops, live, collectors): one small
// HTTP server on 127.0.0.1 that keeps what the app sends and answers from what it holds.
package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each part of the backend is an {@link Api} that answers the paths it knows. Plain-http addresses reach the server
 * through the JVM's proxy setting ({@link #useAsProxy()}), so the app's own URLs stay as written.
 */
public class LocalServer {
    /** One part of the backend. Returns null for a path that it does not answer. */
    public interface Api {
        Object answer(LocalServer server, Request request) throws Exception;
    }

    /** A request: method, host, path, the query and form parameters, and the body. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public byte[] body;
        public Map<String, List<String>> headers;
        /** The reply's status, which an Api may set (e.g. 206 for part of a file). */
        public int status = 200;

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON, or the parameters as a JSON object. */
        public JSONObject json() throws Exception {
            String text = bodyText().trim();
            if (text.startsWith("{")) {
                return new JSONObject(text);
            }
            return new JSONObject(params);
        }
    }

    private static LocalServer running;
    private final HttpServer http;
    private final List<Api> apis = new ArrayList<>();
    private final Map<String, JSONArray> tables = new HashMap<>();

    private LocalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once for this JVM, on any free port, and returns it. */
    public static synchronized LocalServer start() throws IOException {
        if (running == null) {
            running = new LocalServer(0);
            // Each part of the backend registers here, with its own data file under local/.
            running.register(new PortalApi()).load("local/portal.json");
            running.register(new NewsApi()).load("local/news.json");
            running.register(new VisualApi()).load("local/visual.json");
            running.register(new WebApi()).load("local/web.json");
            running.register(new ShortVideoApi()).load("local/shortvideo.json");
            running.register(new LiveApi()).load("local/live.json");
            running.register(new CollectorApi());
            running.register(new DownloadApi()).load("local/download.json");
            running.register(new LocalPayApi()).load("local/localpay.json");
            running.register(new MapApi()).load("local/map.json");
        }
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** This server's address, e.g. http://127.0.0.1:43210 */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /** Points the JVM's plain-http traffic at this server. */
    public LocalServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public synchronized LocalServer register(Api api) {
        apis.add(api);
        return this;
    }

    /** The rows of a table of the loaded data files (made-up starting content), or a new empty table. */
    public synchronized JSONArray table(String name) {
        JSONArray rows = tables.get(name);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(name, rows);
        }
        return rows;
    }

    /** Loads each table of a JSON data file on the class path: {"table": [rows...], ...}. */
    public synchronized void load(String resource) throws IOException {
        try (InputStream in = LocalServer.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                return;
            }
            JSONObject data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            for (java.util.Iterator<String> it = data.keys(); it.hasNext(); ) {
                String name = it.next();
                tables.put(name, data.getJSONArray(name));
            }
        } catch (org.json.JSONException e) {
            throw new IOException(resource, e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.headers = exchange.getRequestHeaders();
        request.host = exchange.getRequestURI().getHost() != null ? exchange.getRequestURI().getHost()
                : exchange.getRequestHeaders().getFirst("Host");
        request.path = exchange.getRequestURI().getRawPath();
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(request.bodyText(), request.params);
        }
        byte[] reply;
        int status = 200;
        try {
            Object answer = null;
            synchronized (this) {
                for (Api api : apis) {
                    answer = api.answer(this, request);
                    if (answer != null) {
                        break;
                    }
                }
            }
            status = request.status;
            if (answer == null) {
                status = 404;
                answer = "{\"error\":\"not found\"}";
            }
            reply = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (request.method.equals("HEAD")) { // the length of the reply, without its body
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(reply.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty() || query.trim().startsWith("{")) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                into.put(pair, "");
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

// Stand-in for xUtils 2's HttpUtils: real HTTP over HttpURLConnection on a thread pool, callbacks on the main looper, GET answers kept for the cache expiry.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** GET url -> {time it was fetched, text}. */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<String, Object[]>();
    private static long defaultCacheExpiry = 0;

    private int connectTimeout = 15 * 1000;
    private int soTimeout = 15 * 1000;
    private long currentCacheExpiry = defaultCacheExpiry;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        this.connectTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        soTimeout = timeout;
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        currentCacheExpiry = expiry;
        return this;
    }

    /** Sets the expiry for HttpUtils made from now on, and for this one. */
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        defaultCacheExpiry = expiry;
        currentCacheExpiry = expiry;
        return this;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return start(method, url, params, null, callBack);
    }

    public HttpHandler<File> download(String url, String target, RequestParams params, RequestCallBack<File> callBack) {
        return download(HttpMethod.GET, url, target, params, callBack);
    }

    public HttpHandler<File> download(HttpMethod method, String url, String target, RequestParams params, RequestCallBack<File> callBack) {
        return start(method, url, params, new File(target), callBack);
    }

    private <T> HttpHandler<T> start(final HttpMethod method, String url, final RequestParams params,
                                     final File target, final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        final String fullUrl = params == null ? url : params.appendQuery(url);
        final long expiry = currentCacheExpiry;
        final int connect = connectTimeout, read = soTimeout;
        if (callBack != null) {
            callBack.onStart();
        }
        EXECUTOR.execute(new Runnable() {
            public void run() {
                Object[] cached = CACHE.get(fullUrl);
                if (target == null && method == HttpMethod.GET && cached != null
                        && System.currentTimeMillis() - (Long) cached[0] < expiry) {
                    succeed(handler, callBack, cached[1], 200, true);
                    return;
                }
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(fullUrl).openConnection();
                    handler.setConnection(connection);
                    connection.setConnectTimeout(connect);
                    connection.setReadTimeout(read);
                    connection.setRequestMethod(method.name());
                    // The body is written with no progress calls, unlike xUtils, which reports
                    // upload progress through onLoading with isUploading true.
                    if (params != null && params.hasBody() && method != HttpMethod.GET && method != HttpMethod.HEAD) {
                        params.writeBody(connection);
                    }
                    int code = connection.getResponseCode();
                    if (code >= 300) {
                        fail(handler, callBack, new HttpException(code, connection.getResponseMessage()), connection.getResponseMessage());
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    try {
                        if (target != null) {
                            succeed(handler, callBack, save(in, target, connection.getContentLength(), handler, callBack), code, false);
                        } else {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            copy(in, bytes, -1, handler, null);
                            String text = bytes.toString(charsetOf(connection.getContentType()));
                            if (method == HttpMethod.GET) {
                                CACHE.put(fullUrl, new Object[]{System.currentTimeMillis(), text});
                            }
                            succeed(handler, callBack, text, code, false);
                        }
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    // A failed connection goes to onFailure at once, with no retry, whereas xUtils
                    // retries a failed request a few times by default.
                    fail(handler, callBack, new HttpException(e), e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
        return handler;
    }

    private static File save(InputStream in, File target, long total, HttpHandler<?> handler, RequestCallBack<?> callBack) throws IOException {
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            copy(in, out, total, handler, callBack);
        } finally {
            out.close();
        }
        return target;
    }

    private static void copy(InputStream in, OutputStream out, final long total, final HttpHandler<?> handler,
                             final RequestCallBack<?> callBack) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        for (int n; (n = in.read(buffer)) > 0 && !handler.isCancelled(); ) {
            out.write(buffer, 0, n);
            done += n;
            if (callBack != null) {
                final long current = done;
                MAIN.post(new Runnable() {
                    public void run() {
                        if (!handler.isCancelled()) {
                            callBack.onLoading(total, current, false);
                        }
                    }
                });
            }
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    @SuppressWarnings("unchecked")
    private static <T> void succeed(final HttpHandler<T> handler, final RequestCallBack<T> callBack, final Object result,
                                    final int code, final boolean fromCache) {
        if (callBack == null) {
            return;
        }
        MAIN.post(new Runnable() {
            public void run() {
                // A cancelled request gets no callback at all here, whereas xUtils'
                // HttpHandler.cancel calls the callback's onCancelled.
                if (!handler.isCancelled()) {
                    callBack.onSuccess(new ResponseInfo<T>((T) result, code, fromCache));
                }
            }
        });
    }

    private static <T> void fail(final HttpHandler<T> handler, final RequestCallBack<T> callBack, final HttpException error, final String msg) {
        if (callBack == null) {
            return;
        }
        MAIN.post(new Runnable() {
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }
}

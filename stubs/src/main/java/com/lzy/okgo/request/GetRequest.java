// Stand-in for OkGo 2.x's GetRequest: a GET run on OkHttp, its answer converted off the main thread and handed to the callback on it.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private String cacheKey;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    /** Names the cache entry; nothing is cached unless a cache mode asks for it, which no caller does. */
    public GetRequest<T> cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        OkGo.getOkHttpClient().newCall(new Request.Builder().url(url).tag(tag).build()).enqueue(new Callback() {
            public void onFailure(final Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    public void run() {
                        callback.onError(call, null, e);
                    }
                });
            }

            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = callback.convertSuccess(response);
                    MAIN.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(result, call, response);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        public void run() {
                            callback.onError(call, response, e);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}

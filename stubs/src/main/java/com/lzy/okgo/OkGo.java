// Stand-in for OkGo 2.x: builds requests that run on one shared OkHttp client (served).
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final OkGo INSTANCE = new OkGo();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Cancels the queued and running requests that carry this tag; their callbacks get an error. */
    public void cancelTag(Object tag) {
        for (Call call : CLIENT.dispatcher().queuedCalls())
            if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : CLIENT.dispatcher().runningCalls())
            if (tag.equals(call.request().tag())) call.cancel();
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url);
    }
}

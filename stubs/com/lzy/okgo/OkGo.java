package com.lzy.okgo;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo (com.lzy.okgo, 3.0.x), which no registry serves: the HTTP client, with
 * headers common to every request and a cookie jar, over OkHttp.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final CookieJarImpl cookieJar = new CookieJarImpl(new MemoryCookieStore());
    /**
     * Connects within 15 seconds here, where OkGo's default connect timeout, like its read and
     * write timeouts, is 60 seconds.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(cookieJar)
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    /**
     * Cancels the requests made with this tag.
     */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag(Object.class))) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag(Object.class))) {
                call.cancel();
            }
        }
    }
}

/*
 * Supplies the settings used to build the health module's HTTP client. Logging follows
 * XDroidConf.LOG, a 15 s connect and 60 s read timeout are set, and the only behavior that changes
 * requests is the single interceptor below.
 */
package com.zalmetix.app.net;

import com.zalmetix.app.XDroidConf;

import java.io.IOException;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The health module's network settings: timeouts, no cookies, the system's certificates, every
 * error left to the caller's own handling, and XDroidConf.API_BASE_URL in place of Api's base.
 */
public class DefaultNetProvider implements NetProvider {

    @Override
    public boolean configLogEnable() {
        return XDroidConf.LOG;
    }

    @Override
    public RequestHandler configHandler() {
        return null;
    }

    @Override
    public Interceptor[] configInterceptors() {
        return new Interceptor[]{new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String url = request.url().toString();
                // Only requests that begin with Api's base are touched, and requests to other
                // hosts pass unchanged. For a URL made of that base followed by user/info, only
                // the base part is swapped for XDroidConf.API_BASE_URL, so the path and query stay
                // the same.
                if (XDroidConf.API_BASE_URL != null && url.startsWith(Api.API_BASE_URL)) {
                    request = request.newBuilder().url(XDroidConf.API_BASE_URL + url.substring(Api.API_BASE_URL.length())).build();
                }
                // The possibly rewritten request continues down the chain. With no override set,
                // the request is sent exactly as built.
                return chain.proceed(request);
            }
        }};
    }

    @Override
    public long configConnectTimeoutMills() {
        return 15000;
    }

    @Override
    public long configReadTimeoutMills() {
        return 60000;
    }

    @Override
    public CookieJar configCookie() {
        return null;
    }

    @Override
    public void configHttps(OkHttpClient.Builder builder) {
    }

    @Override
    public boolean handleError(NetError error) {
        return false;
    }

    @Override
    public boolean dispatchProgressEnable() {
        return false;
    }
}

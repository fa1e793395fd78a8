package com.zalmetix.app.net;

import com.zalmetix.app.XDroidConf;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The health module's network settings: timeouts, no cookies, the system's certificates, and every
 * error left to the caller's own handling.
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
        return new Interceptor[0];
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

package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo (com.lzy.okgo, 3.0.x), which no registry serves: where the cookies of
 * the responses are kept.
 */
public interface CookieStore {
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    List<Cookie> getCookie(HttpUrl url);
}

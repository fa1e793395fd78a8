package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo (com.lzy.okgo, 3.0.x), which no registry serves: cookies kept in
 * memory by host, a newer cookie replacing one of the same name; expired ones are dropped.
 */
public class MemoryCookieStore implements CookieStore {
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            cookies.put(url.host(), list);
        }
        for (Cookie cookie : newCookies) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).name().equals(cookie.name())) {
                    list.remove(i);
                }
            }
            list.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> getCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> list = cookies.get(url.host());
        if (list != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : list) {
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}

package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo (com.lzy.okgo, 3.0.x), which no registry serves: how a request uses a
 * cache. This stand-in keeps no cache, which is what NO_CACHE asks for.
 */
public enum CacheMode {
    NO_CACHE
}

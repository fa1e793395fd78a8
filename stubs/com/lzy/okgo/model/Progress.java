package com.lzy.okgo.model;

/**
 * Stand-in for OkGo (com.lzy.okgo, 3.0.x), which no registry serves: how far a download is.
 */
public class Progress {
    public float fraction;
    public long currentSize;
    public long totalSize;

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", currentSize=" + currentSize + ", totalSize=" + totalSize + "}";
    }
}

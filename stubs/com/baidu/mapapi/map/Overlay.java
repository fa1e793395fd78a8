package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), a renderer that can't be had: something drawn over the
 * map.
 */
public abstract class Overlay {
    private int zIndex;

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }
}

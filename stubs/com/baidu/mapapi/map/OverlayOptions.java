package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), a renderer that can't be had: what an overlay is to be.
 */
public abstract class OverlayOptions {
    abstract Overlay build();
}

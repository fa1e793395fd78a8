/*
 * Process-wide singleton through which callers fetch the current RealScaleInfoListener, which may
 * be null.
 */
package com.dravanex.scale.config;

public class RealScaleInfoManager {
    private static final RealScaleInfoManager INSTANCE = new RealScaleInfoManager();
    private RealScaleInfoListener listener;

    public static RealScaleInfoManager getInstance() {
        return INSTANCE;
    }

    public RealScaleInfoListener getRealScaleInfoListener() {
        return listener;
    }
}

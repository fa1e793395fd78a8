/*
 * Process-wide singleton holding one adapter of each kind. Callers read whichever one matches the
 * connected scale, and either getter returns null when nothing of that kind is held.
 */
package com.dravanex.scale.config;

/**
 * The decoders of the connected Wi-Fi scales, for sending them Wi-Fi settings.
 */
public class DecoderAdapterManager {
    private static final DecoderAdapterManager INSTANCE = new DecoderAdapterManager();
    private DoubleDecoderAdapter doubleDecoderAdapter;
    private DoubleWspDecoderAdapter doubleWspDecoderAdapter;

    public static DecoderAdapterManager getInstance() {
        return INSTANCE;
    }

    public DoubleDecoderAdapter getDoubleDecoderAdapter() {
        return doubleDecoderAdapter;
    }

    public DoubleWspDecoderAdapter getDoubleWspDecoderAdapter() {
        return doubleWspDecoderAdapter;
    }

    /**
     * Replaces the held WSP adapter; passing null clears it.
     */
    public void setDoubleWspDecoderAdapter(DoubleWspDecoderAdapter adapter) {
        this.doubleWspDecoderAdapter = adapter;
    }
}

package com.dravanex.scale.config;

/**
 * A connected dual-mode (BLE and Wi-Fi) scale's decoder, which can pass Wi-Fi settings on.
 */
public interface DoubleDecoderAdapter {
    void sendWIFIInfo(String ssid, String password, int retryCount, int timeoutSeconds);
}

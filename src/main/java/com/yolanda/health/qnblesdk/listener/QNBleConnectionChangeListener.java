/*
 * Receives a scale connection's progress, from connecting through service search to disconnection,
 * each call naming the device; onConnectError adds an error code.
 */
package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;

public interface QNBleConnectionChangeListener {
    void onConnecting(QNBleDevice device);

    void onConnected(QNBleDevice device);

    void onServiceSearchComplete(QNBleDevice device);

    void onDisconnecting(QNBleDevice device);

    void onDisconnected(QNBleDevice device);

    void onConnectError(QNBleDevice device, int errorCode);
}

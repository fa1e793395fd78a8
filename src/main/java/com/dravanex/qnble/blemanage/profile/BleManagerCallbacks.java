package com.dravanex.qnble.blemanage.profile;

/**
 * What a BleManager reports of its connection.
 */
public interface BleManagerCallbacks {
    void onDeviceConnected();

    void onServicesDiscovered();

    void onDeviceReady();

    void onDeviceDisconnected();

    void onError(String message, int errorCode);
}

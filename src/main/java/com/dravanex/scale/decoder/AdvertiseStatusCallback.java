/*
 * Told whether starting a BLE advertisement succeeded or failed.
 */
package com.dravanex.scale.decoder;

public interface AdvertiseStatusCallback {
    void onStartSuccess();

    void onStartFailure();
}

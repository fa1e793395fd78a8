package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves.
 */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}

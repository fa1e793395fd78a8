package com.inuker.bluetooth.library.connect.listener;

/**
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves.
 */
public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}

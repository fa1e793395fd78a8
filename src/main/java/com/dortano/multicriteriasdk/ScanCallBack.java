/*
 * Listener that scanDevice passes on to ScanManager.startScan, which calls its three methods.
 */
package com.dortano.multicriteriasdk;

import android.bluetooth.BluetoothDevice;

public interface ScanCallBack {
    void getScanResult(BluetoothDevice device);

    void getData(BluetoothDevice device, byte[] scanRecord);

    void complete();
}

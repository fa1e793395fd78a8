package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: a device a
 * search found.
 */
public class SearchResult {
    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
}

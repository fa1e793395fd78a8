package com.inuker.bluetooth.library;

/**
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: the
 * connection states it reports.
 */
public class Constants {
    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;
}

package com.inuker.bluetooth.library;

/**
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: the result
 * codes of its requests.
 */
public class Code {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
}

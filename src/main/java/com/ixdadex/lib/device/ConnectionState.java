/*
 * Link states held in BleDevice.state and reported through ConnectionStateCallback.
 */
package com.ixdadex.lib.device;

public enum ConnectionState {
    STATE_CONNECTING,
    STATE_CONNECTED,
    STATE_DISCONNECTING,
    STATE_DISCONNECTED
}

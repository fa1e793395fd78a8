/*
 * Told the Bluetooth system state as a QNBLEState value.
 */
package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.constant.QNBLEState;

public interface QNBleStateListener {
    void onBleSystemState(QNBLEState state);
}

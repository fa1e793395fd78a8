/*
 * The Bluetooth states that QNBleStateListener.onBleSystemState receives.
 */
package com.yolanda.health.qnblesdk.constant;

public enum QNBLEState {
    Unsupported, Unauthiorized, PoweredOff, PoweredOn
}

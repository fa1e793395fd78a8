/*
 * Immutable holder of one connection-state code; MulticriteriaSDKManager's Links report codes 1, 2
 * and 3 through it.
 */
package com.dortano.multicriteriasdk.entity;

/**
 * A meter's link: 0 not connected, 1 connecting, 2 connected, 3 disconnected.
 */
public class BoothDeviceConnectState {
    public static final int STATE_NOT_CONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTED = 3;
    private final int mState;

    public BoothDeviceConnectState(int state) {
        mState = state;
    }

    public int getmState() {
        return mState;
    }
}

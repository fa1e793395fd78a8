/*
 * Forwards system Bluetooth on/off changes to a listener as QNBLEState values. Only the settled
 * STATE_OFF and STATE_ON values are reported; the turning-on and turning-off steps are dropped.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yolanda.health.qnblesdk.constant.QNBLEState;
import com.yolanda.health.qnblesdk.listener.QNBleStateListener;

/**
 * 蓝牙开关系统广播
 **/
public class BluetoothStateReceiver extends BroadcastReceiver {

    private QNBleStateListener stateListener;

    public void setStateListener(QNBleStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which matches no case, so nothing is reported; with no
        // listener set, every state is ignored.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                if (stateListener != null) {
                    stateListener.onBleSystemState(QNBLEState.PoweredOff);
                }
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                break;
            case BluetoothAdapter.STATE_ON:
                if (stateListener != null) {
                    stateListener.onBleSystemState(QNBLEState.PoweredOn);
                }
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                break;
        }
    }

}

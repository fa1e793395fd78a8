/*
 * Bridges a BleManager's callbacks to local broadcasts, each carrying the device address. The
 * constructor that takes a context creates the manager and registers itself as its callbacks.
 * onStart then broadcasts state 2 and connects, and the callbacks broadcast 1 and 0 along with the
 * discovery, ready and error events. The no-argument constructor leaves the context and the
 * manager null.
 */
package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Runs a BleManager's connection to one scale and reports it as local broadcasts:
 * "com.dravanex.ble.BROADCAST_CONNECTION_STATE" (2 connecting, 1 connected, 0 disconnected),
 * "...BROADCAST_SERVICES_DISCOVERED", "...DEVICE_READY" and "...BROADCAST_ERROR", each with the
 * device's address.
 */
public abstract class BleProfileServiceManager implements BleManagerCallbacks {
    public static final String BROADCAST_CONNECTION_STATE = "com.dravanex.ble.BROADCAST_CONNECTION_STATE";
    public static final String EXTRA_CONNECTION_STATE = "com.dravanex.ble.EXTRA_CONNECTION_STATE";
    public static final String EXTRA_DEVICE_ADDRESS = "com.dravanex.ble.EXTRA_DEVICE_ADDRESS";
    protected Context mContext;
    protected boolean mConnected;
    protected String mDeviceAddress;
    protected BleManager mBleManager;

    protected BleProfileServiceManager() {
    }

    @SuppressWarnings("unchecked")
    protected BleProfileServiceManager(Context context) {
        mContext = context.getApplicationContext();
        // initializeManager runs inside this constructor, before any subclass field initializers
        // have run.
        mBleManager = initializeManager();
        mBleManager.setGattCallbacks(this);
    }

    protected abstract BleManager initializeManager();

    /**
     * Connects to the device with this address.
     */
    protected void onStart(String address) {
        mDeviceAddress = address;
        // The connecting state is broadcast before connect is called.
        sendState(2);
        mBleManager.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
    }

    @Override
    public void onDeviceConnected() {
        mConnected = true;
        sendState(1);
    }

    @Override
    public void onServicesDiscovered() {
        send(new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED"));
    }

    @Override
    public void onDeviceReady() {
        send(new Intent("com.dravanex.ble.DEVICE_READY"));
    }

    @Override
    public void onDeviceDisconnected() {
        mConnected = false;
        sendState(0);
    }

    @Override
    public void onError(String message, int errorCode) {
        // Error code and message travel as extras alongside the address.
        send(new Intent("com.dravanex.ble.BROADCAST_ERROR")
                .putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode)
                .putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", message));
    }

    protected void onDestroy() {
        mBleManager.close();
    }

    private void sendState(int state) {
        send(new Intent(BROADCAST_CONNECTION_STATE).putExtra(EXTRA_CONNECTION_STATE, state));
    }

    private void send(Intent intent) {
        // Every broadcast carries the address; before onStart this extra is null.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress));
    }
}

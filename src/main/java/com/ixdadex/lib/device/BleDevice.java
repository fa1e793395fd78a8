/*
 * Base class for one Bluetooth LE device link that handles the GATT connection and leaves service
 * handling to subclasses. connect2 opens the link with a private callback. A successful connect
 * waits 1.5 seconds and then starts service discovery. Discovery, reads, descriptor writes and
 * change events are passed to the abstract methods ending in 2. A drop or error status goes
 * through handleConnectError, which either ends a pending data read through onReadTimeout or
 * reports a connect failure, and then calls disconnect.
 */
package com.ixdadex.lib.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.ixdadex.lib.common.OMRONBLECallbackBase;
import com.ixdadex.lib.common.OMRONBLEErrMsg;
import com.ixdadex.lib.utils.FileUtil;
import com.ixdadex.lib.utils.LogUtil;

public abstract class BleDevice {
    protected DeviceType deviceType;
    /**
     * Set by readData2 through setInReadDataProcess and cleared by connect2 or handleConnectError;
     * while it is true, a dropped link counts as the end of a data read rather than a failed
     * connect.
     */
    private boolean inReadDataProcess = false;
    protected BluetoothDevice device;
    protected BluetoothGatt gatt;
    protected Context context;
    protected ConnectionStateCallback connectionCallback;
    protected BatteryCallback batteryCallback;
    /**
     * Starts disconnected; connect2 sets connecting, and the GATT callback or a subclass moves it
     * on from there.
     */
    protected ConnectionState state = ConnectionState.STATE_DISCONNECTED;

    public BleDevice(BluetoothDevice device, Context context) {
        this.device = device;
        this.context = context;
    }

    public interface ConnectionStateCallback extends OMRONBLECallbackBase {

        void onStateChanged(ConnectionState newState);
    }

    public interface BatteryCallback extends OMRONBLECallbackBase {
        void onBatteryLevelRead(int battery);
    }

    /**
     * Clears the read flag and reports STATE_CONNECTING to cb before connectGatt is called, so cb
     * must not be null. With autoConnect false the stack makes one direct attempt, and every
     * result arrives in gattCallback.
     */
    public void connect2(ConnectionStateCallback cb, DeviceType deviceType) {
        FileUtil.saveLog("OMRONBLEDevice   connect(OMRONBLEDeviceConnectionCB cb , DeviceType deviceType) ");
        inReadDataProcess = false;
        this.deviceType = deviceType;
        connectionCallback = cb;
        state = ConnectionState.STATE_CONNECTING;
        connectionCallback.onStateChanged(ConnectionState.STATE_CONNECTING);
        gatt = device.connectGatt(context, false, gattCallback);
    }

    /**
     * Empty here; handleConnectError calls it, so a subclass override is what actually tears the
     * link down.
     */
    public void disconnect(ConnectionStateCallback cb) {
    }

    protected abstract void onReadTimeout();

    /**
     * Common exit for every drop and failed status. A pending read takes priority: it is ended
     * through onReadTimeout and no failure is reported. Otherwise the failure goes to
     * connectionCallback unless status is 19. onReadTimeout runs before disconnect because a
     * subclass disconnect may clear the collected results.
     */
    private void handleConnectError(int status) {
        LogUtil.log("OMRONBLEDevice", "mIsInReadDataProccess: " + inReadDataProcess);
        FileUtil.saveLog("OMRONBLEDevice   connectErrorProcess    mIsInReadDataProccess: " + inReadDataProcess);
        if (inReadDataProcess) {
            inReadDataProcess = false;
            onReadTimeout();
        } else if (connectionCallback != null && status != 19) {
            // status 19 is not reported as a failure
            connectionCallback.onFailure(OMRONBLEErrMsg.IXDADEX_SDK_ConnectFail);
        }

        onGattDisconnected();

        disconnect(connectionCallback);
    }

    public void setInReadDataProcess(boolean inReadDataProcess) {
        this.inReadDataProcess = inReadDataProcess;
    }

    public void onGattDisconnected() {

        FileUtil.saveLog("OMRONBLEDevice   onGATTDisconnected");
    }

    /**
     * Handles link state changes here and inherits logging and forwarding of the other GATT events
     * from GattCallback.
     */
    private BluetoothGattCallback gattCallback = new GattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            FileUtil.saveLog("OMRONBLEDevice   ConnectGattCallback  onConnectionStateChange");
            // With status 0, only STATE_CONNECTED returns early. STATE_DISCONNECTED and any other
            // new state fall through to handleConnectError. For example, a disconnect with status
            // 0 and no read pending reports STATE_DISCONNECTED, passes the 19 check, and then also
            // reports a connect failure.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    LogUtil.log("OMRONBLEDevice", "onConnectionStateChange BluetoothProfile.STATE_CONNECTED");
                    FileUtil.saveLog("OMRONBLEDevice   ConnectGattCallback  onConnectionStateChange  STATE_CONNECTED");
                    try {
                        // Blocks the callback thread for 1.5 seconds before discovery starts; an
                        // interrupt only cuts the wait short.
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LogUtil.log("OMRONBLEDevice", "onConnectionStateChange BluetoothDevice.BOND_BONDED");
                    // The result reaches onServicesDiscovered2, which is where the subclass
                    // reports the connected state.
                    gatt.discoverServices();
                    FileUtil.saveLog("OMRONBLEDevice   ConnectGattCallback    gatt.discoverServices()");
                    return;
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LogUtil.log("OMRONBLEDevice", "onConnectionStateChange BluetoothProfile.STATE_DISCONNECTED");
                    FileUtil.saveLog("OMRONBLEDevice   ConnectGattCallback    onConnectionStateChange BluetoothProfile.STATE_DISCONNECTED");
                    state = ConnectionState.STATE_DISCONNECTED;
                    if (connectionCallback != null) {
                        connectionCallback.onStateChanged(state);
                    }
                }
                handleConnectError(status);
            } else {
                Log.e("OMRONBLEDevice", "onConnectionStateChange error " + status);
                FileUtil.saveLog("OMRONBLEDevice   ConnectGattCallback    onConnectionStateChange error " + status);
                handleConnectError(status);
            }
        }
    };

    /**
     * Logs each event and forwards it to the matching abstract hook, so subclasses implement those
     * hooks instead of extending BluetoothGattCallback.
     */
    private abstract class GattCallback extends BluetoothGattCallback {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            LogUtil.log("OMRONBLEDevice", "onCharacteristicChanged");
            FileUtil.saveLog("OMRONBLEDevice   CustomBluetoothGattCallback    onCharacteristicChanged");
            onCharacteristicChanged2(gatt, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                int status) {
            LogUtil.log("OMRONBLEDevice", "onCharacteristicRead");
            FileUtil.saveLog("OMRONBLEDevice   CustomBluetoothGattCallback    onCharacteristicRead");
            onCharacteristicRead2(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            LogUtil.log("OMRONBLEDevice", "onDescriptorWrite");
            FileUtil.saveLog("OMRONBLEDevice   CustomBluetoothGattCallback    onDescriptorWrite");
            onDescriptorWrite2(gatt, descriptor, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtil.log("OMRONBLEDevice", "onServicesDiscovered");
            FileUtil.saveLog("OMRONBLEDevice   CustomBluetoothGattCallback    onServicesDiscovered");
            onServicesDiscovered2(gatt, status);
        }
    }

    public abstract void onServicesDiscovered2(BluetoothGatt gatt, int status);

    public abstract void onCharacteristicChanged2(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic);

    public abstract void onCharacteristicRead2(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status);

    public abstract void onDescriptorWrite2(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
            int status);

    public BluetoothDevice getDevice() {
        return device;
    }

    public interface SerialNumberCallback extends OMRONBLECallbackBase {
        /**
         * 当读取到设备序列号之后,回调此方法
         */
        void onSerialNumberRead(String serialNumber);
    }

    public interface ModelNumberCallback extends OMRONBLECallbackBase {
        void onModelNumberRead(String modelNumber);
    }

    /**
     * After this, state changes and failures sent through connectionCallback are dropped; a
     * callback passed straight to disconnect is still notified.
     */
    public void removeConnectionCallback() {
        FileUtil.saveLog("OMRONBLEDevice   removeConectionCb ");
        if (connectionCallback != null) {
            connectionCallback = null;
        }
    }
}

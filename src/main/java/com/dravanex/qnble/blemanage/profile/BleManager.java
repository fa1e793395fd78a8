/*
 * Drives one GATT connection and leaves device-specific steps to a subclass's
 * BleManagerGattCallback. gattCallback receives every GATT event: a connect triggers service
 * discovery, and discovery checks the required services, then runs the initGatt queue one
 * descriptor write at a time. onDeviceReady follows once the queue is empty. Everything else is
 * forwarded to the subclass or to mCallbacks. setGattCallbacks must be called before connect,
 * because the event handlers call mCallbacks without a null check. mGatt and initQueue are the
 * shared state, and close drops mGatt.
 */
package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.Arrays;
import java.util.Queue;
import java.util.UUID;

/**
 * One GATT connection to a device. After the services are discovered and the subclass has found
 * the ones it needs, the subclass's initGatt requests (enable notifications or indications) run
 * one after the other; then the device is ready.
 */
public abstract class BleManager<E extends BleManagerCallbacks> {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    protected final Context mContext;
    protected E mCallbacks;
    private BluetoothGatt mGatt;
    /**
     * Non-null only while initialization runs, which is how onDescriptorWrite tells init writes
     * from later ones.
     */
    private Queue<Request> initQueue;

    public BleManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Called afresh at each GATT event rather than cached here.
     */
    protected abstract BleManagerGattCallback getGattCallback();

    public void setGattCallbacks(E callbacks) {
        mCallbacks = callbacks;
    }

    public void connect(BluetoothDevice device) {
        if (mGatt != null) {
            // An earlier connection is closed first, so only one BluetoothGatt is held.
            mGatt.close();
        }
        mGatt = device.connectGatt(mContext, false, gattCallback);
    }

    public boolean disconnect() {
        // Returns false when nothing is connected. Otherwise the outcome arrives in
        // onConnectionStateChange, which closes the GATT.
        if (mGatt == null) {
            return false;
        }
        mGatt.disconnect();
        return true;
    }

    public void close() {
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // False when there is no connection or no characteristic; otherwise the platform call's
        // result.
        return mGatt != null && characteristic != null && mGatt.writeCharacteristic(characteristic);
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return mGatt != null && characteristic != null && mGatt.readCharacteristic(characteristic);
    }

    public boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
        return writeClientConfig(characteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, true);
    }

    public boolean enableIndications(BluetoothGattCharacteristic characteristic) {
        return writeClientConfig(characteristic, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, true);
    }

    public boolean disableIndications(BluetoothGattCharacteristic characteristic) {
        // The 0x00 0x00 value of DISABLE_NOTIFICATION_VALUE turns off indications as well as
        // notifications.
        return writeClientConfig(characteristic, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, false);
    }

    private boolean writeClientConfig(BluetoothGattCharacteristic characteristic, byte[] value, boolean enable) {
        if (mGatt == null || characteristic == null) {
            return false;
        }
        // Local notification routing changes before the descriptor lookup, so it has already
        // happened when false is returned for a missing descriptor.
        mGatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(value);
        return mGatt.writeDescriptor(descriptor);
    }

    private void nextInitRequest() {
        // A request that was sent waits for onDescriptorWrite to call this again. A failed send
        // moves straight to the next one, so with two requests where the first fails, the second
        // goes out at once and ready follows its write. A null queue from initGatt means ready at
        // once.
        Request request = initQueue == null ? null : initQueue.poll();
        if (request == null) {
            initQueue = null;
            mCallbacks.onDeviceReady();
            return;
        }
        boolean sent = request.indications ? enableIndications(request.characteristic) : enableNotifications(request.characteristic);
        if (!sent) {
            nextInitRequest();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // onDeviceConnected is reported before discovery starts.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mCallbacks.onDeviceConnected();
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Order: subclass hook, then close, so mGatt is null, then an error only for a
                // non-success status, then onDeviceDisconnected.
                getGattCallback().onDeviceDisconnected();
                close();
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    mCallbacks.onError("connection lost", status);
                }
                mCallbacks.onDeviceDisconnected();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery reports an error but leaves the connection open.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError("service discovery failed", status);
                return;
            }
            if (!getGattCallback().isRequiredServiceSupported(gatt)) {
                mCallbacks.onError("the device lacks the required services", status);
                // The disconnect comes back through onConnectionStateChange, which closes and
                // reports it.
                disconnect();
                return;
            }
            mCallbacks.onServicesDiscovered();
            // The queue must be set before nextInitRequest, which polls it.
            initQueue = getGattCallback().initGatt(gatt);
            nextInitRequest();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Reads reach the subclass only on success, whereas writes below are forwarded
            // whatever their status.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                getGattCallback().onCharacteristicRead(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            getGattCallback().onCharacteristicWrite(gatt, characteristic);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            // Decided by the value last set locally on the descriptor: if it equals
            // ENABLE_INDICATION_VALUE the change counts as an indication, otherwise as a
            // notification.
            if (descriptor != null && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
                getGattCallback().onCharacteristicIndicated(gatt, characteristic);
            } else {
                getGattCallback().onCharacteristicNotified(gatt, characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // During initialization every completed descriptor write advances the queue, whatever
            // its status, and the subclass hears of descriptor writes only afterwards.
            if (initQueue != null) {
                nextInitRequest();
            } else {
                getGattCallback().onDescribeWrite(gatt, descriptor);
            }
        }
    };

    /**
     * The subclass's part of the connection.
     */
    protected abstract static class BleManagerGattCallback {
        protected abstract Queue<Request> initGatt(BluetoothGatt gatt);

        protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        protected abstract void onDeviceDisconnected();

        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onDescribeWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        }

        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }
    }

    /**
     * A request of initGatt.
     */
    protected static final class Request {
        private final BluetoothGattCharacteristic characteristic;
        private final boolean indications;

        /**
         * Private, so requests come only from the two factories below.
         */
        private Request(BluetoothGattCharacteristic characteristic, boolean indications) {
            this.characteristic = characteristic;
            this.indications = indications;
        }

        public static Request newEnableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(characteristic, false);
        }

        public static Request newEnableIndicationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(characteristic, true);
        }
    }
}

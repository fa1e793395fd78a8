/*
 * Drives one GATT connection to a device exposing the standard Current Time, User Data, Weight
 * Scale and Body Composition services plus custom characteristics inside them. It finds and caches
 * those characteristics, sets up the first notifications and indications, and sends commands one
 * at a time. send writes a WspCmd at once when nothing is in flight and queues it otherwise. Each
 * read, characteristic-write or descriptor-write completion calls processNextCommand, which sends
 * the next queued command or clears the in-flight marker. Every notified, indicated or read value
 * goes to WspCallbacks.onCharacteristicData together with the most recently set user index.
 */
package com.dravanex.scale.wsp.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.WspCmd;
import com.dravanex.scale.utils.ConvertUtils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WspBleManager extends BleManager<WspBleManager.WspCallbacks> implements WspCommandSender {
    String tag = WspBleManager.class.getSimpleName();
    BluetoothGattService timeService;
    BluetoothGattCharacteristic currentTimeChar;
    BluetoothGattService userDataService;
    BluetoothGattCharacteristic userControlPoint;
    BluetoothGattCharacteristic gender;
    BluetoothGattCharacteristic height;
    BluetoothGattCharacteristic birthDate;
    BluetoothGattCharacteristic age;
    BluetoothGattCharacteristic vendorChar;
    BluetoothGattService weightScaleService;
    BluetoothGattCharacteristic weightMeasurement;
    BluetoothGattCharacteristic weightScaleFeature;
    BluetoothGattService bodyCompositionService;
    BluetoothGattCharacteristic bodyCompositionMeasurement;
    BluetoothGattCharacteristic bodyCompositionFeature;
    BluetoothGattCharacteristic customWriteChar;
    BluetoothGattCharacteristic customNotifyChar;
    BluetoothGattCharacteristic customNotifyAltChar;
    BluetoothGattCharacteristic customWriteAltChar;
    /**
     * The user index attached to every data callback. It starts at 0 by Java default and is
     * replaced by each sent command whose index is not -1.
     */
    int userIndex;
    /**
     * Holds commands waiting for the in-flight GATT operation to finish. send fills it and
     * processNextCommand drains it one command at a time.
     */
    private ConcurrentLinkedQueue<WspCmd> commandQueue = new ConcurrentLinkedQueue<>();
    // Data of the command in flight; while set, further commands wait in commandQueue
    private byte[] pendingData;

    private WspBleManager.BleManagerGattCallback gattCallback = new WspBleManager.BleManagerGattCallback() {

        @Override
        protected Queue<Request> initGatt(final BluetoothGatt gatt) {
            final LinkedList<Request> requests = new LinkedList<>();
            if (currentTimeChar != null) {
                requests.add(Request.newEnableNotificationsRequest(currentTimeChar));
            }
            if (customNotifyChar != null) {
                requests.add(Request.newEnableNotificationsRequest(customNotifyChar));
            }
            if (userControlPoint != null) {
                requests.add(Request.newEnableIndicationsRequest(userControlPoint));
            }
            if (customNotifyAltChar != null) {
                requests.add(Request.newEnableNotificationsRequest(customNotifyAltChar));
            }
            return requests;
        }

        @Override
        protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
            timeService = gatt.getService(UUID.fromString("00001805-0000-1000-8000-00805f9b34fb"));
            if (timeService != null) {
                //当前时间
                currentTimeChar = timeService.getCharacteristic(UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb"));
                customNotifyChar = timeService.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
                customWriteChar = timeService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
            }

            userDataService = gatt.getService(UUID.fromString("0000181c-0000-1000-8000-00805f9b34fb"));
            if (userDataService != null) {
                userControlPoint = userDataService.getCharacteristic(UUID.fromString("00002a9f-0000-1000-8000-00805f9b34fb"));
                gender = userDataService.getCharacteristic(UUID.fromString("00002a8c-0000-1000-8000-00805f9b34fb"));
                height = userDataService.getCharacteristic(UUID.fromString("00002a8e-0000-1000-8000-00805f9b34fb"));
                birthDate = userDataService.getCharacteristic(UUID.fromString("00002a85-0000-1000-8000-00805f9b34fb"));
                age = userDataService.getCharacteristic(UUID.fromString("00002a80-0000-1000-8000-00805f9b34fb"));
                vendorChar = userDataService.getCharacteristic(UUID.fromString("00002aff-0000-1000-8000-00805f9b34fb"));
            }
            weightScaleService = gatt.getService(UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb"));
            if (weightScaleService != null) {

                weightMeasurement = weightScaleService.getCharacteristic(UUID.fromString("00002a9d-0000-1000-8000-00805f9b34fb"));
                weightScaleFeature = weightScaleService.getCharacteristic(UUID.fromString("00002a9e-0000-1000-8000-00805f9b34fb"));
            }
            bodyCompositionService = gatt.getService(UUID.fromString("0000181b-0000-1000-8000-00805f9b34fb"));
            if (bodyCompositionService != null) {
                bodyCompositionMeasurement = bodyCompositionService.getCharacteristic(UUID.fromString("00002a9c-0000-1000-8000-00805f9b34fb"));
                bodyCompositionFeature = bodyCompositionService.getCharacteristic(UUID.fromString("00002a9b-0000-1000-8000-00805f9b34fb"));
                customNotifyAltChar = bodyCompositionService.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
                customWriteAltChar = bodyCompositionService.getCharacteristic(UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb"));
            }
            // The device counts as supported only if all fourteen of these characteristics exist.
            // vendorChar is looked up but not required, so its write case below can find it null.
            return currentTimeChar != null && userControlPoint != null
                    && gender != null && height != null && birthDate != null && age != null
                    && weightMeasurement != null && weightScaleFeature != null
                    && bodyCompositionMeasurement != null && bodyCompositionFeature != null
                    && customWriteChar != null && customNotifyChar != null
                    && customNotifyAltChar != null && customWriteAltChar != null;

        }

        @Override
        protected void onDeviceDisconnected() {
            // Drops the cached characteristics so the null checks in writeToCharacteristic skip
            // writes until discovery runs again. commandQueue and pendingData are not touched
            // here.
            currentTimeChar = null;
            userControlPoint = null;
            gender = null;
            height = null;
            birthDate = null;
            age = null;
            weightMeasurement = null;
            weightScaleFeature = null;
            bodyCompositionMeasurement = null;
            bodyCompositionFeature = null;
            customWriteChar = null;
            customNotifyChar = null;
            customNotifyAltChar = null;
            customWriteAltChar = null;
        }

        @Override
        protected void onCharacteristicIndicated(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Indications and notifications are forwarded the same way, tagged with the current
            // userIndex. Unlike reads, they do not advance the command queue.
            mCallbacks.onCharacteristicData(characteristic, WspBleManager.this.userIndex);
        }

        @Override
        protected void onCharacteristicNotified(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            mCallbacks.onCharacteristicData(characteristic, WspBleManager.this.userIndex);
        }

        @Override
        protected void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            mCallbacks.onCharacteristicData(characteristic, WspBleManager.this.userIndex);
            QNLogUtils.logAndWrite(tag, "onCharacteristicRead," + ConvertUtils.bytesToHexStr(characteristic.getValue()));
            // A read completion both delivers a value and frees the link, so the next queued
            // command goes out after the value is forwarded.
            processNextCommand();
        }

        @Override
        protected void onDescribeWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
            // Descriptor writes, including those started by enableIndications and
            // disableIndications, also count as completions and advance the queue.
            processNextCommand();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // A finished characteristic write is the usual trigger that releases the next queued
            // command.
            processNextCommand();
        }
    };

    /**
     * Synchronized with send, so the pendingData check and offer there cannot interleave with the
     * poll here. Example: send writes A, then B and C are queued. A's completion writes B, B's
     * completion writes C, and C's completion finds the queue empty and clears pendingData, so the
     * next send writes directly.
     */
    final synchronized void processNextCommand() {
        if (!commandQueue.isEmpty()) {
            WspCmd command = commandQueue.poll();
            writeToCharacteristic(command.getUuid(), command.getData(), command.getUserIndex());
        } else {
            pendingData = null;
        }
    }

    /**
     * Maps the UUID string to a cached characteristic and issues a write, a read or an indication
     * enable. The string must be non-null and match the lowercase form exactly, or it falls to
     * default with sendResult false.
     */
    private void writeToCharacteristic(String uuid, byte[] data, int userIndex) {
        // pendingData is set only for commands carrying data. A read or indication command with
        // null data leaves the in-flight marker as it was.
        if (data != null) {
            this.pendingData = data;
        }
        boolean sendResult = false;
        switch (uuid) {
            case "00002a2b-0000-1000-8000-00805f9b34fb":
                if (currentTimeChar != null) {
                    currentTimeChar.setValue(data);
                    sendResult = writeCharacteristic(currentTimeChar);
                }
                break;
            case "00002a9f-0000-1000-8000-00805f9b34fb":
                if (userControlPoint != null) {
                    userControlPoint.setValue(data);
                    sendResult = writeCharacteristic(userControlPoint);
                }
                break;
            case "00002a8c-0000-1000-8000-00805f9b34fb":
                if (gender != null) {
                    gender.setValue(data);
                    sendResult = writeCharacteristic(gender);
                }
                break;
            case "00002a8e-0000-1000-8000-00805f9b34fb":
                if (height != null) {
                    height.setValue(data);
                    sendResult = writeCharacteristic(height);
                }
                break;
            case "00002a85-0000-1000-8000-00805f9b34fb":
                if (birthDate != null) {
                    birthDate.setValue(data);
                    sendResult = writeCharacteristic(birthDate);
                }
                break;
            case "00002a80-0000-1000-8000-00805f9b34fb":
                if (age != null) {
                    age.setValue(data);
                    sendResult = writeCharacteristic(age);
                }
                break;
            case "00002aff-0000-1000-8000-00805f9b34fb":
                if (vendorChar != null) {
                    vendorChar.setValue(data);
                    sendResult = writeCharacteristic(vendorChar);
                    // onCommandSent fires as soon as the write is issued, whatever sendResult is.
                    mCallbacks.onCommandSent();
                }
                break;
            case "00002a9d-0000-1000-8000-00805f9b34fb":
                sendResult = enableIndications(weightMeasurement);
                // onIndicationsEnabled is called right after the request is issued, regardless of
                // sendResult and before the descriptor write completes.
                mCallbacks.onIndicationsEnabled();
                break;
            case "00002a9e-0000-1000-8000-00805f9b34fb":
                if (weightScaleFeature != null) {
                    sendResult = readCharacteristic(weightScaleFeature);
                }
                break;
            case "00002a9c-0000-1000-8000-00805f9b34fb":
                if (bodyCompositionMeasurement != null) {
                    sendResult = enableIndications(bodyCompositionMeasurement);
                }
                break;
            case "00002a9b-0000-1000-8000-00805f9b34fb":
                if (bodyCompositionFeature != null) {
                    sendResult = readCharacteristic(bodyCompositionFeature);
                }
                break;
            case "0000fff2-0000-1000-8000-00805f9b34fb":
                if (customWriteChar != null) {
                    customWriteChar.setValue(data);
                    sendResult = writeCharacteristic(customWriteChar);
                }
                break;
            case "0000ffe2-0000-1000-8000-00805f9b34fb":
                if (customWriteAltChar != null) {
                    customWriteAltChar.setValue(data);
                    sendResult = writeCharacteristic(customWriteAltChar);
                }
                break;
            default:
                break;
        }
        QNLogUtils.logAndWrite(tag, "sendResult=" + sendResult);
        // If the operation was not started, no completion callback will arrive to call
        // processNextCommand. The marker is cleared so the next send writes directly, while
        // commands already queued wait for a later completion.
        if (sendResult == false) {
            pendingData = null;
        }
        // -1 means keep the current user. Any other value becomes the index reported with later
        // data callbacks.
        if (-1 != userIndex) {
            this.userIndex = userIndex;
        }
    }

    /**
     * Only the weight and body-composition measurement indications are turned off. The
     * notifications and indication enabled in initGatt stay on.
     */
    public void disableAllIndications() {
        if (weightMeasurement != null) {
            disableIndications(weightMeasurement);
        }
        if (bodyCompositionMeasurement != null) {
            disableIndications(bodyCompositionMeasurement);
        }
    }

    /**
     * Events raised to the owner of this manager. onCharacteristicData receives every read,
     * notified and indicated value.
     */
    public interface WspCallbacks extends BleManagerCallbacks {
        void onIndicationsEnabled();

        void onCharacteristicData(BluetoothGattCharacteristic characteristic, int userIndex);

        void onCommandSent();
    }

    public WspBleManager(final Context context) {
        super(context);
    }

    @Override
    public synchronized void send(WspCmd cmd) {
        // Writes at once only when no command with data is in flight. Otherwise the command waits
        // in commandQueue until a completion callback polls it.
        if (pendingData == null) {
            writeToCharacteristic(cmd.getUuid(), cmd.getData(), cmd.getUserIndex());
        } else {
            this.commandQueue.offer(cmd);
        }
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return gattCallback;
    }
}

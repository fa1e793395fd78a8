/*
 * Only one connection exists at a time, held in the static instance that the synchronized start
 * and stop share. start tears down any earlier connection and builds the presenter for the scale's
 * MAC and the decoder that reports to it. It then asks the base service to connect. The GATT
 * callback finds the notify characteristic, enables its notifications and passes every notified
 * value to the decoder.
 */
package com.dravanex.scale.measure.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.qnble.blemanage.profile.BleProfileServiceManager;
import com.dravanex.scale.decoder.broadcast.BroadcastSimpleDecoder;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * The connection to an ordinary BLE scale (categories 100 and 130). The scale notifies on
 * characteristic 0xFFE1 of service 0xFFE0 the same measurement frame that it advertises (layout in
 * ScaleBleUtils), which BroadcastSimpleDecoder reads; the results are published by a
 * MeasurePresenter.
 */
public class ScaleBleService extends BleProfileServiceManager {
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static ScaleBleService instance;
    private ScaleManager manager;
    private BroadcastSimpleDecoder decoder;
    private MeasurePresenter presenter;

    private ScaleBleService(Context context) {
        super(context);
    }

    public static synchronized void start(Context context, BleScale scale, BleUser user) {
        stop(context);
        // The presenter is made before the decoder that reports to it, and both before onStart, so
        // the first notification finds them in place.
        instance = new ScaleBleService(context);
        instance.presenter = new MeasurePresenter(scale.getMac(), context);
        instance.decoder = new BroadcastSimpleDecoder(context, scale, user, instance.presenter);
        instance.onStart(scale.getMac());
    }

    public static synchronized void stop(Context context) {
        if (instance != null) {
            // The manager here is the one initializeManager built for this instance.
            instance.manager.disconnect();
            instance.onDestroy();
            // When the instance is still marked connected, listeners are told of the disconnection
            // (state 0) here.
            if (instance.mConnected) {
                instance.onDeviceDisconnected();
            }
            instance = null;
        }
    }

    @Override
    protected BleManager initializeManager() {
        manager = new ScaleManager(mContext);
        return manager;
    }

    @Override
    public void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        if (presenter != null) {
            // Every disconnection is published as connection state 0 through the presenter.
            presenter.onMeasureStateChange(0);
        }
    }

    private class ScaleManager extends BleManager<BleManagerCallbacks> {
        private BluetoothGattCharacteristic notify;

        ScaleManager(Context context) {
            super(context);
        }

        @Override
        protected BleManagerGattCallback getGattCallback() {
            return callback;
        }

        private final BleManagerGattCallback callback = new BleManagerGattCallback() {
            @Override
            protected Queue<Request> initGatt(BluetoothGatt gatt) {
                Queue<Request> requests = new LinkedList<>();
                requests.add(Request.newEnableNotificationsRequest(notify));
                return requests;
            }

            @Override
            protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
                BluetoothGattService service = gatt.getService(SERVICE);
                // initGatt reads this field, so this check must run before it; a missing service
                // or characteristic leaves it null and reports the scale as unsupported.
                notify = service == null ? null : service.getCharacteristic(NOTIFY);
                return notify != null;
            }

            @Override
            protected void onDeviceDisconnected() {
                // Cleared so a characteristic of the closed GATT connection is not used on the
                // next connection.
                notify = null;
            }

            @Override
            protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // The raw value goes to the decoder as it is, with the characteristic's UUID.
                decoder.decodeData(characteristic.getUuid(), characteristic.getValue());
            }
        };
    }
}

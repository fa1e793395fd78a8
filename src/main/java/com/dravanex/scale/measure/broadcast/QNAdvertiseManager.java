/*
 * A single shared instance drives the phone's LE advertiser. advertise and advertiseQS1 build the
 * payload through header and hand it to start, which replaces any advertisement already running,
 * while stop ends it. The advertising flag is set only by the advertiser's callback, and the
 * status callback passed to the latest getInstance hears every outcome.
 */
package com.dravanex.scale.measure.broadcast;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;

import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.utils.MacUtils;

/**
 * Tells broadcast scales what the phone wants by advertising manufacturer data (id 0xFFFF):
 * [0] command (1 unit, 2 SBR acknowledgement), [1..6] the scale's MAC, [7..8] its internal model,
 * [9] the unit (1 kg, 2 lb, 3 jin); for command 2 also [10] flags (bit 0 stable weight received,
 * bit 1 stored record received), [11] the number of the stored record received and [12..14] this
 * phone's MAC, last three bytes reversed.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class QNAdvertiseManager {
    private static final int MANUFACTURER_ID = 0xFFFF;
    private static final QNAdvertiseManager INSTANCE = new QNAdvertiseManager();
    private AdvertiseStatusCallback statusCallback;
    private boolean advertising;

    private final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            advertising = true;
            if (statusCallback != null) {
                statusCallback.onStartSuccess();
            }
        }

        @Override
        public void onStartFailure(int errorCode) {
            advertising = false;
            if (statusCallback != null) {
                statusCallback.onStartFailure();
            }
        }
    };

    public static QNAdvertiseManager getInstance(AdvertiseStatusCallback callback) {
        // Each call replaces the callback for all users of the shared instance, so only the latest
        // caller is told of results.
        INSTANCE.statusCallback = callback;
        return INSTANCE;
    }

    public void advertise(Context context, String mac, String modelId, int broadcastUnit) {
        // A unit command needs only the ten-byte header.
        start(header(1, mac, modelId, broadcastUnit, 10));
    }

    public void advertiseQS1(Context context, String mac, String modelId, int unit, boolean isSteady, boolean isStoreData, int currentStoreCount) {
        byte[] data = header(2, mac, modelId, unit, 15);
        // Both flags set gives 3; only a stored record received gives 2.
        data[10] = (byte) ((isSteady ? 1 : 0) | (isStoreData ? 2 : 0));
        // The count is cast to one byte, so 257 would be sent as 1.
        data[11] = (byte) currentStoreCount;
        // The phone's MAC must have six colon-separated hex parts; parts 5, 4 and 3 go to bytes
        // 12, 13 and 14.
        String[] phone = MacUtils.getMacFromHardware().split(":");
        for (int i = 0; i < 3; i++) {
            data[12 + i] = (byte) Integer.parseInt(phone[5 - i], 16);
        }
        start(data);
    }

    public boolean stop(Context context) {
        BluetoothLeAdvertiser advertiser = advertiser();
        // Returns false when nothing is advertising or no advertiser exists; otherwise it stops
        // the advertisement and returns true.
        if (advertiser == null || !advertising) {
            return false;
        }
        advertiser.stopAdvertising(advertiseCallback);
        advertising = false;
        return true;
    }

    private static byte[] header(int command, String mac, String modelId, int unit, int length) {
        byte[] data = new byte[length];
        data[0] = (byte) command;
        String[] parts = mac.split(":");
        // Each MAC part is read as hex; a MAC with fewer than six parts leaves the remaining bytes
        // 0.
        for (int i = 0; i < 6 && i < parts.length; i++) {
            data[1 + i] = (byte) Integer.parseInt(parts[i], 16);
        }
        // The model id is hex, stored big-endian in two bytes: "0A1F" gives 0x0A at [7] and 0x1F
        // at [8]; null gives zeros.
        int model = modelId == null ? 0 : Integer.parseInt(modelId, 16);
        data[7] = (byte) (model >> 8);
        data[8] = (byte) model;
        data[9] = (byte) unit;
        return data;
    }

    private void start(byte[] payload) {
        BluetoothLeAdvertiser advertiser = advertiser();
        if (advertiser == null) {
            // With no advertiser, the failure path runs directly, clearing the flag and telling
            // the status callback.
            advertiseCallback.onStartFailure(AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED);
            return;
        }
        if (advertising) {
            // Only one advertisement runs at a time: the previous one stops before the new payload
            // starts.
            advertiser.stopAdvertising(advertiseCallback);
        }
        // Non-connectable settings: the manufacturer data carries the whole message and no
        // connection is offered.
        advertiser.startAdvertising(new AdvertiseSettings.Builder().setConnectable(false).build(),
                new AdvertiseData.Builder().addManufacturerData(MANUFACTURER_ID, payload).build(), advertiseCallback);
    }

    private static BluetoothLeAdvertiser advertiser() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getBluetoothLeAdvertiser();
    }
}

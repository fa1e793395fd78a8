/*
 * Process-wide singleton bound to the application context. initSDK must run first to get the
 * adapter and register the write receiver; startBTAffair then scans and connects, stopBTAffair
 * drops the listener and disconnects, and closeBT releases the GATT and the receiver. Scan, GATT
 * and broadcast results are all posted to a main-looper Handler, so every listener call happens on
 * the main thread. The listener, the found list and the single gatt are shared by the scan,
 * connection and write paths, and each new affair replaces the listener and clears the list.
 */
package com.zalmetix.app.util.mbb;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Pulse-wave blood-pressure monitor over BLE. It scans for devices that advertise a name,
 * connects to the first one found, and writes every byte array broadcast with
 * {@link #ACTION_WRITE} to characteristic 0xFFF2 of service 0xFFF0. Characteristic 0xFFF1
 * notifies frames {@code AA 80 len type data…}: type 1 battery %, type 2 cuff pressure while
 * measuring, type 3 result (systolic high byte, systolic low byte, diastolic, pulse), type 4
 * measuring error.
 */
public class BluetoothManager {

    public static final String ACTION_WRITE = "com.action.ACTION_BLUETOOTH_DATA_WRITE";
    public static final String EXTRA_BYTES = "com.action.ACTION_BLUETOOTH_DATA_EXTRA_BYTEARRAY";
    static final UUID SERVICE = uuid16(0xFFF0);
    static final UUID NOTIFY = uuid16(0xFFF1);
    static final UUID WRITE = uuid16(0xFFF2);
    /**
     * Client characteristic configuration descriptor; writing the enable value to it tells the
     * device to send notifications.
     */
    private static final UUID CCC = uuid16(0x2902);
    private static final byte[] STOP = {(byte) 0xcc, (byte) 0x80, 0x02, 0x03, 0x01, 0x03, 0x00, 0x03};
    /**
     * Longest scan: if no named device shows up within 10 s, scanFinished reports an empty list
     * and nothing is connected.
     */
    private static final long SCAN_MILLIS = 10000;

    private static BluetoothManager instance;
    private final Context context;
    /**
     * Main-looper handler through which the scan timeout and every listener call are run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Devices seen in the current scan in order of discovery; only the first one is connected to.
     */
    private final List<BluetoothDevice> found = new ArrayList<>();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private OnBTMeasureListener listener;
    /**
     * Keeps the receiver from being registered twice, or unregistered when it was never
     * registered.
     */
    private boolean receiverRegistered;

    public interface OnBTMeasureListener {
        void onFoundFinish(List<BluetoothDevice> devices);

        void onConnected(boolean connected, BluetoothDevice device);

        void onPower(String power);

        void onRunning(String pressure);

        void onMeasureError();

        void onMeasureResult(MeasurementResult result);

        void onDisconnected(BluetoothDevice device);
    }

    private BluetoothManager(Context context) {
        // Keeps only the application context so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized BluetoothManager getInstance(Context context) {
        if (instance == null) instance = new BluetoothManager(context);
        return instance;
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    public void initSDK() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (!receiverRegistered) {
            // From API 33 the receiver is registered as not exported, so only this app's
            // broadcasts reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(writeReceiver, new IntentFilter(ACTION_WRITE), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(writeReceiver, new IntentFilter(ACTION_WRITE));
            }
            receiverRegistered = true;
        }
    }

    /** Scans, then connects to the first device found and reports through the listener. */
    public void startBTAffair(OnBTMeasureListener listener) {
        this.listener = listener;
        found.clear();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // With no adapter or no LE scanner, e.g. Bluetooth off, scanFinished is still posted, so
        // the listener gets an empty list instead of no answer.
        if (scanner == null) {
            handler.post(this::scanFinished);
            return;
        }
        scanner.startScan(scanCallback);
        handler.postDelayed(this::scanFinished, SCAN_MILLIS);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // Unnamed devices are ignored; the first named one ends the scan at once by replacing
            // the pending timeout with an immediate scanFinished.
            if (device.getName() != null && !found.contains(device)) {
                found.add(device);
                handler.removeCallbacksAndMessages(null);
                handler.post(BluetoothManager.this::scanFinished);
            }
        }
    };

    private void stopScan() {
        handler.removeCallbacksAndMessages(null);
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(scanCallback);
    }

    private void scanFinished() {
        stopScan();
        if (listener == null) return;
        // The listener gets a copy, so it cannot change found; an empty list means nothing was
        // found.
        listener.onFoundFinish(new ArrayList<>(found));
        if (!found.isEmpty()) {
            // Any earlier connection is closed before the first device is connected to;
            // autoConnect false makes a direct attempt.
            if (gatt != null) gatt.close();
            gatt = found.get(0).connectGatt(context, false, gattCallback);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Services are discovered only after the link is up; onConnected is reported when
                // discovery ends, not here.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                handler.post(() -> {
                    if (listener != null) listener.onDisconnected(g.getDevice());
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY);
            // ok is true only when the notify characteristic exists and local notification was
            // switched on; the descriptor write below asks the device to start sending.
            boolean ok = notify != null && g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify == null ? null : notify.getDescriptor(CCC);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(descriptor);
            }
            handler.post(() -> {
                if (listener != null) listener.onConnected(ok, g.getDevice());
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] frame = characteristic.getValue();
            handler.post(() -> onFrame(frame));
        }
    };

    void onFrame(byte[] f) {
        // Frames must start AA 80 and carry a type byte at index 3; shorter or foreign frames are
        // dropped, and so are types whose data bytes are missing.
        if (listener == null || f == null || f.length < 4 || (f[0] & 0xff) != 0xAA || (f[1] & 0xff) != 0x80) return;
        switch (f[3]) {
            case 1:
                if (f.length > 4) listener.onPower(String.valueOf(f[4] & 0xff));
                break;
            case 2:
                // Pressure is a big-endian 16-bit value; e.g. bytes 00 96 give 150.
                if (f.length > 5) listener.onRunning(String.valueOf(((f[4] & 0xff) << 8) | (f[5] & 0xff)));
                break;
            case 3:
                // E.g. data 00 78 50 48 gives systolic 120, diastolic 80, pulse 72.
                if (f.length > 7) listener.onMeasureResult(new MeasurementResult(
                        ((f[4] & 0xff) << 8) | (f[5] & 0xff), f[6] & 0xff, f[7] & 0xff));
                break;
            case 4:
                listener.onMeasureError();
                break;
        }
    }

    private boolean write(byte[] bytes) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(WRITE);
        // False when nothing is connected, the write characteristic is missing or the broadcast
        // carried no bytes; otherwise the result of queuing the write.
        if (characteristic == null || bytes == null) return false;
        characteristic.setValue(bytes);
        return gatt.writeCharacteristic(characteristic);
    }

    private final BroadcastReceiver writeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            write(intent.getByteArrayExtra(EXTRA_BYTES));
        }
    };

    public void stopMeasure() {
        write(STOP);
    }

    public void stopBTAffair() {
        stopScan();
        // The listener is cleared first so the disconnect callback and late frames reach no one;
        // the gatt object stays until closeBT or the next connection closes it.
        listener = null;
        if (gatt != null) gatt.disconnect();
    }

    public void closeBT() {
        if (gatt != null) gatt.close();
        gatt = null;
        // After closeBT, initSDK must run again before broadcast writes are picked up.
        if (receiverRegistered) {
            context.unregisterReceiver(writeReceiver);
            receiverRegistered = false;
        }
    }
}

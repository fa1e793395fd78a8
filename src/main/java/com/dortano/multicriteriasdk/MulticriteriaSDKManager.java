/*
 * Connects to EA-12 and CardioChek meters over BLE GATT and turns their notifications into results
 * for the app. init, or scanDevice, stores the application context that every Link connects with,
 * so it must run before onResume. startConnect records the meters and callback, and onResume opens
 * one Link per address that has none yet. Each Link connects, finds its meter's result
 * characteristic, enables notifications, decodes what arrives and posts states and results through
 * the main-thread handler. The static devices list, callback and links map are shared by all
 * Links, and a Link leaves the map when its connection drops.
 */
package com.dortano.multicriteriasdk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataCardioCbek;
import com.dortano.multicriteriasdk.bean.SnDataEaka;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's entry: scanning (ScanManager) and the meters' connections. Each meter notifies its
 * results on one characteristic:
 * <ul>
 * <li>EA-12 (type 1), service 0x1808, characteristic 0x2A18: [0] kind (0x41 glucose, 0x51 uric
 * acid), [1] unit (1 mmol/L or μmol/L, 2 mg/dL), [2..3] the value, little-endian, in 0.1 of the
 * unit for glucose and whole units for uric acid in μmol/L (0.1 mg/dL for uric acid in mg/dL);</li>
 * <li>CardioChek (type 3), service 0xFFF0, characteristic 0xFFF1: ASCII text, in as many
 * notifications as it takes, "CHOL=..;TRIG=..;HDL=..;LDL=.." in mmol/L, ended by a line feed.</li>
 * </ul>
 * Results and states reach the SnCallBack on the main thread.
 */
public class MulticriteriaSDKManager {
    private static final String TAG = "MulticriteriaSDKManager";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID EAKA_SERVICE = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    private static final UUID EAKA_RESULT = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
    private static final UUID CARDIOCHEK_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID CARDIOCHEK_RESULT = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    /**
     * Every callback call, and each removal from links after a disconnect, is posted through this
     * main-looper handler.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Set by init; Link.open passes it to connectGatt, so it stays null until init has run.
     */
    private static Context context;
    private static final List<SNDevice> devices = new ArrayList<>();
    private static SnCallBack callBack;
    /**
     * Keyed by MAC address. While an entry exists, onResume opens no second Link to that address;
     * the disconnect path or disConectDevice removes it.
     */
    private static final Map<String, Link> links = new HashMap<>();

    public static void init(Application application) {
        context = application;
        BleManager.getInstance().init(application);
        ScanManager.getInstance().init(application);
    }

    public static void scanDevice(Context ctx, String name, boolean isBle, int time, ScanCallBack scanCallBack) {
        // init runs on every scan, with the caller's application context.
        init((Application) ctx.getApplicationContext());
        ScanManager.getInstance().startScan(ctx, isBle, name, time, null, scanCallBack);
    }

    public static void stopScan() {
        ScanManager.getInstance().stopScan();
    }

    /**
     * Takes the meters to connect to and the callback for their results; onResume connects them.
     */
    public static void startConnect(List<SNDevice> snDevices, SnCallBack snCallBack) {
        // The list is replaced. Links that are already open keep the callback they were built
        // with; only Links opened later get the new one.
        devices.clear();
        devices.addAll(snDevices);
        callBack = snCallBack;
    }

    /**
     * Connects each meter of startConnect that has no link.
     */
    public static void onResume() {
        for (SNDevice device : devices) {
            // Meters without an address are skipped. The Link goes into the map before open, so a
            // repeated onResume cannot start a second connection.
            if (device.getMac() != null && !links.containsKey(device.getMac())) {
                Link link = new Link(device, callBack);
                links.put(device.getMac(), link);
                link.open();
            }
        }
    }

    /**
     * Drops these meters' links; their callback hears nothing more.
     */
    public static void disConectDevice(List<SNDevice> snDevices) {
        for (SNDevice device : snDevices) {
            // close sets the Link's closed flag before it drops the GATT, so results and states
            // already posted for it are discarded.
            Link link = links.remove(device.getMac());
            if (link != null) {
                link.close();
            }
            // SNDevice does not override equals, so this removes an entry only when it is the same
            // object that startConnect received.
            devices.remove(device);
        }
    }

    static SnDataEaka decodeEaka(byte[] value) {
        if (value == null || value.length < 4) {
            return null;
        }
        // Little-endian, for example bytes 0xE8 and 0x03 give 1000.
        int raw = (value[2] & 0xff) | ((value[3] & 0xff) << 8);
        boolean mgdl = value[1] == 2;
        if (value[0] == 0x41) {
            // In mg/dL, raw 1000 (100.0 mg/dL) gives round(55.56) = 56, which becomes 5.6 mmol/L.
            // In mmol/L, raw 56 gives 5.6 directly.
            return new SnDataEaka(mgdl ? Math.round(raw / 18f) / 10f : raw / 10f, 0f);
        } else if (value[0] == 0x51) {
            // In mg/dL, raw 60 (6.0 mg/dL) gives round(356.88) = 357 μmol/L. A kind byte other
            // than 0x41 or 0x51 yields null.
            return new SnDataEaka(0f, mgdl ? Math.round(raw * 5.948f) : raw);
        }
        return null;
    }

    static SnDataCardioCbek decodeCardioChek(String text) {
        Map<String, String> values = new HashMap<>();
        // For example, "CHOL=4.5;TRIG=1.2;HDL=1.1;LDL=2.8" gives four pairs. split with limit 2
        // keeps any further '=' in the value, and a repeated key keeps its last value.
        for (String pair : text.trim().split(";")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                values.put(parts[0].trim(), parts[1].trim());
            }
        }
        // A line missing any of the four keys yields null, and the caller drops it.
        if (!values.containsKey("CHOL") || !values.containsKey("TRIG") || !values.containsKey("HDL") || !values.containsKey("LDL")) {
            return null;
        }
        return new SnDataCardioCbek(values.get("CHOL"), values.get("TRIG"), values.get("HDL"), values.get("LDL"));
    }

    /**
     * The connection to one meter.
     */
    private static class Link extends BluetoothGattCallback {
        private final SNDevice device;
        private final SnCallBack callBack;
        /**
         * Holds CardioChek text received so far that has no line feed yet.
         */
        private final StringBuilder text = new StringBuilder();
        private BluetoothGatt gatt;
        /**
         * Set by close and read inside the posted runnables, so it is checked at the moment each
         * post runs.
         */
        private boolean closed;

        Link(SNDevice device, SnCallBack callBack) {
            this.device = device;
            this.callBack = callBack;
        }

        void open() {
            report(BoothDeviceConnectState.STATE_CONNECTING);
            // autoConnect is false, and this Link is the GATT callback for the connection.
            gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getMac()).connectGatt(context, false, this);
        }

        void close() {
            closed = true;
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }

        private void report(final int state) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (!closed && callBack != null) {
                        callBack.onDeviceStateChange(device, new BoothDeviceConnectState(state));
                    }
                }
            });
        }

        private void deliver(final DeviceDetectionData data) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (!closed && callBack != null) {
                        callBack.onDataComing(device, data);
                    }
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // On a successful connect only discovery starts; STATE_CONNECTED is reported after the
            // notification setup in onServicesDiscovered.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The identity check keeps a newer Link for the same address in the map. The
                // removal lets a later onResume reconnect this meter.
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (links.get(device.getMac()) == Link.this) {
                            links.remove(device.getMac());
                        }
                    }
                });
                g.close();
                report(BoothDeviceConnectState.STATE_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Any type other than TYPE_EAKA looks for the CardioChek service and characteristic.
            boolean eaka = device.getType() == SNDevice.TYPE_EAKA;
            BluetoothGattService service = g.getService(eaka ? EAKA_SERVICE : CARDIOCHEK_SERVICE);
            BluetoothGattCharacteristic result = service == null ? null : service.getCharacteristic(eaka ? EAKA_RESULT : CARDIOCHEK_RESULT);
            BluetoothGattDescriptor config = result == null ? null : result.getDescriptor(CLIENT_CONFIG);
            // A missing service, characteristic or descriptor disconnects, which then leads
            // through the disconnect path above.
            if (config == null) {
                LogUtils.d(TAG, "the meter lacks its result characteristic: " + device);
                g.disconnect();
                return;
            }
            g.setCharacteristicNotification(result, true);
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(config);
            // Reported as soon as the descriptor write is issued, without waiting for its
            // completion.
            report(BoothDeviceConnectState.STATE_CONNECTED);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (EAKA_RESULT.equals(characteristic.getUuid())) {
                SnDataEaka eaka = decodeEaka(value);
                if (eaka != null) {
                    deliver(new DeviceDetectionData(eaka));
                }
            } else if (CARDIOCHEK_RESULT.equals(characteristic.getUuid()) && value != null) {
                // Only the first complete line is decoded per notification; text after its line
                // feed stays buffered until the next one arrives.
                text.append(new String(value, Charset.forName("US-ASCII")));
                int end = text.indexOf("\n");
                if (end >= 0) {
                    SnDataCardioCbek panel = decodeCardioChek(text.substring(0, end));
                    // The line and its line feed are removed even when the line does not decode.
                    text.delete(0, end + 1);
                    if (panel != null) {
                        deliver(new DeviceDetectionData(panel));
                    }
                }
            }
        }
    }
}

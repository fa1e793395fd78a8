/*
 * Runs TriadHelper's full cycle in one test: a BLE scan that keeps only the meter, a connection to
 * a GATT shadow offering the glucose service, decoding of result notifications into typed values
 * with timestamps, and disconnect. The ScanListener and ConnectListener append to events and
 * results, which the asserts read. The meter's side is faked the same way as in the multi-criteria
 * test: the GATT is looked up only after connectTo has opened it, then the link is reported as
 * connected. packet builds each notification.
 */
package com.galmelix.triad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;

import com.galmelix.triad.listener.ConnectListener;
import com.galmelix.triad.listener.ScanListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The three-in-one meter found, connected and its measurement decoded. */
@RunWith(RobolectricTestRunner.class)
public class TriadHelperTest {
    /**
     * One list for both listeners, so scan and connection events sit in order; a failure message
     * prints it whole.
     */
    private final List<String> events = new ArrayList<>();

    private static void idle() {
        // Advances the main looper 10 ms, so callbacks the helper posts run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** [0] unit type, [1] kind, [3..4] year, [5..9] month to second, [10] + low nibble of [11] value, high nibble exponent. */
    public static byte[] packet(int unitType, int kind, int value, int exponent) {
        // 0xEA, 0x07 is little-endian 2026; the value's high four bits share byte 11 with the
        // exponent: 560 = 0x230 gives byte 10 = 0x30 and byte 11 = 0xB2 for exponent 11.
        return new byte[]{(byte) unitType, (byte) kind, 0, (byte) 0xEA, 0x07, 12, 17, 9, 30, 5,
                (byte) value, (byte) ((exponent << 4) | ((value >> 8) & 0x0F))};
    }

    @Test
    public void scanConnectAndDecodeMeasurementsThenDisconnect() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // initHelper must come before startScan and connectTo, which use the application context
        // and the adapter enabled just above.
        TriadHelper.INSTANCE.initHelper(RuntimeEnvironment.getApplication(), "triad");
        final List<BluetoothDevice> found = new ArrayList<>();
        TriadHelper.INSTANCE.startScan(10000, 1, new ScanListener() {
            public void onDeviceFound(BluetoothDevice device) {
                found.add(device);
            }

            public void onScanCanceled() {
                events.add("canceled");
            }

            public void onScanStop() {
                events.add("stop");
            }

            public void onScanStart() {
                events.add("start");
            }
        });
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        shadowOf(other).setName("Other");
        BluetoothDevice meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:11:22");
        ShadowBluetoothDevice shadowMeter = shadowOf(meter);
        shadowMeter.setName("BeneCheck TC-B");
        // Each scan callback registered with the shadow LE scanner gets the unrelated device first
        // and then the meter.
        for (ScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new android.bluetooth.le.ScanResult(other, null, -50, 0));
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new android.bluetooth.le.ScanResult(meter, null, -50, 0));
        }
        idle();
        // Only the meter is reported, so the scan filters by name or another device trait, not by
        // order.
        assertEquals(1, found.size());
        assertEquals(meter, found.get(0));
        // Cancellation is expected to have been reported by the time the scan results are
        // processed.
        assertTrue(events.contains("canceled"));

        final List<String> results = new ArrayList<>();
        TriadHelper.INSTANCE.connectTo(meter.getAddress(), new ConnectListener() {
            public void onConnected(String mac) {
                events.add("connected " + mac);
            }

            public void onDisConnect(String mac) {
                events.add("disconnected " + mac);
            }

            public void onConnectFail(String mac) {
                events.add("fail " + mac);
            }

            public void onResult(int type, int unitType, double value, String unit, int year, int month, int day, int hour, int minute,
                                 int second) {
                // Type in hex, so the asserts read the kind bytes 41, 51 and 61 as they were sent.
                results.add(String.format("%x %d %.2f %s %d-%d-%d %d:%d:%d", type, unitType, value, unit, year, month, day, hour, minute, second));
            }
        });
        // connectTo has already called connectGatt; without it the GATT list is empty and get(0)
        // throws.
        BluetoothGatt gatt = shadowMeter.getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001808-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic result = new BluetoothGattCharacteristic(UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        result.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(result);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(result);
        // Service discovery and notification setup run from this connected report, once idle
        // drains the main looper.
        shadowMeter.simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        assertTrue(events.toString(), events.contains("connected AA:BB:CC:00:11:22"));
        // State 4 is the connected state, reached only after the connection change has been
        // processed.
        assertEquals(4, TriadHelper.INSTANCE.getState$bjgh());

        // glucose 5.6 mmol/L: 560 x 10^(11 - 13); uric acid 420 μmol/L raw; cholesterol 190 mg/dL: 19 x 10^(12 - 11)
        for (byte[] value : new byte[][]{packet(6, 0x41, 560, 11), packet(6, 0x51, 420, 0), packet(2, 0x61, 19, 12), new byte[11]}) {
            result.setValue(value);
            // Called directly on the test thread, so the helper decodes without the system's
            // notification path.
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, result);
        }
        idle();
        assertEquals("41 6 5.60 mmol/L 2026-12-17 9:30:5", results.get(0));
        assertEquals("51 6 420.00 μmol/L 2026-12-17 9:30:5", results.get(1));
        assertEquals("61 2 190.00 mg/dL 2026-12-17 9:30:5", results.get(2));
        assertEquals(3, results.size());

        // disConnect alone is not enough: the listener hears about the disconnect only once the
        // shadow reports it.
        TriadHelper.INSTANCE.disConnect();
        shadowMeter.simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertTrue(events.toString(), events.contains("disconnected AA:BB:CC:00:11:22"));
        // disconnected is the "initialised" state again, so a new scan and connection may follow
        assertEquals(1, TriadHelper.INSTANCE.getState$bjgh());
    }
}

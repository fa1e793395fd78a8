/*
 * Three tests run the multi-criteria SDK against Robolectric's Bluetooth shadows. The first is a
 * BLE scan that reports one name-matched meter, followed by a glucose and uric-acid session that
 * stops at disconnect. The second is a lipid analyser whose text result arrives split across
 * notifications. The third is a classic discovery scan that asks for one address. The shared
 * scanCallBack and snCallBack append to events and data, which the asserts then read. serve and
 * send play the meter's side, so the SDK must already have opened a GATT (startConnect, then
 * onResume) before serve looks it up.
 */
package com.dortano.multicriteriasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** The multi-criteria meters found, connected, read and let go. */
@RunWith(RobolectricTestRunner.class)
public class MulticriteriaSDKManagerTest {
    private Application app;
    /**
     * JUnit builds a new instance for each test, so events and data start empty every time; the
     * first test clears events by hand between its scan and connect phases.
     */
    private final List<String> events = new ArrayList<>();
    private final List<DeviceDetectionData> data = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so every scan and connection below goes through an adapter that
        // reports itself enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private static void idle() {
        // Advances the main looper by 10 ms, so callbacks the SDK posts, and short delays, run
        // before the next assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // The name lives on the shadow, so getName returns it, or null when null is passed, as the
        // classic scan test does for its asked-for device.
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * Records only the found device's name and the completion; raw scan records passed to getData
     * are ignored.
     */
    private final ScanCallBack scanCallBack = new ScanCallBack() {
        public void getScanResult(BluetoothDevice device) {
            events.add("found " + device.getName());
        }

        public void getData(BluetoothDevice device, byte[] scanRecord) {
        }

        public void complete() {
            events.add("complete");
        }
    };

    /**
     * Keeps every decoded detection in arrival order and records each connection state by its
     * numeric getmState value.
     */
    private final SnCallBack snCallBack = new SnCallBack() {
        public void onDataComing(SNDevice device, DeviceDetectionData detection) {
            data.add(detection);
        }

        public void onDeviceStateChange(SNDevice device, BoothDeviceConnectState state) {
            events.add("state " + state.getmState());
        }
    };

    /** The meter's side: it takes the connection and offers its result characteristic. */
    public static BluetoothGattCharacteristic serve(BluetoothDevice device, String service, String characteristic) {
        // Takes the first GATT the SDK opened on this device; if the SDK has not called
        // connectGatt yet, the list is empty and get(0) throws.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService gattService = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic result = new BluetoothGattCharacteristic(UUID.fromString(characteristic),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // 0x2902 is the standard Client Characteristic Configuration descriptor, made writable so
        // the SDK can switch on notifications for the result characteristic.
        result.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        gattService.addCharacteristic(result);
        shadowOf(gatt).addDiscoverableService(gattService);
        shadowOf(gatt).allowCharacteristicNotification(result);
        // Reporting the link as connected starts the SDK's own flow; idle then lets its posted
        // service discovery and descriptor writes finish before the caller sends data.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        return result;
    }

    public static void send(BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte[] value) {
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        characteristic.setValue(value);
        // Calls the SDK's GATT callback directly on the test thread, so delivery does not depend
        // on notifications having been enabled; work the SDK posts still needs idle.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
    }

    @Test
    public void bleScanThenGlucoseAndUricAcidReadingsThenDisconnect() {
        // "BDE" acts as the name filter here, as the assert below shows: only the device whose
        // name starts with it is reported.
        MulticriteriaSDKManager.scanDevice(app, "BDE", true, 100, scanCallBack);
        BluetoothDevice meter = device("C0:11:22:33:44:55", "BDE_WEIXIN_TTM");
        // The results are handed to every scan callback the SDK registered with the shadow LE
        // scanner, just as the system would deliver them.
        for (ScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            // "Band" does not match the filter, and the meter is reported twice, so the single
            // expected event shows both filtering and de-duplication.
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new android.bluetooth.le.ScanResult(device("C0:11:22:33:44:66", "Band"), null, -40, 0));
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new android.bluetooth.le.ScanResult(meter, null, -40, 0));
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new android.bluetooth.le.ScanResult(meter, null, -40, 0));
        }
        idle();
        assertEquals(Collections.singletonList("found BDE_WEIXIN_TTM"), events);
        MulticriteriaSDKManager.stopScan();
        events.clear();

        List<SNDevice> devices = Collections.singletonList(new SNDevice(1, meter.getAddress()));
        // The device is named by address only, and it must be the same address the scan found,
        // since serve looks up that device's GATT.
        MulticriteriaSDKManager.startConnect(devices, snCallBack);
        MulticriteriaSDKManager.onResume();
        BluetoothGattCharacteristic result = serve(meter, "00001808-0000-1000-8000-00805f9b34fb", "00002a18-0000-1000-8000-00805f9b34fb");
        // Two state changes are expected from the connect alone, before any data: numeric states 1
        // and then 2.
        assertEquals("[state 1, state 2]", events.toString());

        // Four complete readings, then a two-byte frame that is too short to hold a value; the
        // count of 4 below shows the short frame is dropped.
        send(meter, result, new byte[]{0x41, 1, 58, 0});
        send(meter, result, new byte[]{0x41, 2, (byte) 0xF4, 0x03});
        send(meter, result, new byte[]{0x51, 1, (byte) 0xA4, 0x01});
        send(meter, result, new byte[]{0x51, 2, 70, 0});
        send(meter, result, new byte[]{0x41, 1});
        idle();
        assertEquals(4, data.size());
        assertEquals(5.8f, data.get(0).getSnDataEaka().getGlucose(), 1e-6);
        // 100.0 mg/dL glucose is 5.6 mmol/L; 7.0 mg/dL uric acid is 416 μmol/L
        assertEquals(5.6f, data.get(1).getSnDataEaka().getGlucose(), 1e-6);
        // Frames starting with 0x41 fill the glucose field and those starting with 0x51 fill the
        // uric-acid field, in the order they were sent.
        assertEquals(420f, data.get(2).getSnDataEaka().getUaResult(), 1e-6);
        assertEquals(416f, data.get(3).getSnDataEaka().getUaResult(), 1e-6);

        MulticriteriaSDKManager.disConectDevice(devices);
        // Sent after disConectDevice, this reading must not reach snCallBack: the count stays at
        // 4, and the GATT is expected to be closed.
        send(meter, result, new byte[]{0x41, 1, 60, 0});
        idle();
        assertEquals(4, data.size());
        assertTrue(shadowOf(shadowOf(meter).getBluetoothGatts().get(0)).isClosed());
    }

    @Test
    public void lipidPanelArrivesInPiecesAndKeepsItsRangeSigns() {
        BluetoothDevice analyser = device("C0:11:22:33:44:77", "CardioChek Meter");
        // The first constructor argument differs from the glucose test (3 instead of 1), and the
        // result lands in the CardioChek field rather than in getSnDataEaka.
        List<SNDevice> devices = Collections.singletonList(new SNDevice(3, analyser.getAddress()));
        MulticriteriaSDKManager.startConnect(devices, snCallBack);
        MulticriteriaSDKManager.onResume();
        BluetoothGattCharacteristic result = serve(analyser, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb");
        // The first chunk breaks off in the middle of the TRIG value, so nothing may be emitted
        // until the record is complete.
        send(analyser, result, "CHOL=4.65;TRIG=<0.".getBytes());
        idle();
        assertTrue(data.isEmpty());
        // The newline ends the first record; the "CHOL=5" after it begins a second record that
        // never finishes, so exactly one detection is expected.
        send(analyser, result, "57;HDL=1.20;LDL=2.97\nCHOL=5".getBytes());
        idle();
        assertEquals(1, data.size());
        assertNull(data.get(0).getSnDataEaka());
        assertEquals("4.65", data.get(0).getSnDataCardioCbek().getValueChol());
        // Values are kept as strings, so a below-range marker such as "<" survives next to the
        // number instead of being parsed away.
        assertEquals("<0.57", data.get(0).getSnDataCardioCbek().getValueTrig());
        assertEquals("1.20", data.get(0).getSnDataCardioCbek().getValueHdlChol());
        assertEquals("2.97", data.get(0).getSnDataCardioCbek().getValueCalcLdl());
        MulticriteriaSDKManager.disConectDevice(devices);
    }

    private boolean receiving() {
        // Scans Robolectric's registered receivers for one listening for ACTION_FOUND, which shows
        // that classic discovery is listening.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(BluetoothDevice.ACTION_FOUND)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void classicScanKeepsTheAddressAskedForOnce() throws Exception {
        MulticriteriaSDKManager.init(app);
        // Passing false and a MAC address selects the classic-discovery path that the receiver
        // check below waits for, with that address as the one asked for.
        ScanManager.getInstance().startScan(app, false, "BDE", 100, "C0:11:22:33:44:99", scanCallBack);
        // discovery's receiver is registered on an io thread
        for (int i = 0; i < 200 && !receiving(); i++) {
            Thread.sleep(10);
        }
        BluetoothDevice named = device("C0:11:22:33:44:88", "BDE_WEIXIN_TTM");
        BluetoothDevice asked = device("C0:11:22:33:44:99", null);
        // The named device matches "BDE" but is not the asked-for address; the asked device has no
        // name and is broadcast twice.
        for (BluetoothDevice found : new BluetoothDevice[]{named, asked, asked}) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
            idle();
        }
        // Gives the SDK up to 50 more looper turns to report, stopping as soon as anything is
        // recorded.
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            idle();
        }
        // Only the asked-for address is reported (its name is null), and only once, even though
        // the name-matching device was broadcast first.
        assertEquals(Collections.singletonList("found null"), events);
        ScanManager.getInstance().stopScan();
        assertTrue(!ScanManager.getInstance().isScanning());
    }
}

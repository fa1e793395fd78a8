/*
 * Drives the scale SDK's QNBleApi through a whole session under Robolectric, with the scale played
 * by hand. The first test shows initSdk refusing a licence file it cannot read, and discovery then
 * reporting the same error. It then writes the model list and sets the static sdkInitialized flag
 * itself, so scanning, connecting, measuring and disconnecting can go on. Advertisements and
 * measurement frames built by advertisement and frame are pushed straight into the shadowed
 * scanner and GATT callbacks, and the SDK's listeners record into events, items and found. The
 * main looper is idled after each step because the SDK's callbacks only arrive once the looper
 * runs them.
 */
package com.yolanda.health.qnblesdk.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import android.content.pm.PackageManager;
import android.os.Looper;

import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.QNUnit;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.model.FileData;
import com.yolanda.health.qnblesdk.util.ModelInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The scale SDK's calls as AddBodyWeightDataDeviceActivity makes them, with the scale's
 * side played through Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class QNBleApiTest {
    /**
     * The address is used both to create the shadowed remote device and as the value
     * found.getMac() must return.
     */
    static final String MAC = "C4:7F:0E:00:11:22";
    private Application app;
    /**
     * Holds the listener callbacks as short strings such as "state 6" or "error <code>".
     * Assertions only check that an entry is present, never the order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Result items keyed by item name; a repeated name keeps the last value, and the test expects
     * 13 distinct names.
     */
    private final Map<String, Double> items = new HashMap<>();
    private QNBleDevice found;
    /**
     * -1 means no callback has arrived yet, and the init wait loop polls until it changes. Every
     * API call shares this one callback, so each assertion reads the code of the most recent call.
     */
    private int lastCode = -1;
    private final QNResultCallback callback = new QNResultCallback() {
        @Override
        public void onResult(int code, String msg) {
            lastCode = code;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Turns on the BLE feature, grants location and Bluetooth, and enables the adapter before
        // each test, so the device state the app normally runs with is in place.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The scale's advertisement: the manufacturer frame of ScaleBleUtils, then its name. */
    static byte[] advertisement(int type, int flags) {
        // The record is a 17-byte manufacturer frame followed by a complete-local-name structure
        // (length, type 0x09, name bytes). "QN-Scale" has 8 bytes, so the record is 27 bytes long
        // and record[17] is 9.
        byte[] name = "QN-Scale".getBytes();
        byte[] record = new byte[17 + 2 + name.length];
        byte[] frame = frame(type, 0, 0, 0, flags);
        System.arraycopy(frame, 0, record, 0, frame.length);
        record[17] = (byte) (name.length + 1);
        record[18] = 0x09;
        System.arraycopy(name, 0, record, 19, name.length);
        return record;
    }

    /** A measurement frame: weight in 10 g, resistance in 10 ohm, model 0x0001. */
    static byte[] frame(int type, int sequence, int weight, int resistance, int flags) {
        // Byte 0 (16) is the structure length covering the 16 bytes after it, and 0xFF marks
        // manufacturer data. Weight is big-endian in bytes 5 and 6: 7000 becomes 0x1B 0x58, which
        // is 70.00 kg in 10 g steps. Only the low byte of resistance is kept, so values above 255
        // wrap around.
        return new byte[]{16, (byte) 0xFF, (byte) type, 0x51, (byte) sequence, (byte) (weight >> 8), (byte) weight,
                (byte) resistance, 0x00, 0x01, (byte) flags, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0, 0, 0};
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs whatever became due; idle(0)
        // runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void initRefusesWithoutLicenceThenScanConnectMeasureDisconnect() throws Exception {
        QNBleApi api = QNBleApi.getInstance(app);
        // The licence check stays in force: a licence file the vendor's cipher can't open is refused.
        File licence = new File(app.getFilesDir(), "licence.qn");
        FileWriter writer = new FileWriter(licence);
        writer.write("not a licence");
        writer.close();
        api.initSdk("app-id", licence.getAbsolutePath(), callback);
        // Waits at most 100 × 20 ms, about 2 s of wall time. The sleep lets the SDK's background
        // check finish, and idle(0) delivers its posted result; the loop ends as soon as lastCode
        // is set.
        for (int i = 0; i < 100 && lastCode == -1; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals(CheckStatus.ERROR_INIT_FILE.getCode(), lastCode);
        // While uninitialized, discovery is refused with the same code, and no listener is set
        // yet.
        api.startBleDeviceDiscovery(callback);
        assertEquals(CheckStatus.ERROR_INIT_FILE.getCode(), lastCode);

        // From here on, the state a passed check leaves: the licence's models and the flag.
        List<String[]> models = new ArrayList<>();
        // Model "0001" matches bytes 8 and 9 of frame (0x00, 0x01), and "Body Scale" is the name
        // found reports later, not the advertised "QN-Scale".
        models.add(new String[]{"0001", "Body Scale", "1"});
        ModelInfo.save(new FileData(1, "app-id", "", 1, 0, models));
        QNBleApi.sdkInitialized = true;

        api.setLogListener(msg -> {
        });
        api.setBleDeviceDiscoveryListener(new QNBleDeviceDiscoveryListener() {
            @Override
            public void onDeviceDiscover(QNBleDevice device) {
                found = device;
            }

            @Override
            public void onStartScan() {
                events.add("startScan");
            }

            @Override
            public void onStopScan() {
                events.add("stopScan");
            }

            @Override
            public void onScanFail(int code) {
                events.add("scanFail");
            }

            @Override
            public void onBroadcastDeviceDiscover(QNBleBroadcastDevice device) {
            }

            @Override
            public void onKitchenDeviceDiscover(QNBleKitchenDevice device) {
            }
        });
        api.startBleDeviceDiscovery(callback);
        idle(300);
        assertEquals(CheckStatus.OK.getCode(), lastCode);
        assertTrue(events.contains("startScan"));

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        android.bluetooth.le.ScanRecord record = android.bluetooth.le.ScanRecord.parseFromBytes(advertisement(0x64, 0x20));
        // Every scan callback the SDK registered gets the same result, at RSSI -60.
        for (ScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new android.bluetooth.le.ScanResult(device, record, -60, 0));
        }
        idle(10);
        assertNotNull(found);
        assertEquals(MAC, found.getMac());
        assertEquals("Body Scale", found.getName());
        api.stopBleDeviceDiscovery(callback);
        idle(10);
        assertTrue(events.contains("stopScan"));

        Calendar birthday = Calendar.getInstance();
        // Going back 30 years and 2 more days means this year's birthday has already passed, so
        // the computed age is 30 whatever the current date.
        birthday.add(Calendar.YEAR, -30);
        birthday.add(Calendar.DAY_OF_YEAR, -2);
        QNUser user = api.buildUser("1024", 175, "male", birthday.getTime(), 0, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0.0, callback);
        assertNotNull(user);

        api.setBleConnectionChangeListener(new QNBleConnectionChangeListener() {
            @Override
            public void onConnecting(QNBleDevice d) {
                events.add("connecting");
            }

            @Override
            public void onConnected(QNBleDevice d) {
                events.add("connected");
            }

            @Override
            public void onServiceSearchComplete(QNBleDevice d) {
                events.add("services");
            }

            @Override
            public void onDisconnecting(QNBleDevice d) {
            }

            @Override
            public void onDisconnected(QNBleDevice d) {
                events.add("disconnected");
            }

            @Override
            public void onConnectError(QNBleDevice d, int errorCode) {
                events.add("error " + errorCode);
            }
        });
        final List<Double> unsteady = new ArrayList<>();
        api.setDataListener(new QNScaleDataListener() {
            @Override
            public void onGetUnsteadyWeight(QNBleDevice d, double weight) {
                unsteady.add(weight);
            }

            @Override
            public void onGetScaleData(QNBleDevice d, QNScaleData data) {
                for (QNScaleItemData item : data.getAllItem()) {
                    items.put(item.getName(), item.getValue());
                }
            }

            @Override
            public void onGetStoredScale(QNBleDevice d, List<QNScaleStoreData> list) {
            }

            @Override
            public void onGetElectric(QNBleDevice d, int electric) {
            }

            @Override
            public void onScaleStateChange(QNBleDevice d, int status) {
                events.add("state " + status);
            }

            @Override
            public void onScaleEventChange(QNBleDevice d, int event) {
            }
        });
        api.connectDevice(found, user, callback);
        // connectDevice reports OK at once, before any GATT event has happened.
        assertEquals(CheckStatus.OK.getCode(), lastCode);
        idle(10);
        assertTrue(events.contains("connecting"));

        // The scale's side: it accepts the connection, offers its service and notifies frames.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // Descriptor 0x2902 is the client configuration descriptor, which the SDK needs to switch
        // on notifications for ffe1.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        // The service is made discoverable before the connection is simulated, so the discovery
        // the SDK runs after connecting finds it and onServiceSearchComplete fires.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle(10);
        assertTrue(events.toString(), events.contains("connected"));
        assertTrue(events.toString(), events.contains("services"));

        // First frame: 6950 (69.5 kg), flags 0x02, reported as an unsteady weight.
        notify.setValue(frame(0x64, 1, 6950, 0, 0x02));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        // Second frame: 7000 (70.0 kg), resistance 50, flags 0x03, treated as the final
        // measurement. Only the first frame yields an unsteady weight.
        notify.setValue(frame(0x64, 1, 7000, 50, 0x03));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        idle(10);
        assertEquals(Collections.singletonList(69.5), unsteady);
        assertTrue(events.contains("state 6"));
        assertTrue(events.contains("state 9"));
        assertEquals(70.0, items.get("weight"), 0.001);
        // BMI is 70 / 1.75² = 22.857, shown rounded to 22.9.
        assertEquals(22.9, items.get("BMI"), 0.001);
        // Fat-free mass after Sun et al.: -10.68 + 0.65 * 175² / 500 + 0.26 * 70 + 0.02 * 500 = 57.33 kg
        assertEquals(57.3, items.get("lean body weight"), 0.001);
        assertEquals(18.1, items.get("body fat rate"), 0.001);
        // The final measurement yields exactly 13 items, and heart rate is not among them.
        assertEquals(13, items.size());
        assertFalse(items.containsKey("heart rate"));

        api.disconnectDevice(found, callback);
        // Waits 300 ms so the disconnect callback and the disconnected event have arrived before
        // the asserts.
        idle(300);
        assertEquals(CheckStatus.OK.getCode(), lastCode);
        assertTrue(events.contains("disconnected"));
    }

    @Test
    public void weightComesBackInTheUnitAskedFor() {
        QNBleApi api = QNBleApi.getInstance(app);
        // 72.4 kg gives 72.4 × 2.2046 ≈ 159.6 lb and 72.4 × 2 = 144.8 in the jin unit. For stones,
        // 159.6 lb is 11 × 14 = 154 lb plus 5.6 lb. Kilograms are shown with two decimals.
        assertEquals("72.40kg 159.6lb 144.8斤 11st5.6lb", api.convertWeightWithTargetUnit(72.4, QNUnit.UNIT_KG)
                + " " + api.convertWeightWithTargetUnit(72.4, QNUnit.UNIT_LB)
                + " " + api.convertWeightWithTargetUnit(72.4, QNUnit.UNIT_JIN)
                + " " + api.convertWeightWithTargetUnit(72.4, QNUnit.UNIT_ST));
    }
}

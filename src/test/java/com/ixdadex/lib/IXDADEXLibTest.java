/*
 * Plays the device's side of Bluetooth LE against IXDADEXLib with Robolectric's Bluetooth shadows.
 * advertise feeds a scan result to every registered scan callback. monitor and scale publish GATT
 * services on a connection the library opened and report it connected, and indicate pushes values
 * into the library's GATT callback. The library's answers are logged into events and readings,
 * instance fields that start empty for each test, so each test can compare the whole event
 * sequence. Readings are expected only after the device reports the link down, which each reading
 * test simulates last.
 */
package com.ixdadex.lib;

import static org.junit.Assert.assertEquals;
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
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;

import com.ixdadex.lib.common.OMRONBLEErrMsg;
import com.ixdadex.lib.device.DeviceType;
import com.ixdadex.lib.model.BPData;
import com.ixdadex.lib.model.BodyfatData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/** The cuff monitor's records fetched after its serial number is checked, and the body-composition scale's. */
@RunWith(RobolectricTestRunner.class)
public class IXDADEXLibTest {
    /**
     * UUID of the descriptor added to every characteristic built here, so a client turning on
     * indications has the standard descriptor to write.
     */
    private static final String CCCD = "00002902-0000-1000-8000-00805f9b34fb";
    private Application app;
    private final List<String> events = new ArrayList<>();
    private final List<BPData> readings = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The library scans through the default adapter, so the adapter's shadow is switched on
        // before each test.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private static void idle() {
        // Advances the main looper by 10 ms so work the library posted to it runs before the
        // test's next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static UUID uuid(int shortUuid) {
        // Expands a 16-bit number into the Bluetooth base UUID: 0x1810 becomes
        // 00001810-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, int shortUuid, int properties, byte[] value) {
        // Every characteristic gets the descriptor and is added to its service; a null value
        // leaves it empty until indicate sets one.
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(shortUuid), properties, BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(CCCD), BluetoothGattDescriptor.PERMISSION_WRITE));
        c.setValue(value);
        service.addCharacteristic(c);
        return c;
    }

    /** The monitor advertises the service it offers. */
    public static void advertise(BluetoothDevice device, int service) {
        // A single advertising element of length 3 that carries the 16-bit service number low byte
        // first, so 0x1810 goes out as 0x10, 0x18.
        ScanRecord record = ScanRecord.parseFromBytes(new byte[]{3, 0x03, (byte) service, (byte) (service >> 8)});
        // Each scan callback registered with the shadow scanner gets the result, at a signal
        // strength of -50.
        for (ScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new android.bluetooth.le.ScanResult(device, record, -50, 0));
        }
        idle();
    }

    /**
     * Acts as the device indicating a value: the two-argument callback carries no value of its
     * own, so the characteristic is given the value before the library's registered callback is
     * called directly.
     */
    public static void indicate(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
        c.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
    }

    /** Blood-pressure measurement: flags (time, pulse, status), 3 pressures, 2026-12-17 07:45:00, pulse, status. */
    public static byte[] bp(int systolic, int diastolic, int pulse, int status) {
        // Only systolic, diastolic, pulse and status vary; every other byte is the same for each
        // reading built here.
        return new byte[]{0x16, (byte) systolic, 0, (byte) diastolic, 0, 100, 0, (byte) 0xEA, 0x07, 12, 17, 7, 45, 0,
                (byte) pulse, 0, (byte) status, 0};
    }

    /**
     * Shared by both monitor tests; each callback appends one line to events, and reads also keep
     * their BPData.
     */
    private final IXDADEXLib.IxdadexBleCallBack bpCallBack = new IXDADEXLib.IxdadexBleCallBack() {
        public void onFailure(OMRONBLEErrMsg msg) {
            events.add("failure " + msg.getErrCode());
        }

        public void onBindComplete(String deviceName, String deviceId) {
            events.add("bound " + deviceName + " " + deviceId);
        }

        public void onDataReadComplete(List<BPData> datas) {
            readings.addAll(datas);
            events.add("read " + datas.size());
        }
    };

    /**
     * Publishes the bpService with its indicating measurement and an information service holding
     * the serial on the library's first connection, allows indications on measurement, reports the
     * link up and returns measurement for indicate.
     */
    public static BluetoothGattCharacteristic monitor(BluetoothDevice device, String serial) {
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService bpService = new BluetoothGattService(uuid(0x1810), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = characteristic(bpService, 0x2A35, BluetoothGattCharacteristic.PROPERTY_INDICATE, null);
        BluetoothGattService info = new BluetoothGattService(uuid(0x180A), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // A readable characteristic holding the given serial, which the library compares with the
        // serial it was asked for.
        characteristic(info, 0x2A25, BluetoothGattCharacteristic.PROPERTY_READ, serial.getBytes());
        shadowOf(gatt).addDiscoverableService(bpService);
        shadowOf(gatt).addDiscoverableService(info);
        shadowOf(gatt).allowCharacteristicNotification(measurement);
        // The connection is reported last, so both services are already in place when the library
        // discovers them.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        return measurement;
    }

    @Test
    public void boundMonitorHandsOverItsReadingsWhenItEndsTheLink() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:5F:BF:11:22:33");
        IXDADEXLib.getInstance().getDeviceData(app, DeviceType.U32J, "20180101A", bpCallBack);
        advertise(device, 0x1810);
        BluetoothGattCharacteristic measurement = monitor(device, "20180101A");
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // Two readings arrive while the link is up, yet neither reaches the callback until the
        // link ends.
        indicate(gatt, measurement, bp(128, 84, 72, 0x06));
        indicate(gatt, measurement, bp(121, 79, 66, 0x00));
        assertTrue(readings.isEmpty());
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        // Both readings come in one onDataReadComplete call, in the order they were indicated.
        assertEquals("[read 2]", events.toString());
        BPData first = readings.get(0);
        assertEquals(128, first.getSystolic());
        assertEquals(84, first.getDiastolic());
        assertEquals(72, first.getPulse());
        // The status byte given to bp() comes back split into these three flags.
        assertEquals(0, first.getBmFlg());
        assertEquals(1, first.getCwsFlg());
        assertEquals(1, first.getArrhythmiaFlg());
        // The measure time is in milliseconds; Calendar reads it back in the default time zone,
        // matching the 2026-12-17 07:45 that bp() sends.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(first.getMeasureTime());
        assertEquals(2026, time.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, time.get(Calendar.MONTH));
        assertEquals(7, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(121, readings.get(1).getSystolic());
    }

    @Test
    public void anotherMonitorIsRefusedAndBindingGivesTheSerialNumber() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:5F:BF:11:22:44");
        shadowOf(device).setName("BLEsmart_0000");
        IXDADEXLib.getInstance().getDeviceData(app, DeviceType.U32J, "20180101A", bpCallBack);
        advertise(device, 0x1810);
        // The reported serial 20189999Z differs from the requested 20180101A, so the library
        // reports failure code 5 and nothing else is recorded.
        monitor(device, "20189999Z");
        assertEquals("[failure 5]", events.toString());

        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:5F:BF:11:22:55");
        shadowOf(other).setName("BLEsmart_0001");
        // bindDevice is given no serial to match, so the same serial is accepted and reported
        // together with the device name.
        IXDADEXLib.getInstance().bindDevice(app, DeviceType.BLOOD_9200T, bpCallBack);
        advertise(other, 0x1810);
        monitor(other, "20189999Z");
        // events still holds the first failure, since it is never cleared within a test.
        assertEquals("[failure 5, bound BLEsmart_0001 20189999Z]", events.toString());
    }

    /** The scale's side: its user control point, weight and body-composition characteristics, connected. */
    public static BluetoothGattCharacteristic[] scale(BluetoothDevice device) {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Takes the most recent connection to the device, whereas monitor takes the first.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService users = new BluetoothGattService(uuid(0x181C), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic control = characteristic(users, 0x2A9F,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE, null);
        BluetoothGattService weightService = new BluetoothGattService(uuid(0x181D), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic weight = characteristic(weightService, 0x2A9D, BluetoothGattCharacteristic.PROPERTY_INDICATE, null);
        BluetoothGattService bodyService = new BluetoothGattService(uuid(0x181B), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic body = characteristic(bodyService, 0x2A9C, BluetoothGattCharacteristic.PROPERTY_INDICATE, null);
        // All three services are published before the connection is reported.
        for (BluetoothGattService s : new BluetoothGattService[]{users, weightService, bodyService}) {
            shadowOf(gatt).addDiscoverableService(s);
        }
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        return new BluetoothGattCharacteristic[]{control, weight, body};
    }

    /** Weight 14000 x 0.005 = 70 kg; body fat 18.4 %, time, basal 6695 kJ = 1600 kcal, muscle 34.0 %. */
    public static void sendRecord(BluetoothGatt gatt, BluetoothGattCharacteristic[] scale) {
        // Weight is indicated first and body composition second; the single record read below
        // holds values from both.
        indicate(gatt, scale[1], new byte[]{0x00, (byte) 0xB0, 0x36});
        indicate(gatt, scale[2], new byte[]{0x1A, 0x00, (byte) 0xB8, 0x00, (byte) 0xEA, 0x07, 12, 17, 7, 30, 0,
                (byte) 0x27, 0x1A, (byte) 0x54, 0x01});
    }

    @Test
    public void scaleGivesTheUserRecordsAfterConsent() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:5F:BF:55:66:77");
        final List<BodyfatData> records = new ArrayList<>();
        IXDADEXLib.getInstance().getBFDeviceData(app, new IXDADEXLib.IxdadexBleBodyFatCallBack() {
            public void onFailure(OMRONBLEErrMsg msg) {
                events.add("failure " + msg.getErrCode());
            }

            public void onScanBodyFatComplete() {
            }

            public void onBindBodyFatComplete(String a, String b, String c, String d, String e, String f, String g) {
            }

            public void onBodyFatDataReadComplete(List<BodyfatData> datas, String unit, String userIndex, String userName) {
                records.addAll(datas);
                events.add("read " + unit + " " + userIndex + " " + userName);
            }
        }, DeviceType.HBF_219T, 2, device.getAddress(), "1990-06-01", "Male", "175", "HBF-219T");
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic[] scale = scale(device);
        // The second byte of the library's latest write must equal the user index 2 passed to
        // getBFDeviceData.
        assertEquals(2, shadowOf(gatt).getLatestWrittenBytes()[1]);
        // This is the control point's answer to that write, and the records are sent only after
        // it.
        indicate(gatt, scale[0], new byte[]{0x20, 0x02, 0x01});
        idle();
        sendRecord(gatt, scale);
        // Ending the link hands over the records with unit kg, user index 2 and the name passed
        // last to getBFDeviceData.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertEquals("[read kg 2 HBF-219T]", events.toString());
        BodyfatData record = records.get(0);
        assertEquals("2026-12-17 07:30:00", record.getmMeasureTime());
        assertEquals("70.0", record.getmWeight());
        assertEquals("18.4", record.getmPercentage());
        assertEquals("34.0", record.getmSkeletal());
        assertEquals("1600", record.getmBasal());
        // BMI uses the height 175 passed in: 70 / (1.75 x 1.75) = 22.86, shown as 22.9; 36 is the
        // number of whole years from 1990-06-01 to the record's 2026-12-17.
        assertEquals("22.9", record.getmBmi());
        assertEquals("36", record.getmAge());
    }
}

/*
 * Opens each measuring screen with Host.open and the extras the hub would pass. The meter is
 * played through the Bluetooth shadows and byte helpers shared with the SDK tests, and the test
 * checks what the screen shows and what it saves. Each test gets its own backend from @Before,
 * stopped in @After. saved waits until that server has recorded a named call for uid u1 and
 * returns the recorded parameter maps, so assertions read exactly what the screen sent. Screens
 * are driven by clicks, and the main looper is idled so Bluetooth callbacks and posted UI updates
 * have run before each assertion.
 */
package com.zalmetix.app.ui.activity;

import static com.dortano.multicriteriasdk.MulticriteriaSDKManagerTest.send;
import static com.dortano.multicriteriasdk.MulticriteriaSDKManagerTest.serve;
import static com.galmelix.triad.TriadHelperTest.packet;
import static com.ixdadex.lib.IXDADEXLibTest.advertise;
import static com.ixdadex.lib.IXDADEXLibTest.bp;
import static com.ixdadex.lib.IXDADEXLibTest.indicate;
import static com.ixdadex.lib.IXDADEXLibTest.monitor;
import static com.ixdadex.lib.IXDADEXLibTest.scale;
import static com.ixdadex.lib.IXDADEXLibTest.sendRecord;
import static com.gartenix.bjgh.host.Host.await;
import static com.gartenix.bjgh.host.Host.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dortano.multicriteriasdk.entity.SNDevice;
import com.gartenix.bjgh.R;
import com.gartenix.bjgh.host.Host;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.zalmetix.app.mobel.oml.DeviceInfo;
import com.zalmetix.app.service.BpScanService;
import com.zalmetix.app.service.BpSyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.BackendServer;

/** Each measuring screen as the hub opens it, a reading from the played meter, the save reaching the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeterScreensTest {
    /**
     * 0x1808 and 0x2A18 are the standard Glucose service and Glucose Measurement characteristic
     * UUIDs; the sugar and uric acid meters are served under them.
     */
    static final String EAKA_SERVICE = "00001808-0000-1000-8000-00805f9b34fb";
    static final String EAKA_RESULT = "00002a18-0000-1000-8000-00805f9b34fb";
    /**
     * Recreated for every test, so recorded calls never carry over from one test to another.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static Intent extras(int type, String mac) {
        // Every screen reads the person from userId and oftenPersonId and the meter from the
        // SNDevice's type and address.
        return new Intent().putExtra("userId", "u1").putExtra("oftenPersonId", "p1")
                .putExtra("snDevices", new SNDevice(type, mac));
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private List<Map<String, String>> saved(String call) throws InterruptedException {
        // The result of await is ignored. If nothing arrives in time the list is empty, and the
        // caller's get(0) throws, failing the test.
        await(() -> !server.health.of(call, "uid", "u1").isEmpty());
        return server.health.of(call, "uid", "u1");
    }

    @Test
    public void bloodSugarReadingIsGradedByMealTimeGuessedAndSaved() throws Exception {
        AddBloodSugarDeviceInsertActivity screen = open(AddBloodSugarDeviceInsertActivity.class,
                extras(SNDevice.TYPE_EAKA, "C0:11:22:33:44:55").putExtra("unit", "mmol/L").putExtra("uuid", "g7"));
        BluetoothDevice meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:55");
        BluetoothGattCharacteristic result = serve(meter, EAKA_SERVICE, EAKA_RESULT);
        assertEquals("设备已连接", text(screen, R.id.tv_title));
        screen.findViewById(R.id.tv_ch).performClick();
        // With type byte 0x41, the value 70 is shown as "7.0", so the reading is in tenths of
        // mmol/L.
        send(meter, result, new byte[]{0x41, 1, 70, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7.0", text(screen, R.id.edit_result));
        assertEquals("正常", text(screen, R.id.tv_status));
        // The guess dialog shows after the reading. The server has recorded the guess result 7.0
        // under uuid g7 before the no-prize text is checked.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals("7.0", server.health.of("updateUserGuessDouBloodSugarResult2", "uuid", "g7").get(0).get("result"));
        assertEquals("很遗憾，本次竞猜未中奖", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_winningNum)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        Map<String, String> saved = saved("insertBloodSugarResult").get(0);
        // des is the meal-time label the screen picked, and toDate is the person id p1 taken from
        // oftenPersonId.
        assertEquals("7.0 mmol/L 餐后两小时 p1 C0:11:22:33:44:55", saved.get("result") + " " + saved.get("unit") + " "
                + saved.get("des") + " " + saved.get("toDate") + " " + saved.get("deviceId"));
        assertTrue(await(screen::isFinishing));
    }

    @Test
    public void bloodLipidPanelIsShownAndSavedAsFourItems() throws Exception {
        AddBloodLipidsDeviceInsertActivity screen = open(AddBloodLipidsDeviceInsertActivity.class,
                extras(SNDevice.TYPE_CARDIOCHEK, "C0:11:22:33:44:77").putExtra("unit", "mmol/L"));
        // Saving with no values only shows a toast.
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入测量值", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // tv_right opens the dialog listing the measurable ranges, starting with total
        // cholesterol.
        screen.findViewById(R.id.tv_right).performClick();
        assertTrue(((TextView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_content)).getText().toString()
                .startsWith("检测范围：\n\n总胆固醇(CHOL) :2.59mmol/L- 10.36mmol/L"));
        BluetoothDevice analyser = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:77");
        BluetoothGattCharacteristic result = serve(analyser, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb");
        // The LDL value N/A is shown as "-.-", and a save is then refused with a toast and no
        // backend call.
        send(analyser, result, "CHOL=4.65;TRIG=<0.57;HDL=1.20;LDL=N/A\n".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-.-", text(screen, R.id.edit_4));
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("测量值无效，请重新测量", ShadowToast.getTextOfLatestToast());
        assertTrue(server.health.of("insertBloodFatAll", "uid", "u1").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // "<0.57" is shown as 0.57, and HDL 1.20 is saved as "1.2", so trailing zeros are dropped
        // on save.
        send(analyser, result, "CHOL=4.65;TRIG=<0.57;HDL=1.20;LDL=2.97\n".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.57", text(screen, R.id.edit_2));
        screen.findViewById(R.id.btn_save).performClick();
        // The four values are saved in panel order: CHOL, TRIG, HDL, LDL.
        assertEquals("[{\"zdgc\":\"4.65\"},{\"gysz\":\"0.57\"},{\"gmdzdb\":\"1.2\"},{\"dmdzdb\":\"2.97\"}]",
                saved("insertBloodFatAll").get(0).get("data"));
        assertTrue(await(screen::isFinishing));
    }

    @Test
    public void uricAcidIsGradedBySexAndSaved() throws Exception {
        AddUricAcidDeviceInsertActivity screen = open(AddUricAcidDeviceInsertActivity.class,
                extras(SNDevice.TYPE_EAKA, "C0:11:22:33:44:56").putExtra("unit", "umol/L").putExtra("sex", 2));
        BluetoothDevice meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:56");
        BluetoothGattCharacteristic result = serve(meter, EAKA_SERVICE, EAKA_RESULT);
        // 0x90, 0x01 is little-endian 0x0190 = 400, saved as "400.0" umol/L and graded high for
        // sex 2.
        send(meter, result, new byte[]{0x51, 1, (byte) 0x90, 0x01});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("偏高", text(screen, R.id.edit_status));
        screen.findViewById(R.id.btn_save).performClick();
        Map<String, String> saved = saved("insertUserPhysicalUser").get(0);
        assertEquals("139 400.0 umol/L", saved.get("code") + " " + saved.get("result") + " " + saved.get("unit"));
        assertTrue(await(screen::isFinishing));
    }

    /** The device comes in reach of the screen's BLE scan. */
    static void inReach(BluetoothDevice device) {
        // Every scan callback the screen registered gets the device with no scan record at RSSI
        // -50, and idle runs what the screen posts in reply.
        for (ScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A BeneCheck three-in-one meter in reach of the screen's scan, connected, sending one measurement. */
    static void beneCheck(byte[] measurement) {
        // Uses a fixed address and name, comes into reach, then gets the glucose service and sends
        // one measurement.
        BluetoothDevice meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:11:22");
        shadowOf(meter).setName("BeneCheck TC-B");
        inReach(meter);
        send(meter, serve(meter, EAKA_SERVICE, EAKA_RESULT), measurement);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threeInOneSugarKeepsTheMetersUnitAndGradesInMmol() throws Exception {
        AddBloodSugarBOEDeviceInsertActivity screen = open(AddBloodSugarBOEDeviceInsertActivity.class,
                new Intent().putExtra("userId", "u1").putExtra("oftenPersonId", "p1").putExtra("unit", "mmol/L"));
        // The meter reports 126 in mg/dL, and the screen keeps that unit. 126 / 18 = 7.0 mmol/L,
        // which is the value graded high.
        beneCheck(packet(2, 0x41, 126, 11));
        assertEquals("mg/dL", text(screen, R.id.tv_unit));
        assertEquals("偏高", text(screen, R.id.tv_status));
        screen.findViewById(R.id.btn_save).performClick();
        Map<String, String> saved = saved("insertBloodSugarResult").get(0);
        assertEquals("146 126.0 mg/dL 空腹 AA:BB:CC:00:11:22", saved.get("code") + " " + saved.get("result") + " "
                + saved.get("unit") + " " + saved.get("des") + " " + saved.get("deviceId"));
        assertTrue(await(screen::isFinishing));
    }

    @Test
    public void threeInOneUricAcidIsSaved() throws Exception {
        AddUricAcidBOEDeviceInsertActivity screen = open(AddUricAcidBOEDeviceInsertActivity.class,
                new Intent().putExtra("userId", "u1").putExtra("oftenPersonId", "p1").putExtra("unit", "umol/L").putExtra("sex", 2));
        // Saving before any reading only shows a toast.
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("无数据录入", ShadowToast.getTextOfLatestToast());
        // A uric acid value of 300 is graded normal for sex 2 and saved as "300.0".
        beneCheck(packet(6, 0x51, 300, 0));
        assertEquals("正常", text(screen, R.id.edit_status));
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("300.0", saved("insertUserPhysicalUser").get(0).get("result"));
        assertTrue(await(screen::isFinishing));
    }

    /** The pulse-wave monitor's screen, started on its button, showing the monitor's 145/85 and 72. */
    private static AddBloodPressureDeviceInsertActivity pulseWaveReading() throws Exception {
        AddBloodPressureDeviceInsertActivity screen = open(AddBloodPressureDeviceInsertActivity.class,
                extras(SNDevice.TYPE_PULSE_WAVE_BP, "C0:11:22:33:44:88").putExtra("unit", "mmHg"));
        BluetoothDevice monitor = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:88");
        shadowOf(monitor).setName("BP01");
        inReach(monitor);
        // serve creates only fff1. fff2 is added as a write characteristic on the same service so
        // the screen has a place to write its start command.
        BluetoothGattCharacteristic frames = serve(monitor, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb");
        frames.getService().addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        assertEquals("设备已连接", text(screen, R.id.tv_title));
        screen.findViewById(R.id.btn_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothGatt gatt = shadowOf(monitor).getBluetoothGatts().get(0);
        // The button's first press writes this exact command to the monitor.
        assertArrayEquals(new byte[]{(byte) 0xcc, (byte) 0x80, 2, 3, 1, 2, 0, 2}, shadowOf(gatt).getLatestWrittenBytes());
        // In the monitor's frame, 145, 85 and 72 are systolic, diastolic and pulse.
        send(monitor, frames, new byte[]{(byte) 0xAA, (byte) 0x80, 6, 3, 0, (byte) 145, 85, 72});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1级高血压", text(screen, R.id.tv_bloodPressureTitle));
        return screen;
    }

    @Test
    public void pulseWaveMonitorStartsOnTheButtonAndSavesPressureThenPulse() throws Exception {
        AddBloodPressureDeviceInsertActivity screen = pulseWaveReading();
        // A second press of the same button saves: pressure first as "145,85", then pulse 72 under
        // code 13.
        screen.findViewById(R.id.btn_option).performClick();
        assertEquals("145,85", saved("insertBloodPressureResult").get(0).get("result"));
        Map<String, String> pulse = saved("insertUserPhysicalUser").get(0);
        assertEquals("13 72 C0:11:22:33:44:88", pulse.get("code") + " " + pulse.get("result") + " " + pulse.get("deviceId"));
    }

    @Test
    public void aSaveRetriedAfterAFailureKeepsItsDialogUntilItsOwnResultHasShownItsTime() throws Exception {
        AddBloodPressureDeviceInsertActivity screen = pulseWaveReading();
        // With the server stopped, the save fails and its dialog shows the failure text.
        server.stop();
        screen.findViewById(R.id.btn_option).performClick();
        assertTrue(await(() -> "保存失败".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText())));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.findViewById(R.id.btn_option).performClick();
        android.app.Dialog retry = ShadowDialog.getLatestDialog();
        // Together with the earlier second, 2.5 s have passed since the first failure, and the
        // retry's dialog must still be showing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertTrue("the first failure's timer leaves the retry's dialog alone", retry.isShowing());
    }

    /** The host hands the screen the service it binds. */
    public static void serviceFor(Class<? extends android.app.Service> type) {
        // Robolectric does not start bound services by itself. This registers the service's
        // binder, so a bindService with this intent connects to the set-up service.
        android.app.Service service = Robolectric.setupService(type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), service.onBind(intent));
    }

    @Test
    public void cuffMonitorIsBoundByItsGuideThenItsStoredReadingsAreSyncedAndSaved() throws Exception {
        AddDeviceBindActivity hub = open(AddDeviceBindActivity.class, new Intent().putExtra("className", "血压")
                .putExtra("userId", "u1").putExtra("oftenPersonId", "p1").putExtra("unit", "mmHg"));
        // The first open of the cuff monitor, not yet bound, leads to its guide.
        hub.openDevice("电子血压计U32J", null);
        Intent guideIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(BpGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        BpGuideActivity guide = open(BpGuideActivity.class, guideIntent);
        // The guide shows only this model's section.
        assertEquals(android.view.View.VISIBLE, guide.findViewById(R.id.ll_guide_u32j).getVisibility());
        assertEquals(android.view.View.GONE, guide.findViewById(R.id.ll_guide_9200t).getVisibility());
        // Registered before next is clicked, since that press binds the scan service.
        serviceFor(BpScanService.class);
        guide.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothDevice monitor = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:5F:BF:11:22:33");
        shadowOf(monitor).setName("BLEsmart_0001");
        // 0x1810 is the standard Blood Pressure service UUID, and the guide finishes once monitor
        // has played the link with the given serial.
        advertise(monitor, 0x1810);
        monitor(monitor, "20180101A");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());

        // Once bound, opening the same product goes straight to the measuring screen, carrying the
        // bound serial in DeviceInfo.
        hub.openDevice("电子血压计U32J", null);
        Intent screenIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals("20180101A", ((DeviceInfo) screenIntent.getSerializableExtra("devices")).getmDeviceId());
        serviceFor(BpSyncService.class);
        AddBloodPressureOMLDeviceInsertActivity screen = open(AddBloodPressureOMLDeviceInsertActivity.class, screenIntent);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        // the same monitor under a fresh address, as the shadows keep the first link's callbacks per address
        monitor = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:5F:BF:11:22:34");
        advertise(monitor, 0x1810);
        BluetoothGattCharacteristic measurement = monitor(monitor, "20180101A");
        BluetoothGatt gatt = shadowOf(monitor).getBluetoothGatts().get(0);
        // Two stored readings are indicated, and the disconnect ends the sync. The later one
        // (121/79, pulse 66) is shown and saved.
        indicate(gatt, measurement, bp(128, 84, 72, 0));
        indicate(gatt, measurement, bp(121, 79, 66, 0));
        shadowOf(monitor).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("121", text(screen, R.id.edit_gy));
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("121,79", saved("insertBloodPressureResult").get(0).get("result"));
        assertEquals("66", saved("insertUserPhysicalUser").get(0).get("result"));
        assertTrue(await(screen::isFinishing));
    }

    @Test
    public void bodyFatScaleIsBoundByItsGuideThenSyncedAndSaved() throws Exception {
        // p2 has no weight target, so the save reaches none
        AddDeviceBindActivity hub = open(AddDeviceBindActivity.class, new Intent().putExtra("className", "体重")
                .putExtra("userId", "u1").putExtra("oftenPersonId", "p2").putExtra("height", "175").putExtra("sex", 1));
        hub.openDevice("体脂秤HBF-219T", null);
        BodyWeightGuideActivity guide = open(BodyWeightGuideActivity.class, shadowOf(hub).getNextStartedActivity());
        guide.findViewById(R.id.btn_next).performClick();
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:5F:BF:55:66:77");
        shadowOf(scale).setName("BLEsmart_0002");
        // 0x181B is the standard Body Composition service UUID.
        advertise(scale, 0x181B);
        BluetoothGattCharacteristic[] sides = scale(scale);
        BluetoothGatt gatt = shadowOf(scale).getBluetoothGatts().get(0);
        indicate(gatt, sides[0], new byte[]{0x20, 0x02, 0x01});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());

        hub.openDevice("体脂秤HBF-219T", null);
        Intent screenIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(AddBodyWeightDataOMLDeviceActivity.class.getName(), screenIntent.getComponent().getClassName());
        AddBodyWeightDataOMLDeviceActivity screen = open(AddBodyWeightDataOMLDeviceActivity.class, screenIntent);
        sides = scale(scale);
        // The measuring screen's link reuses the guide's address, so its GATT client is the second
        // one the shadow keeps.
        gatt = shadowOf(scale).getBluetoothGatts().get(1);
        indicate(gatt, sides[0], new byte[]{0x20, 0x02, 0x01});
        sendRecord(gatt, sides);
        shadowOf(scale).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("70.0", text(screen, R.id.edit_result));
        // After the sync ends, none of the dialogs shown is still showing.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue("no progress dialog stays", !dialog.isShowing());
        }
        screen.findViewById(R.id.btn_save).performClick();
        String data = saved("insertWeightAll").get(0).get("data");
        // BMI is 70 / 1.75² = 22.86, saved as "22.9", after the weight and before the fat rate.
        assertTrue(data, data.startsWith("[{\"tz\":\"70.0\"},{\"bmi\":\"22.9\"},{\"tzl\":\"18.4\"}"));
        assertTrue(await(screen::isFinishing));
        // With no weight target for p2, saving opens no further screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void scaleSdkWithoutItsLicenceRefusesAndNoScanStarts() throws Exception {
        // BLE is declared supported so the screen reaches the SDK's licence check. That check
        // shows its error in the title, and no scan callback is ever registered.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        AddBodyWeightDataDeviceActivity screen = open(AddBodyWeightDataDeviceActivity.class,
                new Intent().putExtra("userId", "u1").putExtra("oftenPersonId", "p1").putExtra("height", "175").putExtra("gender", 1));
        assertTrue(await(() -> CheckStatus.ERROR_FIRST_DATA_FILE_URI.getMsg().equals(text(screen, R.id.tv_title))));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void boeScaleStableReadingIsSavedWithItsTimeAndOpensTheReachedTarget() throws Exception {
        // Granted before opening, so the screen can scan on start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        AddBodyWeightDataBOEDeviceActivity screen = open(AddBodyWeightDataBOEDeviceActivity.class,
                new Intent().putExtra("userId", "u1").putExtra("oftenPersonId", "p1").putExtra("height", "175").putExtra("gender", 1));
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:5F:BF:55:66:88");
        shadowOf(scale).setName("galvilio");
        inReach(scale);
        sendRecord(shadowOf(scale).getBluetoothGatts().get(0), scale(scale));
        shadowOf(Looper.getMainLooper()).idle();
        // This scale's screen shows weight with two decimals.
        assertEquals("70.00", text(screen, R.id.edit_result));
        screen.findViewById(R.id.btn_save).performClick();
        Map<String, String> saved = saved("insertWeightAll").get(0);
        // The saved time is cut to the minute, so seconds are always 00.
        assertTrue(saved.get("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
        assertTrue(await(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent reached = shadowOf(screen).getNextStartedActivity();
        assertEquals(TargetWeightInfoSuccessActivity.class.getName(), reached.getComponent().getClassName());
        // The target p1 set on 2025-12-06 from 80 kg is reached at today's 70 kg
        TargetWeightInfoSuccessActivity summary = open(TargetWeightInfoSuccessActivity.class, reached);
        // The average is the 10 kg lost divided by the days elapsed, shown to two decimals; 40
        // days, for example, gives 0.25.
        long days = ChronoUnit.DAYS.between(Instant.ofEpochMilli(1765000000000L).atZone(ZoneId.systemDefault()).toLocalDate(),
                LocalDate.now());
        assertEquals("历时" + days + "天，平均日减重" + new DecimalFormat("0.00").format(10.0 / days) + "公斤",
                text(summary, R.id.tv_resultContent));
        // btn_create opens the health page at setWeightTarget for person p1.
        summary.findViewById(R.id.btn_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent target = shadowOf(summary).getNextStartedActivity();
        assertEquals(WebQKBActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getStringExtra("url").endsWith("setWeightTarget?cyid=p1"));
    }
}

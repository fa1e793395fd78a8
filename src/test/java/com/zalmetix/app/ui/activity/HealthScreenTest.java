/*
 * Robolectric tests of the health web page WebQKBActivity and the device hub
 * AddDeviceBindActivity. The page's script is imitated by calling the public hardware method on
 * its "androidinfo" JavaScript interface with a JSON string. Each test then reads the next started
 * intent, the result request, or the last JavaScript the WebView evaluated. The picture and
 * binding tests run against the local backend from Host.startServer and poll it with Host.await,
 * because uploads and bind calls finish asynchronously.
 */
package com.zalmetix.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortano.multicriteriasdk.entity.SNDevice;
import com.gartenix.bjgh.R;
import com.gartenix.bjgh.activity.book.BookTest;
import com.zalmetix.app.ui.bluetooth.SearchBlueToothActivity;
import com.zalmetix.app.ui.movement.MovementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** The health page's bridge opens the device hub or the sport home or scans; the hub binds and unbinds a meter. */
@RunWith(RobolectricTestRunner.class)
public class HealthScreenTest {

    /**
     * The main looper is idled first so queued startActivity calls have run.
     * getNextStartedActivity removes the intent it returns, so each call yields the next intent or
     * null.
     */
    static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void hardware(WebQKBActivity page, String json) throws Exception {
        WebView web = page.findViewById(R.id.web);
        Object bridge = shadowOf(web).getJavascriptInterface("androidinfo");
        // getMethod only finds public methods. setAccessible is still needed because calling a
        // public method of a class that is not public through reflection otherwise throws
        // IllegalAccessException.
        Method method = bridge.getClass().getMethod("hardware", String.class);
        method.setAccessible(true);
        method.invoke(bridge, json);
    }

    /** The health page, with the camera and storage granted, after it asked the bridge for this hardware. */
    static WebQKBActivity pageAsking(String json) throws Exception {
        // Permissions are granted before the activity is built, so the page's checks pass when the
        // bridge asks for the camera or storage; setup() takes the page through create, start and
        // resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        WebQKBActivity page = Robolectric.buildActivity(WebQKBActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:9/qikangbao")).setup().get();
        hardware(page, json);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void healthPageBridgeOpensTheHubWithTheScreenExtrasOrTheSportHome() throws Exception {
        com.gartenix.bjgh.activity.WebMainActivity main = com.gartenix.bjgh.host.Host.open(
                com.gartenix.bjgh.activity.WebMainActivity.class, new Intent());
        // The main web screen is asked through its own JavaScript entry to open the health URL,
        // and it must start WebQKBActivity.
        com.gartenix.bjgh.host.Host.js(main, "intentToWebDetail", "http://127.0.0.1:9/qikangbao");
        Intent opened = next();
        assertEquals(WebQKBActivity.class.getName(), opened.getComponent().getClassName());
        WebQKBActivity page = Robolectric.buildActivity(WebQKBActivity.class, opened).setup().get();
        // Lets the page's delayed setup run before its bridge is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // A uricAcid request opens the hub. The sex string "2" arrives there as int extra 2, and
        // oftenPersonId is passed through unchanged.
        hardware(page, "{\"hardwareFlag\":\"uricAcid\",\"sex\":\"2\",\"userId\":\"u1\",\"oftenPersonId\":\"p1\",\"physicalId\":\"g1\",\"unit\":\"umol/L\"}");
        Intent hub = next();
        assertEquals(AddDeviceBindActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("尿酸", hub.getStringExtra("className"));
        assertEquals(2, hub.getIntExtra("sex", 0));
        assertEquals("p1", hub.getStringExtra("oftenPersonId"));
        // A request with sourceSports mySports opens the sport home instead, and type 1 becomes
        // the sportMode extra.
        hardware(page, "{\"sourceSports\":\"mySports\",\"userId\":\"u1\",\"type\":1}");
        Intent sport = next();
        assertEquals(MovementActivity.class.getName(), sport.getComponent().getClassName());
        assertEquals(1, sport.getIntExtra("sportMode", -1));
    }

    @Test
    public void ecgScanHandsThePageItsOwnFieldsWithTheScannedSerial() throws Exception {
        WebQKBActivity page = pageAsking("{\"source\":\"ecgDrawing\",\"userId\":\"u1\"}");
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        // The scanner's answer carries the serial as JSON under codedContent.
        shadowOf(page).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("codedContent", "{\"sn\":\"E42\"}"));
        String js = shadowOf((WebView) page.findViewById(R.id.web)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:androidNativeECG("));
        // "javascript:androidNativeECG(" is 28 characters long. substring(28, length - 1) leaves
        // the quoted argument, and wrapping it in brackets lets JSONArray unquote it, so
        // getString(0) is the object text holding userId, source and sn.
        org.json.JSONObject fields = new org.json.JSONObject(new org.json.JSONArray("[" + js.substring(28, js.length() - 1) + "]").getString(0));
        assertEquals("u1 ecgDrawing E42", fields.get("userId") + " " + fields.get("source") + " " + fields.get("sn"));
    }

    @Test
    public void pictureTheHealthPageAsksForIsPickedUploadedAndHandedBack() throws Exception {
        // The server is stopped in finally so a failed assertion does not leave it running for
        // later tests.
        server.BackendServer server = com.gartenix.bjgh.host.Host.startServer();
        try {
            WebQKBActivity page = pageAsking("{\"source\":\"inspectPic\",\"userId\":\"u1\"}");
            // The picture chooser is shown as its own window, so the newest window view holds
            // rl_local, which opens the gallery picker.
            java.util.List<android.view.View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
            windows.get(windows.size() - 1).findViewById(R.id.rl_local).performClick();
            Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            java.io.File photo = new java.io.File(page.getCacheDir(), "report.jpg");
            // The file starts with FF D8, the JPEG start-of-image marker, followed by a few bytes.
            java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            shadowOf(page).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
            // The upload runs in the background, so this polls until the server has recorded an
            // uploadImage call. The path it stored must then come back to the page through
            // getCameraInspectPic.
            assertTrue(com.gartenix.bjgh.host.Host.await(() -> !server.health.of("uploadImage", null, null).isEmpty()));
            String path = server.health.of("uploadImage", null, null).get(0).get("path");
            assertTrue(com.gartenix.bjgh.host.Host.await(() -> ("javascript:getCameraInspectPic('" + path + "')")
                    .equals(shadowOf((WebView) page.findViewById(R.id.web)).getLastEvaluatedJavascript())));
        } finally {
            server.stop();
        }
    }

    static String bindState(RecyclerView devices) {
        // Reads the bind-state text of the hub's first row.
        return ((TextView) BookTest.row(devices, 0).findViewById(R.id.tv_data)).getText().toString();
    }

    @Test
    public void meterPickedInTheSearchIsBoundByTheHubWhichOpensItsMeasuringScreenUntilUnbound() throws Exception {
        server.BackendServer server = com.gartenix.bjgh.host.Host.startServer();
        // The adapter is enabled before the hub opens so the search screen it starts can scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<AddDeviceBindActivity> hubScreen = Robolectric.buildActivity(AddDeviceBindActivity.class,
                new Intent().putExtra("className", "血糖").putExtra("userId", "u1").putExtra("uuid", "g7")).setup();
        AddDeviceBindActivity hub = hubScreen.get();
        RecyclerView devices = hub.findViewById(R.id.recyclerView);
        // The hub's rows load from the backend asynchronously, so the test waits for at least one
        // row.
        assertTrue(com.gartenix.bjgh.host.Host.await(() -> devices.getAdapter().getItemCount() > 0));
        assertEquals("未绑定", bindState(devices));
        BookTest.tap(devices, 0);
        Intent searchIntent = shadowOf(hub).getNextStartedActivity();
        // The tapped row's product name reaches the search as productId.
        assertEquals("血糖尿酸测试仪EA-12", searchIntent.getStringExtra("productId"));
        SearchBlueToothActivity search = Robolectric.buildActivity(SearchBlueToothActivity.class, searchIntent).setup().get();
        BluetoothDevice meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:55");
        // The meter is named and then reported to every scan callback with no scan record.
        shadowOf(meter).setName("BDE_WEIXIN_TTM");
        for (ScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(meter, null, -40, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = search.findViewById(R.id.recycler);
        BookTest.tap(list, 0);
        // Choosing the meter opens a dialog whose btn_config confirms it; the search then
        // finishes, and the hub opens the measuring screen with that SNDevice and the hub's uuid.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_config).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        Intent screen = shadowOf(hub).getNextStartedActivity();
        assertEquals(AddBloodSugarDeviceInsertActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("C0:11:22:33:44:55", ((SNDevice) screen.getParcelableExtra("snDevices")).getMac());
        assertEquals("g7", screen.getStringExtra("uuid"));
        // The row shows the bound state only after the backend bind call returns.
        assertTrue(com.gartenix.bjgh.host.Host.await(() -> "已绑定".equals(bindState(devices))));
        android.view.View unbind = BookTest.row(devices, 0).findViewById(R.id.btn_unBind);
        assertEquals(android.view.View.VISIBLE, unbind.getVisibility());
        unbind.performClick();
        assertTrue(com.gartenix.bjgh.host.Host.await(() -> "未绑定".equals(bindState(devices))));
        // Once unbound, tapping the row goes back to the search instead of the measuring screen.
        BookTest.tap(devices, 0);
        assertEquals(SearchBlueToothActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hubScreen.destroy();
        server.stop();
        // Opened with no snDevices extra, the sugar screen shows a toast and finishes.
        AddBloodSugarDeviceInsertActivity none = Robolectric.buildActivity(AddBloodSugarDeviceInsertActivity.class,
                new Intent().putExtra("userId", "u1")).setup().get();
        assertEquals("设备选择不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }
}

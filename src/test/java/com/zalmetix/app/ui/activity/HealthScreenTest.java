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
import com.google.gson.Gson;
import com.zalmetix.app.mobel.UserWeightTargetBean;
import com.zalmetix.app.ui.bluetooth.SearchBlueToothActivity;
import com.zalmetix.app.ui.movement.MovementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** H0, H14 and H15 with the hub: the health page's bridge opens the device hub or the sport home; the weight-target summary. */
@RunWith(RobolectricTestRunner.class)
public class HealthScreenTest {

    static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void hardware(WebQKBActivity page, String json) throws Exception {
        WebView web = page.findViewById(R.id.web);
        Object bridge = shadowOf(web).getJavascriptInterface("androidinfo");
        Method method = bridge.getClass().getMethod("hardware", String.class);
        method.setAccessible(true);
        method.invoke(bridge, json);
    }

    @Test
    public void healthPageBridgeOpensTheHubWithTheScreenExtrasOrTheSportHome() throws Exception {
        com.gartenix.bjgh.activity.WebMainActivity main = com.gartenix.bjgh.host.Host.open(
                com.gartenix.bjgh.activity.WebMainActivity.class, new Intent());
        com.gartenix.bjgh.host.Host.js(main, "intentToWebDetail", "http://127.0.0.1:9/qikangbao");
        Intent opened = next();
        assertEquals(WebQKBActivity.class.getName(), opened.getComponent().getClassName());
        WebQKBActivity page = Robolectric.buildActivity(WebQKBActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        hardware(page, "{\"hardwareFlag\":\"uricAcid\",\"sex\":\"2\",\"userId\":\"u1\",\"oftenPersonId\":\"p1\",\"physicalId\":\"g1\",\"unit\":\"umol/L\"}");
        Intent hub = next();
        assertEquals(AddDeviceBindActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("尿酸", hub.getStringExtra("className"));
        assertEquals(2, hub.getIntExtra("sex", 0));
        assertEquals("p1", hub.getStringExtra("oftenPersonId"));
        hardware(page, "{\"sourceSports\":\"mySports\",\"userId\":\"u1\",\"type\":1}");
        Intent sport = next();
        assertEquals(MovementActivity.class.getName(), sport.getComponent().getClassName());
        assertEquals(1, sport.getIntExtra("sportMode", -1));
    }

    @Test
    public void pictureTheHealthPageAsksForIsPickedUploadedAndHandedBack() throws Exception {
        server.BackendServer server = com.gartenix.bjgh.host.Host.startServer();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA);
            WebQKBActivity page = Robolectric.buildActivity(WebQKBActivity.class,
                    new Intent().putExtra("url", "http://127.0.0.1:9/qikangbao")).setup().get();
            hardware(page, "{\"source\":\"inspectPic\",\"userId\":\"u1\"}");
            shadowOf(Looper.getMainLooper()).idle();
            java.util.List<android.view.View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
            windows.get(windows.size() - 1).findViewById(R.id.rl_local).performClick();
            Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            java.io.File photo = new java.io.File(page.getCacheDir(), "report.jpg");
            java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            shadowOf(page).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
            assertTrue(com.gartenix.bjgh.host.Host.await(() -> !server.health.of("uploadImage", null, null).isEmpty()));
            String path = server.health.of("uploadImage", null, null).get(0).get("path");
            assertTrue(com.gartenix.bjgh.host.Host.await(() -> ("javascript:getCameraInspectPic('" + path + "')")
                    .equals(shadowOf((WebView) page.findViewById(R.id.web)).getLastEvaluatedJavascript())));
        } finally {
            server.stop();
        }
    }

    @Test
    public void meterPickedInTheSearchIsBoundByTheHubWhichOpensItsMeasuringScreen() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AddDeviceBindActivity hub = Robolectric.buildActivity(AddDeviceBindActivity.class,
                new Intent().putExtra("className", "血糖").putExtra("userId", "u1").putExtra("uuid", "g7")).setup().get();
        SearchBlueToothActivity search = Robolectric.buildActivity(SearchBlueToothActivity.class,
                new Intent().putExtra("deviceType", SNDevice.TYPE_EAKA).putExtra("productId", "血糖尿酸测试仪EA-12")).setup().get();
        BluetoothDevice meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:55");
        shadowOf(meter).setName("BDE_WEIXIN_TTM");
        for (ScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(meter, null, -40, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = search.findViewById(R.id.recycler);
        BookTest.tap(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_config).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        Intent screen = shadowOf(hub).getNextStartedActivity();
        assertEquals(AddBloodSugarDeviceInsertActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("C0:11:22:33:44:55", ((SNDevice) screen.getParcelableExtra("snDevices")).getMac());
        assertEquals("g7", screen.getStringExtra("uuid"));
        AddBloodSugarDeviceInsertActivity none = Robolectric.buildActivity(AddBloodSugarDeviceInsertActivity.class,
                new Intent().putExtra("userId", "u1")).setup().get();
        assertEquals("设备选择不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void weightTargetSummaryGivesTheAverageDailyChangeAndOpensANewTarget() {
        long start = 1_700_000_000_000L;
        String json = "{\"data\":[{\"result\":\"80\",\"newResult\":\"68\",\"targetResult\":70,\"dotime\":" + start
                + ",\"endTime\":\"" + (start + 10L * 24 * 3600 * 1000) + "\",\"endPrice\":\"1\"}]}";
        UserWeightTargetBean.UserWeightTarget bean = new Gson().fromJson(json, UserWeightTargetBean.class).getData().get(0);
        TargetWeightInfoSuccessActivity summary = Robolectric.buildActivity(TargetWeightInfoSuccessActivity.class,
                new Intent().putExtra("bean", bean).putExtra("oftenPersonId", "p1")).setup().get();
        assertEquals("历时10天，平均日减重1.20公斤",
                ((TextView) summary.findViewById(R.id.tv_resultContent)).getText().toString());
        summary.findViewById(R.id.btn_create).performClick();
        Intent target = next();
        assertEquals(WebQKBActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getStringExtra("url").endsWith("setWeightTarget?cyid=p1"));
        assertTrue(summary.isFinishing());
    }
}

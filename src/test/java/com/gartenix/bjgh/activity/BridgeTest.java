/*
 * Robolectric tests that call the JavaScript bridges of the main and mall screens through Host.js
 * and check the result: started intents, stored preferences, the clipboard, toasts and the last
 * script the screen ran in its page (lastJs). Each test opens its own screen. Where a bridge needs
 * a camera, a sensor or an installed package, the test sets that up on Robolectric's shadows
 * before opening. The scan and file chooser tests hand activity results back by hand with
 * receiveResult. The share test serves a picture from a local NanoHTTPD server.
 */
package com.gartenix.bjgh.activity;

import static com.gartenix.bjgh.host.Host.await;
import static com.gartenix.bjgh.host.Host.js;
import static com.gartenix.bjgh.host.Host.lastJs;
import static com.gartenix.bjgh.host.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.X5WebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import fi.iki.elonen.NanoHTTPD;

/** The other bridges of the main and mall screens, and the shop screen. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    static WebMainActivity main() {
        // Opens the main screen with an empty intent.
        return open(WebMainActivity.class, new Intent());
    }

    @Test
    public void scannedCodeGoesToThePage() throws Exception {
        // The camera permission is granted before the bridge call, so the scanner is expected to
        // start with no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebMainActivity activity = main();
        js(activity, "openQRCode");
        shadowOf(Looper.getMainLooper()).idle();
        // This intent both builds the scanner and later routes the scanner's result back to the
        // main screen.
        Intent scan = shadowOf(activity).getNextStartedActivity();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scanner starts a camera capture of its own, and the picture for it goes to the Uri
        // in EXTRA_OUTPUT.
        Intent camera = shadowOf(scanner).getNextStartedActivity();
        // The text carries spaces at both ends, and the final assertion expects the page to get
        // "A1" without them.
        BitMatrix code = new QRCodeWriter().encode(" A1 ", BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        // Index i maps to column i % 200 and row i / 200. For example, i = 401 is column 1, row 2,
        // and set modules become black pixels.
        for (int i = 0; i < pixels.length; i++) pixels[i] = code.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        try (OutputStream out = scanner.getContentResolver().openOutputStream(
                (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A RESULT_OK lets the scanner read the written picture and set its own result. That
        // result goes on to the main screen as the answer to the scan intent.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The decoded text reaches the page as a quoted argument of appcall.
        assertEquals("javascript:appcall(\"A1\")", lastJs(activity));
    }

    @Test
    public void pageFileChooserGetsThePickedPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebMainActivity activity = main();
        X5WebView page = (X5WebView) ((ViewGroup) activity.findViewById(R.id.web_layout)).getChildAt(0);
        // The one-slot array lets the lambda store the Uri array, because a local captured by a
        // lambda must be effectively final.
        Uri[][] chosen = new Uri[1][];
        // Calls the page's chrome client the way the web view would for a file input. The chooser
        // parameters are null.
        page.getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File picture = new File(activity.getCacheDir(), "photo.png");
        // An empty file is enough, since only the count and scheme of the answer are checked.
        new FileOutputStream(picture).close();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(1, chosen[0].length);
        // The picked file: Uri is expected to reach the page as a content: Uri.
        assertEquals("content", chosen[0][0].getScheme());
    }

    @Test
    public void pushAliasIsSetForTheUserAndCleared() throws Exception {
        WebMainActivity activity = main();
        js(activity, "initJPushJs", "worker");
        shadowOf(Looper.getMainLooper()).idle();
        // The alias is kept in the "jpush" preferences. Clearing removes the key, so the later
        // read falls back to the null default.
        assertEquals("worker", activity.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        js(activity, "clearJPushJs");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void pageUtilitiesAnswerAndAShakeStartsTheGame() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The accelerometer is registered before the screen opens, so the screen finds one to
        // listen on.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        WebMainActivity activity = main();
        // The bridge answers with the version name as a string.
        assertEquals("2.0.0", js(activity, "getVersionCode"));
        js(activity, "copyInfo", "code-7");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        // The reading is 20 on x with 9.8 on z, which the test expects the screen to count as a
        // shake.
        SensorEvent shake = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{20, 0, 9.8f}).build();
        shadowSensors.sendSensorEventToListeners(shake);
        // await is used because the script may run after the event is delivered.
        assertTrue(await(() -> "javascript:startShake()".equals(lastJs(activity))));
    }

    @Test
    public void shareWithoutWeChatSaysItIsMissing() throws Exception {
        // No WeChat package is installed in this test, so sharing should end in the
        // payment_un_install_wechat toast.
        WebMainActivity activity = main();
        js(activity, "wxShare", "/news/1", "", "title", "text", 1);
        assertTrue(await(() -> activity.getString(R.string.payment_un_install_wechat).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Shares the page with the given picture and waits for the request to reach the WeChat SDK. */
    static boolean sharedWith(WebMainActivity activity, String imgUrl) throws Exception {
        // Clearing the logs means only entries from this share are matched.
        ShadowLog.clear();
        // The arguments are the page path, the picture address, the title, the text and 1.
        js(activity, "wxShare", "/news/1", imgUrl, "title", "text", 1);
        // The SDK refuses the thumbnail here: Robolectric's PNG encoder stores the 150x150 pixels uncompressed (90 KB).
        return await(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq")));
    }

    @Test
    public void shareOfAPagePictureOrOfOneThatCantBeHadReachesWeChat() throws Exception {
        // Reads the SDK's own WX_APP_SIGNATURE string so the installed package carries the
        // signature the SDK checks for.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 150x150 picture, encoded once and served for every request.
        Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the server take a free port, which getListeningPort reads back.
        NanoHTTPD pictures = new NanoHTTPD(0) {
            @Override
            public Response serve(IHTTPSession session) {
                return newFixedLengthResponse(Response.Status.OK, "image/png",
                        new ByteArrayInputStream(png.toByteArray()), png.size());
            }
        };
        pictures.start();
        WebMainActivity activity = main();
        // First the picture can be fetched. After stop the address points at closed port 9. Both
        // shares must still reach sendReq, so a picture that cannot be had does not block the
        // share.
        assertTrue(sharedWith(activity, "http://127.0.0.1:" + pictures.getListeningPort() + "/p.png"));
        pictures.stop();
        assertTrue(sharedWith(activity, "http://127.0.0.1:9/p.png"));
    }

    @Test
    public void mallSendsLogInBackToTheMainPageAndOpensVideos() throws Exception {
        WebMainActivity home = main();
        // The mall page is on a closed port, so its load fails and only the bridges are exercised.
        Intent intent = new Intent(home, MallActivity.class).putExtra("mUrl", "http://127.0.0.1:9/mall")
                .putExtra("token", "tok").putExtra("systemId", "s1");
        ActivityController<MallActivity> controller = Robolectric.buildActivity(MallActivity.class, intent).setup();
        // Moves the looper clock 50 ms so short delayed work from setup runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        MallActivity mall = controller.get();
        js(mall, "IntentPlayVideo", "http://v.mp4", "Clip");
        shadowOf(Looper.getMainLooper()).idle();
        Intent video = shadowOf(mall).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Clip", video.getStringExtra("title"));
        // The home screen was opened first. The mall must finish and hand the log-in call to it as
        // toLogin() in its page.
        js(mall, "toLogin");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mall.isFinishing());
        assertEquals("javascript:toLogin()", lastJs(home));
    }

    @Test
    public void shopButtonOpensTheTypedLink() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ((EditText) shop.findViewById(R.id.et_json)).setText("https://item.example/1");
        shop.findViewById(R.id.btn_taobao).performClick();
        // Read from the application's shadow rather than the screen's, because the expected view
        // intent is recorded there.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://item.example/1", open.getDataString());
    }
}

/*
 * Robolectric tests that drive the main and detail screens through the bridge calls their pages
 * make, against a BackendServer. Before each test Host.startServer gives a fresh server and the
 * auth token is removed from OkGo's process-wide common headers, so one test's log in cannot
 * change another's signatures or requests. dialogWith finds the showing dialog that holds a given
 * view, and several tests tap its buttons. Results are read from toasts, stored preferences,
 * common headers, started intents and the last script run in the page.
 */
package com.gartenix.bjgh.activity;

import static com.gartenix.bjgh.host.Host.await;
import static com.gartenix.bjgh.host.Host.js;
import static com.gartenix.bjgh.host.Host.lastJs;
import static com.gartenix.bjgh.host.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratenor.platform.crypto.sha.SHAUtil;
import com.gartenix.bjgh.R;
import com.gartenix.bjgh.host.Host;
import com.gartenix.bjgh.utils.Const;
import com.gartenix.bjgh.utils.PrefUtils;
import com.gartenix.bjgh.utils.UpdateAppUtils;
import com.lzy.okgo.OkGo;
import com.zalmetix.app.ui.activity.AddDeviceBindActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import server.BackendServer;

/** The main and detail screens, driven through their bridges as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
        // getSign uses the token header when it is present (see the signing test), so a leftover
        // token would change the expected hashes.
        OkGo.getInstance().getCommonHeaders().remove(Const.TTSX_AUTH_TOKEN);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Scans every dialog Robolectric recorded as shown and returns the first one still showing
     * that contains the view id, or null. The list keeps old dialogs until ShadowDialog.reset.
     */
    static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        return null;
    }

    @Test
    public void startupStoresTheDeviceIdAndAgreeingStoresTheNewerAgreement() throws Exception {
        open(WebMainActivity.class, new Intent());
        // The stored device id is "a" followed by 64 lowercase hex digits, 65 characters in all.
        assertTrue(PrefUtils.getDeviceId().matches("a[0-9a-f]{64}"));
        assertTrue(await(() -> dialogWith(R.id.txt_certain) != null));
        dialogWith(R.id.txt_certain).findViewById(R.id.txt_certain).performClick();
        assertEquals("2", PrefUtils.getAgreementVersion());
        // "10" beats "9" and "1.9" does not beat "1.10", both of which a plain string comparison
        // would get wrong. Equal versions are not newer.
        assertTrue(WebMainActivity.isNewerVersion("10", "9"));
        assertFalse(WebMainActivity.isNewerVersion("2", "2"));
        assertFalse(WebMainActivity.isNewerVersion("1.9", "1.10"));
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheDownloadWhichGoesToTheInstaller() throws Exception {
        WebMainActivity activity = open(WebMainActivity.class, new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js(activity, "checkVersion");
        assertTrue(await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        // Drops the dialogs recorded so far, so dialogWith cannot match one from startup.
        ShadowDialog.reset();
        // Called directly, and an update dialog with a cancel button is expected.
        new UpdateAppUtils().checkLatestVersion(activity, 1, "1.9.9");
        assertTrue(await(() -> dialogWith(R.id.tv_submit) != null));
        Dialog update = dialogWith(R.id.tv_submit);
        assertEquals("更新提示", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_cancel).getVisibility());
        update.findViewById(R.id.tv_submit).performClick();
        assertTrue(await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            // The finished download is expected to go out as an intent typed as an Android package
            // archive.
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        }));
    }

    @Test
    public void logInStoresTheTokenAndBindingKeepsItsSignatureOutOfTheCommonHeaders() throws Exception {
        WebMainActivity activity = open(WebMainActivity.class, new Intent());
        js(activity, "toLogin", "worker", "secret", "1");
        assertTrue(await(() -> !PrefUtils.getToken().isEmpty()));
        // The token reaches the page in single quotes.
        assertEquals("javascript:loginSuccess('" + PrefUtils.getToken() + "')", lastJs(activity));
        assertEquals(PrefUtils.getToken(), OkGo.getInstance().getCommonHeaders().get(Const.TTSX_AUTH_TOKEN));
        // The stored key has two comma-separated parts.
        assertEquals(2, PrefUtils.getKey().split(",").length);
        assertTrue(await(() -> dialogWith(R.id.btn_left) != null));
        dialogWith(R.id.btn_left).findViewById(R.id.btn_left).performClick();
        // A real-time pause lets the request from the tap finish off the main thread before its
        // queued callback runs in idle().
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(OkGo.getInstance().getCommonHeaders().get("ttsxsjzc"));
        js(activity, "logout");
        assertTrue(PrefUtils.getToken().isEmpty());
        // Empty credentials do not log in. The page is sent to its log-in view instead.
        js(activity, "toLogin", "", "", null);
        assertEquals("javascript:gotoLogin()", lastJs(activity));
    }

    @Test
    public void signingFollowsItsRulesWithAndWithoutAToken() throws Exception {
        WebMainActivity activity = open(WebMainActivity.class, new Intent());
        PrefUtils.setKey("k1,k2");
        // Parameters are sorted by name and joined as a=1|b=2, then joined by ':' with the token,
        // the nonce r9 and the key. With no token header, both the token and the key are empty.
        assertEquals(SHAUtil.sha256("a=1|b=2::r9:"), js(activity, "getSign", "{\"b\":\"2\",\"a\":\"1\"}", "r9"));
        OkGo.getInstance().getCommonHeaders().put(Const.TTSX_AUTH_TOKEN, "tok");
        // With token tok and no parameters, the string becomes ":tok:r9:k1,k2", so the stored key
        // now takes part.
        assertEquals(SHAUtil.sha256(":tok:r9:k1,k2"), js(activity, "getSign", "", "r9"));
        // The hash input is code|message|third argument, and an empty third argument is replaced
        // by the stored key.
        assertEquals(SHAUtil.sha256("200|ok|k1,k2"), js(activity, "checkResult", "200", "ok", ""));
        assertEquals(SHAUtil.sha256("200|ok|p"), js(activity, "checkResult", "200", "ok", "p"));
        String sealed = (String) js(activity, "aesEncrypt", "hello");
        assertNotEquals("hello", sealed);
        // Encryption must change the text and decryption must restore it.
        assertEquals("hello", js(activity, "aesDecrypt", sealed));
    }

    @Test
    public void alipayAnswersUnpaidAndThePageGetsTheQuotedResult() throws Exception {
        WebMainActivity activity = open(WebMainActivity.class, new Intent());
        js(activity, "aliPay", "order=1");
        assertTrue(await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast())));
        // Payment is expected to end unpaid, passing 1 and the result as a quoted string to
        // getPayStatus.
        assertTrue(lastJs(activity).matches("javascript:getPayStatus\\(1,\".*\"\\)"));
    }

    @Test
    public void navigationBridgesOpenTheirScreensAndAnEmptyPhoneNumberIsRefused() throws Exception {
        WebMainActivity activity = open(WebMainActivity.class, new Intent());
        js(activity, "intentToNews", "http://news/detail?id=1");
        // The bridge posts to the main looper, so the intent exists only after idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        js(activity, "IntentPlay", "http://a.mp3", "Song");
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://a.mp3", play.getStringExtra("url"));
        assertEquals("Song", play.getStringExtra("title"));
        // An empty number is refused with a toast before any dial intent.
        js(activity, "callPhone", "");
        assertEquals(activity.getString(R.string.call_phone_num_empty), ShadowToast.getTextOfLatestToast());
        JSONObject info = new JSONObject((String) js(activity, "getInfo", "x"));
        // getInfo answers with JSON, and only its port is checked.
        assertTrue(info.getInt("port") > 0);
    }

    @Test
    public void detailScreenOpensTheDeviceHubAndClosesForThePage() throws Exception {
        WebDetailActivity activity = open(WebDetailActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:9/page").putExtra("title", "详情"));
        // The device flag "bloodSugar" is expected to become the className "血糖", and uuid passes
        // through unchanged.
        js(activity, "hardware", "{\"hardwareFlag\":\"bloodSugar\",\"userId\":\"u1\",\"uuid\":\"g7\"}");
        Intent hub = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDeviceBindActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("血糖", hub.getStringExtra("className"));
        assertEquals("g7", hub.getStringExtra("uuid"));
        js(activity, "finish");
        // finish is posted to the main looper and takes effect once it runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

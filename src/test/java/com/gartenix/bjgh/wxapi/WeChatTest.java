package com.gartenix.bjgh.wxapi;

import static com.gartenix.bjgh.host.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.activity.WebMainActivity;
import com.gartenix.bjgh.host.Host;
import com.gartenix.bjgh.utils.PrefUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;

/** WeChat's answers reach the callback screens as the intents WeChat sends, and the page hears of them. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /** Sends a response the way WeChat does, through the SDK's message channel, and returns the intent. */
    static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response is flattened into a bundle that the SDK's channel carries to the named
        // entry screen of this app; the resulting start is taken from the application's queue.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // WeChat marks what it sends with its token.
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", args.token);
    }

    @Test
    public void authCodeFromWeChatIsExchangedForTheOpenIdWhenTheMainScreenResumes() throws Exception {
        BackendServer server = Host.startServer();
        ActivityController<WebMainActivity> main = Robolectric.buildActivity(WebMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The main screen is paused before the answer arrives so that the resume below runs
        // onResume again, which is when the exchange is expected.
        main.pause();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-1";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(WXEntryActivity.class, resp)).setup().get();
        // The entry screen finishes at once and leaves the code in preferences for the main screen
        // to pick up.
        assertTrue(entry.isFinishing());
        assertEquals("auth-1", PrefUtils.getWxCode());
        main.resume();
        assertTrue(await(() -> {
            String js = shadowOf(Host.webView(
                    main.get().findViewById(R.id.web_layout))).getLastLoadedUrl();
            // The page must get setOpenId with an id made of 'o' and 32 lowercase hex digits, and
            // the stored code is emptied once it has been used.
            return js != null && js.matches("javascript:setOpenId\\('o[0-9a-f]{32}'\\)");
        }));
        assertEquals("", PrefUtils.getWxCode());
        server.stop();
    }

    @Test
    public void paymentAnswersReachThePageAndACancelledLoginIsToldApart() throws Exception {
        WebMainActivity main = Robolectric.buildActivity(WebMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The trade number is stored before the payment answer arrives; with ERR_OK the page is
        // called with 0 and T42.
        PrefUtils.putString(main, "order_trade_no", "T42");
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, pay)).setup();
        assertEquals("javascript:getPayStatus(0,'T42')", Host.lastJs(main));
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The cancelled login ends in the toast asserted below.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, cancelled)).setup();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }
}

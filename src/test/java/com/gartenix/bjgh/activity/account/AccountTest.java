/*
 * Robolectric tests that register, log in, reset a password by mail code and change the hidden
 * server setting on the account screens, typed and tapped through their views against a
 * BackendServer that is started fresh for every test. register goes through the captcha and ends
 * on the log-in screen, and logIn reports whether a token was stored and the screen closed. The
 * server records each captcha code it draws and each mail it sends, and the tests read both back
 * to type them in. toasted and next read results that arrive asynchronously, and next pops each
 * started intent from the application's shadow.
 */
package com.gartenix.bjgh.activity.account;

import static com.gartenix.bjgh.host.Host.await;
import static com.gartenix.bjgh.host.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bratenor.platform.crypto.aes.AESUtil;
import com.gartenix.bjgh.R;
import com.gartenix.bjgh.host.Host;
import com.gartenix.bjgh.utils.Const;
import com.gartenix.bjgh.utils.HttpUrl;
import com.gartenix.bjgh.utils.PrefUtils;
import com.gartenix.bjgh.view.AccountLayoutView;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;

/** A1 to A4: the account screens against the backend stand-in, typed and tapped as a user does. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Fills one labelled row of an account screen through its setEditText.
     */
    static void type(Activity activity, int row, String text) {
        ((AccountLayoutView) activity.findViewById(row)).setEditText(text);
    }

    static boolean toasted(String text) throws InterruptedException {
        // showedToast matches any toast shown so far, not only the latest.
        return await(() -> ShadowToast.showedToast(text));
    }

    static Intent next() {
        // Pops the next started intent, or null if there is none, which the polling lambdas rely
        // on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    void register(String name, String password) throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        // The captcha code is only known once the server has drawn it, so the screen must have
        // loaded it first.
        assertTrue(await(() -> captchaShown(register)));
        type(register, R.id.layout_user_name, name);
        type(register, R.id.layout_name, "张三");
        type(register, R.id.layout_email, name + "@mail.example");
        type(register, R.id.layout_pwd, password);
        type(register, R.id.layout_repeat_pwd, password);
        type(register, R.id.layout_code, server.lastCaptchaCode());
        register.findViewById(R.id.btn_register).performClick();
        assertTrue(toasted(register.getString(R.string.phone_register_success)));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    boolean logIn(String name, String password) throws Exception {
        // Clears the token first so a token from an earlier log in cannot make the result true.
        PrefUtils.setToken("");
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.layout_user_name, name);
        type(login, R.id.layout_pwd, password);
        login.findViewById(R.id.login_button).performClick();
        // Both conditions are needed: a stored token alone would not show that the screen accepted
        // the log in.
        return await(() -> !PrefUtils.getToken().isEmpty() && login.isFinishing());
    }

    /** The server drew the code and the screen holds its token, which comes back with the picture's address. */
    private boolean captchaShown(android.app.Activity screen) {
        // True once the server has drawn a code and the picture view has a controller set.
        return server.lastCaptchaCode() != null
                && ((com.facebook.drawee.view.SimpleDraweeView) screen.findViewById(R.id.img_code)).getController() != null;
    }

    @Test
    public void registerThenLogInStoresTheTokenAndTheEncryptedUserId() throws Exception {
        register("worker1", "abc123");
        assertTrue(logIn("worker1", "abc123"));
        assertEquals(PrefUtils.getToken(), OkGo.getInstance().getCommonHeaders().get(Const.TTSX_AUTH_TOKEN));
        // The user id is stored AES-encrypted with the app's key and IV, and the first user
        // registered on a fresh server is expected to get "1".
        assertEquals("1", AESUtil.decrypt(PrefUtils.getUserId(), Const.AES_KEY, Const.AES_IV));
    }

    @Test
    public void wrongPasswordEmptyFieldsAndAWrongCaptchaAreRefused() throws Exception {
        register("worker2", "abc123");
        assertFalse(logIn("worker2", "wrong1"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.layout_user_name, "");
        login.findViewById(R.id.login_button).performClick();
        // No waiting here, so the empty account is expected to be refused at once, before any
        // request.
        assertEquals(login.getString(R.string.login_account_empty), ShadowToast.getTextOfLatestToast());
        ForgetPassWordActivity forget = open(ForgetPassWordActivity.class, new Intent());
        assertTrue(await(() -> captchaShown(forget)));
        type(forget, R.id.layout_user_name, "worker2");
        type(forget, R.id.layout_code, "x");
        forget.findViewById(R.id.btn_next).performClick();
        assertTrue(toasted("验证码错误"));
    }

    @Test
    public void forgottenPasswordByMailCodeThenLogInWithTheNewOne() throws Exception {
        register("worker3", "abc123");
        ForgetPassWordActivity forget = open(ForgetPassWordActivity.class, new Intent());
        assertTrue(await(() -> captchaShown(forget)));
        type(forget, R.id.layout_user_name, "worker3");
        type(forget, R.id.layout_code, server.lastCaptchaCode());
        forget.findViewById(R.id.btn_next).performClick();
        // The one-slot array lets the polling lambda keep the intent it popped.
        Intent[] step = new Intent[1];
        // If no next screen arrives, the latest toast becomes the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), await(() -> (step[0] = next()) != null));
        MailVerifyActivity mail = open(MailVerifyActivity.class, step[0]);
        mail.findViewById(R.id.txt_send_code).performClick();
        assertTrue(toasted(mail.getString(R.string.email_code_success)));
        TextView resend = mail.findViewById(R.id.txt_send_code);
        // Either 60 or 59 is accepted in case the countdown has already ticked once.
        assertTrue(resend.getText().toString().matches("(60|59)秒后重发"));
        // Moving the looper clock 61 s runs the whole countdown, so the button text goes back to
        // send_code_again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(mail.getString(R.string.send_code_again), resend.getText().toString());
        // The code mailed to the registered address is read from the server's mailbox and typed
        // into this screen's layout_user_name row.
        type(mail, R.id.layout_user_name, server.mailbox.get("worker3@mail.example"));
        mail.findViewById(R.id.btn_next).performClick();
        assertTrue(await(() -> (step[0] = next()) != null));
        ResetPwdActivity reset = open(ResetPwdActivity.class, step[0]);
        type(reset, R.id.layout_pwd, "new456");
        type(reset, R.id.layout_repeat_pwd, "new456");
        reset.findViewById(R.id.btn_next).performClick();
        assertTrue(toasted(reset.getString(R.string.pwd_reset_success)));
        // After the reset the old password fails and only the new one logs in.
        assertFalse(logIn("worker3", "abc123"));
        assertTrue(logIn("worker3", "new456"));
    }

    @Test
    public void hiddenServerSettingAndTheAgreementScreen() throws Exception {
        // Url_IP is static, so its value is kept and put back before the test ends.
        String server = HttpUrl.Url_IP;
        LoginActivity login = open(LoginActivity.class, new Intent());
        AccountLayoutView address = login.findViewById(R.id.layout_configuration);
        assertEquals(android.view.View.GONE, address.getVisibility());
        // Eight taps on the logo are expected to reveal the server field.
        for (int i = 0; i < 8; i++) login.findViewById(R.id.img_login_logo).performClick();
        assertEquals(android.view.View.VISIBLE, address.getVisibility());
        address.setEditText("127.0.0.1:1/other");
        TextView field = (TextView) address.getChildAt(1);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("http://127.0.0.1:1/other/user/insertReg", HttpUrl.REGISTER);
        HttpUrl.Url_IP = server;
        HttpUrl.setUrl();
        // A plain Activity is enough to give intentTo a context to start from.
        Activity home = open(Activity.class, new Intent());
        AgreementActivity.intentTo(home);
        AgreementActivity agreement = open(AgreementActivity.class, next());
        TextView content = agreement.findViewById(R.id.tv_content);
        // The content loads later, so the test waits for its heading text.
        assertTrue(await(() -> content.getText().toString().contains("用户协议与隐私政策")));
    }
}

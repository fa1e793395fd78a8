/*
 * Runs a login screen that checks the entered user name and password, posts the name with an MD5
 * digest of the password, and on success saves the returned user record and auth token before
 * closing. The BaseActivity hooks bind the views in initView, attach listeners in initEvents and
 * prefill the saved user name in initData. onClick routes taps to login, close, forgot-password,
 * register, or a hidden server-address field that eight logo taps reveal and onPause hides again.
 * Static helpers open this screen, and a separate group of static methods reads the device MAC
 * address after a permission check.
 */
package com.gartenix.bjgh.activity.account;

import com.bratenor.platform.crypto.aes.AESUtil;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.bean.HttpBean;
import com.gartenix.bjgh.bean.LecturerDetailBean;
import com.gartenix.bjgh.callback.JsonCallbackBase;
import com.gartenix.bjgh.callback.exception.APIException;
import com.gartenix.bjgh.utils.App;
import com.gartenix.bjgh.utils.Const;
import com.gartenix.bjgh.utils.HttpUrl;
import com.gartenix.bjgh.utils.MD5Util;
import com.gartenix.bjgh.utils.NetworkUtils;
import com.gartenix.bjgh.utils.PrefUtils;
import com.gartenix.bjgh.utils.RegularUtils;
import com.gartenix.bjgh.utils.status.Eyes;
import com.gartenix.bjgh.utils.util.KeyboardUtils;
import com.gartenix.bjgh.utils.util.ToastUtils;
import com.gartenix.bjgh.view.AccountLayoutView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.Request;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgClose;
    private Button mBtnLogin;
    private TextView mTxtRegister;
    private TextView mTxtForget;
    private SimpleDraweeView mImgLoginLogo;
    private AccountLayoutView mLayoutUserName;
    private AccountLayoutView mLayoutPwd;
    private AccountLayoutView mLayoutConfiguration;
    private AccountLayoutView mLayoutConfigPort;
    private RelativeLayout mLayoutContent;

    /**
     * Counts logo taps since the last onPause. Any value of 8 or more keeps the server-address
     * fields visible.
     */
    int clickNum = 0;
    private int tryCount = 0;

    @Override

    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only prefills when a saved name exists. This relies on mLayoutUserName already being
        // bound by initView.
        String name = PrefUtils.getUserName();
        if (!TextUtils.isEmpty(name))
            mLayoutUserName.setEditText(name);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Eyes.translucentStatusBar(this);
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
    }

    @Override
    public int getContentView() {
        return R.layout.login_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mImgClose = (ImageView) findViewById(R.id.img_close);
        mBtnLogin = (Button) findViewById(R.id.login_button);
        mTxtRegister = (TextView) findViewById(R.id.tv_register);
        mTxtForget = (TextView) findViewById(R.id.tv_forget);
        mImgLoginLogo = (SimpleDraweeView) findViewById(R.id.img_login_logo);

        mLayoutContent = (RelativeLayout) findViewById(R.id.layout_content);
        mLayoutUserName = (AccountLayoutView) findViewById(R.id.layout_user_name);
        mLayoutUserName.setEditHintText(getString(R.string.user_word));
        mLayoutUserName.setCheckBoxVisible(View.GONE);
        mLayoutUserName.setLeftImage(R.drawable.ic_login_user);

        mLayoutConfiguration = (AccountLayoutView) findViewById(R.id.layout_configuration);
        mLayoutConfiguration.setEditHintText(getString(R.string.login_configuration));
        mLayoutConfiguration.setCheckBoxVisible(View.GONE);
        // With IME_ACTION_DONE, the keyboard's done key fires the editor-action listener that
        // initEvents attaches to this field.
        mLayoutConfiguration.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mLayoutConfigPort = (AccountLayoutView) findViewById(R.id.layout_config_port);
        mLayoutConfigPort.setEditHintText(getString(R.string.login_config_port));
        mLayoutConfigPort.setCheckBoxVisible(View.GONE);
        mLayoutConfigPort.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mLayoutPwd = (AccountLayoutView) findViewById(R.id.layout_pwd);
        mLayoutPwd.setEditHintText(getString(R.string.user_passd));
        // Combining the text class with the password variation masks the typed characters.
        mLayoutPwd.setEditType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLayoutPwd.setCheckBoxVisible(View.VISIBLE);
        mLayoutPwd.setLeftImage(R.drawable.ic_login_pwd);
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mBtnLogin.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mTxtRegister.setOnClickListener(this);
        mTxtForget.setOnClickListener(this);
        mImgLoginLogo.setOnClickListener(this);
        mLayoutContent.setOnClickListener(this);

        mLayoutConfiguration.setLayoutBg(R.color.main_color);
        mLayoutConfigPort.setLayoutBg(R.color.main_color);
        mLayoutConfiguration.setOnEditTextEditorActionListener(new AccountLayoutView.onEditTextEditorActionListener() {
            @Override
            public void onEditorAction() {
                if (TextUtils.isEmpty(mLayoutConfiguration.getEditText())) {
                    ToastUtils.showShortToast(getString(R.string.login_configuration));
                } else {
                    // Writes the address into the static HttpUrl.Url_IP before calling setUrl. The
                    // change is process-wide, not local to this screen. An empty field only shows
                    // a toast and leaves the current address unchanged.
                    HttpUrl.Url_IP = mLayoutConfiguration.getEditText();
                    HttpUrl.setUrl();
                }
            }
        });
        mLayoutConfigPort.setOnEditTextEditorActionListener(new AccountLayoutView.onEditTextEditorActionListener() {
            @Override
            public void onEditorAction() {
                if (TextUtils.isEmpty(mLayoutConfiguration.getEditText())) {
                    ToastUtils.showShortToast(getString(R.string.login_configuration));
                } else {
                    HttpUrl.Url_IP = mLayoutConfiguration.getEditText();
                    HttpUrl.setUrl();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.layout_content:
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.img_login_logo:
                //连续点击 logo 8 次后显示服务器配置输入框
                clickNum++;
                if (clickNum >= 8) {
                    mLayoutConfiguration.setVisibility(View.VISIBLE);
                    mLayoutConfigPort.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.login_button:
                setLogin();
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_forget:
                //忘记密码
                ForgetPassWordActivity.intentTo(this);
                // Called right after starting the next screen so that this pair of animations
                // applies to that transition.
                overridePendingTransition(R.anim.anmi_no, R.anim.from_bottom_out);
                break;
            case R.id.tv_register:
                //注册
                RegisterActivity.intentTo(this);
                overridePendingTransition(R.anim.anmi_no, R.anim.from_bottom_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Resetting here means that each time the screen returns, the hidden fields need eight
        // fresh taps to show again.
        clickNum = 0;
        mLayoutConfiguration.setVisibility(View.GONE);
        mLayoutConfigPort.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * 请求登录
     */
    private void setLogin() {
        // Checks run in order: network, empty name, name pattern, empty password. The first one
        // that fails shows a toast and returns without sending a request.
        if (!NetworkUtils.checkNetwork(mContext)) {
            ToastUtils.showShortToast(getString(R.string.no_network_prompt));
            return;
        }

        String userName = mLayoutUserName.getEditText();
        String password = mLayoutPwd.getEditText();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showShortToast(R.string.login_account_empty);
            return;
        }
        if (!RegularUtils.userNamePattern(userName)) {
            ToastUtils.showShortToast(getString(R.string.username_format));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(getString(R.string.login_pwd_empty));
            return;
        }

        // The no-argument getBytes uses the platform default charset, and only the resulting
        // digest is put into the request in place of the typed password.
        password = MD5Util.getMessageDigest(password.getBytes());

        // The request is tagged with this activity. The response body is parsed as a HttpBean
        // wrapping the user record.
        OkGo.<HttpBean<LecturerDetailBean.RowsBean>>post(HttpUrl.LOGIN)
                .tag(this)//
                .params("userName", userName)
                .params("password", password)
                .execute(new JsonCallbackBase<HttpBean<LecturerDetailBean.RowsBean>>() {
                    @Override
                    public void onStart(Request<HttpBean<LecturerDetailBean.RowsBean>, ? extends Request> request) {
                        HttpHeaders headers = request.getHeaders();
                        String accessToken = headers.get("ttsx_auth_token");
                        // The loading dialog opened here is dismissed in onSuccess, serverError
                        // and onFinish.
                        App.dialog.showLoadingDialog(LoginActivity.this, R.layout.loading);
                    }

                    @Override
                    public void onSuccess(HttpBean<LecturerDetailBean.RowsBean> rowsBeanHttpBean, Call call, Response response) {
                        App.dialog.dismissLoadingDialog();
                        // The auth token comes from a response header named by
                        // Const.TTSX_AUTH_TOKEN, not from the body. It is handed to loginData
                        // together with the parsed user record.
                        String token = response.header(Const.TTSX_AUTH_TOKEN);
                        loginData(rowsBeanHttpBean.getData(), token);
                    }

                    @Override
                    protected void serverError(String code, String message, APIException apiException) {
                        // Shows the server-supplied message as-is.
                        ToastUtils.showShortToast(message);
                        App.dialog.dismissLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        App.dialog.dismissLoadingDialog();
                    }
                });
    }

    /**
     * 登录数据
     */
    private void loginData(LecturerDetailBean.RowsBean registerBean, String token) {
        // A null user record leaves the screen open and saves nothing.
        if (registerBean != null) {
            HttpHeaders headers = new HttpHeaders();
            headers.put(Const.TTSX_AUTH_TOKEN, token);
            // Registering the token as an OkGo common header makes every later request through
            // OkGo carry it.
            OkGo.getInstance().addCommonHeaders(headers);
            PrefUtils.putUserInfo(registerBean, token);
            try {
                // The user id is stored AES-encrypted with the constant key and IV. If encryption
                // throws, the trace is printed and login still finishes with the other data saved.
                PrefUtils.setUserId(AESUtil.encrypt(registerBean.getId(), Const.AES_KEY, Const.AES_IV));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saves 1 as the login status.
            PrefUtils.putLoginStatus(mContext, 1);
            TextUtils.isEmpty(registerBean.getBirthday());
            finish();
            overridePendingTransition(R.anim.anmi_no, R.anim.from_bottom_out);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first press, with repeat count 0, closes the screen with the slide-down
                // animation. Repeats from a held key fall through to the default handling.
                if (event.getRepeatCount() == 0) {
                    System.gc();
                    finish();
                    overridePendingTransition(R.anim.anmi_no, R.anim.from_bottom_out);
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }


    public static void intentClearTo(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so login
        // becomes the only screen, as used when a session must restart.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.from_bottom_in, R.anim.anmi_no);
    }

    public static void intentTo(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.from_bottom_in, R.anim.anmi_no);
    }

    public static void intentTo(Fragment fragment) {
        // Needs the fragment to be attached, because both the intent and the animation use its
        // activity.
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.from_bottom_in, R.anim.anmi_no);
    }

    /**
     * 获取手机mac地址
     */
    public static String getMac(Context context) {

        // A null context gives an empty string rather than null.
        if (context == null) {
            return "";
        }

        String mac;
        // Android 6.0 之前（不包括6.0）
        if (Build.VERSION.SDK_INT < 23) {
            mac = getMacBySystemInterface(context);
        } else {
            mac = getMacByJavaAPI();
            if (TextUtils.isEmpty(mac)) {
                mac = getMacBySystemInterface(context);
            }
        }

        return mac;
    }

    /**
     * Android 6.0（包括）及以上通过网络接口获取mac地址
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getMacByJavaAPI() {

        try {
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface netInterface = netInterfaces.nextElement();
                // The first interface named wlan0 or eth0 decides the result. If it has no
                // hardware address, null is returned without looking at any other interface.
                if ("wlan0".equals(netInterface.getName()) || "eth0".equals(netInterface.getName())) {
                    byte[] addr = netInterface.getHardwareAddress();
                    if (addr == null || addr.length == 0) {
                        return null;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // Each byte becomes two uppercase hex digits and a colon, with negative
                        // bytes printed unsigned. For example, bytes 0x0A and 0xFF give "0A:FF:",
                        // the trailing colon is removed, and lowercasing yields "0a:ff".
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString().toLowerCase(Locale.getDefault());
                }
            }

        } catch (Throwable e) {
        }
        // Reached when no wlan0 or eth0 interface exists, or when any throwable was swallowed
        // above. The caller treats this null as empty.
        return null;
    }

    /**
     * 通过 WifiManager 获取mac地址
     */
    private static String getMacBySystemInterface(Context context) {

        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Without ACCESS_WIFI_STATE, or if anything throws, the method returns an empty
            // string.
            if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiInfo info = wifi.getConnectionInfo();
                return info.getMacAddress();
            }
        } catch (Throwable e) {

        }
        return "";

    }

    /**
     * 用于检查权限
     *
     * @param permission
     * @return
     */
    public static boolean checkPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        // On API 23 and above, Context.checkSelfPermission is called by reflection, and any
        // failure counts as denied. Below 23, PackageManager checks the permission against this
        // app's package name.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Throwable e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }
}

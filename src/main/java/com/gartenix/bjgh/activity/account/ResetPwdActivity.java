/*
 * Sets a new password for the user whose id arrives in the "user_id" extra, which intentTo
 * supplies. The user types the password twice, and resetPassword checks the network,
 * non-emptiness, format and that both entries match. It then posts the password's MD5 digest
 * together with the user id. Any callback to onSuccess removes all saved user info and sends the
 * user to the login screen. Tapping the content area outside the fields hides the soft keyboard.
 */
package com.gartenix.bjgh.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.bean.HttpBean;
import com.gartenix.bjgh.callback.JsonCallbackBase;
import com.gartenix.bjgh.callback.exception.APIException;
import com.gartenix.bjgh.utils.App;
import com.gartenix.bjgh.utils.HttpUrl;
import com.gartenix.bjgh.utils.MD5Util;
import com.gartenix.bjgh.utils.NetworkUtils;
import com.gartenix.bjgh.utils.PrefUtils;
import com.gartenix.bjgh.utils.RegularUtils;
import com.gartenix.bjgh.utils.util.KeyboardUtils;
import com.gartenix.bjgh.utils.util.ToastUtils;
import com.gartenix.bjgh.view.AccountLayoutView;
import com.gartenix.bjgh.view.TitleBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.Request;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改密码
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    private LinearLayout mLayoutContent;
    private Button mBtnLogin;
    private AccountLayoutView mLayoutPwd, mLayoutRepeatPwd;
    /**
     * Id of the account to reset, read in initView and sent as the "userId" parameter. It is null
     * if the intent lacks the extra.
     */
    private String mUserId;

    /**
     * Nothing is loaded here, because all needed data comes from the intent in initView.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.setTitleText(getString(R.string.find_pwd_title));
        // The key must match the one intentTo writes.
        mUserId = getIntent().getStringExtra("user_id");
        mBtnLogin = (Button) findViewById(R.id.btn_next);
        mLayoutPwd = (AccountLayoutView) findViewById(R.id.layout_pwd);
        mLayoutPwd.setEditHintText(getString(R.string.register_pwd_hint));
        mLayoutPwd.setEditType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLayoutPwd.setCheckBoxVisible(View.VISIBLE);
        mLayoutPwd.setLeftImage(R.drawable.ic_login_pwd);
        mLayoutRepeatPwd = (AccountLayoutView) findViewById(R.id.layout_repeat_pwd);
        // Both rows use the same hint text.
        mLayoutRepeatPwd.setEditHintText(getString(R.string.register_pwd_hint));
        mLayoutRepeatPwd.setEditType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLayoutRepeatPwd.setCheckBoxVisible(View.VISIBLE);
        mLayoutRepeatPwd.setLeftImage(R.drawable.ic_login_pwd);
        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnLogin.setOnClickListener(this);
        // Makes the content area clickable, so a tap outside the fields reaches onClick and hides
        // the keyboard.
        mLayoutContent.setOnClickListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_content:
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.btn_next:
                resetPassword();
                break;
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        // Checks run in order and stop at the first failure with a toast, so no request is sent.
        if (!NetworkUtils.checkNetwork(mContext)) {
            ToastUtils.showShortToast(getString(R.string.no_network_prompt));
            return;
        }
        String pwd = mLayoutPwd.getEditText();
        String repeatPwd = mLayoutRepeatPwd.getEditText();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast(getString(R.string.register_pwd_empty));
            return;
        }
        if (!RegularUtils.isPassWordNO(pwd)) {
            ToastUtils.showShortToast(getString(R.string.pwd_format));
            return;
        }
        // pwd is non-empty here, so equals is not called on null. An empty repeat field counts as
        // a mismatch.
        if (!pwd.equals(repeatPwd)) {
            ToastUtils.showShortToast(getString(R.string.register_pwd_no_same));
            return;
        }
        // Only the MD5 digest leaves the device, under the name "newPwd".
        String pwdMd5 = MD5Util.getMessageDigest(pwd.getBytes());
        OkGo.<HttpBean<String>>post(HttpUrl.RESET_PWD)
                .tag(this)
                .params("newPwd", pwdMd5)
                .params("userId", mUserId)
                .execute(new JsonCallbackBase<HttpBean<String>>() {
                    @Override
                    public void onStart(Request<HttpBean<String>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading dialog covers the screen until a callback dismisses it.
                        App.dialog.showLoadingDialog(ResetPwdActivity.this, R.layout.loading);
                    }

                    @Override
                    public void onSuccess(HttpBean<String> stringHttpBean, Call call, Response response) {
                        App.dialog.dismissLoadingDialog();
                        ToastUtils.showShortToast(getString(R.string.pwd_reset_success));
                        // Saved user info is cleared before the login screen opens, so the login
                        // there starts without stored user data.
                        PrefUtils.removeUserInfoAll(mContext);
                        LoginActivity.intentClearTo(ResetPwdActivity.this);
                    }

                    @Override
                    protected void serverError(String code, String msg, APIException e) {
                        // Shows the server's message. The user stays on this screen with the typed
                        // values.
                        ToastUtils.showShortToast(msg);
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
     * Callers pass the id of the account whose password is reset. It is stored under "user_id" for
     * initView to read.
     */
    public static void intentTo(Activity activity, String userId) {
        Intent intent = new Intent(activity, ResetPwdActivity.class);
        intent.putExtra("user_id", userId);
        activity.startActivity(intent);
    }
}

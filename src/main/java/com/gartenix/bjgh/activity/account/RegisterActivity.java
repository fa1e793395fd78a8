/*
 * Runs the account registration screen, in two stages tied together by the shared token field.
 * First a GET fetches a captcha token, stores it, and shows the captcha image whose URL carries
 * that token. Tapping the image repeats the fetch, so the token and the image stay paired. When
 * the register button is pressed, sendRegister checks the network and each form field in a fixed
 * order. It then posts the user name, real name, email and an MD5 digest of the password, with the
 * typed captcha code and the stored token sent as headers. On success it opens the login screen.
 */
package com.gartenix.bjgh.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.gartenix.bjgh.utils.RegularUtils;
import com.gartenix.bjgh.utils.util.ToastUtils;
import com.gartenix.bjgh.view.AccountLayoutView;
import com.gartenix.bjgh.view.TitleBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.Request;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Title bar; initView sets its text and initEvents gives its navigation icon a listener that
     * closes the screen.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    private LinearLayout mLayoutContent;
    private SimpleDraweeView mImgCode;
    private Button mBtnRegister;
    private ImageView mImgBack, mImgClose;
    /**
     * 请求图形验证码的token
     */
    private String token;
    /**
     * Input rows for the form, read through getEditText in sendRegister. Only the two password
     * rows show their checkbox.
     */
    private AccountLayoutView mLayoutUserName, mLayoutName, mLayoutEmail, mLayoutPwd, mLayoutRepeatPwd, mLayoutCode;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The Bundle is not used here; setup is done by the private no-argument overload.
        initView();
    }

    private void initView() {
        mTitleBar.setTitleText(getString(R.string.register_title));
        // These views are looked up by id, unlike mTitleBar, which carries a @BindView annotation.
        mImgCode = (SimpleDraweeView) findViewById(R.id.img_code);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgClose = (ImageView) findViewById(R.id.img_close);
        mLayoutUserName = (AccountLayoutView) findViewById(R.id.layout_user_name);
        mLayoutUserName.setEditHintText(getString(R.string.register_user_name_hint));
        mLayoutUserName.setCheckBoxVisible(View.GONE);
        mLayoutName = (AccountLayoutView) findViewById(R.id.layout_name);
        mLayoutName.setEditHintText(getString(R.string.register_name_hint));
        mLayoutName.setCheckBoxVisible(View.GONE);
        mLayoutEmail = (AccountLayoutView) findViewById(R.id.layout_email);
        mLayoutEmail.setEditHintText(getString(R.string.register_email_hint));
        mLayoutEmail.setCheckBoxVisible(View.GONE);
        mLayoutPwd = (AccountLayoutView) findViewById(R.id.layout_pwd);
        mLayoutPwd.setEditHintText(getString(R.string.register_pwd_hint));
        // Combining TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD makes the field mask what is
        // typed.
        mLayoutPwd.setEditType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLayoutPwd.setCheckBoxVisible(View.VISIBLE);
        mLayoutRepeatPwd = (AccountLayoutView) findViewById(R.id.layout_repeat_pwd);
        mLayoutRepeatPwd.setEditHintText(getString(R.string.register_repeat_pwd_hint));
        mLayoutRepeatPwd.setEditType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLayoutRepeatPwd.setCheckBoxVisible(View.VISIBLE);
        mLayoutCode = (AccountLayoutView) findViewById(R.id.layout_code);
        mLayoutCode.setEditHintText(getString(R.string.register_code_hint));
        mLayoutCode.setCheckBoxVisible(View.GONE);
        // Only the captcha code row gets setLayoutBg.
        mLayoutCode.setLayoutBg();
        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fetches the first captcha as soon as data setup starts, so an image is ready before the
        // user reaches the code field.
        requestImgToken();
    }

    /**
     * 请求图形验证码令牌
     */
    private void requestImgToken() {
        // The response's data field holds the token that identifies the captcha image.
        OkGo.<HttpBean<String>>get(HttpUrl.CHECK_CODE_TOKEN)
                .execute(new JsonCallbackBase<HttpBean<String>>() {
                    @Override
                    protected void serverError(String code, String msg, APIException e) {
                        // On failure, token is not assigned. It keeps its previous value, which is
                        // null if no fetch has succeeded yet, and the old image stays on screen.
                        ToastUtils.showShortToast("验证码获取失败");
                    }

                    @Override
                    public void onSuccess(HttpBean<String> stringHttpBean, Call call, Response response) {
                        // Stored so sendRegister sends the token that belongs to the image now
                        // shown.
                        token = stringHttpBean.getData();
                        // For example, data "abc" gives CHECK_CODE + "?token=abc".
                        String codeUrl = HttpUrl.CHECK_CODE + "?token=" + stringHttpBean.getData();
                        // Fresco caches images by URI, so a repeated URI would show the cached
                        // picture. Evicting it first forces a fresh download.
                        Fresco.getImagePipeline().evictFromCache(Uri.parse(codeUrl));
                        mImgCode.setImageURI(codeUrl);
                    }
                });
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity itself handles these four views' clicks in onClick.
        mBtnRegister.setOnClickListener(this);
        mImgCode.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Fetches a new token and image, replacing the old pair.
            case R.id.img_code:
                requestImgToken();
                break;
            case R.id.btn_register:
                sendRegister();
                break;
            // The close and back icons both just finish the activity.
            case R.id.img_close:
                finish();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * 发送用户注册
     */
    private void sendRegister() {
        // The network is checked before any field. The first check that fails shows a toast and
        // returns, so no request is sent.
        if (!NetworkUtils.checkNetwork(mContext)) {
            ToastUtils.showShortToast(getString(R.string.no_network_prompt));
            return;
        }
        String userName = mLayoutUserName.getEditText();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showShortToast(getString(R.string.register_user_name_empty));
            return;
        }
        // Format is checked only after emptiness, so an empty name gets the "empty" message rather
        // than the format message.
        if(!RegularUtils.userNamePattern(userName)){
            ToastUtils.showShortToast(getString(R.string.username_format));
            return;
        }
        String userRealName = mLayoutName.getEditText();
        if (TextUtils.isEmpty(userRealName)) {
            ToastUtils.showShortToast(getString(R.string.register_name_empty));
            return;
        }
        if(!RegularUtils.namePattern(userRealName)){
            ToastUtils.showShortToast(getString(R.string.register_name_format));
            return;
        }
        String email = mLayoutEmail.getEditText();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showShortToast(getString(R.string.register_email_empty));
            return;
        }
        if(!RegularUtils.mailFormat(email)){
            ToastUtils.showShortToast(getString(R.string.register_email_format));
            return;
        }
        // Length is checked after format, so a malformed address never reaches the length message.
        if (!RegularUtils.mailLengthFormat(email)) {
            ToastUtils.showShortToast(getString(R.string.register_email_length_format));
            return;
        }
        String pwd = mLayoutPwd.getEditText();
        // Read together, but the repeat value is only used in the equality check. An empty repeat
        // field fails as a mismatch.
        String repeatPwd = mLayoutRepeatPwd.getEditText();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast(getString(R.string.register_pwd_empty));
            return;
        }
        if (!RegularUtils.isPassWordNO(pwd)) {
            ToastUtils.showShortToast(getString(R.string.pwd_format));
            return;
        }
        // pwd is non-empty here, so calling equals on it cannot hit null.
        if (!pwd.equals(repeatPwd)) {
            ToastUtils.showShortToast(getString(R.string.register_pwd_no_same));
            return;
        }
        String code = mLayoutCode.getEditText();
        // Only emptiness is checked on the device. Whether the code matches the captcha is left to
        // the server, which gets the code together with the token.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(getString(R.string.register_code_empty));
            return;
        }
        // The captcha code and its token travel as request headers, not as form parameters.
        HttpHeaders headers = new HttpHeaders();
        headers.put("code", code);
        headers.put("ttsx_auth_token", token);
        // Only the MD5 digest of the password is sent. getBytes uses the platform default charset.
        String pwdMd5 = MD5Util.getMessageDigest(pwd.getBytes());
        // Tagged with this activity, so OkGo can cancel it by that tag.
        OkGo.<HttpBean<String>>post(HttpUrl.REGISTER)
                .tag(this)
                .headers(headers)
                .params("userName", userName)
                .params("userRealName", userRealName)
                .params("email", email)
                .params("password", pwdMd5)
                .execute(new JsonCallbackBase<HttpBean<String>>() {
                    @Override
                    public void onStart(Request<HttpBean<String>, ? extends Request> request) {
                        // Shows the loading dialog while the request runs.
                        App.dialog.showLoadingDialog(RegisterActivity.this, R.layout.loading);
                    }

                    @Override
                    public void onSuccess(HttpBean<String> stringHttpBean, Call call, Response response) {
                        // Only a code of "1" counts as success. Any other code shows the server's
                        // message and leaves the user on this screen to retry.
                        if (stringHttpBean.getCode().equals("1")) {
                            ToastUtils.showShortToast(getString(R.string.phone_register_success));
                            // After a successful registration, control moves to the login screen.
                            LoginActivity.intentClearTo(RegisterActivity.this);
                        } else {
                            ToastUtils.showShortToast(stringHttpBean.getMsg());
                        }
                        // The dialog is dismissed on each path, and onFinish dismisses it again.
                        App.dialog.dismissLoadingDialog();
                    }

                    @Override
                    protected void serverError(String code, String msg, APIException e) {
                        // Shows the message from the server error as it was received.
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

    @Override
    public int getContentView() {
        // Layout inflated for this screen.
        return R.layout.activity_register;
    }

    /**
     * 用户注册操作
     */
    public static void intentTo(Activity activity) {
        // Entry point for other screens. No extras are needed because registration starts from an
        // empty form.
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }
}

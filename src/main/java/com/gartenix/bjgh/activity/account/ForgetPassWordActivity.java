/*
 * First step of password recovery: the user enters a user name and an image captcha, and the
 * account is looked up before moving on to mail verification. A captcha token is fetched when data
 * loads and again each time the captcha image is tapped. The token is kept in a field, and the
 * image is loaded from a URL that carries it. Pressing next checks the inputs locally, then posts
 * the name with the typed code and stored token as headers. On success it opens the mail
 * verification screen with the returned email, id and user name.
 */
package com.gartenix.bjgh.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.bean.HttpBean;
import com.gartenix.bjgh.bean.account.CheckAccountBean;
import com.gartenix.bjgh.callback.JsonCallbackBase;
import com.gartenix.bjgh.callback.exception.APIException;
import com.gartenix.bjgh.utils.App;
import com.gartenix.bjgh.utils.HttpUrl;
import com.gartenix.bjgh.utils.NetworkUtils;
import com.gartenix.bjgh.utils.RegularUtils;
import com.gartenix.bjgh.utils.util.KeyboardUtils;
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
 * 忘记密码页面
 */
public class ForgetPassWordActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtnNext;
    private SimpleDraweeView mImgCode;
    private AccountLayoutView mLayoutUserName;
    private AccountLayoutView mLayoutCode;
    private LinearLayout mLayoutContent;

    /**
     * Captcha token from the latest successful token request. It is null until one succeeds, and
     * it is sent as a header with the account check.
     */
    private String token;

    @Override
    public void initView(Bundle savedInstanceState) {
        mBtnNext = (Button) this.findViewById(R.id.btn_next);
        TitleBar titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.setTitleText("找回密码");
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImgCode = (SimpleDraweeView) this.findViewById(R.id.img_code);
        mLayoutUserName = (AccountLayoutView) this.findViewById(R.id.layout_user_name);
        mLayoutUserName.setEditHintText(getString(R.string.register_user_name_hint));
        // Neither input uses the check box, so it is hidden on both.
        mLayoutUserName.setCheckBoxVisible(View.GONE);
        mLayoutUserName.setLeftImage(R.drawable.ic_login_user);
        mLayoutCode = (AccountLayoutView) this.findViewById(R.id.layout_code);
        mLayoutCode.setEditHintText(getString(R.string.register_code_hint));
        mLayoutCode.setCheckBoxVisible(View.GONE);
        mLayoutCode.setLayoutBg();
        mLayoutCode.setLeftImage(R.drawable.ic_login_pwd);
        mLayoutContent = (LinearLayout) this.findViewById(R.id.layout_content);
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mBtnNext.setOnClickListener(this);
        mImgCode.setOnClickListener(this);
        // The content area listens for taps only to dismiss the soft keyboard.
        mLayoutContent.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestImgToken();
    }

    /**
     * 请求图片验证码和token
     */
    private void requestImgToken() {
        // Fetches a new captcha token. This request has no tag and shows no loading dialog, and a
        // server-reported failure shows a toast.
        OkGo.<HttpBean<String>>get(HttpUrl.CHECK_CODE_TOKEN)
                .execute(new JsonCallbackBase<HttpBean<String>>() {
                    @Override
                    protected void serverError(String code, String msg, APIException e) {
                        ToastUtils.showShortToast("验证码获取失败");
                    }

                    @Override
                    public void onSuccess(HttpBean<String> stringHttpBean,
                                          Call call, Response response) {
                        token = stringHttpBean.getData();
                        // The image URL is the captcha endpoint with the token as a query
                        // parameter; for example, token abc gives CHECK_CODE followed by
                        // ?token=abc.
                        String url = HttpUrl.CHECK_CODE+"?token="+stringHttpBean.getData();
                        // Evicting the URL from Fresco's cache first forces a fresh download, so a
                        // repeated URL shows a newly fetched captcha rather than the cached image.
                        Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
                        mImgCode.setImageURI(url);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                checkAccount();
                break;
            case R.id.img_code:
                requestImgToken();
                break;
            case R.id.layout_content:
                KeyboardUtils.hideSoftInput(this);
                break;
        }
    }

    /**
     * 校验用户
     */
    private void checkAccount() {
        // Checks run in a fixed order and stop at the first failure with a toast: network, empty
        // user name, user name format, then empty code.
        if (!NetworkUtils.checkNetwork(mContext)) {
            ToastUtils.showShortToast(getString(R.string.no_network_prompt));
            return;
        }
        String userName = mLayoutUserName.getEditText();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showShortToast(getString(R.string.register_user_name_empty));
            return;
        }
        if (!RegularUtils.userNamePattern(userName)) {
            ToastUtils.showShortToast(getString(R.string.username_format));
            return;
        }
        String code = mLayoutCode.getEditText();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(getString(R.string.register_code_empty));
            return;
        }
        // The typed code and the stored token travel as request headers, while the user name is
        // sent as a form parameter.
        HttpHeaders headers = new HttpHeaders();
        headers.put("code", code);
        headers.put("ttsx_auth_token", token);
        OkGo.<HttpBean<CheckAccountBean>>post(HttpUrl.GET_NAME)
                .tag(this)
                .headers(headers)
                .params("name", userName)
                .execute(new JsonCallbackBase<HttpBean<CheckAccountBean>>() {
                    @Override
                    public void onStart(Request<HttpBean<CheckAccountBean>, ? extends Request> request) {
                        // The shared loading dialog is shown while the account check runs.
                        App.dialog.showLoadingDialog(ForgetPassWordActivity.this, R.layout.loading);

                    }

                    @Override
                    public void onSuccess(HttpBean<CheckAccountBean> stringHttpBean, Call call, Response response) {
                        // The result's email, id and user name are handed to the mail verification
                        // screen.
                        App.dialog.dismissLoadingDialog();
                        String email = stringHttpBean.getData().getEmail();
                        String id = stringHttpBean.getData().getId();
                        String userName = stringHttpBean.getData().getUserName();
                        MailVerifyActivity.intentTo(ForgetPassWordActivity.this,email,id,userName);
                    }

                    @Override
                    protected void serverError(String code, String msg, APIException e) {
                        // The server's message is shown to the user as it is.
                        ToastUtils.showShortToast(msg);
                        App.dialog.dismissLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        // The dialog is dismissed again here because this runs after every
                        // outcome, including transport errors that no other handler in this
                        // callback covers.
                        super.onFinish();
                        App.dialog.dismissLoadingDialog();
                    }
                });
    }

    /**
     * 跳转页面
     *
     * @param activity
     */
    public static void intentTo(Activity activity) {
        // Starts this screen from the given activity with no extras.
        activity.startActivity(new Intent(activity, ForgetPassWordActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_forget_password;
    }
}

/*
 * Runs an email code verification step for a known user: it reads the email, user id and user name
 * from the extras set by intentTo, and shows the email in a prompt. Tapping the send link posts
 * the email and user name, and on success a 60-second TimeCount keeps the link disabled while
 * showing the seconds left. Tapping next posts the typed code with the user id, and on success
 * opens ResetPwdActivity for that user id. onDestroy cancels the running countdown.
 */
package com.gartenix.bjgh.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.bean.HttpBean;
import com.gartenix.bjgh.callback.JsonCallbackBase;
import com.gartenix.bjgh.callback.exception.APIException;
import com.gartenix.bjgh.utils.App;
import com.gartenix.bjgh.utils.HttpUrl;
import com.gartenix.bjgh.utils.util.KeyboardUtils;
import com.gartenix.bjgh.utils.util.ToastUtils;
import com.gartenix.bjgh.view.AccountLayoutView;
import com.gartenix.bjgh.view.TitleBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.Request;

import okhttp3.Call;
import okhttp3.Response;

import skin.support.content.res.SkinCompatResources;

public class MailVerifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife's binding rather than findViewById, so it can be used only after
     * binding has run. The other views are looked up in initView.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    private Button mBtnNext;
    private LinearLayout mLayoutContent;
    private TextView mTxtEmail;
    private TextView mTxtSendCode;
    private AccountLayoutView mLayoutCode;

    /**
     * The email shown in the prompt and sent as the email parameter when requesting a code.
     */
    private String mAccount;
    /**
     * Stays null until the first successful send, and gets a new timer after each success.
     */
    private TimeCount mTimeCount;
    private String mUserId;
    private String mUserName;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.setTitleText(getString(R.string.find_pwd_title));
        // The keys must match those written by intentTo. A missing extra leaves the field null.
        mAccount = getIntent().getStringExtra("account_id");
        mUserId = getIntent().getStringExtra("user_id");
        mUserName = getIntent().getStringExtra("user_word");
        mTxtEmail = (TextView) findViewById(R.id.txt_email);
        // The email is inserted into the formatted string resource.
        mTxtEmail.setText(getResources().getString(R.string.mail_register_email_verify,mAccount));
        mTxtSendCode = (TextView) findViewById(R.id.txt_send_code);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mLayoutCode = (AccountLayoutView) findViewById(R.id.layout_user_name);
        mLayoutCode.setEditHintText(getString(R.string.register_code_hint));
        mLayoutCode.setCheckBoxVisible(View.GONE);
        mLayoutCode.setLeftImage(R.drawable.ic_login_pwd);

        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
    }

    @Override
    public void initEvents(Bundle cacheState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnNext.setOnClickListener(this);
        mTxtSendCode.setOnClickListener(this);
        mLayoutContent.setOnClickListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_mail_verify;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                checkAccount();
                break;
            case R.id.txt_send_code:
                sendCode();
                break;
            case R.id.layout_content:
                KeyboardUtils.hideSoftInput(this);
                break;
        }
    }

    /**
     * 领取验证码
     *
     */
    private void sendCode() {
        // No local check is done before sending. The request goes out with whatever email and user
        // name arrived in the extras.
        OkGo.<HttpBean<String>>post(HttpUrl.FIND_EMAIL)
                .tag(this)//
                .params("email", mAccount)
                .params("userName", mUserName)
                .execute(new JsonCallbackBase<HttpBean<String>>() {
                    @Override
                    public void onStart(Request<HttpBean<String>, ? extends Request> request) {
                        App.dialog.showLoadingDialog(MailVerifyActivity.this, R.layout.loading);
                    }

                    @Override
                    public void onSuccess(HttpBean<String> strHttpBean, Call call, Response response) {
                        App.dialog.dismissLoadingDialog();
                        ToastUtils.showShortToast(getResources().getString(R.string.email_code_success));
                        // A 60000 ms countdown with 1000 ms ticks keeps the resend link locked for
                        // about a minute.
                        mTimeCount = new TimeCount(60000, 1000);
                        mTimeCount.start();
                    }

                    @Override
                    protected void serverError(String code, String message, APIException apiException) {
                        App.dialog.dismissLoadingDialog();
                        ToastUtils.showShortToast(message);
                    }
                });
    }

    /**
     * 验证验证码
     *
     */
    private void checkAccount() {
        String code = mLayoutCode.getEditText();
        // An empty code shows a toast and sends nothing.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(getString(R.string.register_code_empty));
            return;
        }

        OkGo.<HttpBean<String>>post(HttpUrl.EMAIL_VERIFY)
                .tag(this)//
                .params("authCode", code)
                .params("userId", mUserId)
                .execute(new JsonCallbackBase<HttpBean<String>>() {
                    @Override
                    public void onStart(Request<HttpBean<String>, ? extends Request> request) {
                        App.dialog.showLoadingDialog(MailVerifyActivity.this, R.layout.loading);
                    }

                    @Override
                    public void onSuccess(HttpBean<String> strHttpBean, Call call, Response response) {
                        App.dialog.dismissLoadingDialog();
                        // This screen is not finished, so going back from the reset screen returns
                        // here.
                        ResetPwdActivity.intentTo(MailVerifyActivity.this, mUserId);
                    }

                    @Override
                    protected void serverError(String code, String message, APIException apiException) {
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
     * Argument order matters: userName is stored as account_id (the email shown and sent), and
     * UserWord as user_word (later sent as the userName parameter).
     */
    public static void intentTo(Activity activity, String userName, String userId, String UserWord) {
        Intent intent = new Intent(activity, MailVerifyActivity.class);
        intent.putExtra("account_id", userName);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_word", UserWord);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating mTxtSendCode after the activity is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        super.onDestroy();
    }


    //倒计时
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the link is re-enabled and its text changes to the resend
            // label.
            mTxtSendCode.setText(R.string.send_code_again);
            mTxtSendCode.setClickable(true);
            mTxtSendCode.setTextColor(SkinCompatResources.getInstance().getColor(R.color.app_title_bg_color));

        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTxtSendCode.setClickable(false);
            // Integer division shows whole seconds left, for example 42500 ms shows 42.
            mTxtSendCode.setText((millisUntilFinished / 1000) + "秒后重发");
            mTxtSendCode.setTextColor(SkinCompatResources.getInstance().getColor(R.color.app_title_bg_color));
        }
    }
}

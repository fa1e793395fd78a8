/*
 * Screen that shows the user agreement. Its data step sends one GET request for the agreement with
 * type 0. It moves the page between the base screen's loading, content and error states and
 * renders the returned HTML into a scrollable text view. The title bar's back arrow just closes
 * the screen.
 */
package com.gartenix.bjgh.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.bean.HttpBean;
import com.gartenix.bjgh.bean.account.AgreementBean;
import com.gartenix.bjgh.callback.JsonCallbackBase;
import com.gartenix.bjgh.callback.exception.APIException;
import com.gartenix.bjgh.utils.App;
import com.gartenix.bjgh.utils.HttpUrl;
import com.gartenix.bjgh.view.TitleBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.Request;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户使用协议
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.setTitleText(getString(R.string.user_agreement_title));
        // Lets the text view scroll its own long content, so the agreement can be read in full
        // without a surrounding scroll container.
        mTvContent.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getContent();
    }

    /**
     * The request is tagged with this activity so OkGo can find it by that tag, and the type
     * parameter is always 0.
     */
    private void getContent() {
        OkGo.<HttpBean<AgreementBean>>get(HttpUrl.AGREEMENT)
                .tag(this)
                .params("type", 0)
                .execute(new JsonCallbackBase<HttpBean<AgreementBean>>() {
                    @Override
                    public void onStart(Request<HttpBean<AgreementBean>, ? extends Request> request) {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(HttpBean<AgreementBean> agreementHttpBean,
                                          Call call, Response response) {
                        // The content state is shown before the payload is checked, so a missing
                        // or empty body leaves a blank text view rather than the error state.
                        showContent();
                        if (agreementHttpBean.getData() != null && !TextUtils.isEmpty(agreementHttpBean.getData().getContent())) {
                            // The Html.fromHtml overload that takes a mode flag exists only from
                            // API 24. Older devices use the single-argument form, which parses the
                            // same way as legacy mode.
                            if (Build.VERSION.SDK_INT >= 24) {
                                mTvContent.setText(Html.fromHtml(agreementHttpBean.getData().getContent(), Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                mTvContent.setText(Html.fromHtml(agreementHttpBean.getData().getContent()));
                            }
                        }
                    }

                    // Both server-reported failures and transport errors end in the error state.
                    @Override
                    protected void serverError(String code, String msg, APIException e) {
                        showError();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showError();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after every outcome, so the shared loading dialog is dismissed
                        // whether the request succeeded or failed.
                        super.onFinish();
                        App.dialog.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 跳转页面
     *
     * @param activity
     */
    public static void intentTo(Activity activity) {
        // Starts this screen from the given activity with no extras.
        activity.startActivity(new Intent(activity, AgreementActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_agreement;
    }
}

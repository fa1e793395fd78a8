/*
 * Activity that the WeChat SDK starts to deliver the results of login and share requests. onCreate
 * and onNewIntent pass the incoming intent to the shared API object from App, which then calls
 * back onReq or onResp. onResp shows a toast when the user cancels or denies. On a successful
 * login it stores the auth code in preferences, where other code can pick it up. Each path through
 * onResp ends with finish(), so the activity closes once a response has been handled.
 */
package com.gartenix.bjgh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gartenix.bjgh.utils.App;
import com.gartenix.bjgh.utils.PrefUtils;
import com.gartenix.bjgh.utils.util.LogUtils;
import com.gartenix.bjgh.utils.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * <pre>
 *     desc   : 微信的回调类
 * </pre>
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Compared with resp.getType() to tell share responses from login responses.
     */
    private final static int RETURN_MSG_TYPE_SHARE = 2;//分享
    private final static int RETURN_MSG_TYPE_LOGIN = 1; //登录

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getmWXAPI().handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent() returns the newest callback when the activity
        // is reused.
        setIntent(intent);
        App.getmWXAPI().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e(resp.errStr);
        LogUtils.e("错误码 : " + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // Any type other than share, including login, gets the login failure toast.
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    ToastUtils.showShortToast("分享失败");
                } else {
                    ToastUtils.showShortToast("登录失败");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        // The cast is valid only because type 1 marks a login response, which the
                        // SDK delivers as SendAuth.Resp.
                        String code = ((SendAuth.Resp) resp).code;
                        if (!TextUtils.isEmpty(code)) {
                            // An empty or null code is not saved, so the value stored earlier
                            // stays in place.
                            PrefUtils.setWxCode(code);
                        }
                        finish();
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            default:
                finish();
                break;
        }
    }
}

/*
 * Activity that the WeChat SDK starts to deliver payment results, passing each intent to the
 * shared API object from App. onResp reacts only to payment responses. It turns the result into a
 * PayResultEvent posted on the default EventBus, where subscribers read the order number. A
 * success carries the order number saved earlier in preferences, and a failure or cancel carries
 * an empty string.
 */
package com.gartenix.bjgh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartenix.bjgh.event.PayResultEvent;
import com.gartenix.bjgh.utils.App;
import com.gartenix.bjgh.utils.PrefUtils;
import com.gartenix.bjgh.utils.util.LogUtils;
import com.gartenix.bjgh.utils.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 微信支付结果回调接口
 * </pre>
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getmWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in line with the result now being handled when the activity is reused.
        setIntent(intent);
        App.getmWXAPI().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Responses of any other type are ignored: no event, no toast.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){  // 微信支付返回的结果
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) { // 支付成功
                // Reads the order number that the payment start code must have saved under
                // "order_trade_no"; if it is missing, the event carries "" just as a failure
                // would.
                String orderNo = PrefUtils.getString(this, "order_trade_no", "");  // 获取保存的订单号
                EventBus.getDefault().post(new PayResultEvent(orderNo));
                finish();
            } else if(resp.errCode == BaseResp.ErrCode.ERR_COMM){ // 一般错误
                ToastUtils.showShortToast("支付失败");
                EventBus.getDefault().post(new PayResultEvent(""));
                finish();
            }else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){ // 用户取消
                EventBus.getDefault().post(new PayResultEvent(""));
                ToastUtils.showShortToast("支付取消");
                // Error codes other than success, general error and user cancel post no event and
                // show no toast.
                finish();
            }
        }
    }
}

/*
 * Reports scale events to the rest of the app as local broadcasts. Each method builds an intent
 * with its own action string, tags it with the mDeviceAddress inherited from MeasurePresenter, and
 * adds at most one payload extra. It then sends the intent through LocalBroadcastManager using
 * mContext. onGetData overrides the parent's measurement hook so that real-time readings are
 * broadcast too, except readings whose weight is zero. Receivers must register for these exact
 * action strings and read the extras with the matching keys.
 */
package com.dravanex.scale.wsp.callback;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

public class WspBroadcastPresenter extends MeasurePresenter {

    private static final String tag = WspBroadcastPresenter.class.getSimpleName();

    /**
     * Both arguments go straight to MeasurePresenter, which supplies the mDeviceAddress and
     * mContext fields that every broadcast below uses.
     */
    public WspBroadcastPresenter(String deviceAddress, Context context) {
        super(deviceAddress, context);
    }

    /**
     * 注册用户的回调
     */
    public void broadcastUserRegister(UserRegisterResult userRegisterResult) {
        Intent intentBroadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA");
        intentBroadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        // The result object is put as an extra, so UserRegisterResult has to be Parcelable or
        // Serializable for a putExtra overload to accept it.
        intentBroadcast.putExtra("com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA", userRegisterResult);


        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadcast);
    }

    /**
     * 访问用户的回调
     */
    public void broadcastUserVisit(UserVisitResult userVisitResult) {
        Intent intentBroadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA");
        intentBroadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intentBroadcast.putExtra("com.dravanex.scale.constant.EXTRA_USER_VISIT_DATA", userVisitResult);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadcast);
    }

    /**
     * 删除用户的回调
     */
    public void broadcastUserDelete(UserDeleteResult userDeleteResult) {
        Intent intentBroadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA");
        intentBroadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intentBroadcast.putExtra("com.dravanex.scale.constant.EXTRA_USER_DELETE_DATA", userDeleteResult);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadcast);
    }

    /**
     * 删除用户（自定义指令 带类型）的回调
     */
    public void broadcastUserDefinedDelete(UserDefinedDeleteResult definedDeleteResult) {
        // Uses an action separate from broadcastUserDelete, so listeners can tell the typed
        // custom-command delete apart from the plain one.
        Intent intentBroadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_DEFINED_DELETE_DATA");
        intentBroadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intentBroadcast.putExtra("com.dravanex.scale.constant.EXTRA_USER_DEFINED_DELETE_DATA", definedDeleteResult);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadcast);
    }

    /**
     * 发送稳定体重
     */
    public void broadcastStableWeight(Double weight) {
        Intent intentBroadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT");
        intentBroadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intentBroadcast.putExtra("com.dravanex.scale.constant.STABLE_WEIGHT", weight);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadcast);
    }

    /**
     * 同步用户的回调
     */
    public void broadcastSyncUserInfoComplete(String realId) {
        Intent intentBroadcast = new Intent("com.dravanex.scale.constant.BROADCAST_ON_SYNC_USER_INFO_COMPLETE");
        intentBroadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        // Only the user id string is sent with the device address; no result object goes with it.
        intentBroadcast.putExtra("com.dravanex.scale.constant.EXTRA_ON_SYNC_USER_ID", realId);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadcast);
    }

    /**
     * 准备好发送data了
     */
    public void broadcastReadyReadWeightBody() {
        // Carries only the device address, because the action itself is the signal.
        Intent intentBroadcast = new Intent("com.dravanex.scale.constant.BROADCAST_ON_READY_READ_WEIGHT_BODY_DATA");
        intentBroadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadcast);
    }

    /**
     * 发wifi连接状态给调用方
     */
    public void broadcastWifiConnectStatus(boolean wifiConnectSuc) {
        Intent intentBroadcast = new Intent("com.dravanex.scale.constant.WIFI_CONNECT_STATUS");
        intentBroadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        // Stored as a primitive boolean extra, so receivers read it with getBooleanExtra and must
        // pass their own default for a missing value.
        intentBroadcast.putExtra("com.dravanex.scale.constant.EXTRA_WIFI_CONNECT_STATUS", wifiConnectSuc);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadcast);
    }

    @Override
    public void onGetData(ScaleMeasuredBean scaleMeasuredBean) {
        // Zero-weight readings are logged and dropped before any intent is built, so listeners of
        // the real-time action never get a weight of 0. getData() must be non-null here.
        if (scaleMeasuredBean.getData().getWeight() == 0) {
            QNLogUtils.log("过滤掉为0的那些体重数据");
            return;
        }

        Intent intentBroadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        intentBroadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intentBroadcast.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", scaleMeasuredBean);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadcast);


    }
}

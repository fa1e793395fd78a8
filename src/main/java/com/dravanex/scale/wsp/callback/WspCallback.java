/*
 * Declares the listener hooks for a wifi-capable scale on top of MeasureCallback. An
 * implementation receives readiness, stable-weight, user register, visit and delete results, wifi
 * connection status, raw bytes, status codes and user-sync events, each through its own method.
 */
package com.dravanex.scale.wsp.callback;

import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

public interface WspCallback extends MeasureCallback {
    // wifi已连接
    void onWifiConnected();

    // 数据发送准备就绪
    void onReadWeightBodyReady();

    // 体重稳定值
    void onStableWeight(double realWeightKg);

    // 用户注册回调
    void onUserRegister(UserRegisterResult userRegisterResult);

    // 用户访问回调
    void onUserVisit(UserVisitResult userRegisterResult);

    // 用户删除回调
    void onUserDelete(UserDeleteResult userDeleteResult);

    // 用户自定义删除回调
    void onUserDefinedDelete(UserDefinedDeleteResult userDefinedDeleteResult);

    // Wifi连接状态
    void onWifiConnectStatus(boolean wifiConnectSuc);

    // 收到原始数据
    void onRawData(byte[] rawData);

    // 收到状态码
    void onStatus(int code);

    // 同步用户信息完成
    void onSyncUserInfoComplete();

    // 上报已同步的用户
    void onReportUserId();

}

package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNUser;

/**
 * Wsp Listener
 */
public interface QNWspScaleDataListener extends QNScaleDataListener {

    /**
     * 注册用户完成
     * @param device:设备信息
     * @param changedQnUser:userInfo
     */
    void wspRegisterUserComplete(QNBleDevice device, QNUser changedQnUser);
}

/*
 * Turns WSP scale user broadcasts (register, delete, visit) and WIFI setup connection states into
 * onScaleEventChange codes for one bound device and user. Like the data receiver, it ignores every
 * broadcast until an intent, a device and a user are all present. After a successful registration,
 * the returned user index is passed to the bound user's a method. If the listener is a
 * QNWspScaleDataListener, that same user object is then handed back through
 * wspRegisterUserComplete.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.listener.QNWspScaleDataListener;

public class ScaleEventReceiver extends BroadcastReceiver {

    private QNBleDevice device;
    private QNUser user;
    /**
     * Optional; every call site checks it for null, and with no listener only logging happens.
     */
    private QNScaleDataListener listener;

    public ScaleEventReceiver(@NonNull QNBleDevice device, @NonNull QNUser user, QNScaleDataListener listener) {
        this.device = device;
        this.user = user;
        this.listener = listener;
    }

    /**
     * Passing null to either setter makes onReceive log and ignore all broadcasts until a value is
     * set again.
     */
    public void setDevice(QNBleDevice device) {
        this.device = device;
    }

    public void setUser(QNUser user) {
        this.user = user;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (device == null) {
            QNLogUtils.logAndWrite("ScaleEventReceiver", "当前绑定的设备为null");
            return;
        }
        if (user == null) {
            QNLogUtils.logAndWrite("ScaleEventReceiver", "当前绑定的用户为null");
            return;
        }
        // Actions without a case, such as the real-time data actions, are ignored.
        switch (intent.getAction()) {
            case "com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA": //WSP秤 - 注册用户
                UserRegisterResult userRegisterResult = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA");
                if (userRegisterResult == null) {
                    QNLogUtils.logAndWrite("ScaleEventReceiver", "WSP秤注册用户结果: userRegisterResult对象为null");
                    return;
                }
                if (listener != null) {
                    // A successful registration maps to event 4 and a failed one to 5.
                    listener.onScaleEventChange(device,
                            userRegisterResult.isSuccess() ?
                                    4 : 5);

                    // The completion call runs only for successful registrations, and only when
                    // the listener also implements QNWspScaleDataListener.
                    if (listener instanceof QNWspScaleDataListener && userRegisterResult.isSuccess() && device != null && user != null) {
                        // The index must be handed to the user before the completion call, which
                        // receives this same user object.
                        user.a(userRegisterResult.getUserIndex());
                        ((QNWspScaleDataListener) listener).wspRegisterUserComplete(device, user);
                    }
                }
                QNLogUtils.log("ScaleEventReceiver", "WSP秤注册用户结果: " + userRegisterResult.isSuccess());
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA"://WSP秤 - 删除用户
                UserDeleteResult userDeleteResult = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER_DELETE_DATA");
                if (userDeleteResult == null) {
                    QNLogUtils.logAndWrite("ScaleEventReceiver", "WSP秤注册用户结果: " + "UserDeleteResult 对象为null");
                    return;
                }
                if (listener != null) {
                    // A delete result of 1 maps to event 8; any other value, including 0, maps to
                    // 9.
                    listener.onScaleEventChange(device,
                            userDeleteResult.getDeleteResult() == 1 ?
                                    8 : 9);
                }
                QNLogUtils.logAndWrite("ScaleEventReceiver", "WSP秤删除用户结果: " + userDeleteResult.getDeleteResult());
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA": //WSP秤 - 用户访问
                UserVisitResult userVisitResult = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER_VISIT_DATA");
                if (userVisitResult == null) {
                    QNLogUtils.logAndWrite("ScaleEventReceiver", "WSP秤注册用户结果: userVisitResult 对象为null");
                    return;
                }
                if (listener != null) {
                    // A visit result of 1 maps to event 6; any other value maps to 7.
                    listener.onScaleEventChange(device,
                            userVisitResult.getVisitResult() == 1 ?
                                    6 : 7);
                }
                QNLogUtils.logAndWrite("ScaleEventReceiver", "WSP秤用户访问结果: " + userVisitResult.getVisitResult());
                break;
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                int connectionState = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                // WIFI connection states are mapped onto the listener's event codes
                switch (connectionState) {
                    // States 20, 22 and 21 become events 1, 2 and 3. Measurement states 5 to 9,
                    // and a missing extra read as 0, match no case and are ignored here.
                    case 20:
                        if (listener != null)
                            listener.onScaleEventChange(device, 1);
                        QNLogUtils.logAndWrite("ScaleEventReceiver", "蓝牙秤正在设置WIFI");
                        break;
                    case 22:
                        if (listener != null)
                            listener.onScaleEventChange(device, 2);
                        QNLogUtils.logAndWrite("ScaleEventReceiver", "蓝牙秤设置WIFI成功");
                        break;
                    case 21:
                        if (listener != null)
                            listener.onScaleEventChange(device, 3);
                        QNLogUtils.logAndWrite("ScaleEventReceiver", "蓝牙秤设置WIFI失败");
                        break;
                }
                break;
        }
    }
}

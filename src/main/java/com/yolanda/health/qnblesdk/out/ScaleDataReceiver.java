/*
 * Turns broadcasts from the BLE scale layer into QNScaleDataListener calls for one bound device
 * and user. onReceive needs an intent, a device and a user before it looks at the action.
 * Connection states become scale state codes. Real-time and stored measurements are converted to
 * QNScaleData and a list of QNScaleStoreData. Unsteady weight and battery level are passed
 * straight on. The listener may be null; each call site checks it, and then only logging happens.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;

import java.util.ArrayList;
import java.util.List;

public class ScaleDataReceiver extends BroadcastReceiver {
    /**
     * Bound device: every listener call passes it, and real-time data is accepted only from its
     * MAC.
     */
    private QNBleDevice device;
    /**
     * Bound user, passed into the real-time data conversion; stored records use the user carried
     * in each record instead.
     */
    private QNUser user;
    private QNScaleDataListener listener;

    public ScaleDataReceiver(@NonNull QNBleDevice device, @NonNull QNUser user, QNScaleDataListener listener) {
        this.device = device;
        this.user = user;
        this.listener = listener;
    }

    /**
     * The setters accept null, unlike the constructor's annotations; with a null device or user,
     * onReceive logs and ignores every broadcast until a value is set again.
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
            QNLogUtils.logAndWrite("DataEventReceiver", "当前绑定的设备为null");
            return;
        }
        if (user == null) {
            QNLogUtils.logAndWrite("DataEventReceiver", "当前绑定的用户为null");
            return;
        }
        // Actions without a case fall to the default and are ignored.
        switch (intent.getAction()) {
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                // A missing extra reads as 0, which matches no case and is ignored.
                int connectionState = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                // connection state codes are mapped onto the listener's scale state codes
                switch (connectionState) {
                    // Codes 5 to 9 are passed to the listener unchanged; only the WIFI codes below
                    // are renumbered.
                    case 5:
                        if (listener != null)
                            listener.onScaleStateChange(device, 5);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤开始测量数据");
                        break;
                    case 6:
                        if (listener != null)
                            listener.onScaleStateChange(device, 6);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤正在测试实时体重");
                        break;
                    case 7:
                        if (listener != null)
                            listener.onScaleStateChange(device, 7);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤正在测试生物阻抗");
                        break;
                    case 8:
                        if (listener != null)
                            listener.onScaleStateChange(device, 8);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤正在测试心率");
                        break;
                    case 9:
                        if (listener != null)
                            listener.onScaleStateChange(device, 9);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤测量完成");
                        break;
                    // Incoming 20, 22 and 21 become 10, 11 and 12 in that order, so WIFI success
                    // (22) maps to 11 and failure (21) maps to 12.
                    case 20:
                        if (listener != null)
                            listener.onScaleStateChange(device, 10);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤正在设置WIFI");
                        break;
                    case 22:
                        if (listener != null)
                            listener.onScaleStateChange(device, 11);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤设置WIFI成功");
                        break;
                    case 21:
                        if (listener != null)
                            listener.onScaleStateChange(device, 12);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤设置WIFI失败");
                        break;

                    default:
                        break;
                }
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA":
                // A missing bean and a bean without data both end handling without any log line.
                ScaleMeasuredBean scaleMeasuredBean = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA");
                String mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                BleScaleData scaleData = scaleMeasuredBean == null ? null : scaleMeasuredBean.getData();
                if(scaleData == null) {
                    return;
                }
                if (mac == null) {
                    return;
                }
                // Data from a scale other than the bound one is logged and dropped; the MAC
                // strings must match exactly, including case.
                if (!device.getMac().equals(mac)) {
                    QNLogUtils.logAndWrite("DataEventReceiver", "获取数据的当前设备和传递绑定的设备不同:" + mac + ";mCurDevice:" + device.getMac());
                    return;
                }
                QNScaleData data = new QNScaleData().convertData(device, scaleData,user);
                if (listener != null)
                    listener.onGetScaleData(device, data);
                QNLogUtils.log("DataEventReceiver", "获取到实时数据");
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA":
                // A null or empty extra ends handling; a non-empty list whose entries all lack
                // data still reaches the listener, as an empty list.
                List<ScaleMeasuredBean> storeDatas = intent.getParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS");
                if (storeDatas == null) {
                    return;
                }
                if (storeDatas.isEmpty()) {
                    return;
                }
                List<QNScaleStoreData> storeList = new ArrayList<>();
                // Entries that are null or hold no data are skipped, so storeList can be shorter
                // than storeDatas.
                for (ScaleMeasuredBean store : storeDatas) {
                    if(store == null || store.getData() == null) {
                        continue;
                    }
                    QNScaleStoreData storeData = new QNScaleStoreData();
                    // protocol type 1 carries a user index; 0 and 0xFF mean no user
                    if(store.getScaleProtocolType() == 1) {
                        // This local user hides the field of the same name, so the bound user
                        // plays no part in stored records.
                        BleUser user = store.getUser();
                        // Only indexes above 0 other than 0xFF attach a user: index 3 attaches
                        // one, while 0 or 255 leave the record without a user.
                        if(user.getUserIndex() > 0 && user.getUserIndex() != 0xFF) {
                            storeData.setUser(new QNUser().a(user));
                            storeData.a(true);
                        }
                    }
                    storeList.add(storeData.a(store.getData(), device));
                }


                if (listener != null)
                    listener.onGetStoredScale(device, storeList);
                QNLogUtils.log("DataEventReceiver", "获取到存储数据");
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT":
                // A missing weight extra reads as 0 and is still forwarded, unlike the battery
                // case below.
                double weight = intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0);
                if (listener != null)
                    listener.onGetUnsteadyWeight(device, weight);
                QNLogUtils.log("DataEventReceiver", "获取到实际体重：" + weight);
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA":
                int electric = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", 0);
                // A battery value of 0, including a missing extra, counts as no reading and is
                // neither reported nor logged.
                if (electric != 0) {
                    if (listener != null)
                        listener.onGetElectric(device, electric);
                    QNLogUtils.log("DataEventReceiver", "获取到电量：" + electric);
                }
                break;
            default:
                break;
        }
    }
}

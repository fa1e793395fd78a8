/*
 * Turns connection broadcasts for one bound scale device into listener callbacks and a coarse
 * connection state that getConnectState reads. The owner sets the device, listener and Wi-Fi data
 * through the setters before broadcasts arrive; while no device is set, every intent is ignored.
 * When a connected state arrives, the receiver also schedules Wi-Fi network details to be sent to
 * the scale. It sends them through whichever decoder adapters the DecoderAdapterManager singleton
 * holds, posting the work after a fixed delay.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.config.DoubleDecoderAdapter;
import com.dravanex.scale.config.DoubleWspDecoderAdapter;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNWiFiConfig;

/**
 * 蓝牙事件接收器
 **/
public class BleEventReceiver extends BroadcastReceiver {

    /**
     * Milliseconds after the connected broadcast before the SSID and password are sent through the
     * double decoder adapter.
     */
    private final long wifiSendDelay = 2000;
    /**
     * Milliseconds before the WSP Wi-Fi info is sent; when both adapters exist, the two sends run
     * two seconds apart.
     */
    private final long wspSendDelay = 4000;

    /**
     * Holds 0, 1, 2 or 3 as set by onReceive, and reflects only the most recent intent.
     */
    private int connectionState;
    private QNBleConnectionChangeListener connectionListener;
    private QNBleDevice device;
    private QNWiFiConfig wifiConfig;
    private WSPWiFIInfo wspWifiInfo;
    /**
     * Bound to the main looper, so the delayed Wi-Fi sends run on the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());


    public int getConnectState() {
        return connectionState;
    }

    public void setWspWiFiInfo(WSPWiFIInfo wspWifiInfo) {
        this.wspWifiInfo = wspWifiInfo;
    }

    public void setConnectionChangeListener(QNBleConnectionChangeListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setDevice(QNBleDevice device) {
        this.device = device;
    }

    public void setWiFiConfig(QNWiFiConfig wifiConfig) {
        this.wifiConfig = wifiConfig;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (device == null) {
            QNLogUtils.logAndWrite("BleEventReceiver", "当前绑定的设备为null");
            return;
        }
        // Reset before each action, so actions that set nothing (adapter on/off, connection
        // timeout, unknown actions) leave the state at 0.
        connectionState = 0;
        switch (intent.getAction()) {
            case "android.bluetooth.adapter.action.STATE_CHANGED":
                QNLogUtils.log("BleEventReceiver", "蓝牙开关状态发生变化");
                break;
            case "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED"://启动扫描服务搜索完成
                connectionState = 2;
                if (connectionListener != null) {
                    connectionListener.onServiceSearchComplete(device);
                }
                QNLogUtils.log("BleEventReceiver", "启动扫描服务搜索完成");
                break;
            case "com.dravanex.ble.DEVICE_READY":
                connectionState = 1;
                break;
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE"://蓝牙连接状态发生变化
                // A missing extra reads as 0 and is handled as a completed disconnect.
                int state = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                switch (state) {
                    // A -1 state is reported to the listener as disconnecting, while the stored
                    // state goes to 0.
                    case -1:
                        connectionState = 0;
                        if (connectionListener != null) {
                            connectionListener.onDisconnecting(device);
                        }
                        break;
                    case 2://正在连接
                        connectionState = 2;
                        if (connectionListener != null) {
                            connectionListener.onConnecting(device);
                        }
                        QNLogUtils.log("BleEventReceiver", "蓝牙秤正在连接");
                        break;
                    case 1://连接成功
                        connectionState = 1;
                        if (connectionListener != null) {
                            connectionListener.onConnected(device);
                        }
                        final DoubleDecoderAdapter adapter = DecoderAdapterManager.getInstance().getDoubleDecoderAdapter();
                        if (adapter != null && wifiConfig != null) {
                            // The task reads wifiConfig when it fires, not when it is posted, so a
                            // config replaced within the delay is the one that gets sent.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.sendWIFIInfo(wifiConfig.getSsid(), wifiConfig.getPwd(), 3, 4);
                                }
                            }, wifiSendDelay);
                        }
                        final DoubleWspDecoderAdapter doubleWspDecoderAdapter = DecoderAdapterManager.getInstance().getDoubleWspDecoderAdapter();
                        // Scheduled independently of the plain Wi-Fi send, so one connection can
                        // trigger both.
                        if (doubleWspDecoderAdapter != null && wspWifiInfo != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doubleWspDecoderAdapter.sendWIFIInfo(wspWifiInfo);
                                    QNLogUtils.logAndWrite("BleEventReceiver", "wsp秤发送配网命令");
                                }
                            }, wspSendDelay);
                        }
                        QNLogUtils.log("BleEventReceiver", "蓝牙秤已连接");
                        break;
                    case 3://正在断开连接
                        // State 3 is stored only when a listener is set; without one, the value
                        // stays 0 from the reset above.
                        if (connectionListener != null) {
                            connectionState = 3;
                            connectionListener.onDisconnecting(device);
                        }
                        QNLogUtils.log("BleEventReceiver", "蓝牙秤正在断开连接");
                        break;
                    case 0://已断开连接
                        if (connectionListener != null) {
                            connectionState = 0;
                            connectionListener.onDisconnected(device);
                        }
                        QNLogUtils.log("BleEventReceiver", "蓝牙秤已断开连接");
                        break;
                    default:
                        break;
                }
                break;
            case "com.dravanex.ble.BROADCAST_ERROR"://出现错误
                // Any error stores 3, the same value used for disconnecting, and passes the
                // extra's error code (0 if missing) to the listener.
                connectionState = 3;
                int errorCode = intent.getIntExtra("com.dravanex.ble.EXTRA_ERROR_CODE", 0);
                QNLogUtils.log("BleEventReceiver", "出现蓝牙错误: " + errorCode + ";msg:" + intent.getStringExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE"));
                if (connectionListener != null) {
                    connectionListener.onConnectError(device, errorCode);
                }
                break;
            case "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME"://连接超时
                QNLogUtils.log("BleEventReceiver", "出现连接超时错误");
                if (connectionListener != null) {
                    // A timeout goes through the same onConnectError callback with the code from
                    // CheckStatus, and the stored state stays 0.
                    connectionListener.onConnectError(device, CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode());
                }
                break;
        }
    }

}

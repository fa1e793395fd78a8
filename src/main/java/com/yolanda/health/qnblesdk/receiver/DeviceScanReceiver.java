/*
 * Tracks one scan session, identified by the scan id "qn-sdk-scan", from broadcasts sent by
 * BleScanService, and reports the scales it finds to a discovery listener. A start broadcast
 * clears the device cache, marks scanning and schedules an automatic stop on the given handler. A
 * stop or failure broadcast clears the cache and cancels that timer. Device broadcasts are
 * accepted only while scanning and are filtered to supported scales. They are then deduplicated by
 * MAC address under rules taken from the QNConfig read in the constructor.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.config.ConfigManager;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.out.BleDeviceFactory;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.util.ScaleUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广播接收器
 **/
public class DeviceScanReceiver extends BroadcastReceiver implements AdvertiseStatusCallback {
    private boolean scanning;
    private Context context;
    private Handler handler;
    private QNConfig config;
    /**
     * Copy-on-write list, so each lookup iterates over a snapshot even if another thread replaces
     * or adds an entry.
     */
    private List<QNBleDevice> devices = new CopyOnWriteArrayList<>();
    /**
     * Posted on the handler at scan start; stopScan and the stop and failure broadcasts remove it,
     * so a manual stop cancels the pending automatic one.
     */
    private Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private QNBleDeviceDiscoveryListener discoveryListener;

    public DeviceScanReceiver(@NonNull QNBleDeviceDiscoveryListener discoveryListener, @NonNull Handler handler, @NonNull Context context) {
        this.discoveryListener = discoveryListener;
        this.handler = handler;
        this.context = context;
        // The config is read only here, and this reference is used for every later scan.
        this.config = ConfigManager.getInstance().getConfig();
    }

    /**
     * Linear search comparing MAC strings; returns the cache position, or -1 when the device has
     * not been seen in this scan.
     */
    private int findDeviceIndex(QNBleDevice device) {
        for (int i = 0; i < devices.size(); i++) {
            QNBleDevice device1 = devices.get(i);
            if (device1.getMac().equals(device.getMac())) {
                return i;
            }
        }
        return -1;
    }

    //先看看是否需要替换，否则直接添加
    private void putDevice(QNBleDevice device, int index) {
        // A non-negative index overwrites the cached entry so the cache keeps the newest data for
        // that MAC; -1 appends.
        if (index > -1) {
            devices.set(index, device);
        } else {
            devices.add(device);
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Only asks the scan service to stop; the cache is cleared and onStopScan is called when
        // the service's stop broadcast comes back to onReceive.
        BleScanService.stopScan(context, "qn-sdk-scan");
        handler.removeCallbacks(stopScanTask);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "action_stop_scan":
                String id1 = intent.getStringExtra("extra_scan_id");
                // Broadcasts carrying another scan id belong to other scanners and are ignored.
                if (id1 == null || !id1.equals("qn-sdk-scan")) {
                    return;
                }
                devices.clear();
                discoveryListener.onStopScan();
                scanning = false;
                //移除定时任务
                handler.removeCallbacks(stopScanTask);
                QNLogUtils.log("DeviceReceiver", "停止扫描，清除设备缓存");
                break;
            case "action_start_scan":
                String id = intent.getStringExtra("extra_scan_id");
                if (id == null || !id.equals("qn-sdk-scan")) {
                    return;
                }
                scanning = true;
                devices.clear();
                discoveryListener.onStartScan();
                handler.removeCallbacks(stopScanTask);
                // The duration is in milliseconds and 0 means no automatic stop; any other value
                // below 3000 is raised to 3000, so 1000 becomes 3000 while 5000 is kept.
                long time = config.getDuration();
                if (time != 0 && time < 3000) {
                    time = 3000;
                }
                if (time != 0) {
                    //到时自动停止扫描
                    handler.postDelayed(stopScanTask, time);
                }
                QNLogUtils.log("DeviceReceiver", "开始扫描，清除设备缓存");
                break;
            case "action_device_appear":
                // Results that arrive after a stop or failure are dropped.
                if (!scanning) return;
                ScanResult scanResult = intent.getParcelableExtra("extra_device_appear");
                if (scanResult == null) {
                    QNLogUtils.logAndWrite("DeviceReceiver", "mDeviceReceiver--scanResult==null");
                    return;
                }
                boolean conn = ScaleBleUtils.checkoutBroadCastConnected(scanResult);
                // A one-to-one broadcast scale that ScaleBleUtils reports as already connected is
                // skipped.
                if (conn) {
                    QNLogUtils.log("DeviceReceiver", "mDeviceReceivery,一对一广播秤已处于连接，不再回调");
                    return;
                }
                QNBleDevice qnBleDevice = BleDeviceFactory.getInstance().createDevice();
                boolean isQnScale = ScaleBleUtils.isQNScale(scanResult);
                if (!isQnScale) {
                    return;
                }
                if (!ScaleUtils.isQNDevice(scanResult)) {
                    return;
                }
                QNBleDevice bleDevice = qnBleDevice.getBleDevice(scanResult);
                // The index is looked up before config is checked; with a null config, the device
                // is neither reported nor cached.
                int index = findDeviceIndex(bleDevice);
                if (config == null) {
                    QNLogUtils.logAndWrite("DeviceReceiver", "mDeviceReceiver--mQNConfig==null");
                    return;
                }
                // Type 120 gets an extra broadcast-device callback and then continues through the
                // normal handling below, so it is also cached and may reach onDeviceDiscover. Type
                // 130 kitchen scales stop after their own callback and are never cached.
                if (bleDevice.getDeviceType() == 120) {
                    //增加一对一广播秤的回调
                    QNBleBroadcastDevice qnBleBroadcastDevice = new QNBleBroadcastDevice();
                    qnBleBroadcastDevice.buildData(context, scanResult);
                    discoveryListener.onBroadcastDeviceDiscover(qnBleBroadcastDevice);
                } else if (bleDevice.getDeviceType() == 130) {
                    //厨房秤的回调
                    QNBleKitchenDevice qnBleKitchenDevice = new QNBleKitchenDevice();
                    qnBleKitchenDevice.buildData(scanResult);
                    discoveryListener.onKitchenDeviceDiscover(qnBleKitchenDevice);
                    return;
                }
                //是否允许重复
                if (config.isAllowDuplicates()) {
                    if (!config.isOnlyScreenOn() || bleDevice.isScreenOn()) {
                        putDevice(bleDevice, index);
                        discoveryListener.onDeviceDiscover(bleDevice);
                    }
                } else if (index == -1) {//不允许重复时，要在当前没有添加后加载
                    if (!config.isOnlyScreenOn() || bleDevice.isScreenOn()) {
                        putDevice(bleDevice, index);
                        discoveryListener.onDeviceDiscover(bleDevice);
                    }
                }
                // Logged for every accepted scale, whether or not it was reported.
                QNLogUtils.logAndWrite("DeviceReceiver", "扫描到的设备：" + bleDevice.getMac() + "--" + bleDevice.getBluetoothName());
                break;
            case "action_scan_fail":
                scanning = false;
                devices.clear();
                handler.removeCallbacks(stopScanTask);
                //扫描失败，失败码6不回调
                int failCode = intent.getIntExtra("extra_scan_fail_type", 0);
                // Fail code 6 still resets the scan state, but calls no listener and writes no
                // log.
                if (failCode == 6) {
                    return;
                }
                discoveryListener.onScanFail(failCode);
                QNLogUtils.companyLog("DeviceReceiver", "扫描反馈码:" + failCode);
        }
    }

    /**
     * Both advertise callbacks have empty bodies, so advertising results do not change the scan
     * state.
     */
    @Override
    public void onStartSuccess() {
    }

    @Override
    public void onStartFailure() {
    }
}

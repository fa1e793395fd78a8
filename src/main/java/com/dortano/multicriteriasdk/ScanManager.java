/*
 * Runs Bluetooth device discovery in one of two modes and reports matching devices through a
 * ScanCallBack. startScan picks either a classic path, an RxJava stream over RxBluetooth that
 * filters, removes duplicates by address and ends on a timeout, or a BLE path through FastBle's
 * BleManager with a scan timeout. stopScan undoes both paths: it disposes the stream, cancels
 * discovery, cancels any BLE scan and clears the shared scanning flag. The time argument counts
 * 100 ms units, so 50 means 5000 ms.
 */
package com.dortano.multicriteriasdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.dortano.multicriteriasdk.bluebooth.RxBluetooth;
import com.dortano.multicriteriasdk.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 作用:控制扫描
 */
public class ScanManager {
    private static final String TAG = "ScanManager";
    /**
     * Set true when a BLE scan starts and cleared by stopScan; it decides whether BLE results are
     * delivered and whether complete is reported.
     */
    public boolean scanning = false;
    private Context context;
    private RxBluetooth rxBluetooth;
    private Disposable scanDisposable;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static ScanManager getInstance() {
        if (SingletonHolder.instance == null) {
            LogUtils.d(TAG, "getInstance: ");
            SingletonHolder.instance = new ScanManager();
        }
        return SingletonHolder.instance;
    }

    /**
     * Gives stopScan and isScanning an RxBluetooth to query before any classic scan has run.
     */
    public void init(Context context) {
        this.context = context;
        rxBluetooth = new RxBluetooth(context);
    }

    public void stopScanning() {
        stopScan();
    }

    /**
     * @param name     scan device prefix name
     * @param time     time * 100ms
     * @param address  scan device by address
     */
    public void startScan(Context context, boolean isBle, String name, int time, String address, @NonNull ScanCallBack callBack) {
        if (isBle) {
            startBleScan(context, name, time, address, callBack);
        } else {
            startClassicScan(context, name, time, address, callBack);
        }
    }

    /**
     * Replaces the RxBluetooth each time; if discovery fails to start, no stream is built, so
     * scanDisposable keeps its previous value.
     */
    private void startClassicScan(Context context, final String name, int time, final String address, @NonNull final ScanCallBack callBack) {
        rxBluetooth = new RxBluetooth(context);
        //start scanning
        if (!rxBluetooth.startDiscovery()) {
            LogUtils.d(TAG, " startDiscovery error");
            // Report complete when discovery fails to start.
            callBack.complete();
            return;
        }
        scanDisposable = rxBluetooth
                .observeDevices()
                .filter(new Predicate() {
                    @Override
                    public boolean test(Object o) {
                        return matches((BluetoothDevice) o);
                    }


                    // A non-empty address wins and needs an exact match; otherwise unnamed devices
                    // are dropped, and a name filter needs the device name to contain it, e.g.
                    // "BP" accepts "BP-01" and "XBP". With neither filter, any named device
                    // passes.
                    public boolean matches(BluetoothDevice scanResult) {
                        LogUtils.d(TAG, "scanDevice: scanResult" + scanResult.getName());
                        if (!TextUtils.isEmpty(address)) {
                            return address.equals(scanResult.getAddress());
                        } else if (!TextUtils.isEmpty(scanResult.getName())) {
                            if (!TextUtils.isEmpty(name)) {
                                if (scanResult.getName().startsWith(name) || scanResult.getName().contains(name)) {
                                    LogUtils.d("scan device add :" + scanResult.getName());
                                    return true;
                                } else return false;
                            }
                            return true;
                        }
                        return false;
                    }
                })
                .distinct(new Function() {
                    @Override
                    public Object apply(Object o) {
                        return getAddressKey((BluetoothDevice) o);
                    }

                    // Keying by address means a device seen again during the same discovery is
                    // delivered only once.
                    public String getAddressKey(BluetoothDevice scanResult) {
                        return scanResult.getAddress();
                    }
                })
                .timeout(time * 100, TimeUnit.MILLISECONDS)//timeout will finish this stream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scanResult -> deliverResult(callBack, (BluetoothDevice) scanResult), throwable -> onScanError(callBack, (Throwable) throwable), () -> onScanComplete(callBack));
    }

    private static void deliverResult(ScanCallBack callBack, BluetoothDevice scanResult) {
        callBack.getScanResult(scanResult);
    }

    /**
     * Treats every stream error, including the timeout, as the end of the scan, so callers get the
     * same complete signal as on normal completion.
     */
    private void onScanError(ScanCallBack callBack, Throwable throwable) {
        LogUtils.d(TAG, "scanDevice: throwable" + throwable.toString());
        rxBluetooth.cancelDiscovery();//stop scanning
        callBack.complete();
    }

    private void onScanComplete(ScanCallBack callBack) {
        LogUtils.d(TAG, "scanDevice: complete");
        rxBluetooth.cancelDiscovery();//stop scanning
        callBack.complete();
    }

    /**
     * The rule is set on the shared BleManager before scanning, replacing any earlier rule; time
     * 30 gives a 3000 ms timeout.
     */
    private void startBleScan(Context context, final String name, int time, final String address, @NonNull final ScanCallBack callBack) {
        LogUtils.d(TAG, "scanBleDevice: ");
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(false)      // 连接时的autoConnect参数
                .setScanTimeOut(time * 100)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                // Set even when success is false, so onScanFinished still reports complete.
                scanning = true;
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Results that arrive after stopScan has cleared the flag are ignored.
                if (!scanning) return;
                String scanResult = bleDevice.getDevice().getName();
                String scannedDeviceAddress = bleDevice.getDevice().getAddress();
                LogUtils.d(TAG, "scanDevice: scanResult----" + scanResult);
                LogUtils.d(TAG, "scanDevice: name----" + name);
                if (!TextUtils.isEmpty(scanResult)) {
                    boolean addConditon = false;
                    // Unlike the classic path, a name filter takes priority over the address here;
                    // with no name, a given address must match exactly, and unnamed devices are
                    // never reported even when the address matches.
                    if (!TextUtils.isEmpty(name)) {
                        addConditon = !TextUtils.isEmpty(scanResult) && ((scanResult.startsWith(name)) || (scanResult.contains(name)));
                    } else {
                        addConditon = TextUtils.isEmpty(address) || address.equals(scannedDeviceAddress);
                    }
                    if (addConditon) {
                        LogUtils.d("scan device add :" + scanResult);
                        // Nothing removes duplicates here, so the same device can be reported each
                        // time the scanner sees it.
                        callBack.getData(bleDevice.getDevice(), bleDevice.getScanRecord());
                        callBack.getScanResult(bleDevice.getDevice());
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // complete is signalled only when the scan was not stopped first.
                if (scanning) {
                    callBack.complete();
                }
            }
        });
    }

    /**
     * 停止扫描设备
     */
    public void stopScan() {
        // Disposing the stream stops its handlers, so stopping a classic scan never triggers
        // complete; clearing the field lets isScanning report false.
        if (scanDisposable != null) {
            if (!scanDisposable.isDisposed())
                scanDisposable.dispose();
            if (rxBluetooth != null) {
                if (rxBluetooth.isDiscovering())
                    rxBluetooth.cancelDiscovery();//stop scanning
            }
            scanDisposable = null;

        }
        // Cleared before cancelScan, so the onScanFinished that follows a manual stop sees false
        // and does not report complete.
        scanning = false;
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING)
            BleManager.getInstance().cancelScan();
    }

    /**
     * Reports true if any of three sources is active: an undisposed stream, ongoing classic
     * discovery or a BLE scan in progress; the scanning flag is not consulted.
     */
    public boolean isScanning() {
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            LogUtils.d(TAG, "isScaning: true");
            return true;
        } else if (rxBluetooth != null && rxBluetooth.isDiscovering()) {
            LogUtils.d(TAG, "isScaning: true");
            return true;
        } else {
            if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                LogUtils.d(TAG, "isScaning: true");
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the shared instance, which getInstance assigns on its first call.
     */
    private static class SingletonHolder {
        private static ScanManager instance;
    }
}

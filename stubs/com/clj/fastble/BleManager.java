package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FastBle's manager (com.clj.fastble), which no registry serves: a BLE scan over
 * Android's scanner that reports each device once and ends after the rule's time. It scans only
 * after init.
 */
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application context;
    private BleScanRuleConfig rule = new BleScanRuleConfig.Builder().build();
    private BleScanState state = BleScanState.STATE_IDLE;
    private ScanCallback scanCallback;
    private BleScanCallback callback;
    private final List<BleDevice> found = new ArrayList<>();
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
    }

    public void initScanRule(BleScanRuleConfig config) {
        rule = config;
    }

    public BleScanState getScanSate() {
        return state;
    }

    public void scan(final BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (context == null || scanner == null || state == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            return;
        }
        this.callback = callback;
        found.clear();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        };
        state = BleScanState.STATE_SCANNING;
        // No filters are passed here, because this stub's rule carries only the timeout; the
        // library's rule can limit a scan by service UUID, name or address.
        scanner.startScan(scanCallback);
        callback.onScanStarted(true);
        if (rule.getScanTimeOut() > 0) {
            handler.postDelayed(timeout, rule.getScanTimeOut());
        }
    }

    private void onResult(ScanResult result) {
        if (state != BleScanState.STATE_SCANNING) {
            return;
        }
        for (BleDevice device : found) {
            if (device.getDevice().getAddress().equals(result.getDevice().getAddress())) {
                return;
            }
        }
        // This stub keeps only the device and its advertisement bytes; the library's BleDevice
        // also carries the signal strength and the time the device was seen.
        BleDevice device = new BleDevice(result.getDevice(), result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        found.add(device);
        callback.onScanning(device);
    }

    public void cancelScan() {
        handler.removeCallbacks(timeout);
        if (state != BleScanState.STATE_SCANNING) {
            return;
        }
        state = BleScanState.STATE_IDLE;
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        callback.onScanFinished(new ArrayList<>(found));
    }
}

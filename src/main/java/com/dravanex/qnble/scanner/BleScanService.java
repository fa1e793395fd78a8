/*
 * Runs at most one BLE scan at a time for the whole process, keeping its callback and scan id in
 * static fields that the synchronized startScan and stopScan share. startScan stops any scan
 * already running and installs a new callback. That callback re-parses each advertisement's bytes
 * with ScanRecord and broadcasts the ones that parse. startScan then starts the scan and announces
 * it, and stopScan ends the scan only when given the id of the latest start.
 */
package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Scans for BLE advertisements with Android's scanner and reports them as local broadcasts:
 * "action_start_scan" / "action_stop_scan" with the scan's id in "extra_scan_id", one
 * "action_device_appear" with the ScanResult in "extra_device_appear" per advertisement, and
 * "action_scan_fail" with the scanner's error code in "extra_scan_fail_type".
 */
public class BleScanService {
    /**
     * Null when no scan runs; replaced by every startScan that finds a scanner.
     */
    private static ScanCallback callback;
    private static String currentScanId;

    public static void startScan(Context context, String scanId) {
        startScan(context, scanId, false);
    }

    public static synchronized void startScan(Context context, String scanId, boolean notCheckGPS) {
        // The callback outlives this call, so it captures the application context rather than the
        // caller's.
        final Context appContext = context.getApplicationContext();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            // With no adapter or LE scanner, the failure is reported as SCAN_FAILED_INTERNAL_ERROR
            // and any running scan is left as it is.
            send(appContext, new Intent("action_scan_fail").putExtra("extra_scan_fail_type", ScanCallback.SCAN_FAILED_INTERNAL_ERROR));
            return;
        }
        // Stopping the old callback first keeps one scan running; the old id is overwritten
        // without an action_stop_scan broadcast.
        if (callback != null) {
            scanner.stopScan(callback);
        }
        callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                byte[] bytes = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                // A record without bytes, or whose AD structures overrun its length, parses to
                // null and the advertisement is dropped.
                ScanRecord record = ScanRecord.parseFromBytes(bytes);
                if (record != null) {
                    send(appContext, new Intent("action_device_appear")
                            .putExtra("extra_device_appear", new ScanResult(result.getDevice(), record, result.getRssi())));
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                send(appContext, new Intent("action_scan_fail").putExtra("extra_scan_fail_type", errorCode));
            }
        };
        currentScanId = scanId;
        scanner.startScan(callback);
        send(appContext, new Intent("action_start_scan").putExtra("extra_scan_id", scanId));
    }

    public static synchronized void stopScan(Context context, String scanId) {
        // A stale id, such as one replaced by a later startScan, is ignored; scanId must be
        // non-null while a scan runs.
        if (callback == null || !scanId.equals(currentScanId)) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(callback);
        }
        // State is cleared even when the scanner has gone, so the next startScan begins fresh.
        callback = null;
        currentScanId = null;
        send(context.getApplicationContext(), new Intent("action_stop_scan").putExtra("extra_scan_id", scanId));
    }

    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

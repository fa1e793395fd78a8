/*
 * Lazily built singleton that logs each status its decoder reports. It feeds every scanned
 * advertisement, from any device, to a status decoder set up for category 123 with an empty user.
 * startConnect registers the receiver and starts the scan, and disconnect undoes both.
 */
package com.dravanex.scale.measure.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.ScaleStatusCallback;
import com.dravanex.scale.decoder.broadcast.BroadcastStatusDecoder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * Scans for kitchen scales and logs the status each one advertises.
 */
class ScaleFoodController {
    private static final String SCAN_ID = "qn-food-scan";
    private static ScaleFoodController instance;
    private final Context context;
    private final BroadcastStatusDecoder decoder;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            ScanResult result = intent.getParcelableExtra("extra_device_appear");
            // There is no MAC filter here: the whole scan record and the ScanResult go to the
            // decoder.
            if (result != null) {
                decoder.decodeScanData(result.getScanRecord().getBytes(), result);
            }
        }
    };

    private ScaleFoodController(Context context) {
        this.context = context.getApplicationContext();
        BleScale scale = new BleScale();
        scale.setScaleCategory(123);
        decoder = new BroadcastStatusDecoder(this.context, scale, new BleUser(), new ScaleStatusCallback() {
            @Override
            public void onGetScaleStatus(boolean isPeel, boolean isNegative, boolean isOverload, double weight, int scaleVersion, ScanResult result) {
                // This only logs; the status is not passed on anywhere else.
                QNLogUtils.log("ScaleFoodController", result.getMac() + " weight:" + weight + " peel:" + isPeel
                        + " negative:" + isNegative + " overload:" + isOverload);
            }
        });
    }

    static synchronized ScaleFoodController getInstance(Context context) {
        // The first caller's context decides the instance; later context arguments are ignored.
        if (instance == null) {
            instance = new ScaleFoodController(context);
        }
        return instance;
    }

    void startConnect() {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("action_device_appear"));
        // The third argument is fixed to true here, unlike ScaleBroadcastService, which takes it
        // from its caller.
        BleScanService.startScan(context, SCAN_ID, true);
    }

    void disconnect() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        BleScanService.stopScan(context, SCAN_ID);
    }
}

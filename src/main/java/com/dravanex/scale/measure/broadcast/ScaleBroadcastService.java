/*
 * Runs at most one broadcast-scale measurement, held in a static instance. start stops any earlier
 * run and builds an instance whose decoder depends on the scale category. It then registers that
 * instance's receiver for local "action_device_appear" broadcasts and starts a scan. Results whose
 * MAC matches the scale have their raw scan-record bytes passed to the decoder, which was given a
 * MeasurePresenter for the same MAC. stop unregisters the receiver, ends the scan and drops the
 * instance.
 */
package com.dravanex.scale.measure.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.decoder.broadcast.BroadcastAdvertiseDecoder;
import com.dravanex.scale.decoder.broadcast.BroadcastQS1Decoder;
import com.dravanex.scale.decoder.broadcast.BroadcastSimpleDecoder;
import com.dravanex.scale.decoder.broadcast.MatchListener;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * Measures with a broadcast scale: scans, and hands each advertisement of the scale to the
 * decoder of its category (120 simple, 121 with unit change, 124 SBR), whose results a
 * MeasurePresenter publishes.
 */
public class ScaleBroadcastService {
    private static final String SCAN_ID = "qn-broadcast-scan";
    private static ScaleBroadcastService instance;
    private final Context context;
    private final String mac;
    private final MeasureDecoder decoder;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            ScanResult result = intent.getParcelableExtra("extra_device_appear");
            // Adverts of every other device are dropped; the match ignores case, so stored and
            // scanned MACs may differ in letter case.
            if (result != null && mac.equalsIgnoreCase(result.getMac())) {
                decoder.decodeData(null, result.getScanRecord().getBytes());
            }
        }
    };

    private ScaleBroadcastService(Context context, BleScale scale, BleUser user) {
        this.context = context.getApplicationContext();
        this.mac = scale.getMac();
        MeasurePresenter presenter = new MeasurePresenter(mac, this.context);
        // Categories 124 and 121 get their own decoders; any other category, 120 included, falls
        // back to the simple decoder.
        if (scale.getScaleCategory() == 124) {
            decoder = new BroadcastQS1Decoder(this.context, scale, user, presenter, new MatchListener() {
                @Override
                public void onMatched() {
                }
            });
        } else if (scale.getScaleCategory() == 121) {
            decoder = new BroadcastAdvertiseDecoder(this.context, scale, user, presenter);
        } else {
            decoder = new BroadcastSimpleDecoder(this.context, scale, user, presenter);
        }
    }

    public static synchronized void start(Context context, BleScale scale, BleUser user, boolean notCheckGPS) {
        // Stopping first means a repeated start replaces the receiver and scan rather than adding
        // a second one.
        stop(context);
        instance = new ScaleBroadcastService(context, scale, user);
        // The receiver is registered before the scan starts so no early result is missed.
        LocalBroadcastManager.getInstance(instance.context).registerReceiver(instance.receiver, new IntentFilter("action_device_appear"));
        BleScanService.startScan(instance.context, SCAN_ID, notCheckGPS);
    }

    public static synchronized void stop(Context context) {
        if (instance != null) {
            // Uses the context stored by start; the context argument is not read.
            LocalBroadcastManager.getInstance(instance.context).unregisterReceiver(instance.receiver);
            BleScanService.stopScan(instance.context, SCAN_ID);
            instance = null;
        }
    }
}

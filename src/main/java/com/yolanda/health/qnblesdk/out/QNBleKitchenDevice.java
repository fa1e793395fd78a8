/*
 * Fills a kitchen-scale entry from one scan result: buildData copies the MAC and local name, then
 * lets BaseBroadcastData decode the advertisement bytes. When that decode returns null, the weight
 * and the peel, negative and overload flags keep their earlier values, 0 and false on a fresh
 * object.
 */
package com.yolanda.health.qnblesdk.out;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.BaseBroadcastData;

/**
 * A kitchen scale found by a scan, with the weight it shows.
 */
public class QNBleKitchenDevice {
    private String mac;
    private String bluetoothName;
    private double weight;
    private boolean peel;
    private boolean negative;
    private boolean overload;

    public void buildData(ScanResult scanResult) {
        mac = scanResult.getMac();
        bluetoothName = scanResult.getLocalName();
        BaseBroadcastData data = BaseBroadcastData.buildData(scanResult.getScanRecord().getBytes(), 123);
        if (data != null) {
            weight = data.getWeight();
            peel = data.isPeel();
            negative = data.isNegative();
            overload = data.isOverload();
        }
    }
}

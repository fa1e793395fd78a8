/*
 * Receives a scale's advertised flags, weight and version with the ScanResult they came from.
 */
package com.dravanex.scale.decoder;

import com.dravanex.qnble.scanner.ScanResult;

public interface ScaleStatusCallback {
    void onGetScaleStatus(boolean isPeel, boolean isNegative, boolean isOverload, double weight, int scaleVersion, ScanResult result);
}

/*
 * Immutable reading built by BluetoothManager from a type 3 frame: systolic from two bytes,
 * diastolic and pulse from one byte each, so those two range from 0 to 255.
 */
package com.zalmetix.app.util.mbb;

/** One blood-pressure reading: systolic ("shrink") and diastolic in mmHg, pulse per minute. */
public class MeasurementResult {

    private final int checkShrink;
    private final int checkDiastole;
    private final int checkHeartRate;

    public MeasurementResult(int checkShrink, int checkDiastole, int checkHeartRate) {
        this.checkShrink = checkShrink;
        this.checkDiastole = checkDiastole;
        this.checkHeartRate = checkHeartRate;
    }

    public int getCheckShrink() {
        return checkShrink;
    }

    public int getCheckDiastole() {
        return checkDiastole;
    }

    public int getCheckHeartRate() {
        return checkHeartRate;
    }
}

/*
 * Holds one blood-pressure reading as a plain mutable bean, with a getter and setter per field and
 * no checks of its own. The setters accept any number, and a fresh object reads 0 everywhere, so a
 * zero pressure or time may just mean the setter was never called.
 */
package com.ixdadex.lib.model;

/**
 * One blood-pressure reading: mmHg, pulse per minute, time in ms, and the flags 0/1 for body
 * movement, cuff fit and irregular pulse.
 */
public class BPData {
    private int systolic;
    private int diastolic;
    private int pulse;
    /**
     * Kept as a long because millisecond time values overflow an int.
     */
    private long measureTime;
    private int bmFlg;
    private int cwsFlg;
    private int arrhythmiaFlg;

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public int getBmFlg() {
        return bmFlg;
    }

    public void setBmFlg(int bmFlg) {
        this.bmFlg = bmFlg;
    }

    public int getCwsFlg() {
        return cwsFlg;
    }

    public void setCwsFlg(int cwsFlg) {
        this.cwsFlg = cwsFlg;
    }

    public int getArrhythmiaFlg() {
        return arrhythmiaFlg;
    }

    public void setArrhythmiaFlg(int arrhythmiaFlg) {
        this.arrhythmiaFlg = arrhythmiaFlg;
    }
}

package com.dortano.multicriteriasdk.bean;

/**
 * One result of a meter: a glucose or uric-acid reading, or a lipid panel.
 */
public class DeviceDetectionData {
    private SnDataEaka snDataEaka;
    private SnDataCardioCbek snDataCardioCbek;

    public DeviceDetectionData(SnDataEaka eaka) {
        this.snDataEaka = eaka;
    }

    public DeviceDetectionData(SnDataCardioCbek cardioCbek) {
        this.snDataCardioCbek = cardioCbek;
    }

    public SnDataEaka getSnDataEaka() {
        return snDataEaka;
    }

    public SnDataCardioCbek getSnDataCardioCbek() {
        return snDataCardioCbek;
    }

    @Override
    public String toString() {
        return "DeviceDetectionData{" + (snDataEaka != null ? snDataEaka : snDataCardioCbek) + "}";
    }
}

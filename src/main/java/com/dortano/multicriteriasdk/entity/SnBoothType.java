/*
 * Three transport kinds, each with a human-readable Chinese label; SNDevice.getSnBoothType returns
 * only BLE or CLASSIC.
 */
package com.dortano.multicriteriasdk.entity;

/**
 * How a meter talks Bluetooth.
 */
public enum SnBoothType {
    BLE("低功耗蓝牙"),
    BLE_NO_CONNECT("无需连接的低功耗蓝牙"),
    CLASSIC("经典蓝牙");

    private final String desc;

    SnBoothType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}

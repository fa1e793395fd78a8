/*
 * Singleton that hands out new, empty QNBleDevice objects; the holder class keeps the instance
 * from being built until getInstance first runs.
 */
package com.yolanda.health.qnblesdk.out;

public class BleDeviceFactory {

    private static class SingletonHolder {
        private static BleDeviceFactory INSTANCE = new BleDeviceFactory();
    }

    private BleDeviceFactory() {

    }

    public static BleDeviceFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     *创建一个设备
     */
    public QNBleDevice createDevice() {
        QNBleDevice device = new QNBleDevice();
        return device;
    }
}

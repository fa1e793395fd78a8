package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: the services
 * a connected device offers.
 */
public class BleGattProfile {
    private final List<BluetoothGattService> services;

    public BleGattProfile(List<BluetoothGattService> services) {
        this.services = services;
    }

    public List<BluetoothGattService> getServices() {
        return services;
    }
}

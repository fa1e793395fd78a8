/*
 * Implementers receive scan start, stop and cancellation events plus discovered Bluetooth devices.
 */
package com.galmelix.triad.listener

import android.bluetooth.BluetoothDevice

// 定义扫描设备回调接口
interface ScanListener {
    fun onDeviceFound(device: BluetoothDevice)
    fun onScanCanceled()
    fun onScanStop()
    fun onScanStart()
}

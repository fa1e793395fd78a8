package cn.galvilio.icdevicemanager.callback;

import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;

/**
 * Stand-in for the galvilio scale SDK (cn.galvilio.icdevicemanager), which can't be had.
 */
public interface ICScanDeviceDelegate {
    void onScanResult(ICScanDeviceInfo deviceInfo);
}

package com.dortano.multicriteriasdk;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;

/**
 * What a connected meter reports, on the main thread.
 */
public interface SnCallBack {
    void onDataComing(SNDevice device, DeviceDetectionData data);

    void onDeviceStateChange(SNDevice device, BoothDeviceConnectState state);
}

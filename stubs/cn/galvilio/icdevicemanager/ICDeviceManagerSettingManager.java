package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Stand-in for the galvilio scale SDK (cn.galvilio.icdevicemanager), which can't be had: settings
 * of tape measures, which this stand-in doesn't serve, so each setting fails.
 */
public class ICDeviceManagerSettingManager {
    public interface ICSettingCallback {
        void onCallBack(ICConstant.ICSettingCallBackCode code);
    }

    public void setRulerBodyPartsType(ICDevice device, ICConstant.ICRulerBodyPartsType type, ICSettingCallback callback) {
        callback.onCallBack(ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
    }
}

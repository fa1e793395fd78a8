package cn.galvilio.icdevicemanager.model.other;

import cn.galvilio.icdevicemanager.model.device.ICDevice;

/**
 * Stand-in for the galvilio scale SDK (cn.galvilio.icdevicemanager), which can't be had: its
 * constants and block types.
 */
public class ICConstant {
    public enum ICKitchenScaleUnit {ICKitchenScaleUnitG}

    public enum ICRulerUnit {ICRulerUnitInch}

    public enum ICSexType {ICSexTypeMale, ICSexTypeFemal}

    public enum ICBFAType {ICBFATypeNoContainWater}

    public enum ICPeopleType {ICPeopleTypeNormal}

    public enum ICAddDeviceCode {ICAddDeviceCodeSuccess, ICAddDeviceCodeFailed}

    public enum ICRemoveDeviceCallBackCode {ICRemoveDeviceCallBackCodeSuccess, ICRemoveDeviceCallBackCodeFailed}

    public enum ICBleState {ICBleStatePoweredOn, ICBleStatePoweredOff}

    public enum ICDeviceConnectState {ICDeviceConnectStateConnected, ICDeviceConnectStateDisconnected}

    public enum ICMeasureStep {
        ICMeasureStepMeasureWeightData, ICMeasureStepMeasureCenterData, ICMeasureStepAdcStart, ICMeasureStepAdcResult,
        ICMeasureStepHrStart, ICMeasureStepHrResult, ICMeasureStepMeasureOver
    }

    public enum ICRulerBodyPartsType {
        ICRulerPartsTypeShoulder(1), ICRulerPartsTypeBicep(2), ICRulerPartsTypeChest(3), ICRulerPartsTypeWaist(4),
        ICRulerPartsTypeHip(5), ICRulerPartsTypeThigh(6), ICRulerPartsTypeCalf(7);

        private final int value;

        ICRulerBodyPartsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICRulerBodyPartsType valueOf(int value) {
            for (ICRulerBodyPartsType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum ICSettingCallBackCode {ICSettingCallBackCodeSuccess, ICSettingCallBackCodeFailed}

    public enum ICRulerMeasureMode {ICRulerMeasureModeLength}

    public enum ICWeightUnit {ICWeightUnitKg}

    public interface ICAddDeviceBlock {
        void onBlockAddDeviceResult(ICDevice device, ICAddDeviceCode code);
    }

    public interface ICRemoveDeviceCallBack {
        void onCallBack(ICDevice device, ICRemoveDeviceCallBackCode code);
    }
}

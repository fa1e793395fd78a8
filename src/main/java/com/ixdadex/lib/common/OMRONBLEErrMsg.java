package com.ixdadex.lib.common;

/**
 * A failure of the library: 1 Bluetooth is off, 3 no device found, 5 the device is not the bound
 * one, 10 the connection failed. The callers retry 3, 5 and 10.
 */
public class OMRONBLEErrMsg {
    public static final OMRONBLEErrMsg IXDADEX_SDK_BluetoothOff = new OMRONBLEErrMsg(1, "蓝牙未开启");
    public static final OMRONBLEErrMsg IXDADEX_SDK_NoDevice = new OMRONBLEErrMsg(3, "未搜索到设备");
    public static final OMRONBLEErrMsg IXDADEX_SDK_NotBoundDevice = new OMRONBLEErrMsg(5, "不是已绑定的设备");
    public static final OMRONBLEErrMsg IXDADEX_SDK_ConnectFail = new OMRONBLEErrMsg(10, "连接设备失败");
    private final int errCode;
    private final String errMsg;

    private OMRONBLEErrMsg(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}

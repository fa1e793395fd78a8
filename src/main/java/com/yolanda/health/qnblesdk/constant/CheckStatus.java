/*
 * Pairs each SDK result with a fixed number and a short message in Chinese; the errors cover SDK
 * setup and licence checks, invalid user fields, Bluetooth support, state and permission,
 * connection state, WiFi and WSP user data, device registration and measurement.
 */
package com.yolanda.health.qnblesdk.constant;

/**
 * Result codes of the SDK's calls: OK is 0, errors count up from 1001.
 */
public enum CheckStatus {
    OK(0, "成功"),
    ERROR_NOT_INIT_SDK(1001, "SDK未初始化"),
    ERROR_INVALIDATE_APP_ID(1002, "appId不合法"),
    ERROR_PACKAGE_NAME(1003, "包名不匹配"),
    ERROR_FIRST_DATA_FILE_URI(1004, "初始化文件地址错误"),
    ERROR_INIT_FILE(1005, "初始化文件不合法"),
    ERROR_ILLEGAL_ARGUMENT(1006, "参数不合法"),
    ERROR_BLUETOOTH_UNSUPPORTED(1007, "不支持蓝牙BLE"),
    ERROR_BLUETOOTH_CLOSED(1008, "蓝牙未开启"),
    ERROR_LOCATION_PERMISSION(1009, "没有定位权限"),
    ERROR_DEVICE_TYPE(1010, "设备类型不符"),
    ERROR_MISS_DATA_LISTENER(1011, "没有设置数据监听"),
    ERROR_MISS_DISCOVERY_LISTENER(1012, "没有设置扫描监听"),
    ERROR_USER_GENDER(1013, "用户性别错误"),
    ERROR_USER_SHAPE_GOAL_TYPE(1014, "用户体型与目标不匹配"),
    ERROR_USER_ID_EMPTY(1015, "用户id为空"),
    ERROR_USER_HEIGHT(1016, "用户身高错误"),
    ERROR_USER_BIRTHDAY(1017, "用户生日错误"),
    ERROR_USER_ATHLETE_TYPE(1018, "用户运动员类型错误"),
    ERROR_CONNECT_WHEN_CONNECTING(1019, "设备正在连接"),
    ERROR_CONNECT_WHEN_HAS_CONNECTED(1020, "设备已连接"),
    ERROR_WIFI_PARAMS(1021, "WiFi参数错误"),
    ERROR_WSP_USER_SECRET(1022, "WSP用户密钥错误"),
    ERROR_WSP_USER_INDEX(1023, "WSP用户索引错误"),
    ERROR_REGISTER_DEVICE(1024, "注册设备失败"),
    ERROR_NOCOMPLETE_MEASURE(1025, "测量未完成"),
    ERROR_NOSUPPORT_MODIFY(1026, "不支持修改"),
    /**
     * The last code is 1027, so the run from 1001 has no gaps.
     */
    ERROR_BLE_CONNECT_OVERTIME(1027, "蓝牙连接超时");

    private final int code;
    private final String msg;

    /**
     * Each constant fixes its code and message when the enum is loaded, and neither can change
     * afterwards.
     */
    CheckStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Describes a meter to connect to, by type and MAC address, and can be passed between components
 * as a Parcelable. The type is fixed at construction. The address is null when the one-argument
 * constructor is used, and MulticriteriaSDKManager.onResume skips such meters. The descriptive
 * methods switch on the three known type constants, with a fallback for any other value.
 */
package com.dortano.multicriteriasdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A meter of the SDK: its type (0 to 31) and address. Type 1 is the glucose and uric-acid meter
 * EA-12, type 3 the CardioChek lipid analyser, type 4 the pulse-wave blood-pressure monitor; the
 * other types are not supported here.
 */
public class SNDevice implements Parcelable {
    public static final int TYPE_EAKA = 1;
    public static final int TYPE_CARDIOCHEK = 3;
    public static final int TYPE_PULSE_WAVE_BP = 4;
    private final int type;
    private String mac;

    public SNDevice(int type) {
        this.type = type;
    }

    /**
     * The address is used as given, both as the links map key and for getRemoteDevice.
     */
    public SNDevice(int type, String mac) {
        this.type = type;
        this.mac = mac;
    }

    protected SNDevice(Parcel in) {
        type = in.readInt();
        // Read in the same order that writeToParcel writes, type then address; changing one order
        // requires changing the other.
        mac = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(mac);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SNDevice> CREATOR = new Creator<SNDevice>() {
        @Override
        public SNDevice createFromParcel(Parcel in) {
            return new SNDevice(in);
        }

        @Override
        public SNDevice[] newArray(int size) {
            return new SNDevice[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getMac() {
        return mac;
    }

    public String getDesc() {
        // Human-readable labels in Chinese; any other type gets the fallback label.
        switch (type) {
            case TYPE_EAKA:
                return "血糖尿酸测试仪EA-12";
            case TYPE_CARDIOCHEK:
                return "卡迪克干式生化分析仪";
            case TYPE_PULSE_WAVE_BP:
                return "脉搏波远程智能血压计";
            default:
                return "未知设备";
        }
    }

    /**
     * @return the names the meter advertises, comma-separated
     */
    public String getNickName() {
        // An unknown type yields the empty string.
        switch (type) {
            case TYPE_EAKA:
                return "BDE_WEIXIN_TTM";
            case TYPE_CARDIOCHEK:
                return "CardioChek Meter";
            case TYPE_PULSE_WAVE_BP:
                return "BP0";
            default:
                return "";
        }
    }

    public SnBoothType getSnBoothType() {
        // The three known types report BLE and every other type CLASSIC; BLE_NO_CONNECT is never
        // returned here.
        return type == TYPE_EAKA || type == TYPE_CARDIOCHEK || type == TYPE_PULSE_WAVE_BP ? SnBoothType.BLE : SnBoothType.CLASSIC;
    }

    @Override
    public String toString() {
        return "SNDevice{type=" + type + ", desc=" + getDesc() + ", mac=" + mac + "}";
    }
}

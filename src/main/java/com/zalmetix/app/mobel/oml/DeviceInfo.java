/*
 * Holds one LitePal row per bound blood-pressure monitor, with static helpers to load them all and
 * to delete one by its row id.
 */
package com.zalmetix.app.mobel.oml;

import org.litepal.crud.DataSupport;

import java.io.Serializable;
import java.util.List;

/**
 * LitePal table of the bound blood-pressure monitors: type ("HEM-9200T"...), name and id (its
 * serial number).
 */
public class DeviceInfo extends DataSupport implements Serializable {
    private int id;
    private String mDeviceType;
    private String mDeviceName;
    private String mDeviceId;

    public int getId() {
        return id;
    }

    public String getmDeviceType() {
        return mDeviceType;
    }

    public void setmDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public String getmDeviceName() {
        return mDeviceName;
    }

    public void setmDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public static List<DeviceInfo> getAllDeviceInfo() {
        return DataSupport.findAll(DeviceInfo.class);
    }

    public static void deleteById(String id) {
        // The argument must be the decimal row id, not the serial number kept in mDeviceId. A
        // non-numeric string throws NumberFormatException.
        DataSupport.delete(DeviceInfo.class, Long.parseLong(id));
    }
}

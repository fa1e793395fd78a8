/*
 * Each instance is one row that LitePal stores for a bound scale. The fields map to columns, and
 * saving and finding go through DataSupport.
 */
package com.zalmetix.app.mobel.oml;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * LitePal table of the bound body-composition scales: type, name, id, the user's place on the
 * scale and its address.
 */
public class BodyfatDeviceInfo extends DataSupport implements Serializable {
    /**
     * The id is the row key that LitePal reads and sets, and this class has no accessor for it.
     */
    private int id;
    private String mDeviceType;
    private String mDeviceName;
    private String mDeviceId;
    private String mDeviceIndex;
    private String mDeviceAddress;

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

    /**
     * The device id can be written but not read back through this class.
     */
    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getmDeviceIndex() {
        return mDeviceIndex;
    }

    /**
     * The user's place on the scale is stored as text, not as a number.
     */
    public void setmDeviceIndex(String mDeviceIndex) {
        this.mDeviceIndex = mDeviceIndex;
    }

    public String getmDeviceAddress() {
        return mDeviceAddress;
    }

    public void setmDeviceAddress(String mDeviceAddress) {
        this.mDeviceAddress = mDeviceAddress;
    }
}

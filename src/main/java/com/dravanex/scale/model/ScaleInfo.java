/*
 * Holder of what a broadcast scale reports. Only the unit has a getter; the category, versions and
 * device type are set but cannot be read back through this class.
 */
package com.dravanex.scale.model;

/**
 * What a broadcast scale tells of itself: category, versions, unit and chip type.
 */
public class ScaleInfo {
    private int scaleCategory;
    private int bleVersion;
    private int scaleVersion;
    /**
     * Its numbering is whatever the caller stores; nothing here maps or checks it.
     */
    private int scaleUnit;
    private int broadCastDeviceType;

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    public void setBleVersion(int bleVersion) {
        this.bleVersion = bleVersion;
    }

    public void setScaleVersion(int scaleVersion) {
        this.scaleVersion = scaleVersion;
    }

    public int getScaleUnit() {
        return scaleUnit;
    }

    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    public void setBroadCastDeviceType(int broadCastDeviceType) {
        this.broadCastDeviceType = broadCastDeviceType;
    }
}

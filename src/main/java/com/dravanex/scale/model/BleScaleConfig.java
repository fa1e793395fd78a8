package com.dravanex.scale.model;

/**
 * The unit the scale shows, as an index: 0 kg, 1 lb, 2 jin, 3 st.
 */
public class BleScaleConfig {
    private int scaleUnit;

    public int getScaleUnit() {
        return scaleUnit;
    }

    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }
}

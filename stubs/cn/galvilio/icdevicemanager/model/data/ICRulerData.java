package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Stand-in for the galvilio scale SDK (cn.galvilio.icdevicemanager), which can't be had: a tape
 * measure's reading, which this stand-in doesn't serve.
 */
public class ICRulerData {
    private boolean stabilized;
    private ICConstant.ICRulerBodyPartsType partsType;

    public boolean isStabilized() {
        return stabilized;
    }

    public ICConstant.ICRulerBodyPartsType getPartsType() {
        return partsType;
    }
}

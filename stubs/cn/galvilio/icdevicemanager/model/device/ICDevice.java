package cn.galvilio.icdevicemanager.model.device;

/**
 * Stand-in for the galvilio scale SDK (cn.galvilio.icdevicemanager), which can't be had: a scale
 * by its address.
 */
public class ICDevice {
    private String macAddr;

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }
}

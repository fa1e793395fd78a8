package cn.galvilio.icdevicemanager.model.device;

/**
 * Stand-in for the galvilio scale SDK (cn.galvilio.icdevicemanager), which can't be had: a device
 * a scan found.
 */
public class ICScanDeviceInfo {
    private final String name;
    private final String macAddr;

    public ICScanDeviceInfo(String name, String macAddr) {
        this.name = name;
        this.macAddr = macAddr;
    }

    public String getName() {
        return name;
    }

    public String getMacAddr() {
        return macAddr;
    }
}

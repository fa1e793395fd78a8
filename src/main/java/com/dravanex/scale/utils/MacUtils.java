/*
 * Finds the network interface named wlan0, in any letter case, that has a six-byte hardware
 * address, and formats that address as six upper-case hex pairs joined by colons. A byte of -1
 * prints as FF.
 */
package com.dravanex.scale.utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class MacUtils {

    /**
     * @return the Wi-Fi interface's MAC as "AA:BB:CC:DD:EE:FF", or "02:00:00:00:00:00" when the
     * system hides it
     */
    public static String getMacFromHardware() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!nif.getName().equalsIgnoreCase("wlan0") || mac == null || mac.length != 6) {
                    continue;
                }
                return String.format(Locale.US, "%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no such interface exists or any lookup throws.
        return "02:00:00:00:00:00";
    }
}

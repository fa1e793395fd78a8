package com.gartenix.bjgh.utils.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * What identifies this device: its Wi-Fi MAC when the system shows it, its model, a lasting id.
 */
public class DeviceUtils {

    /**
     * @return the Wi-Fi MAC as "aa:bb:cc:dd:ee:ff", or "" when the system hides it
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(nif.getName()) && mac != null && mac.length == 6) {
                    String text = String.format(Locale.US, "%02x:%02x:%02x:%02x:%02x:%02x", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
                    return "02:00:00:00:00:00".equals(text) ? "" : text;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @return the MAC in upper case without separators
     */
    public static String formatMac(String mac) {
        return mac.replace(":", "").replace("-", "").toUpperCase(Locale.US);
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    /**
     * @return the device's Android id, else a random id
     */
    public static String getUUID() {
        String id = Settings.Secure.getString(com.gartenix.bjgh.utils.App.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? UUID.randomUUID().toString() : id;
    }
}

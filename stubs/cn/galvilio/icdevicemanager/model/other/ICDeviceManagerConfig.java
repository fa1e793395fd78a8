package cn.galvilio.icdevicemanager.model.other;

import android.content.Context;

/**
 * Stand-in for the galvilio scale SDK (cn.galvilio.icdevicemanager), which can't be had: the
 * manager's settings.
 */
public class ICDeviceManagerConfig {
    public Context context;
}

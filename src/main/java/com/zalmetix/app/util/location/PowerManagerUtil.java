/*
 * Singleton that tells whether the device is interactive (screen on) through PowerManager; false
 * when the service is unavailable.
 */
package com.zalmetix.app.util.location;

import android.content.Context;
import android.os.PowerManager;

/** Screen state checks. */
public class PowerManagerUtil {

    private static final PowerManagerUtil INSTANCE = new PowerManagerUtil();

    public static PowerManagerUtil getInstance() {
        return INSTANCE;
    }

    public boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}

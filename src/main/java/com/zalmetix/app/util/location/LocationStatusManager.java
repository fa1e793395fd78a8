package com.zalmetix.app.util.location;

import android.content.Context;

/** Counts the background location failures in a row since the last reset or fix. */
public class LocationStatusManager {

    private static final LocationStatusManager INSTANCE = new LocationStatusManager();
    private int failTimes;

    public static LocationStatusManager getInstance() {
        return INSTANCE;
    }

    public synchronized void resetToInit(Context context) {
        failTimes = 0;
    }

    public synchronized void onLocationSuccess() {
        failTimes = 0;
    }

    public synchronized int onLocationFail() {
        return ++failTimes;
    }
}

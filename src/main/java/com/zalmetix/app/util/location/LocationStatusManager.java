package com.zalmetix.app.util.location;

import android.content.Context;

/** Remembers how background location has gone since the last reset. */
public class LocationStatusManager {

    private static final LocationStatusManager INSTANCE = new LocationStatusManager();
    private int failTimes;
    private boolean located;

    public static LocationStatusManager getInstance() {
        return INSTANCE;
    }

    public synchronized void resetToInit(Context context) {
        failTimes = 0;
        located = false;
    }

    public synchronized void onLocationSuccess() {
        failTimes = 0;
        located = true;
    }

    public synchronized int onLocationFail() {
        return ++failTimes;
    }

    public synchronized boolean hasLocated() {
        return located;
    }
}

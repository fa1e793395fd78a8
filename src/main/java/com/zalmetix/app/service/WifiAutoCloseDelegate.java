/*
 * Forwards location-service events to the shared LocationStatusManager: service start resets it
 * with the context, each fix reports success and each failure reports failure. The screen,
 * mobile-network and error-count arguments go unused.
 */
package com.zalmetix.app.service;

import android.content.Context;

import com.zalmetix.app.util.location.LocationStatusManager;

/** Tracks background fixes in LocationStatusManager while the location service runs. */
public class WifiAutoCloseDelegate implements IWifiAutoCloseDelegate {

    @Override
    public boolean isUseful(Context context) {
        // Usable for any context.
        return true;
    }

    @Override
    public void initOnServiceStarted(Context context) {
        LocationStatusManager.getInstance().resetToInit(context);
    }

    @Override
    public void onLocateSuccess(Context context, boolean isScreenOn, boolean isMobileAva) {
        LocationStatusManager.getInstance().onLocationSuccess();
    }

    @Override
    public void onLocateFail(Context context, int errorTimes, boolean isScreenOn, boolean isMobileAva) {
        LocationStatusManager.getInstance().onLocationFail();
    }
}

/*
 * Contract GetLocationService uses: isUseful enables it, initOnServiceStarted runs at start,
 * onLocateSuccess runs on each fix.
 */
package com.zalmetix.app.service;

import android.content.Context;

public interface IWifiAutoCloseDelegate {
    boolean isUseful(Context context);
    void initOnServiceStarted(Context context);
    void onLocateSuccess(Context context, boolean isScreenOn, boolean isMobileAva);
    void onLocateFail(Context context, int errorTimes, boolean isScreenOn, boolean isMobileAva);
}

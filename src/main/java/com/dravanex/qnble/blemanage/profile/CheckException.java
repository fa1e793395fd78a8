package com.dravanex.qnble.blemanage.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Reports a failure of a scale's setup (such as its Wi-Fi configuration) as a BLE error.
 */
public class CheckException {

    public static void sendCheckException(Context context, int status) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dravanex.ble.BROADCAST_ERROR")
                .putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", status)
                .putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", "scale setup failed: " + status));
    }
}

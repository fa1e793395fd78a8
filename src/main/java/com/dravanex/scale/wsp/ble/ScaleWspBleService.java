/*
 * Turns scale connect and disconnect requests into queued background work and hands them to the
 * WspScaleService singleton. The static start and stop helpers build an Intent with an action
 * string, plus the scale and user as parcelable extras for start, and enqueue it. onHandleWork
 * later reads the action back and dispatches on it.
 */
package com.dravanex.scale.wsp.ble;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

public class ScaleWspBleService extends BleProfileService {
    private static final String tag = "ScaleWspBleService";

    public static void start(Context context, BleScale bleScale, BleUser bleUser) {
        Intent intent = new Intent("ACTION_WSP_SCALE_BLE_START_CONNECT");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", bleScale);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER", bleUser);

        // start and stop both enqueue under the same job id, 10003.
        enqueueWork(context, ScaleWspBleService.class, 10003, intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent("ACTION_WSP_SCALE_BLE_DISCONNECT");
        enqueueWork(context, ScaleWspBleService.class, 10003, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        QNLogUtils.logAndWrite(tag, "onHandleWork:" + intent.getAction());
        // Checked first because a switch on a null String would throw a NullPointerException.
        if (intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case "ACTION_WSP_SCALE_BLE_START_CONNECT": {
                // These keys must match the ones written in start. Otherwise getParcelableExtra
                // returns null and connectScale receives a null user or scale.
                BleUser user = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER");
                BleScale scale = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_SCALE");
                WspScaleService.getInstance(getApplicationContext()).connectScale(getApplicationContext(), scale, user);
                break;
            }
            case "ACTION_WSP_SCALE_BLE_DISCONNECT":
                WspScaleService.getInstance(getApplicationContext()).stop();
                break;
            // Any other action is logged above and otherwise ignored.
            default:
                break;
        }
    }
}

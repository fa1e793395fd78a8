/*
 * Runs scale connect and disconnect requests on a background worker. The static helpers enqueue an
 * intent that carries one of two action strings, and onHandleWork maps each action to a call on
 * the shared ScaleFoodController.
 */
package com.dravanex.scale.measure.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.dravanex.qnble.utils.QNLogUtils;

public class ScaleFoodBroadcastService extends JobIntentService{

    private static final String tag = ScaleFoodBroadcastService.class.getSimpleName();

    private static final String ACTION_START_CONNECT = "ACTION_FOOD_BROADCAST_START_CONNECT";
    private static final String ACTION_STOP_CONNECT = "ACTION_FOOD_BROADCAST_DISCONNECT";

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        QNLogUtils.logAndWrite(tag, "onHandleWork:"+ intent.getAction());
        // An intent with no action is logged above and then dropped, because a switch on a null
        // String would throw.
        if (intent.getAction() == null){
            return;
        }
        switch (intent.getAction()) {
            case ACTION_START_CONNECT:
                ScaleFoodController.getInstance(getApplicationContext()).startConnect();
                break;
            case ACTION_STOP_CONNECT:
                ScaleFoodController.getInstance(getApplicationContext()).disconnect();
                break;
            default:
                break;
        }
    }

    public static void startFoodScan(Context context){
        Intent intent = new Intent(ACTION_START_CONNECT);
        // Both helpers enqueue with job id 10005, so start and stop requests go through the same
        // JobIntentService job for this class.
        enqueueWork(context, ScaleFoodBroadcastService.class, 10005, intent);

    }

    public static void stopFoodScan(Context context){
        Intent intent = new Intent(ACTION_STOP_CONNECT);
        enqueueWork(context, ScaleFoodBroadcastService.class, 10005, intent);

    }
}

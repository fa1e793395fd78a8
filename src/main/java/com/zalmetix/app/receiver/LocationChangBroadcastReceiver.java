/*
 * Relays background location fixes. It accepts broadcasts carrying the background-location action
 * and reads the BDLocation extra. If MovementRecordingActivity reports itself in the foreground,
 * it re-broadcasts the fix under a second action limited to this app's package.
 */
package com.zalmetix.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.zalmetix.app.ui.movement.MovementRecordingActivity;

public class LocationChangBroadcastReceiver extends BroadcastReceiver {
//    1.创建自定义动作
    public static final String RECEIVER_ACTION = "location_in_background";
    public static final String RECEIVER_DATA = "location_data";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(RECEIVER_ACTION)) {
            BDLocation location = intent.getParcelableExtra(RECEIVER_DATA);
            if (location != null) {
                Log.e("onReceive",location.getLatitude() + ", " + location.getLongitude());
                processCustomMessageA(context, location);
            }
        }

    }

    //运动记录页面在前台时，将定位结果转发给它
    private void processCustomMessageA(Context context, BDLocation location) {
        if (MovementRecordingActivity.isForeground) {
            // The recording screen must listen for this exact action, and it finds the fix under
            // the "data" extra.
            Intent msgIntent = new Intent("com.hdsx.water.ui.MESSAGE_RECEIVED_ACTION");//2.自定义广播
            // Setting the package keeps delivery inside this app.
            msgIntent.setPackage(context.getPackageName());
            if (location != null) {
                msgIntent.putExtra("data",location);
            }
            context.sendBroadcast(msgIntent);
        }
    }
}

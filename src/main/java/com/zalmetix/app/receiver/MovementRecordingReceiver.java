/*
 * Opens the movement recording screen whenever the step library's click broadcast arrives.
 */
package com.zalmetix.app.receiver;

import android.content.Context;
import android.content.Intent;

import com.zalmetix.app.ui.movement.MovementRecordingActivity;
import com.today.step.lib.BaseClickBroadcast;

public class MovementRecordingReceiver extends BaseClickBroadcast {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(context, MovementRecordingActivity.class);
        // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP reuses an
        // existing recording screen by removing activities above it.
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

}

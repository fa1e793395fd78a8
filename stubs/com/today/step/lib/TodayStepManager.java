package com.today.step.lib;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the TodayStepCounter step library (com.today.step.lib), a device service that can't be had.
 */
public class TodayStepManager {
    public static void startTodayStepService(Context context) {
        context.startService(new Intent(context, TodayStepService.class));
    }
}

package com.today.step.lib;

import android.content.BroadcastReceiver;

/**
 * Stand-in for the TodayStepCounter step library (com.today.step.lib), a device service that can't be had: the receiver of a tap
 * on the step notification.
 */
public abstract class BaseClickBroadcast extends BroadcastReceiver {
}

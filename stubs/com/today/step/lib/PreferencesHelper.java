package com.today.step.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the TodayStepCounter step library (com.today.step.lib), a device service that can't be had: the step count and the
 * counter's offset, kept in "today_step_share_prefs".
 */
public class PreferencesHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("today_step_share_prefs", Context.MODE_PRIVATE);
    }

    public static void setCurrentStep(Context context, float steps) {
        prefs(context).edit().putFloat("curr_step", steps).apply();
    }

    public static float getCurrentStep(Context context) {
        return prefs(context).getFloat("curr_step", 0f);
    }

    public static void setStepOffset(Context context, float offset) {
        prefs(context).edit().putFloat("step_offset", offset).apply();
    }

    public static float getStepOffset(Context context) {
        return prefs(context).getFloat("step_offset", 0f);
    }

    public static void setCleanStep(Context context, boolean clean) {
        prefs(context).edit().putBoolean("clean_step", clean).apply();
    }

    public static boolean getCleanStep(Context context) {
        return prefs(context).getBoolean("clean_step", true);
    }
}

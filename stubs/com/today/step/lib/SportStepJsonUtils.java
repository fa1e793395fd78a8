package com.today.step.lib;

import java.util.Locale;

/**
 * Stand-in for the TodayStepCounter step library (com.today.step.lib), a device service that can't be had: distance and energy of
 * a workout. A step is 0.6 m. Energy in kcal is weight (kg) x distance (km) x a factor per sport:
 * 0.8 walking (mode 0), 1.036 running (mode 1), 0.28 cycling (mode 2).
 */
public class SportStepJsonUtils {

    /**
     * @return km, two decimals
     */
    public static String getDistanceByStep(int steps) {
        return String.format(Locale.US, "%.2f", steps * 0.6 / 1000);
    }

    /**
     * @return kcal, one decimal
     */
    public static String getCalorieByStep(int sportMode, double weightKg, long seconds, double km) {
        double factor = sportMode == 1 ? 1.036 : sportMode == 2 ? 0.28 : 0.8;
        return String.format(Locale.US, "%.1f", weightKg * km * factor);
    }
}

package com.zalmetix.app.util;

/**
 * String helpers and the grading rules the measuring screens colour their readings by.
 */
public class StringUtils {

    private StringUtils() {
        throw new AssertionError();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        return a != null && b != null && a.toString().equals(b.toString());
    }

    /**
     * Blood pressure in mmHg: -1 normal, 0 low (under 90/60), 1 to 3 the hypertension grade
     * (from 140/90, 160/100 and 180/110; the higher of the two readings decides).
     */
    public static int calculateBloodPressureResults(int systolic, int diastolic) {
        if (systolic >= 180 || diastolic >= 110) return 3;
        if (systolic >= 160 || diastolic >= 100) return 2;
        if (systolic >= 140 || diastolic >= 90) return 1;
        if (systolic < 90 || diastolic < 60) return 0;
        return -1;
    }

    /**
     * Blood sugar in mmol/L: -1 low, 0 normal, 1 high. Below 3.9 is low; fasting ("空腹") is
     * high above 6.1, after a meal or at random above 7.8.
     */
    public static int calculateBloodSugarResults(String mealContext, float value) {
        if (value < 3.9f) return -1;
        float upper = "空腹".equals(mealContext) ? 6.1f : 7.8f;
        return value > upper ? 1 : 0;
    }

    /**
     * Uric acid in umol/L: -1 low, 0 normal, 1 high. Sex 1 (male) is normal from 150 to 420,
     * otherwise from 90 to 360.
     */
    public static int calculateUricAcidResults(int sex, float value) {
        float low = sex == 1 ? 150f : 90f;
        float high = sex == 1 ? 420f : 360f;
        if (value < low) return -1;
        return value > high ? 1 : 0;
    }
}

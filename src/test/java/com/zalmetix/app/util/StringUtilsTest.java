/*
 * Checks the grade codes StringUtils gives blood pressure, blood sugar and uric acid readings,
 * with each case fixing the exact code for one reading.
 */
package com.zalmetix.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The grading rules the measuring screens colour their readings by. */
public class StringUtilsTest {

    @Test
    public void bloodPressureGradeTakesTheWorseOfBothValues() {
        assertEquals(-1, StringUtils.calculateBloodPressureResults(120, 80));
        assertEquals(0, StringUtils.calculateBloodPressureResults(89, 70));
        assertEquals(1, StringUtils.calculateBloodPressureResults(130, 90));
        // The diastolic is 80 here and in the -1 case above, so a systolic of 160 alone lifts the
        // grade to 2.
        assertEquals(2, StringUtils.calculateBloodPressureResults(160, 80));
        assertEquals(3, StringUtils.calculateBloodPressureResults(150, 110));
    }

    @Test
    public void bloodSugarUpperLimitDependsOnTheMealTime() {
        assertEquals(-1, StringUtils.calculateBloodSugarResults("空腹", 3.8f));
        assertEquals(1, StringUtils.calculateBloodSugarResults("空腹", 6.2f));
        // The 6.2 that grades 1 when fasting grades 0 at this meal time, so the limit follows the
        // meal-time string.
        assertEquals(0, StringUtils.calculateBloodSugarResults("餐后两小时", 6.2f));
        assertEquals(0, StringUtils.calculateBloodSugarResults("随机", 7.8f));
        assertEquals(1, StringUtils.calculateBloodSugarResults("随机", 7.9f));
    }

    @Test
    public void uricAcidRangeDependsOnSex() {
        assertEquals(0, StringUtils.calculateUricAcidResults(1, 400f));
        // 400 is in range for sex code 1 but high for code 2, and 120 grades -1 for code 1 but 0
        // for code 2.
        assertEquals(1, StringUtils.calculateUricAcidResults(2, 400f));
        assertEquals(-1, StringUtils.calculateUricAcidResults(1, 120f));
        assertEquals(0, StringUtils.calculateUricAcidResults(2, 120f));
    }
}

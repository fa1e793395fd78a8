package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), a renderer that no registry serves: an axis value as text.
 */
public abstract class ValueFormatter {
    public String getFormattedValue(float value, AxisBase axis) {
        return String.valueOf(value);
    }
}

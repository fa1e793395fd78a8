/*
 * Only stores settings; nothing draws from them.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), a renderer that no registry serves: an axis's settings,
 * kept as given.
 */
public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;
    protected float mGranularity = 1f;
    protected boolean mDrawLabels = true;
    protected boolean mDrawGridLines = true;
    protected int mLabelCount = 6;
    protected int mAxisLineColor;
    protected Float mAxisMinimum;
    protected Float mAxisMaximum;
    protected float[] mGridDashedLine;

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    /**
     * Force is ignored and count unclamped; MPAndroidChart clamps it to 2..25 and, with force,
     * spaces labels evenly.
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public Float getAxisMinimum() {
        return mAxisMinimum;
    }

    public Float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashedLine = new float[]{lineLength, spaceLength, phase};
    }
}

/*
 * Keeps the points and style settings only; nothing reads the style back. MPAndroidChart's Mode
 * also has STEPPED and CUBIC_BEZIER.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), a renderer that no registry serves: a line's points and
 * how it is drawn.
 */
public class LineDataSet implements ILineDataSet {
    public enum Mode {LINEAR, HORIZONTAL_BEZIER}

    private final List<Entry> values;
    private final String label;
    private int color;
    private int circleColor;
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    @Override
    public List<Entry> getValues() {
        return values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}

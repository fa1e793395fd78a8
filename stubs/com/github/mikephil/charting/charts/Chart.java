/*
 * Draws only the no-data text, and nothing once data is set, where MPAndroidChart renders the
 * chart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), a renderer that no registry serves: the chart view keeps
 * its data and parts; with no data it shows the no-data text.
 */
public abstract class Chart<T> extends View {
    protected T mData;
    private String noDataText = "";
    private IMarker marker;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextSize(36f);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Only redraws; MPAndroidChart animates over the duration with the easing.
     */
    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            canvas.drawText(noDataText, 20f, getHeight() / 2f, paint);
        }
    }
}

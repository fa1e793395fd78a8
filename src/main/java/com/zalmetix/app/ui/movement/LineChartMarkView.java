/*
 * Fills the chart's popup for a touched point: the x value, cut to an int, indexes the times list.
 * The formatter gives the label instead when the list is null or the index is out of range.
 */
package com.zalmetix.app.ui.movement;

import android.content.Context;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * The chart's marker: the time of the touched point and its value with the unit.
 */
public class LineChartMarkView extends MarkerView {

    private final TextView tvValue;
    private final ValueFormatter xAxisValueFormatter;
    private final List<String> times;
    private final String unit;

    public LineChartMarkView(Context context, ValueFormatter xAxisValueFormatter, List<String> times, String unit) {
        super(context, R.layout.layout_markview);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.times = times;
        this.unit = unit;
        tvValue = findViewById(R.id.tv_value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int index = (int) e.getX();
        String time = times != null && index >= 0 && index < times.size() ? times.get(index)
                : xAxisValueFormatter.getFormattedValue(e.getX(), null);
        // Example: x 2.0, y 72.9 and unit "kg" give times[2] on the first line and "72kg" on the
        // second; the value is truncated, not rounded.
        tvValue.setText(time + "\n" + (int) e.getY() + unit);
        super.refreshContent(e, highlight);
    }
}

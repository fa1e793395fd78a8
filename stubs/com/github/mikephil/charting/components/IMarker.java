package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), a renderer that no registry serves: what a chart shows over
 * a touched value.
 */
public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);
}

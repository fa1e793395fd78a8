package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), a renderer that can't be had: a line of at least two
 * points.
 */
public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int color;
    private int width = 5;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("a polyline needs at least 2 points");
        }
        this.points = points;
        return this;
    }

    @Override
    Overlay build() {
        return new Polyline(points, color, width);
    }
}

/*
 * Fluent builder describing a polyline: points, width, color, dotted style, visibility, focus and
 * an extra-info Bundle, with every setter returning this. Fields start at Java defaults: width and
 * color are 0, points and the Bundle are null, and all three flags are false. As a result,
 * isVisible reports false unless setVisible(true) is called.
 */
package com.velvara.android.basemap.entity;

import android.os.Bundle;

import java.util.List;

public class PolylineOptions {
    private boolean isDottedLine;
    private int width;
    private int color;
    private boolean isVisible;
    private Bundle extroInfo;
    private boolean isFocus;

    private List<LatLng> points;

    public int getColor() {
        return color;
    }


    public boolean isDottedLine() {
        return isDottedLine;
    }

    public PolylineOptions setDottedLine(boolean dottedLine) {
        isDottedLine = dottedLine;
        return this;
    }

    public PolylineOptions setColor(int color) {
        this.color = color;
        return this;
    }

    public Bundle getExtroInfo() {
        return extroInfo;
    }

    public PolylineOptions setExtroInfo(Bundle extroInfo) {
        this.extroInfo = extroInfo;
        return this;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public PolylineOptions setFocus(boolean focus) {
        isFocus = focus;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolylineOptions setPoints(List<LatLng> points) {
        // Keeps the caller's list by reference, so later edits to that list show through
        // getPoints.
        this.points = points;
        return this;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public PolylineOptions setVisible(boolean visible) {
        isVisible = visible;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public PolylineOptions setWidth(int width) {
        this.width = width;
        return this;
    }
}

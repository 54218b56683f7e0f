/*
 * Fluent builder for a new marker: a position plus an icon given either as a drawable resource id
 * or as a View, with each setter returning this. The two icon fields are independent, so both may
 * be set. The resource id stays 0 unless it is set.
 */
package com.velvara.android.basemap.entity;

import android.view.View;

public class MarkerOptions {
    private LatLng mPosition;
    private int mDefaultIconResource;
    private View markerView;

    public View getMarkerView() {
        return markerView;
    }

    public MarkerOptions setMarkerView(View markerView) {
        this.markerView = markerView;
        return this;
    }

    public MarkerOptions setDefaultIconResource(int resourceId) {
        this.mDefaultIconResource = resourceId;
        return this;
    }

    public int getDefaultIconResource() {
        return mDefaultIconResource;
    }

    public MarkerOptions setPosition(LatLng lat) {
        this.mPosition = lat;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}

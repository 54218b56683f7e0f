package com.velvara.android.basemap.entity;

/**
 * A position (latitude, longitude) and the coordinate system it is in (IMap.GpsType). Values are
 * kept as given: no clamping or wrapping.
 */
public class LatLng {
    public double latitude;
    public double longitude;
    private int gpsType;

    public LatLng() {
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng(double latitude, double longitude, int gpsType) {
        this(latitude, longitude);
        this.gpsType = gpsType;
    }

    public int getGpsType() {
        return gpsType;
    }

    public void setGpsType(int gpsType) {
        this.gpsType = gpsType;
    }
}

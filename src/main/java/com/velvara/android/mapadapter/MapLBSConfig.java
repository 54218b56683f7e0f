/*
 * Holds process-wide map provider settings in an eagerly created singleton: the map type, chosen
 * between the Google and Baidu constants, and a GPS type integer, both read and written through
 * plain getters and setters.
 */
package com.velvara.android.mapadapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MapLBSConfig {

    public static final int Google_Map_LBS = 1;
    public static final int Baidu_Map_LBS = 2;
    /**
     * Starts at 0, which matches neither constant, until setMapLBSType is called.
     */
    @MapLBSType
    private int mapLBSType;
    private int GPSType;
    private static final MapLBSConfig instance = new MapLBSConfig();

    public static MapLBSConfig getInstance() {
        return instance;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MapLBSType {

    }
    @MapLBSType
    public int getMapLBSType() {
        return mapLBSType;
    }

    public void setMapLBSType(@MapLBSType int mapLBSType) {
        this.mapLBSType = mapLBSType;
    }

    public int getGPSType() {
        return GPSType;
    }

    public void setGPSType(int GPSType) {
        this.GPSType = GPSType;
    }
}

/*
 * Carries a name and a map rectangle given by minimum and maximum X and Y coordinates. It
 * serializes itself to JSON with Gson, using the field names as keys, e.g. minMapX and maxMapY.
 */
package com.mm.dss.webservice.vo;

import com.google.gson.Gson;

public class GetDeviceGisInfosByMapRequest {
    private String name;
    private double minMapX;
    private double maxMapX;
    private double minMapY;
    private double maxMapY;

    public GetDeviceGisInfosByMapRequest(String name, double minMapX, double maxMapX,
                                         double minMapY, double maxMapY) {
        this.name = name;
        this.minMapX = minMapX;
        this.maxMapX = maxMapX;
        this.minMapY = minMapY;
        this.maxMapY = maxMapY;
    }

    public String encode() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}

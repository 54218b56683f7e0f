/*
 * Groups several GIS channel entities under one merged map point. It holds the member list
 * together with a position, a maximum and a minimum LatLng, a count and a merge id, which callers
 * fill in through plain setters.
 */
package com.mm.dss.map.entity;

import com.velvara.android.basemap.entity.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GisChannelsMergeEntity {
    /**
     * Starts as an empty ArrayList so addGisChannelEntity works without a prior set call; setting
     * it to null would make later adds throw NullPointerException.
     */
    private List<GisChannelEntity> gisChannelEntities = new ArrayList<>();

    public List<GisChannelEntity> getGisChannelEntities() {
        return gisChannelEntities;
    }

    /**
     * Replaces the list reference itself, so later adds go into the caller's list.
     */
    public void setGisChannelEntities(List<GisChannelEntity> gisChannelEntities) {
        this.gisChannelEntities = gisChannelEntities;
    }

    public void addGisChannelEntity(GisChannelEntity gisChannelEntity) {
        this.gisChannelEntities.add(gisChannelEntity);
    }

    private LatLng latLng;
    private LatLng maxLatLng;
    private LatLng minLatLng;
    /**
     * Set on its own; nothing here keeps it equal to the list size.
     */
    private int count;
    private String gisMergeId;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getMaxLatLng() {
        return maxLatLng;
    }

    public void setMaxLatLng(LatLng maxLatLng) {
        this.maxLatLng = maxLatLng;
    }

    public LatLng getMinLatLng() {
        return minLatLng;
    }

    public void setMinLatLng(LatLng minLatLng) {
        this.minLatLng = minLatLng;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGisMergeId() {
        return gisMergeId;
    }

    public void setGisMergeId(String gisMergeId) {
        this.gisMergeId = gisMergeId;
    }
}

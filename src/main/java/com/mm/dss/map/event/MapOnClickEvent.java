/*
 * Carries the outcome of a map click: an int result code plus the device id, channel id and
 * channel entity it concerns. All four are set in the constructor and can be replaced through
 * setters.
 */
package com.mm.dss.map.event;

import com.mm.dss.map.entity.GisChannelEntity;

public class MapOnClickEvent {
    private int result;
    private String deviceId;
    private String channelId;
    private GisChannelEntity gisChannelEntity;

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public MapOnClickEvent(int result, String deviceId, String channelId,
                           GisChannelEntity gisChannelEntity) {
        this.result = result;
        this.channelId = channelId;
        this.deviceId = deviceId;
        this.gisChannelEntity = gisChannelEntity;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * The parameter named result holds the new channel id.
     */
    public void setChannelId(String result) {
        this.channelId = result;
    }

    public GisChannelEntity getGisChannelEntity() {
        return gisChannelEntity;
    }

    public void setGisChannelEntity(GisChannelEntity gisChannelEntity) {
        this.gisChannelEntity = gisChannelEntity;
    }
}

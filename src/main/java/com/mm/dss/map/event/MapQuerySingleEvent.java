/*
 * Pairs a single GIS channel entity with a device id for a one-channel map query. Both are taken
 * as given in the constructor and can be swapped through setters.
 */
package com.mm.dss.map.event;

import com.mm.dss.map.entity.GisChannelEntity;

public class MapQuerySingleEvent {
    private GisChannelEntity channelEntity;
    private String deviceId;

    public MapQuerySingleEvent(GisChannelEntity channelEntity, String deviceId) {
        this.channelEntity = channelEntity;
        this.deviceId = deviceId;
    }

    public GisChannelEntity getChannelEntity() {
        return channelEntity;
    }

    public void setChannelEntity(GisChannelEntity channelEntity) {
        this.channelEntity = channelEntity;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

/*
 * Serializable record of a GPS alarm source: the channel and device it came from, the device type,
 * and the reported latitude and longitude. Every field has a plain getter and setter with no
 * checks or range limits.
 */
package com.android.business.entity;

import java.io.Serializable;

public class GPSAlarmInfo implements Serializable {

    private String channelId;
    private String channelName;
    private String deviceId;
    private String deviceName;
    private DeviceType deviceType;
    /**
     * Spelled latidude here and in its accessors. Code and Java serialization both refer to it by
     * that exact name.
     */
    private double latidude;
    private double longitude;

    public GPSAlarmInfo() {
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public double getLatidude() {
        return latidude;
    }

    public void setLatidude(double latidude) {
        this.latidude = latidude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

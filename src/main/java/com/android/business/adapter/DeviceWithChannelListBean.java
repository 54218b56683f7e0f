/*
 * Pairs one device with the list of its channels; DeviceWithChannelList holds a list of these as
 * the result of a device load.
 */
package com.android.business.adapter;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;

import java.util.List;

/**
 * One device with its channels.
 */
public class DeviceWithChannelListBean {

    private DeviceInfo deviceInfo;
    /**
     * Null until set; the setter keeps the caller's list itself, so later changes to that list
     * show here.
     */
    private List<ChannelInfo> channelList;

    public DeviceWithChannelListBean() {
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public List<ChannelInfo> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelInfo> channelList) {
        this.channelList = channelList;
    }
}

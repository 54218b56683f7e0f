/*
 * Wraps one list of devices, each with its channels, so the group adapter's device loads can
 * return them as a single object.
 */
package com.android.business.adapter;

import java.util.List;

public class DeviceWithChannelList {

    /**
     * Stays null until the setter stores a list.
     */
    private List<DeviceWithChannelListBean> devWithChannelList;

    public DeviceWithChannelList() {
    }

    public List<DeviceWithChannelListBean> getDevWithChannelList() {
        return devWithChannelList;
    }

    public void setDevWithChannelList(List<DeviceWithChannelListBean> devWithChannelList) {
        this.devWithChannelList = devWithChannelList;
    }
}

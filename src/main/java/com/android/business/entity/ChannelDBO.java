/*
 * Read-only record of one channel: an index plus id, name, type and parent name. All are set once
 * in the constructor and exposed only through getters.
 */
package com.android.business.entity;

public class ChannelDBO {

    private long channelIndex;

    private String channelId;

    private String channelName;

    private String channelType;

    private String parentName;


    /**
     * Values are stored exactly as passed, so null strings are accepted and returned unchanged.
     */
    public ChannelDBO(long channelIndex, String channelId, String channelName, String channelType, String parentName) {
        this.channelIndex = channelIndex;
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelType = channelType;
        this.parentName = parentName;
    }

    public long getChannelIndex() {
        return channelIndex;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getParentName() {
        return parentName;
    }
}

/*
 * ORMLite row recording one channel a login has played. It holds the channel id, name and type
 * text, the login's user name and ip, and a time value. The id is generated on insert. The other
 * fields are filled one by one through setters, and userName has no getter.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A recently played channel of one login (userName and ip). time orders the list.
 */
@DatabaseTable
public class RecentChannel {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String channelId;
    @DatabaseField
    private String channelName;
    @DatabaseField
    private String channelType;
    @DatabaseField
    private String userName;
    @DatabaseField
    private String ip;
    /**
     * Compared as a plain long, so larger values sort later; this class fixes no unit for it.
     */
    @DatabaseField
    private long time;

    public RecentChannel() {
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

    /**
     * ChannelInfo.CameraType name, e.g. "CameraPtz".
     */
    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

/*
 * ORMLite row for one channel saved into a favourites folder. It holds the channel's id, name,
 * type and parent name, plus the ids of its folder and favourites set. Only parentName can change
 * after construction. channelIndex is generated by the database, so objects built with the full
 * constructor have index 0 until the row is created.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class FavChannel {

    /**
     * ORMLite assigns this on create. The single-argument constructor sets it by hand to address
     * an existing row.
     */
    @DatabaseField(generatedId = true)
    private long channelIndex;
    @DatabaseField
    private String channelId;
    @DatabaseField
    private String channelName;
    @DatabaseField
    private String channelType;
    @DatabaseField
    private String parentName;
    @DatabaseField
    private int folderId;
    @DatabaseField
    private long favoritesId;

    public FavChannel() {
    }

    /**
     * Only the id is set; enough to delete the row.
     */
    public FavChannel(long channelIndex) {
        this.channelIndex = channelIndex;
    }

    public FavChannel(String channelId, String channelName, String channelType, String parentName, int folderId,
                      long favoritesId) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelType = channelType;
        this.parentName = parentName;
        this.folderId = folderId;
        this.favoritesId = favoritesId;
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

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}

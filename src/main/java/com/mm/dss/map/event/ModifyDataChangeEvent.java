/*
 * Carries a changed list of GIS channel entities together with a flag saying whether detail is
 * enabled.
 */
package com.mm.dss.map.event;

import com.mm.dss.map.entity.GisChannelEntity;

import java.util.List;

public class ModifyDataChangeEvent {
    private boolean isDetailEnable;
    private List<GisChannelEntity> channelEntities;
    /**
     * Not set by the constructor, so it stays 0 until setChannelCounts is called; nothing here
     * ties it to the list size.
     */
    private int channelCounts;

    public List<GisChannelEntity> getChannelEntities() {
        return channelEntities;
    }

    public void setChannelEntities(List<GisChannelEntity> channelEntities) {
        this.channelEntities = channelEntities;
    }

    public int getChannelCounts() {
        return channelCounts;
    }

    public void setChannelCounts(int channelCounts) {
        this.channelCounts = channelCounts;
    }

    /**
     * Keeps the list reference passed in, so later changes the caller makes to that list show
     * through getChannelEntities.
     */
    public ModifyDataChangeEvent(boolean isDetailEnable, List<GisChannelEntity> channelEntities) {
        this.isDetailEnable = isDetailEnable;
        this.channelEntities = channelEntities;
    }

    public boolean isDetailEnable() {
        return isDetailEnable;
    }

    public void setDetailEnable(boolean detailEnable) {
        isDetailEnable = detailEnable;
    }
}

package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * Columns shared by the group id tables: a group, its parent group (null for the root) and the
 * platform the row belongs to.
 */
public class BaseGroupIdInfo {

    @DatabaseField
    private String groupId;
    @DatabaseField
    private String parentGroupId;
    @DatabaseField
    private int platformId;

    public BaseGroupIdInfo() {
    }

    public BaseGroupIdInfo(String groupId, String parentGroupId) {
        this.groupId = groupId;
        this.parentGroupId = parentGroupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }
}

/*
 * ORMLite row in tb_groupinfo for one group node of the tree. Each group has a generated database
 * key, DBId, apart from its groupId, and it points to its parent through groupParentId. parentUuid
 * and filter carry no @DatabaseField either, so they hold values only while the object lives and
 * are not restored when a row is loaded.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * uuid and groupId hold the same coding. channelList and devList are not stored.
 */
@DatabaseTable(tableName = "tb_groupinfo")
public class GroupInfo extends DataInfo {

    /**
     * Database key generated on insert, separate from groupId. It stays 0 until the row is
     * created.
     */
    @DatabaseField(generatedId = true)
    private int DBId;
    @DatabaseField
    private String groupId;
    @DatabaseField
    private String groupName;
    @DatabaseField
    private String groupDesc;
    @DatabaseField
    private String groupParentId;
    @DatabaseField
    private boolean hasChild;
    @DatabaseField
    private int sort;
    @DatabaseField
    private int platformId;

    private String parentUuid;
    private boolean filter;
    private List<String> channelList;
    private List<String> devList;

    public GroupInfo() {
        // Marks the instance as a group node. The inherited uuid is not filled in here and must be
        // set separately.
        nodeType = 1;
    }

    public int getDBId() {
        return DBId;
    }

    public void setDBId(int DBId) {
        this.DBId = DBId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getGroupParentId() {
        return groupParentId;
    }

    public void setGroupParentId(String groupParentId) {
        this.groupParentId = groupParentId;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    /**
     * Returns the stored list itself, or null until one is set, so changes made through it change
     * this group.
     */
    public List<String> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<String> channelList) {
        this.channelList = channelList;
    }

    public List<String> getDevList() {
        return devList;
    }

    public void setDevList(List<String> devList) {
        this.devList = devList;
    }
}

package com.android.business.entity;

/**
 * Wraps a device or channel shown under a group other than its own.
 */
public class LogicalInfo extends DataInfo {

    private DataInfo dataInfo;
    private String groupUUId;

    public LogicalInfo() {
    }

    public DataInfo getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(DataInfo dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getGroupUUId() {
        return groupUUId;
    }

    public void setGroupUUId(String groupUUId) {
        this.groupUUId = groupUUId;
    }

    @Override
    public int getNodeType() {
        return dataInfo != null ? dataInfo.getNodeType() : nodeType;
    }
}

/*
 * DataInfo node describing one record of the channel named by chnlUuid, spanning startTime to
 * endTime, with a cloud URL and a RecordType. Only chnlUuid and the two times have setters, so
 * cloudUrl and type can be read but not set through this class.
 */
package com.android.business.entity;

public class RecordInfo extends DataInfo {

    public enum RecordType {
        PublicCloud
    }

    public enum RecordResource {
        Platform, Device
    }

    public enum RecordEventType {
        All
    }

    public enum StreamType {
        All_Type
    }

    private String chnlUuid;
    private String cloudUrl;
    /**
     * No unit is fixed here, and nothing checks that startTime comes before endTime.
     */
    private long startTime;
    private long endTime;
    private RecordType type;

    public String getChnlUuid() {
        return chnlUuid;
    }

    public void setChnlUuid(String chnlUuid) {
        this.chnlUuid = chnlUuid;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public RecordType getType() {
        return type;
    }
}

/*
 * Carries one alarm for display: its ids and source, type, deal state, event, level, name, time,
 * channel and device, linked videos, texts and picture urls. Fields are filled one by one after
 * the no-argument constructor. Only dealWith and picurlArray start non-null; every other object
 * field is null until its setter runs. Several fields have a setter but no getter in this class.
 */
package com.android.business.entity;

import java.util.ArrayList;
import java.util.List;

public class AlarmMessageInfo extends DataInfo {

    /**
     * The one constant is Readed, and readType stays null until setReadType runs, so null is the
     * only other state.
     */
    public enum ReadType {
        Readed
    }

    /**
     * There is no setter in this class, so a fresh instance reports 0 from getId.
     */
    private long id;
    private String alarmId;
    private String alarmSourceId;
    private int alarmType;
    // A pushed alarm carries no deal state; it counts as unprocessed until dealt with.
    private AlarmDealwithType dealWith = AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED;
    /**
     * Null until set; unlike dealWith it gets no default value.
     */
    private AlarmEventType eventType;
    private int level;
    private String name;
    private long time;
    private String channelId;
    private int devType;
    private String deviceId;
    private List<AlarmSchemeLinkVideo> linkVideos;
    private String message;
    private String planId;
    private ReadType readType;
    private int source;
    private String title;
    /**
     * Created with the object and never replaced, since there is no setter, so getPicurlArray
     * hands out this same list every time.
     */
    private List<String> picurlArray = new ArrayList<String>();

    public AlarmMessageInfo() {
    }

    public long getId() {
        return id;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmSourceId() {
        return alarmSourceId;
    }

    public void setAlarmSourceId(String alarmSourceId) {
        this.alarmSourceId = alarmSourceId;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public AlarmDealwithType getDealWith() {
        return dealWith;
    }

    public void setDealWith(AlarmDealwithType dealWith) {
        this.dealWith = dealWith;
    }

    public AlarmEventType getEventType() {
        return eventType;
    }

    public void setEventType(AlarmEventType eventType) {
        this.eventType = eventType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Seconds.
     */
    public long getTime() {
        return time;
    }

    /**
     * The value is stored as given, with no unit conversion.
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The live list; callers add picture urls to it.
     */
    public List<String> getPicurlArray() {
        return picurlArray;
    }

    /**
     * This and every setter below have no matching getter in this class; their fields are written
     * here but never read.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLinkVideos(List<AlarmSchemeLinkVideo> linkVideos) {
        this.linkVideos = linkVideos;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setReadType(ReadType readType) {
        this.readType = readType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

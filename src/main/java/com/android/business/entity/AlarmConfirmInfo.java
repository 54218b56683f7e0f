/*
 * Fields sent with an alarm confirmation: the alarm's id, message, occur and confirm times, source
 * device, type, deal state and event.
 */
package com.android.business.entity;

public class AlarmConfirmInfo {
    public String alarmId;
    public String alarmMessage;
    public long alarmOccurTime;
    public String alarmSrcDevId;
    public int alarmType;
    public long confirmTime;
    public int dealWith;
    public int eventType;
}

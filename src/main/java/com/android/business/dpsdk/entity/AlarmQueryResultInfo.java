/*
 * One alarm row from a query: time, type, event, device, channel, level, texts, deal state, alarm
 * id and picture url.
 */
package com.android.business.dpsdk.entity;

public class AlarmQueryResultInfo {
	public long alarmTime;
	public int alarmType;
	public int eventType;
	public String devId;
	public int channel;
	public String planId;
	public int source;
	public int level;
	public String message;
	public String title;
	public int devType;
	public int dealWith;
	public String alarmId;
	public String picUrl;
}

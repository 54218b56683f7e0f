/*
 * Filter fields for one alarm query: camera, time span, type and states.
 */
package com.android.business.dpsdk.entity;

public class AlarmQueryReq {
	public String cameraID;
	public long startTime;
	public long endTime;
	public int alarmType;
	public int dealWith;
	public int sourceType;
	public int deviceType;
}

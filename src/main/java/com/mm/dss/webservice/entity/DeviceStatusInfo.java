/*
 * Holds a device's reported position, speed, heading, online, ACC and GPS flags, and its video,
 * recording, disk and alarm status. Only street has a setter; every other field is read through
 * getters, and each int flag reads as true only when it equals 1.
 */
package com.mm.dss.webservice.entity;

import java.io.Serializable;

public class DeviceStatusInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	 
	private String deviceCode;
	private String deviceName;
	private double mapX;
	private double mapY;
 	private float speed;
	/**
	 * -1 means no heading, which makes getDirection return an empty string.
	 */
	private float angle = -1;
	private int onlineState;
	private int accState;
	private int orientation;
	private String lastGPSReciptTime;
	private String lastOnlineTime;
	private String videoStatus;
	private String recordStatus;
	private String hddStatus;
	/**
	 * 视频状态:'正常','正常2',或者'视频丢失'
	 * 告警:'','安防',或者'遮挡告警','温感','烟感'
	 */
	private String alarmStatus;
	private String street;// 位置信息
	public String getName(){
		return deviceName;
	}
	public String getId(){
		return deviceCode;
	}
	/**
	 * Any onlineState other than 1, including the default 0, reads as offline.
	 */
	public boolean isOnline(){
		return onlineState == 1; 
	}
	
	public String getLastOnlineTime(){
		return lastOnlineTime;
	}
	public boolean isGpsValid(){
		return orientation == 1;
	}
	
	public String getLastGpsTime(){
		return this.lastGPSReciptTime;
	}
	public double getX(){
		return mapX;
	}
	public double getY(){
		return mapY;
	}
	public String getAlarmStatus(){
		return alarmStatus;
	}
	public float getSpeed(){
		return speed;
	}
	public float getAngle(){
		return angle;
	}
	public boolean isAccOn(){
		return this.accState == 1;
	}
	public String getHDDStatus(){
		return hddStatus;
	}
	public String getRecordStatus(){
		return recordStatus; 
	}
	public String getVideoStatus(){
		return videoStatus;
	}
	public void setStreet(String s){
		this.street = s;
	}
	public String getStreet(){
		return street;
	}
 
	/**
	 * Splits the circle into eight 45-degree sectors centred on 0, 45 and so on up to 315. For
	 * example, 350 gives 350-360 = -10, which is at least -22.5, so the result is north. NaN fails
	 * every test and falls through to the last branch, which returns it as text.
	 */
	public String getDirection(){
		if(angle<0)
			return "";
		if(angle-360>=-22.5f||angle-0f<22.5f){
			return "north";
		}else if(angle-45>=-22.5f&&angle-45f<22.5f){
			return "north-east";
		}else if(angle-90>=-22.5f&&angle-90f<22.5f){
			return "east";
		}else if(angle-135>=-22.5f&&angle-135f<22.5f){
			return "south-east";
		}else if(angle-180>=-22.5f&&angle-180f<22.5f){
			return "south";
		}else if(angle-225>=-22.5f&&angle-225f<22.5f){
			return "south-west";
		}else if(angle-270>=-22.5f&&angle-270f<22.5f){
			return "west";
		}else if(angle-315>=-22.5f&&angle-315f<22.5f){
			return "north-west";
		}else
			return angle+"";
	}
	
	

}

/*
 * Holds a snapshot of a device's GPS position, speed, heading and state, built from a
 * DeviceStatusInfo, with no setters. The constructor turns the source's boolean flags into 0/1
 * ints, and the is-methods map them back to booleans. getDirection turns the heading into one of
 * eight compass names.
 */
package com.mm.dss.webservice.entity;

import java.io.Serializable;

public class DeviceGisInfo implements Serializable { 
	private static final long serialVersionUID = 1L;
	
	private float angle;
	private String deviceCode;
	private String deviceName;
	private double mapX;
	private double mapY;
 	private float speed;
	
	private int orientation ;//是否定位 0 未定位 1 定位
	private int accState;//是否ACC打开 0 熄火 1 点火
	private int onlineState;//是否在线 0 不在线 1 在线
	private String lastOnlineTime;

	/**
	 * A null source leaves angle at -1, so getDirection returns an empty string, and every other
	 * field stays at its default.
	 */
	public DeviceGisInfo(DeviceStatusInfo d){
		angle = -1f;
		if(d!=null){
		 	deviceCode = d.getId(); 
			deviceName = d.getName(); 
			mapX = d.getX(); 
			mapY = d.getY();
 			speed = d.getSpeed();
			angle = d.getAngle(); 
			orientation = d.isGpsValid() ? 1:0;
			accState = d.isAccOn()?1:0;
			onlineState = d.isOnline()?1:0;
			lastOnlineTime = d.getLastOnlineTime(); 
		}
	}

	public String getName() {
		return deviceName;
	}

	public String getId() {
		return deviceCode;
	}

	public double getX() {
		return mapX;
	}

	public double getY() {
		return mapY;
	}
	
	public float getSpeed(){
		return speed;
	}

	public float getAngle() {
		return angle;
	}
	
	public String getLastOnlineTime(){
		return lastOnlineTime;
	}
	
	public boolean isOnline(){
		return onlineState == 1;
	}
	
	
	public boolean isAccOn(){
		return accState == 1;
	}

	public boolean isGpsSuccess() {
		return orientation == 1;
	}
	
	public String getDirection(){
		if(angle<0)
			return "";
		// Angles of 337.5 or more, or below 22.5, count as north, and each later branch covers a
		// 45-degree sector. For example, 100 gives 100-90 = 10, which lies in [-22.5, 22.5), so
		// the result is east.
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

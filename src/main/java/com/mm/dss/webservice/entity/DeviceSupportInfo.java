/*
 * Groups a device's car record with driver and attendant lists; getDevierInfos returns the drivers
 * and getChengwuInfos the attendants.
 */
package com.mm.dss.webservice.entity;

import java.util.List;

public class DeviceSupportInfo {

	private String deviceCode;
	private String deviceName;
	private CarInfo carInfo;
	private List<PersonInfo> driverInfos;
	private List<PersonInfo> attendantInfos;

	public CarInfo getCarInfo() {
		return carInfo; 
	}

	public List<PersonInfo> getDevierInfos() {
		return driverInfos;
	}

	public List<PersonInfo> getChengwuInfos() {
		return attendantInfos;
	}

	
}

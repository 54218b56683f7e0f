/*
 * Holds a car's number, id, type and department name as public fields.
 */
package com.mm.dss.webservice.entity;

public class CarInfo {
	public String carNum;
	public String id;
	public String type;
	public String departName;
}

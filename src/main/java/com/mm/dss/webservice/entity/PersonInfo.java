/*
 * Holds a person's department, ic, name and phone as public fields.
 */
package com.mm.dss.webservice.entity;

public class PersonInfo {

	public String departName;
	public String ic;
	public String name;
	public String phone;

}

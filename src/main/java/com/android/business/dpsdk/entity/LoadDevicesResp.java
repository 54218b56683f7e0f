/*
 * Result code plus the loaded device data as XML text.
 */
package com.android.business.dpsdk.entity;

public class LoadDevicesResp {
	public int result;
	public String xml;
}

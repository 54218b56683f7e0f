/*
 * Result code together with a JSON response kept as plain text.
 */
package com.android.business.dpsdk.entity;

public class GenJsonResp {
	public int result;
	public String respJson;
}

/*
 * Holds a reply's result flag, error code and message, and params.
 */
package com.android.business.dpsdk.entity;

public class GeneralJsonRevInfo {
	public boolean result;
	public Error error;
	public String params;

	public class Error {
		public int code;

		public String message;
	}

}

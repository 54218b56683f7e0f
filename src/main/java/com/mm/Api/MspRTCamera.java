/*
 * Holds one long handle under className MspRTCamera, and serializes it through Gson by runtime
 * class.
 */
package com.mm.Api;

import com.google.gson.Gson;

public class MspRTCamera extends Camera {
	public static final String CLASS_NAME = "MspRTCamera";
	private long realHandle;
	public MspRTCamera() {
		this.className = CLASS_NAME;
	}

	@Override
	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this, this.getClass());
	}


	public long getRealHandle() {
		return realHandle;
	}

	public void setRealHandle(long handle) {
		realHandle = handle;
	}

}

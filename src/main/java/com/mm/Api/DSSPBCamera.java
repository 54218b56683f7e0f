/*
 * Each instance sets className to CLASS_NAME, and toJsonString writes every field, className
 * included, through Gson.
 */
package com.mm.Api;

import com.google.gson.Gson;

/**
 * DSS回放相机类
 */
public class DSSPBCamera extends DSSBaseCamera
{
	public static final String CLASS_NAME = "DSSPBCamera";

	public DSSPBCamera()
	{
		this.className = CLASS_NAME;
	}

	@Override
	public String toJsonString()
	{
		return new Gson().toJson(this, this.getClass());
	}
}

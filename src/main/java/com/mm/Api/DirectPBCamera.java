/*
 * An instance sets className to CLASS_NAME, which Gson writes into the JSON of toJsonString.
 */
package com.mm.Api;

import com.google.gson.Gson;

public class DirectPBCamera extends Camera
{
	public static final String CLASS_NAME = "DirectPBCamera";

	public DirectPBCamera()
	{
		this.className = CLASS_NAME;
	}

	@Override
	public String toJsonString()
	{
		return new Gson().toJson(this, this.getClass());
	}
}

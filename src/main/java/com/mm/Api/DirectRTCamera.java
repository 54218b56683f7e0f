/*
 * An instance sets className to CLASS_NAME, which Gson writes into the JSON of toJsonString.
 */
package com.mm.Api;

import com.google.gson.Gson;

public class DirectRTCamera extends Camera
{
	public static final String CLASS_NAME = "DirectRTCamera";

	public DirectRTCamera()
	{
		this.className = CLASS_NAME;
	}

	@Override
	public String toJsonString()
	{
		return new Gson().toJson(this, this.getClass());
	}
}

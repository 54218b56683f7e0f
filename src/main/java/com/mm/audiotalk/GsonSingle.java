package com.mm.audiotalk;

import com.google.gson.Gson;

/**
 * One Gson for the talk targets.
 */
public class GsonSingle {
	private static final Gson GSON = new Gson();

	public static Gson getGsonInstance() {
		return GSON;
	}
}

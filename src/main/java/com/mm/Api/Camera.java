package com.mm.Api;

import java.io.Serializable;

/**
 * What a player window plays. Each kind names itself in className, which CameraFactory reads back
 * from the JSON that toJsonString writes.
 */
public abstract class Camera implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected String className;

	public abstract String toJsonString();
}

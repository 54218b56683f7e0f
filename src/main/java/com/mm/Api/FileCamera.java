/*
 * Wraps a FileCameraParam under className FileCamera, the key CameraFactory maps back to this
 * class, and serializes it with Gson.
 */
package com.mm.Api;

import com.google.gson.Gson;

public class FileCamera extends Camera
{
	public static final String CLASS_NAME = "FileCamera";
	/**
	 * The constructor argument replaces this default, even when that argument is null.
	 */
	private FileCameraParam fileCamera = new FileCameraParam();


	public FileCamera(FileCameraParam fileCameraParam)
	{
		this.className = CLASS_NAME;
		this.fileCamera = fileCameraParam;

	}

	public FileCameraParam getFileCameraParam(){
	    return this.fileCamera;
    }

	@Override
	public String toJsonString()
	{
	    Gson gson = new Gson();
        return gson.toJson(this, this.getClass());
	}
}

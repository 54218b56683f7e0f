package com.mm.Api;

import java.io.Serializable;

/**
 * Local file to play. Gson writes the field names into the camera JSON.
 */
public class FileCameraParam implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String filePath;
	private int fileType;

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public void setFileType(int fileType)
	{
		this.fileType = fileType;
	}
}

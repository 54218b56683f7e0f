/*
 * Carries the playback parameters of a cloud recording: the m3u8 playlist URL, the prefix for its
 * ts slices, and whether and with what key slices are decrypted, plus a start time. The
 * constructor sets className to CloudCamera and startTime to 0, and toJsonString serializes the
 * object with Gson under its runtime class.
 */
package com.mm.Api;

import com.google.gson.Gson;

public class CloudCamera extends Camera
{
	private String m3uUrl;				//m3u8文件路径
	private String slicePrefix;			// ts分片前缀
	private String decryptKey;			//解密密钥
	private boolean needDecrypt;		//是否需要解密
	private int startTime;

	public CloudCamera(String m3uUrl, String slicePrefix, String decryptKey,
			boolean needDecrypt)
	{
		this.m3uUrl = m3uUrl;
		this.slicePrefix = slicePrefix;
		this.decryptKey = decryptKey;
		this.needDecrypt = needDecrypt;
		this.startTime = 0;
		this.className = "CloudCamera";
	}

	public String getM3u8Url()
	{
		return m3uUrl;
	}

	public void setM3u8Url(String m3uUrl)
	{
		this.m3uUrl = m3uUrl;
	}

	public String getSlicePrefix()
	{
		return slicePrefix;
	}

	public void setSlicePrefix(String slicePrefix)
	{
		this.slicePrefix = slicePrefix;
	}

	public String getDecryptKey()
	{
		return decryptKey;
	}

	public void setDecryptKey(String decryptKey)
	{
		this.decryptKey = decryptKey;
	}

	public boolean getNeedDecrypt()
	{
		return needDecrypt;
	}

	public void setNeedDecrypy(boolean needDecrypt)
	{
		this.needDecrypt = needDecrypt;
	}

	public int getStartTime()
	{
		return startTime;
	}

	public void setStartTime(int startTime)
	{
		this.startTime = startTime;
	}

	@Override
	public String toString()
	{
		return "ClouldCamera [filePath=" + m3uUrl + "]";
	}

	@Override
	public String toJsonString()
	{
		Gson gson = new Gson();
		// Passing getClass() makes Gson serialize by the runtime type, so fields a subclass adds
		// are written too.
		return gson.toJson(this, this.getClass());
	}
}

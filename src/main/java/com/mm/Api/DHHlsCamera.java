/*
 * Holds the parameters of a live HLS stream: the m3u playlist URL, the prefix for slice URLs, a
 * start time and a protocol type. Its constructor sets className to CLASS_NAME, the key
 * CameraFactory matches to rebuild this class from JSON.
 */
package com.mm.Api;

import com.google.gson.Gson;

/**
 * 直播hls的camera对象
 *
 */

public class DHHlsCamera extends Camera
{
	public static final String CLASS_NAME = "DHHLSCamera";
	private String m_m3uUrl; // m3u url
	private String m_sliceUrlPrefix;
	private int m_startTime;
	/**
	 * Package-private, unlike the other fields; the constructor sets it to 3 and setProtoType can
	 * replace it.
	 */
	int m_protoType;

	public DHHlsCamera(String m3uUrl, String sliceUrlPrefix)
	{
		this.m_m3uUrl = m3uUrl;
		this.m_sliceUrlPrefix = sliceUrlPrefix;
		this.m_startTime = 0;
		this.m_protoType = 3;
		this.className = CLASS_NAME;
	}

	@Override
	public String toString()
	{
		return "DHHlsCamera [m3uurl =" + m_m3uUrl + "]";
	}

	@Override
	public String toJsonString()
	{
		Gson gson = new Gson();
		return gson.toJson(this, this.getClass());
	}

	public String getM3uUrl()
	{
		return m_m3uUrl;
	}

	public void setM3uUrl(String m3uUrl)
	{
		this.m_m3uUrl = m3uUrl;
	}

	public String getSliceUrlPrefix()
	{
		return m_sliceUrlPrefix;
	}

	public void setSliceUrlPrefix(String m_sliceUrlPrefix)
	{
		this.m_sliceUrlPrefix = m_sliceUrlPrefix;
	}

	public int getStartTime()
	{
		return m_startTime;
	}

	public void setStartTime(int startTime)
	{
		m_startTime = startTime;
	}

	public int getProtoType()
	{
		return m_protoType;
	}
	public void setProtoType(int protoType)
	{
		m_protoType = protoType;
	}
}

/*
 * Describes an RTSP camera source as a Camera subclass. It holds the stream URL, the playback
 * flag, the encryption flag and type, the psk and the connection type, each in a plain field with
 * a getter and a setter and no validation.
 */
package com.mm.Api;

import com.google.gson.Gson;

public class RTSPCamera extends Camera{
	public static final String CLASS_NAME = "RTSPCamera";
	private boolean isPlayBack;
	private String rtspURL;
	private boolean isEncrypt;
	private String psk;
	private int connType;
	private int encryptType;
	public RTSPCamera() {
		// Sets the inherited className to "RTSPCamera" for every instance made through this
		// constructor.
		className = CLASS_NAME;
	}
	public boolean isPlayBack() {
		return isPlayBack;
	}
	public void setPlayBack(boolean isPlayBack) {
		this.isPlayBack = isPlayBack;
	}
	public String getRtspURL() {
		return rtspURL;
	}
	public void setRtspURL(String rtspURL) {
		this.rtspURL = rtspURL;
	}
	public boolean isEncrypt() {
		return isEncrypt;
	}
	public void setEncrypt(boolean isEncrypt) {
		this.isEncrypt = isEncrypt;
	}
	public String getPsk() {
		return psk;
	}
	public void setPsk(String psk) {
		this.psk = psk;
	}
	public int getConnType() {
		return connType;
	}
	public void setConnType(int connType) {
		this.connType = connType;
	}
	/**
	 * 设置RTSP加密类型
	 * @param encryptType
	 */
	public void setEncryptType(int encryptType) {
		this.encryptType = encryptType;
	}
	/**
	 * 获取RTSP加密类型
	 */
	public int getEncryptType(){
		return encryptType;
	}
	@Override
	public String toString() {
		return "RTSPCamera [isPlayBack=" + isPlayBack + ", rtspURL=" + rtspURL + ", isEncrypt=" + isEncrypt + ", psk="
				+ psk + ", connType=" + connType + ",encryptType="+encryptType+"]";
	}
	
	@Override
	public String toJsonString() {
		Gson gson = new Gson();
		// Gson serializes by the runtime class, so a subclass instance keeps its own fields in the
		// JSON. Under Gson's default settings, fields left null, such as an unset rtspURL, are
		// left out.
		return gson.toJson(this, this.getClass());
	}
}

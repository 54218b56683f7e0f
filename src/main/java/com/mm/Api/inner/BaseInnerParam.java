/*
 * Abstract holder for the request fields that the inner camera parameter classes share. These are
 * the camera ID, the dp handle, the stream and media type, the playback-by-time and back-mode
 * flags, and the begin, end and needed-begin times. It declares no abstract methods. Setters store
 * values as given, and unset fields keep the Java defaults of null, 0 and false.
 */
package com.mm.Api.inner;

public abstract class BaseInnerParam {
	private String cameraID;
	private String dpHandle;
	private int streamType;
	private int mediaType;
	private boolean isPlayBackByTime;
	private boolean isBack;
	private int beginTime;
	private int endTime;
	private int needBeginTime;
	public String getDpHandle() {
		return dpHandle;
	}
	public void setDpHandle(String dpHandle) {
		this.dpHandle = dpHandle;
	}
	public String getCameraID() {
		return cameraID;
	}
	public void setCameraID(String cameraID) {
		this.cameraID = cameraID;
	}
	public int getStreamType() {
		return streamType;
	}
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}
	public int getMediaType() {
		return mediaType;
	}
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
	public boolean isPlayBackByTime() {
		return isPlayBackByTime;
	}
	public void setPlayBackByTime(boolean isPlayBackByTime) {
		this.isPlayBackByTime = isPlayBackByTime;
	}
	/**
	 * The isBackMode accessors read and write the field isBack.
	 */
	public boolean isBackMode() {
		return isBack;
	}
	public void setBackMode(boolean isBack) {
		this.isBack = isBack;
	}
	public int getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}
	public int getEndTime() {
		return endTime;
	}
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	public int getNeedBeginTime() {
		return needBeginTime;
	}
	public void setNeedBeginTime(int needBeginTime) {
		this.needBeginTime = needBeginTime;
	}
}

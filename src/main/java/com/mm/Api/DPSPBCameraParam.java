/*
 * Mutable holder for the inputs of a recorded-video playback request, which DPSPBCamera reads
 * field by field. It covers the login handle, the camera and stream choice, the play mode and time
 * range, a list of record files, and the token and address used on the DP REST path.
 */
package com.mm.Api;

import java.util.List;

public class DPSPBCameraParam
{
	/**
	 * Kept as a string, but DPSPBCamera parses it as an integer, and "0" switches to the DP REST
	 * path.
	 */
	private String dpHandle;			//镜像的登录句柄
	private String cameraID;		//相机id
	private int streamType;		//码流类型 0为主码流 1为辅码流
	/**
	 * Read only on the DPS path, where the handle is not 0.
	 */
	private boolean isCheckPermission;//是否校验权限,固定传true
	private boolean isPlayBackByTime;	//回放方式 是按时间回放 还是按文件回放  按时间回放为true 按文件回放为false
	private boolean isBack;		//是否倒放,固定传false
	private int beginTime;				//播放的开始时间
	private int endTime;				//播放的结束时间
	private int needBeginTime;				//需要的开始时间，0为beginTime
	/**
	 * The setter stores and the getter returns this same list reference, so later changes to the
	 * list by a caller show through.
	 */
	private List<DPSRecordFile> dpsRecordFileList;
	/**
	 * Read by DPSPBCamera only when the handle is 0, as are server_ip and server_port.
	 */
	private String dpRestToken;     //dp rest 获取token
	private String server_ip;       //dp rest/2.0 接口请求ip
	private int server_port;        //dp rest/2.0 接口请求port，https的socket端口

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

	public boolean isCheckPermission() {
		return isCheckPermission;
	}

	public void setCheckPermission(boolean checkPermission) {
		isCheckPermission = checkPermission;
	}

	public boolean isPlayBackByTime() {
		return isPlayBackByTime;
	}

	public void setPlayBackByTime(boolean playBackByTime) {
		isPlayBackByTime = playBackByTime;
	}

	/**
	 * Accessor pair for the isBack field, under the name BackMode.
	 */
	public boolean isBackMode() {
		return isBack;
	}

	public void setBackMode(boolean back) {
		isBack = back;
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
    public int getNeedBeginTime(){
        return this.needBeginTime;
    }
    public void setNeedBeginTime(int needBeginTime){
	    this.needBeginTime = needBeginTime;
    }

	public List<DPSRecordFile> getDPSRecordFiles(){
		return this.dpsRecordFileList;
	}

	public void setDPSRecordFiles(List<DPSRecordFile> dpsRecordFileList){
		this.dpsRecordFileList = dpsRecordFileList;
	}

	public String getDpRestToken() {
		return dpRestToken;
	}

	public void setDpRestToken(String dpRestToken) {
		this.dpRestToken = dpRestToken;
	}

	public String getServerIp() {
		return server_ip;
	}

	public void setServerIp(String serverIp) {
		this.server_ip = serverIp;
	}

	public int getServerPort() {
		return server_port;
	}

	public void setServerPort(int serverPort) {
		this.server_port = serverPort;
	}
}

/*
 * Mutable holder for a live-view request, which DPSRTCamera reads to build its inner parameters.
 * For the DPS path it carries the login handle, camera, stream and media choices, channel index,
 * separate number and track ID; for the DP REST path it carries the token, IP and port.
 */
package com.mm.Api;

public class DPSRTCameraParam {

    private String cameraID;       //相机id
    /**
     * DPSRTCamera parses this as an integer; "0" selects the DP REST path, which does not copy the
     * handle itself.
     */
    private String dpHandle;           //镜像登录句柄
    private int streamType;        //码流类型 0 主码流 1高清码流 2标清码流
    private boolean isCheckPermission;   //固定传true
    /**
     * Copied only on the DPS path, like isCheckPermission, startChannleIndex and separateNum.
     */
    private int mediaType;       //媒体类型 0 音视频 1视频 2音频
    private int startChannleIndex;   //开始通道索引
    private int separateNum;   //独立值传2
    /**
     * Has no fixed value here; DPSRTCamera copies it only on the DPS path.
     */
    private String trackID;

    /**
     * The token, server_ip and server_port are read only on the DP REST path.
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

    public int getMediaType(){
        return mediaType;
    }

    public void setMediaType(int mediaType){
        this.mediaType = mediaType;
    }

    public int getStartChannleIndex(){
        return  startChannleIndex;
    }

    public void setStartChannleIndex(int startChannleIndex){
       this.startChannleIndex = startChannleIndex;
    }

    public int getSeparateNum(){
        return separateNum;
    }

    public void setSeparateNum(int separateNum){
        this.separateNum = separateNum;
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

    public String getTrackID() {
        return trackID;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }
}

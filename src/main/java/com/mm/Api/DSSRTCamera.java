/*
 * Adds live-stream parameters to DSSBaseCamera (a channel index, a separate number and a media
 * type), and serializes them with Gson under the runtime class.
 */
package com.mm.Api;

import com.google.gson.Gson;

/**
 * DSS实时拉流相机类
 *
 */
public class DSSRTCamera extends DSSBaseCamera {
    public static final String CLASS_NAME = "DSSRTCamera";
    private int startChannelIndex; // 起始通道索引
    private int separateNum; // 独立值，传2
    private int mediaType; // 媒体类型，0 音视频；1 视频；2 音频

    /**
     * startChannelIndex starts at -1 and separateNum at 0 until set, while mediaType keeps the int
     * default 0, which the field comment lists as audio and video.
     */
    public DSSRTCamera() {
        this.className = CLASS_NAME;
        this.startChannelIndex = -1;
        this.separateNum = 0;
    }
    
    public int getMediaType(){
        return mediaType;
    }
    
    public void setMediaType(int mediaType){
        this.mediaType = mediaType;
    }

	@Override
	public String toJsonString() {
	    Gson gson = new Gson();
        return gson.toJson(this, this.getClass());
	}

    public int getStartChannelIndex() {
        return startChannelIndex;
    }

    public void setStartChannelIndex(int startChannelIndex) {
        this.startChannelIndex = startChannelIndex;
    }

    public int getSeparateNum() {
        return separateNum;
    }

    public void setSeparateNum(int separateNum) {
        this.separateNum = separateNum;
    }
}

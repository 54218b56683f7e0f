/*
 * Describes one video share: the channel and device, the phone numbers, whether it is a share or
 * an authorization, and whether it is a live stream or recorded video. The channel, device, phone
 * and type fields are read through getters, and the id, duration in seconds and URL only through
 * setters. channelSeq, deviceCode, phoneNums and both types have no setter in this class, so here
 * they keep their defaults (0 or null). getPhoneNums hands out the held list itself.
 */
package com.android.business.entity;

import java.util.List;

public class ShareVideoInfo {

    public enum ShareType {
        Share, Authorize
    }

    public enum VideoType {
        RealStream, RecordVideo
    }

    private String channelUUID;
    private int channelSeq;
    private String deviceCode;
    private List<String> phoneNums;
    private ShareType shareType;
    private VideoType videoType;
    private long shareVideoId;
    /**
     * Seconds.
     */
    private int videoTime;
    private String videoUrl;

    public String getChannelUUID() {
        return channelUUID;
    }

    public void setChannelUUID(String channelUUID) {
        this.channelUUID = channelUUID;
    }

    public int getChannelSeq() {
        return channelSeq;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public List<String> getPhoneNums() {
        return phoneNums;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public void setShareVideoId(long shareVideoId) {
        this.shareVideoId = shareVideoId;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}

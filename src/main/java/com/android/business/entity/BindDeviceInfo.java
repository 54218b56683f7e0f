package com.android.business.entity;

public class BindDeviceInfo {

    /**
     * Comma-separated indexes of the encoder's online channels.
     */
    private String encoderOnlineChannelIds;

    public String getEncoderOnlineChannelIds() {
        return encoderOnlineChannelIds;
    }
}

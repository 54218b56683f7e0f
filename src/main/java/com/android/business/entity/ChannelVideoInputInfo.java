/*
 * Serializable holder of one channel's camera type, read and written through a plain getter and
 * setter with no checks.
 */
package com.android.business.entity;

import java.io.Serializable;

public class ChannelVideoInputInfo implements Serializable {

    private ChannelInfo.CameraType cameraType;

    public ChannelVideoInputInfo() {
    }

    public ChannelInfo.CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(ChannelInfo.CameraType cameraType) {
        this.cameraType = cameraType;
    }
}

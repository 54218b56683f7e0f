package com.android.business.device;

/**
 * 报警输入通道
 *
 */
public class ChannelAlarmIn extends Channel {
    /**
     * Adds nothing to Channel; callers still have to set mData before use.
     */
    public ChannelAlarmIn(){}
}

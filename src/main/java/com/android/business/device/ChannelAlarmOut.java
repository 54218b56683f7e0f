package com.android.business.device;

/**
 * 报警输出通道
 *
 */
public class ChannelAlarmOut extends Channel {
    /**
     * Adds no state or behavior; every operation is inherited from Channel unchanged.
     */
    public ChannelAlarmOut(){

    }
}

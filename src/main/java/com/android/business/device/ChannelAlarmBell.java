/*
 * Adds no state or behavior; every operation is inherited from Channel, with mData still to be
 * set.
 */
package com.android.business.device;

public class ChannelAlarmBell extends Channel{
    public ChannelAlarmBell(){}
}

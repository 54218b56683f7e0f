package com.android.business.device;

/**
 * 移动传感器
 */

public class ChannelMobileSensor extends Channel {
}

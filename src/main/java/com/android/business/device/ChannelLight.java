package com.android.business.device;

/**
 * 照明灯
 */

public class ChannelLight extends Channel {
}

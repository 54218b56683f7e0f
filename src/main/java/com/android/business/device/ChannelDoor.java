package com.android.business.device;

/**
 * 门禁
 */

public class ChannelDoor extends Channel {
}

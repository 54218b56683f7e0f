package com.android.business.device;

/**
 * 门磁
 */

public class ChannelMagnetomer extends Channel {
}

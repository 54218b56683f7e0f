package com.android.business.device;

/**
 * Created by ChannelFactory for GasSensor channels. It adds nothing to Channel.
 */
public class ChannelGasSensor extends Channel {
}

/*
 * Channel subtype for defence zones, adding nothing to Channel.
 */
package com.android.business.device;

public class ChannelDefence extends Channel {
}

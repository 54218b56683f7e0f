/*
 * Channel subclass that adds no fields or behaviour of its own.
 */
package com.android.business.device;

public class ChannelRemoteControl extends Channel {
}

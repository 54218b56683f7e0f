/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.android.business.device;

public class ChannelConfigInfo {
}

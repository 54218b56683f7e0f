package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Position of a device or channel inside the organisation with the given coding.
 */
@XStreamAlias("sortInfo")
public class DeviceTreeSortInfo {
	public String coding;
	public int sort;
}

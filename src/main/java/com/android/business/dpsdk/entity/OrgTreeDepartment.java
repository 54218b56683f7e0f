/*
 * Maps one Department element of the organization tree, holding nested departments, device and
 * channel references, and attributes such as coding and sort. It exposes the ids of its direct
 * devices and channels, and departments are ordered by sort.
 */
package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("Department")
public class OrgTreeDepartment implements Comparable<OrgTreeDepartment> {

	/**
	 * Child departments; null when the element has none, which ends the recursion in Organization.
	 */
	@XStreamImplicit
	public List<OrgTreeDepartment> departmentList;
	@XStreamImplicit
	public List<OrgTreeDevice> deviceList;
	@XStreamImplicit
	public List<OrgTreeChannel> channelList;
	@XStreamAsAttribute
	public int depsort = 0;
	@XStreamAsAttribute
	public String name;
	@XStreamAsAttribute
	public String sn;
	@XStreamAsAttribute
	public String coding;
	@XStreamAsAttribute
	public int sort;
	@XStreamAsAttribute
	public String modifytime;
	@XStreamAsAttribute
	public String orgType;
	@XStreamAsAttribute
	public String memo;
	@XStreamAsAttribute
	public String gpsXStr;
	@XStreamAsAttribute
	public String gpsYStr;

	/**
	 * Returns null, not an empty list, when there are no devices; otherwise it gives one id per
	 * device in XML order.
	 */
	public List<String> getDeviceIdList() {
		List<String> deviceIdList = null;
		if (deviceList == null || deviceList.size() == 0) {
			return deviceIdList;
		} else {
			deviceIdList = new ArrayList<String>();
		}
		for (OrgTreeDevice orgDev : deviceList) {
			deviceIdList.add(orgDev.id);
		}
		return deviceIdList;
	}

	/**
	 * Follows the same rule as the device ids: null when empty.
	 */
	public List<String> getChannelIdList() {
		List<String> channelIdList = null;
		if (channelList == null || channelList.size() == 0) {
			return channelIdList;
		} else {
			channelIdList = new ArrayList<String>();
		}
		for (OrgTreeChannel orgChannel : channelList) {
			channelIdList.add(orgChannel.id);
		}
		return channelIdList;
	}

	@Override
	public int compareTo(OrgTreeDepartment another) {
		int result = 0;
		// A null other department makes this one sort first.
		if (another == null) {
			result = -1;
		} else {
			// Ascending by sort, so sort 2 against sort 5 gives -3.
			result = sort - another.sort;
		}
		return result;
	}

}

/*
 * Builds the device-and-channel view for one organization. Each non-null device gets the
 * organization code and is then converted into a bean holding its DeviceInfo and its ChannelInfo
 * list. The beans are gathered into one DeviceWithChannelList.
 */
package com.android.business.dpsdk.entity;

import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.adapter.DeviceWithChannelListBean;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@XStreamAlias("Organization")
public class DeviceTreeOrganization {

	@XStreamAlias("Devices")
	public List<DeviceTreeDevice> orgDeviceList;

	/**
	 * Must be set before getDeviceListWithChannels so that devices pass it on to their channels.
	 */
	private String orgCode;

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public DeviceWithChannelList getDeviceListWithChannels() {
		DeviceWithChannelList deviceWithChannelList = null;
		// With no devices the result is null, not an empty wrapper.
		if (orgDeviceList == null || orgDeviceList.size() == 0) {
			return deviceWithChannelList;
		} else {
			deviceWithChannelList = new DeviceWithChannelList();
		}
		List<DeviceWithChannelListBean> devWithChannelList = new ArrayList<DeviceWithChannelListBean>();

		for (DeviceTreeDevice orgDevice : orgDeviceList) {
			// Set before conversion because the device's channel list uses it.
			orgDevice.setOrgCode(orgCode);
			DeviceWithChannelListBean deviceWithChannelListBean = getDeviceWithChannels(orgDevice);
			if(deviceWithChannelListBean == null){
				continue;
			}
			devWithChannelList.add(deviceWithChannelListBean);
		}
		deviceWithChannelList.setDevWithChannelList(devWithChannelList);
		return deviceWithChannelList;
	}

	public DeviceWithChannelListBean getDeviceWithChannels(DeviceTreeDevice orgDevice) {
		DeviceWithChannelListBean deviceWithChannelListBean;
		// A null device entry gives null, which the caller skips.
		if(orgDevice == null){
			return null;
		}
		deviceWithChannelListBean = new DeviceWithChannelListBean();
		deviceWithChannelListBean.setDeviceInfo(orgDevice.getDeviceInfo());
		deviceWithChannelListBean.setChannelList(orgDevice.getChannelInfoList());
		return deviceWithChannelListBean;
	}

	/**
	 * Orders devices by ascending sort entry for this organization's code; a device with no
	 * matching entry counts as 0.
	 */
	class MyDeviceComparator implements Comparator<DeviceTreeDevice> {

		@Override
		public int compare(DeviceTreeDevice leftDevice, DeviceTreeDevice rightDevice) {
			int result = 0;
			if (leftDevice == null) {
				result = -1;
			} else if (rightDevice == null) {
				result = 1;
			} else {
				result = leftDevice.getSortByCoding(orgCode) - rightDevice.getSortByCoding(orgCode);
			}
			return result;
		}
	}

}

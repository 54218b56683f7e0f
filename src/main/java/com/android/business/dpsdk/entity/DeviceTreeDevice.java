/*
 * Maps one Device element of the device tree, with its unit nodes and sort entries, and converts
 * it to a DeviceInfo plus a flat list of ChannelInfo. The owning organization must call setOrgCode
 * first, because getChannelInfoList passes that code and the device's rights string down to each
 * unit node.
 */
package com.android.business.dpsdk.entity;

import com.android.business.dpsdk.DeviceCommFunc;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@XStreamAlias("Device")
public class DeviceTreeDevice {
	@XStreamAsAttribute
	public String id;

	@XStreamAsAttribute
	public String name;

	@XStreamAsAttribute
	public String ip;

	@XStreamAsAttribute
	public String port;

	@XStreamAsAttribute
	public String callNumber;

	@XStreamAsAttribute
	public String user;

	@XStreamAsAttribute
	public String password;

	@XStreamAsAttribute
	public String type;

	@XStreamAsAttribute
	public String status;

	@XStreamAsAttribute
	public String statusport;

	@XStreamAsAttribute
	public String voiceip;

	@XStreamAsAttribute
	public String voiceport;

	@XStreamAsAttribute
	public String unitNum;

	@XStreamAsAttribute
	public String loginType;

	@XStreamAsAttribute
	public String deviceIp;

	@XStreamAsAttribute
	public String devicePort;

	@XStreamAsAttribute
	public String manufacturer;

	@XStreamAsAttribute
	public String modifytime;

	@XStreamAsAttribute
	public String registDeviceCode;

	@XStreamImplicit
	public List<DeviceTreeUnitNodes> unitNodesList;

	@XStreamImplicit
	public List<DeviceTreeSortInfo> sortInfoList;
	@XStreamAsAttribute
	public String rights;

	/**
	 * Not read from XML; DeviceTreeOrganization sets it before channels are built.
	 */
	private String orgCode;

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	/**
	 * Uses the same lookup as the channel: the sort of the first entry whose coding matches, else
	 * 0.
	 */
	public int getSortByCoding(String coding) {
		int result = 0;
		if (coding != null && sortInfoList != null) {
			for (DeviceTreeSortInfo sortInfo : sortInfoList) {
				if (coding.equals(sortInfo.coding)) {
					result = sortInfo.sort;
					break;
				}
			}
		}
		return result;
	}

	public List<ChannelInfo> getChannelInfoList() {
		// Returns null rather than an empty list when the device has no unit nodes.
		List<ChannelInfo> channelInfoList = null;
		if (unitNodesList == null || unitNodesList.size() == 0) {
			return channelInfoList;
		} else {
			channelInfoList = new ArrayList<ChannelInfo>();
		}
		for (DeviceTreeUnitNodes unitNode : unitNodesList) {
			// status must be a decimal integer. It is pushed into each unit node, so every channel
			// takes the device's state instead of its own.
			int devStatus = Integer.parseInt(status);
			unitNode.setDevStatus(devStatus);
			// Unit nodes of unsupported types or with no channels give empty lists, which are
			// skipped.
			List<ChannelInfo> list = unitNode.getChannelInfoList(orgCode,rights);
			if (list != null && list.size() > 0) {
				channelInfoList.addAll(list);
			}
		}
		return channelInfoList;
	}

	public DeviceInfo getDeviceInfo() {
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setUuid(id);
		deviceInfo.setSnCode(id);
		deviceInfo.setName(name);
		// Only the exact string "1" counts as online; any other value means offline.
		DeviceInfo.DeviceState state = status.equals("1") ? DeviceInfo.DeviceState.Online
				: DeviceInfo.DeviceState.Offline;
		deviceInfo.setState(state);
		deviceInfo.setIp(ip);

		// type must parse as a decimal integer before it is mapped to a device type.
		deviceInfo.setType(DeviceCommFunc.covDeviceType(Integer.parseInt(type)));
		deviceInfo.setCallNumber(callNumber);

		return deviceInfo;
	}

	/**
	 * Orders channels by ascending sort value and puts a null left argument first.
	 */
	class MyChannelComparator implements Comparator<ChannelInfo> {

		@Override
		public int compare(ChannelInfo lChannelInfo, ChannelInfo rChannelInfo) {
			int result = 0;
			if (lChannelInfo == null) {
				result = -1;
			} else if (rChannelInfo == null) {
				result = 1;
			} else {
				result = lChannelInfo.getSort() - rChannelInfo.getSort();
			}
			return result;
		}
	}

}

/*
 * Maps one channel element's attributes from the device tree XML and turns them into a
 * ChannelInfo. getChannelInfo fills in uuid, name, index, state and rights. getSortByCoding looks
 * up the channel's sort position for an organization coding among its sort-info children.
 */
package com.android.business.dpsdk.entity;

import android.text.TextUtils;

import com.android.business.entity.ChannelInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.math.BigInteger;
import java.util.List;

/**
 * 解析设备下通道信息
 * 
 */
@XStreamAlias("channel")
public class DeviceTreeChannel {

	@XStreamAsAttribute
	public String id;

	@XStreamAsAttribute
	public String name;

	@XStreamAlias("Status")
	@XStreamAsAttribute
	public String status;

	/**
	 * Holds one sort entry per organization coding, and is null when the element has none.
	 */
	@XStreamAsAttribute
	@XStreamImplicit
	public List<DeviceTreeSortInfo> sortInfoList;

	@XStreamAsAttribute
	public String cameraType;

	@XStreamAsAttribute
	public String cameraFunctions;

	@XStreamAsAttribute
	public String rights;

	@XStreamAsAttribute
	public String channelType;

	@XStreamAlias("record_location")
	@XStreamAsAttribute
	public String recordLocation;

	@XStreamAsAttribute
	public String faultCause;

	@XStreamAsAttribute
	public String alarmType;

	@XStreamAsAttribute
	public String alarmLevel;

	@XStreamAsAttribute
	public String maxsplitscreen;

	@XStreamAsAttribute
	public String longitude;

	@XStreamAsAttribute
	public String latitude;

	@XStreamAsAttribute
	public String height;

	@XStreamAsAttribute
	public String defenseLine;

	@XStreamAsAttribute
	public String channelSN;

	@XStreamAsAttribute
	public String laneNo;

	@XStreamAlias("DoorType")
	@XStreamAsAttribute
	public String doorType;

	@XStreamAsAttribute
	public String cmsXmlExt;

	/**
	 * 获取通道的顺序
	 * 
	 * @param coding
	 * @return
	 */
	public int getSortByCoding(String coding) {
		// Stays 0 when coding or the list is null or when no entry's coding matches; the first
		// match wins.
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

	public ChannelInfo getChannelInfo(long devTalkRights) {
		ChannelInfo channelInfo = new ChannelInfo(null, null, null);
		channelInfo.setUuid(id);
		channelInfo.setChnSncode(id);
		channelInfo.setName(name);

		// The index is the text after the last '$' in id, so "1000001$1$0$3" gives 3. With no '$',
		// lastIndexOf is -1 and the whole id must parse as an int, or parseInt throws.
		int indexStart = id.lastIndexOf('$');
		channelInfo.setIndex(Integer.parseInt(id.substring(indexStart + 1)));

		// A null or empty status leaves the ChannelInfo state unset.
		if (!TextUtils.isEmpty(status)) {
			int state = Integer.parseInt(status);
			channelInfo.setState(state);
		}

		// rights is read as a binary string, so "101" becomes 5; a null or non-binary value
		// throws.
		BigInteger bigInteger = new BigInteger(rights, 2);
		long chnRights = bigInteger.longValue();

		// OR-ing adds the device-level talk bit passed in by the caller to the channel's own
		// rights.
		channelInfo.setRights(devTalkRights | chnRights);
		return channelInfo;
	}

}

/*
 * Converts one unit node of a device, a group of channels of the same type, into ChannelInfo
 * objects. The device sets its status and passes its organization code and binary rights string.
 * Each channel is converted, given a stream type from subType, a category, a channel kind and the
 * device state, and then collected.
 */
package com.android.business.dpsdk.entity;

import android.text.TextUtils;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.CameraType;
import com.android.business.entity.ChannelInfo.ChannelCategory;
import com.android.business.entity.ChannelInfo.ChannelStreamType;
import com.android.business.entity.ChannelInfo.ChannelType;
import com.android.business.entity.ChannelVideoInputInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("UnitNodes")
public class DeviceTreeUnitNodes {
	@XStreamAsAttribute
	public String streamType;

	@XStreamAsAttribute
	public String statusport;

	@XStreamAsAttribute
	public String voiceport;

	@XStreamAsAttribute
	public String channelnum;

	@XStreamAsAttribute
	public int type;

	@XStreamAsAttribute
	public String index;

	@XStreamAsAttribute
	public String subType;

	@XStreamAsAttribute
	public String zeroChnEncode;

	@XStreamImplicit
	public List<DeviceTreeChannel> channelList;

	/**
	 * Set by the owning device before getChannelInfoList; defaults to 0.
	 */
	int devStatus = 0;

	/**
	 * 获取设备下通道数据
	 * 
	 * @param coding
	 *            组织Code
	 * 
	 * @return
	 */
	public List<ChannelInfo> getChannelInfoList(String coding, String devRights) {

		List<ChannelInfo> channelInfoList = new ArrayList<ChannelInfo>();
		// Keeps only bit 14 of the device rights, so "100000000000000" gives 16384 and all other
		// bits are dropped. With no rights string the talk bit is 0.
		long devTalkRights = 0;
		if (devRights != null) {
			BigInteger bigInteger = new BigInteger(devRights, 2);
			devTalkRights = bigInteger.longValue() & (1 << 14);
		}

		// Only types 1, 3, 4 and 7 produce channels; any other type returns an empty list.
		if (type != 1 && type != 3 && type != 4 && type != 7) {
			return channelInfoList;
		}
		if (channelList == null || channelList.size() <= 0) {
			return channelInfoList;
		}

		for (DeviceTreeChannel channel : channelList) {
			ChannelInfo channelInfo = channel.getChannelInfo(devTalkRights);

			// Any other subType leaves the stream type unset.
			if (TextUtils.equals(subType, "0")) {
				channelInfo.setStreamType(ChannelStreamType.Main);
			} else if (TextUtils.equals(subType, "1")) {
				channelInfo.setStreamType(ChannelStreamType.Assistant);
			} else if (TextUtils.equals(subType, "2")) {
				channelInfo.setStreamType(ChannelStreamType.Third);
			}
			if (type == 1) {
				// For type 1 nodes, channels whose channelType is not 1, 3 or 4 are skipped;
				// channelType must be non-null here.
				if (!channel.channelType.equals("1") && !channel.channelType.equals("3")
						&& !channel.channelType.equals("4")) {
					continue;
				}

			}
			channelInfo.setCategory(ChannelCategory.valueOf(type));

			if (type == 1) {
				ChannelVideoInputInfo videoInputInfo = new ChannelVideoInputInfo();
				channelInfo.setVideoInputInfo(videoInputInfo);
				// cameraType "2" or "Speeddome" marks a PTZ camera, and anything else a plain
				// camera; cameraType must be non-null.
				if (channel.cameraType.equals("2") || channel.cameraType.equals("Speeddome")) {
					videoInputInfo.setCameraType(CameraType.CameraPtz);
					channelInfo.setType(ChannelType.PtzCamera);
				} else {
					videoInputInfo.setCameraType(CameraType.Normal);
					channelInfo.setType(ChannelType.Camera);
				}
			} else {
				ChannelType channelKind = ChannelType.Camera;
				if (type == 3) {
					channelKind = ChannelType.AlarmIn;
					// Alarm input channels lose the two lowest rights bits, so rights 7 becomes 4.
					channelInfo.setRights(channelInfo.getRights() & ~3);
				} else if (type == 4) {
					channelKind = ChannelType.AlarmOut;
				} else if (type == 7) {
					channelKind = ChannelType.Door;
				}
				channelInfo.setType(channelKind);
			}
			// Overwrites any state parsed from the channel's own status with the device's state.
			channelInfo.setState(devStatus);
			channelInfoList.add(channelInfo);
		}

		return channelInfoList;
	}

	public void setDevStatus(int status) {
		this.devStatus = status;
	}
}

/*
 * Launches the play module's screens: live play, playback from channels, playback from record
 * info, and local file playback. Each method builds an explicit Intent, attaches its argument
 * under a PlayConstant key, and starts the activity from the given context.
 */
package com.android.dahua.dhplaymodule.common;

import android.content.Context;
import android.content.Intent;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecordInfo;
import com.android.dahua.dhplaymodule.playback.PlayBackActivity;
import com.android.dahua.dhplaymodule.playback.PlayBackLocalActivity;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;

import java.io.Serializable;
import java.util.List;

public class PlayModuleProxy {

	public static void startPlayOnlineActivity(Context context, List<ChannelInfo> deviceInfoList) {
		Intent intent = new Intent(context, PlayOnlineActivity.class);
		// A null list adds no extra, so the activity starts with nothing under this key.
		if (deviceInfoList != null) {
			// Intent extras need a Serializable value, so a List implementation that is not
			// Serializable throws ClassCastException here.
			intent.putExtra(PlayConstant.KEY_CHANNEL_INFO_LIST, (Serializable) deviceInfoList);
		}
		context.startActivity(intent);
	}

	/**
	 * 用设备信息列表进行初始化
	 *
	 * @param context
	 * @param deviceInfoList
	 */
	public static void startPlayBackActivityByChannel(Context context, List<ChannelInfo> deviceInfoList) {
		// This screen is the same one that startPlayBackActivityByRecord opens. The extra key
		// (channel list or record list) tells the two entry points apart.
		Intent intent = new Intent(context, PlayBackActivity.class);
		if (deviceInfoList != null) {
			intent.putExtra(PlayConstant.KEY_CHANNEL_INFO_LIST, (Serializable) deviceInfoList);
		}
		context.startActivity(intent);
	}

	/**
	 * 录像信息展示
	 *
	 * @param context
	 * @param recordInfos
	 */
	public static void startPlayBackActivityByRecord(Context context, List<RecordInfo> recordInfos) {
		Intent intent = new Intent(context, PlayBackActivity.class);
		if (recordInfos != null) {
			intent.putExtra(PlayConstant.KEY_RECORD_INFO_LIST, (Serializable) recordInfos);
		}
		context.startActivity(intent);
	}

	public static void startLocalPlayBackActivity(Context context, String path) {
		Intent intent = new Intent(context, PlayBackLocalActivity.class);
		// No null check here, unlike the list launchers, so a null path is still put as the extra.
		intent.putExtra(PlayConstant.KEY_LOCAL_VIDEO_PATH, path);
		context.startActivity(intent);
	}

}

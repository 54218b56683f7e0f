package com.android.business.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.business.exception.BusinessException;

/**
 * Sends app-wide broadcasts. The Action values below are Intent actions, so receivers must filter
 * on the same string.
 */
public class BroadCase {

	/**
	 * Each action string equals its constant's name. Changing a value breaks every receiver that
	 * filters on it.
	 */
	public static final class Action {
		/* 推送相关广播 */
		// 设备添加
		public final static String DEVICE_ACTION_PUSH_ADD_DEVICE = "DEVICE_ACTION_PUSH_ADD_DEVICE";

		// 设备修改
		public final static String DEVICE_ACTION_PUSH_MODIFY_DEVICE = "DEVICE_ACTION_PUSH_MODIFY_DEVICE";

		// 设备状态更新
		public final static String DEVICE_ACTION_PUSH_UPDATE_DEVICE = "DEVICE_ACTION_PUSH_UPDATE_DEVICE";

		// when a new alarm occurs
		public final static String MESSAGE_ACTION_PUSH_NEW_MESSAGE = "MESSAGE_ACTION_PUSH_NEW_MESSAGE";

		// 组添加
		public final static String GROUP_ACTION_PUSH_ADD_GROUP = "GROUP_ACTION_PUSH_ADD_GROUP";

		// 组修改
		public final static String GROUP_ACTION_PUSH_MODIFY_GROUP = "GROUP_ACTION_PUSH_MODIFY_GROUP";

		// 组删除
		public final static String GROUP_ACTION_PUSH_DEL_GROUP = "GROUP_ACTION_PUSH_DEL_GROUP";

		// 添加设备到组
		public final static String GROUP_ACTION_PUSH_ADD_DEVICE = "GROUP_ACTION_PUSH_ADD_DEVICE";

		// 删除设备从组
		public final static String GROUP_ACTION_PUSH_DEL_DEVICE = "GROUP_ACTION_PUSH_DEL_DEVICE";

		public final static String SCHEME_ADD = "SCHEME_ADD";
		public final static String SCHEME_DEL = "SCHEME_DEL";
		public final static String SCHEME_UPDATE = "SCHEME_UPDATE";
		public final static String SCHEME_ADD_BY_QUERY = "SCHEME_ADD_BY_QUERY";

		// 离线消息推送
		public final static String MESSAGE_ACTION_PUSH_NEW_ONLINE_MESSAGE = "MESSAGE_ACTION_PUSH_NEW_ONLINE_MESSAGE";
		/**
		 * U Broadcast alarm record from dvr,user will show a dialog on this
		 */
		public final static String MOBILE_USER_ALARM_REPORT = "MOBILE_USER_ALARM_REPORT";

		// 更改密码广播
		public final static String USER_ACTION_PASSWORD_CHANGE = "USER_ACTION_PASSWORD_CHANGE";
		/**
		 * send broadcast when getgroupdevices got devices
		 */
		public final static String GROUP_ACTION_UPDATE_GROUP = "GROUP_ACTION_UPDATE_GROUP";

		/**
		 * send broadcast when find new ZigBee/EnOcean child
		 */
		public final static String ZB_ACTION_FIND_NEW = "ZB_ACTION_FIND_NEW";

		public final static String USER_ROLE_CHANGED = "USER_ROLE_CHANGED";

		/* websocket通道相关广播 */
		// GPS实时数据
		public final static String CHANNEL_ACTION_GPS_UPDATE = "CHANNEL_ACTION_GPS_UPDATE";

		/** 请求视频通话通道Notify */
		public final static String VT_CALL_NOTIFY = "VT_CALL_NOTIFY";

		public final static String CANCEL_VT_CALL_NOTIFY = "CANCEL_VT_CALL_NOTIFY";

		public final static String SERVER_DISCONNECTED = "SERVER_DISCONNECTED";

		public final static String SERVER_RECONNECT_SUCCESS = "SERVER_RECONNECT_SUCCESS";

		public final static String SCHEME_LOAD_FINISH = "SCHEME_LOAD_FINISH";

		public final static String SD_ACTION_FORMAT_STATUS_CHANGE = "SD_ACTION_FORMAT_STATUS_CHANGE";
	}

	/**
	 * send ,NOTE:caller should handle the error
	 * 
	 * @param action
	 *            String
	 * @throws BusinessException
	 */
	@Deprecated
	public static void send(String action) throws BusinessException {
		// The intent carries only the action, with no extras.
		send(action, null);
	}

	/**
	 * send ,NOTE:caller should handle the error
	 * 
	 * @param action
	 *            String
	 * @param b
	 *            Bundle
	 * @throws BusinessException
	 */
	@Deprecated
	public static void send(String action, Bundle b) throws BusinessException {
		// Takes the Application context from the environment, so initEnvironment must have run
		// before this is called.
		send(action, b, CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication());
	}

	/**
	 * send ,NOTE:caller should handle the error
	 * 
	 * @param action
	 *            String
	 * @param b
	 *            Bundle
	 * @throws BusinessException
	 */
	public static void send(String action, Bundle b, Context mContext) throws BusinessException {
		Intent intent = new Intent(action);
		// A null bundle is allowed, and the intent is then sent without extras.
		if (b != null) {
			intent.putExtras(b);
		}
		send(intent, mContext);
	}

	private static void send(Intent mIntent, Context mContext) throws BusinessException {
		try {
			// Any exception from the platform is rethrown as BusinessException with the cause
			// attached, so callers must catch it.
			mIntent.setPackage(mContext.getPackageName());
			mContext.sendBroadcast(mIntent);
		} catch (Exception e) {
			throw new BusinessException(11, e);
		}
	}

}

/*
 * Shared integer and string constants for the play module: handler message codes, window counts,
 * request codes, record source types and Intent extra keys.
 */
package com.android.dahua.dhplaymodule.common;

public class PlayConstant {
	/**
	 * 播放回调
	 */
	public static final int KEY_Handler_Stream_Start_Request = 0X0;
	/**
	 * Each handler code is the previous one plus 1, starting from 0, so the codes run 0 to 16.
	 * Inserting a code in the middle shifts every code after it.
	 */
	public static final int KEY_Handler_Stream_Played = KEY_Handler_Stream_Start_Request + 1;
	public static final int KEY_Handler_First_Frame = KEY_Handler_Stream_Played + 1;
	public static final int KEY_Handler_Net_Error = KEY_Handler_First_Frame + 1;
	public static final int KEY_Handler_Play_Failed = KEY_Handler_Net_Error + 1;
	public static final int KEY_Handler_Play_End = KEY_Handler_Play_Failed + 1;
	public static final int KEY_Handler_Bad_File = KEY_Handler_Play_End + 1;
	public static final int KEY_Handler_Talk_Success = KEY_Handler_Bad_File + 1;
	public static final int KEY_Handler_Talk_failed = KEY_Handler_Talk_Success + 1;
	public static final int KEY_Handler_Seek_Success = KEY_Handler_Talk_failed + 1;
	public static final int KEY_Handler_Seek_Cross_Border = KEY_Handler_Seek_Success + 1;
	public static final int KEY_Handler_Seek_failed = KEY_Handler_Seek_Cross_Border + 1;
	public static final int KEY_Handler_Play_Time = KEY_Handler_Seek_failed + 1;
	public static final int KEY_Change_Force_Orientation = KEY_Handler_Play_Time + 1;
	public static final int KEY_Handler_CaptureRcord_Pic_Dismiss = KEY_Change_Force_Orientation + 1;
	public static final int KEY_Handler_Play_Unknow = KEY_Handler_CaptureRcord_Pic_Dismiss + 1;
	public static final int KEY_Handler_Play_TimeOut = KEY_Handler_Play_Unknow + 1;

	/**
	 * Window layout limits: 16 windows at 4 per page fill 16 / 4 = 4 pages.
	 */
	public static final int WINDOW_COUNT_TO_SHOW_TEXT = 8;
	public static final int WINDOW_COUNT_PER_PAGE = 4;
	public static final int WINDOW_MAX_COUNT = 16;
	

	/**
	 * These request codes sit in the 10000s, apart from the 0–16 handler codes above.
	 */
	public static final int KEY_REQUEST_DEVICE_TREE_LIST = 10001;
	public static final int KEY_REQUEST_DEVICE_TREE_ONE_DEVICE = 10002;

	/**
	 * 录像来源类型  全部
	 */
	public static final int KEY_RECORD_RESOURCE_TYPE_ALL = 0X0;
	/**
	 * 录像来源类型  平台侧录像
	 */
	public static final int KEY_RECORD_RESOURCE_TYPE_PLATFORM = KEY_RECORD_RESOURCE_TYPE_ALL + 1;
	/**
	 * 录像来源类型  设备侧录像
	 */
	public static final int KEY_RECORD_RESOURCE_TYPE_DEVICE = KEY_RECORD_RESOURCE_TYPE_PLATFORM + 1;

	/**
	 * 本地化录像文件绝对地址
	 */
	public static final String KEY_LOCAL_VIDEO_PATH = "Key_Local_Video_Path";
	
	/************************************************************/
	/**
	 * 主要作用为参数传递
	 */

	public static final String KEY_DEVICE_ID = "Key_device_id";

	/**
	 * The extra keys below are compared as exact strings, and several values differ from their
	 * constant names, so always refer to them through these constants.
	 */
	public static final String KEY_CHANNEL_ID = "Key_channel_id";

	/**
	 * The value says device info but holds the single-channel extra key, so the name and string do
	 * not match.
	 */
	public static final String KEY_CHANNEL_INFO = "Key_device_info";

	public static final String KEY_CHANNEL_INFO_LIST = "Key_device_info_list";

	public static final String KEY_RECORD_INFO_LIST = "Key_device_record_list";
	
	/**
	 * The value ends in an underscore, so it is a prefix to be joined with more text, not a full
	 * key.
	 */
	public static final String KEY_RECORD_RESOURCE_PRE = "Key_record_resource_";

	public static final String KEY_DEVICE_UUID = "Key_device_uuid";

	public static final String KEY_CHANNEL_UUID = "Key_channel_uuid";
}

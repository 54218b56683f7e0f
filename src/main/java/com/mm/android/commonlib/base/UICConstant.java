/*
 * Shared constants: database file-name patterns with a %s placeholder, their schema versions, and
 * a key string naming an ApkUpdateDialogEntity.
 */
package com.mm.android.commonlib.base;

public class UICConstant {
	/**
	 * 视频消息数据库名称
	 */
	public static final String VIDEO_MSG_DB_NAME = "video_msg_%s.db";
	/**
	 * 消息数据库版本
	 */
	public static final int VIDEO_MSG_DB_VERSION = 1;
	
	
	public static final String PUBLISH_MSG_DB_NAME = "publish_msg_%s.db";
	public static final int PUBLISH_MSG_DB_VERSION = 1;
	
	public static final String PUBLISH_ALARM_MSG_DB_NAME = "publish_alarm_msg_%s.db";
	public static final int PUBLISH_ALARM_MSG_DB_VERSION = 1;
	
	public static final String Key_ApkUpdateDialogEntity = "ApkUpdateDialogEntity";

}

/*
 * Push message about a scheme change, where type holds a SchemeMsgType code, msg a description,
 * and id, param1 and param2 are spare longs.
 */
package com.android.business.scheme.entity;

import com.android.business.push.PushMsgBaseJson;

public class SchemeNotifyMsg extends PushMsgBaseJson {

	// 消息类型
	public int type;

	// 描述信息
	public String msg;

	// 备用
	public long id;

	// 备用
	public long param1;

	// 备用
	public long param2;
	
	
	/**
	 * Codes 1 to 3 cover time templates and 4 to 6 alarm schemes, each as add, update and delete;
	 * 0 is unknown.
	 */
	public static class SchemeMsgType{
		// 未知
		public final static int ALARM_MSGTYPE_UnKnown = 0;

		// 当有时间模板的时候
		public final static int ALARM_MSGTYPE_TIMETEMPLATE_ADD = 1;

		// 时间模板有更新时
		public final static int ALARM_MSGTYPE_TIMETEMPLATE_UPDATE = 2;

		// 当删除时间模板的时候
		public final static int ALARM_MSGTYPE_TIMETEMPLATE_DELETE= 3;
				
		// 当有时间计划的时候
		public final static int ALARM_MSGTYPE_ALARMSCHEME_ADD = 4;

		//当时间计划有更新的时候
		public final static int ALARM_MSGTYPE_ALARMSCHEME_UPDATE = 5;

		//当删除时间计划的时候
		public final static int ALARM_MSGTYPE_ALARMSCHEME_DELETE = 6;
	}
}

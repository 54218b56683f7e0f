/*
 * Rebroadcasts a mobile-user alarm's message text under key "alarmMsg" with action
 * "MOBILE_USER_ALARM_REPORT". A BusinessException from the send is printed, not rethrown.
 */
package com.android.business.message;

import android.content.Context;
import android.os.Bundle;

import com.android.business.common.BroadCase;
import com.android.business.exception.BusinessException;

public class MblUserAlarmDispatcher {
	public static MblUserAlarmDispatcher getInstance() {
		return Instance.instance;
	}
	
	private static class Instance {
		static MblUserAlarmDispatcher instance = new MblUserAlarmDispatcher();
	}
	
	/**
	 * message must not be null, because its message field is read without a check.
	 */
	public void dispatch(Context context,AlarmMessageManager.ADSAlarmJsonParser  message)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("alarmMsg", message.message);
		try {
			BroadCase.send("MOBILE_USER_ALARM_REPORT", bundle, context);
		} catch (BusinessException e) {
			e.printStackTrace();
		}
	}
}

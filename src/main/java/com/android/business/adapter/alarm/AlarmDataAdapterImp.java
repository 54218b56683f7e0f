/*
 * Queries, confirms and reports alarms through AlarmManager, turning raw native query results into
 * AlarmMessageInfo objects. Query failures and failed server reports raise BusinessException with
 * a converted code, while confirmAlarm returns its converted code instead. One instance is created
 * lazily in getInstace.
 */
package com.android.business.adapter.alarm;

import android.text.TextUtils;

import com.android.business.dpsdk.AlarmManager;
import com.android.business.dpsdk.entity.AlarmQueryReq;
import com.android.business.dpsdk.entity.AlarmQueryResponse;
import com.android.business.dpsdk.entity.AlarmQueryResultInfo;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmEventType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.exception.BusinessException;
import com.android.business.util.ErrorCodeConvertor;

import java.util.ArrayList;
import java.util.List;

public class AlarmDataAdapterImp implements AlarmDataAdapterInterface {

	private static AlarmDataAdapterImp instance = null;

	public static AlarmDataAdapterImp getInstace() {
		if (instance == null) {
			instance = new AlarmDataAdapterImp();
		}
		return instance;
	}

	@Override
	public List<AlarmMessageInfo> queryAlarm(String chanId, int alarmType,
			int eventType, long startTime, long endTime, int level,
			AlarmDealwithType dealwithType, int startRow,
			int row) throws BusinessException {
		AlarmQueryReq alarmQueryReq = new AlarmQueryReq();
		// A channel ID without '$' gets the suffix '$1$0$0' appended, so 'abc' is sent as
		// 'abc$1$0$0'. IDs that already contain '$' are sent unchanged.
		if (chanId.contains("$")) {
			alarmQueryReq.cameraID = chanId;
		}else{
			alarmQueryReq.cameraID = chanId + "$1$0$0";
		}
		alarmQueryReq.startTime = startTime;
		alarmQueryReq.endTime = endTime;
		// Parameters fill request fields crosswise here: level fills alarmType, alarmType fills
		// sourceType, and eventType fills deviceType.
		alarmQueryReq.alarmType = level;
		alarmQueryReq.dealWith = AlarmDealwithType.parseToInt(dealwithType);
		alarmQueryReq.sourceType = alarmType;
		alarmQueryReq.deviceType = eventType;
		AlarmQueryResponse reps = AlarmManager.queryAlarm(alarmQueryReq,
				startRow, row);
		// A null response raises code 1 directly; a non-zero result is passed through
		// ErrorCodeConvertor first.
		if(reps == null || reps.result != 0){
			throw new BusinessException((reps == null ? 1 :ErrorCodeConvertor.convert(reps.result)));
		}
		ArrayList<AlarmMessageInfo> alarms = new ArrayList<AlarmMessageInfo>();
		for (AlarmQueryResultInfo info : reps.queryResultList) {
			AlarmMessageInfo alarm = new AlarmMessageInfo();
			alarm.setTime(info.alarmTime);
			alarm.setAlarmType(info.alarmType);
			alarm.setEventType(AlarmEventType.getValue(info.eventType));
			alarm.setDeviceId(info.devId);
			alarm.setChannelId(Integer.toString(info.channel));
			alarm.setPlanId(info.planId);
			alarm.setSource(info.source);
			alarm.setLevel(info.level);
			alarm.setMessage(info.message);
			alarm.setTitle(info.title);
			alarm.setDevType(info.devType);
			alarm.setDealWith(AlarmDealwithType.getValue((info.dealWith)));
			alarm.setAlarmId(info.alarmId);
			// Only a non-empty picture URL is added, so an alarm's picture list can stay empty.
			if (!TextUtils.isEmpty(info.picUrl)) {
				alarm.getPicurlArray().add(info.picUrl);
			}
			// Every alarm gets the camera ID actually sent, including any appended suffix, rather
			// than the device and channel reported in the result.
			alarm.setAlarmSourceId(alarmQueryReq.cameraID);
			alarms.add(alarm);
		}
		return alarms;
	}

	@Override
	public int confirmAlarm(AlarmConfirmInfo alarmConfirm)
			throws BusinessException {
		// Non-zero codes are converted and returned; nothing is thrown here despite the declared
		// exception.
		int ret = AlarmManager.confirmAlarm(alarmConfirm);
		if (ret != 0) {
			ret = ErrorCodeConvertor.convert(ret);
		}
		return ret;
	}

	@Override
	public int sendAlarmToServer(String cameraId, int deviceType,
			int alarmId, long startTime, String recordId)
			throws BusinessException {
		int ret = AlarmManager.sendAlarmToServer(cameraId, deviceType, alarmId,
				startTime, recordId);
		if (ret != 0) {
			throw new BusinessException(ErrorCodeConvertor.convert(ret));
		}
		return ret;
	}

}

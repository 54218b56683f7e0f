/*
 * Declares the alarm calls: a query filtered by channel, alarm type, event, time span, level and
 * deal state with a start row and row count, a confirmation built from one AlarmConfirmInfo, and a
 * report of one alarm to the server. All three may throw BusinessException.
 */
package com.android.business.adapter.alarm;

import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * Alarm query, confirmation and reporting, as AlarmDataAdapterImp serves them.
 */
public interface AlarmDataAdapterInterface {

	public List<AlarmMessageInfo> queryAlarm(String chanId, int alarmType,
			int eventType, long startTime, long endTime, int level,
			AlarmDealwithType dealwithType, int startRow,
			int row) throws BusinessException;

	public int confirmAlarm(AlarmConfirmInfo alarmConfirm)
			throws BusinessException;

	public int sendAlarmToServer(String cameraId, int deviceType,
			int alarmId, long startTime, String recordId)
			throws BusinessException;
}

/*
 * Singleton that queries a channel's local or cloud recordings through the data adapter and caches
 * the batches from the paged queries and queryDss in mRecordList. query and queryCloud store a
 * paging cursor in the device, channel, type and time fields. queryNext and queryCloudNext
 * continue from that cursor in batches of MAX_ONCE_FIND_RECORD_COUNT. getRecord, getAllRecord and
 * clear work on the cache under mThreadLock.
 */
package com.android.business.record;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.RecordInfo.RecordEventType;
import com.android.business.entity.RecordInfo.RecordResource;
import com.android.business.entity.RecordInfo.StreamType;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecordModuleImpl implements RecordModuleInterface {

	private ArrayList<RecordInfo> mRecordList = new ArrayList<RecordInfo>();
	private byte[] mThreadLock = new byte[0];
	/**
	 * Passed as the start index of every paged query and never changed in this class.
	 */
	private int mBaseIndex = 0;
	private DeviceInfo mDeviceInfo = null;
	private ChannelInfo mChnlInfo = null;
	private RecordEventType mEventType = RecordEventType.All;
	private long mStartTime = 0;
	private long mEndTime = 0;
	private DataAdapterInterface dataAdapterInterface;
	private ChannelModuleInterface chnnlInterface;

	/**
	 * Resolves the adapter and the channel module once, when the holder first creates the
	 * instance.
	 */
	private RecordModuleImpl() {
		dataAdapterInterface = DataAdapterImpl.getInstance();
		chnnlInterface = ChannelModuleProxy.getInstance().getBusiness();
	}

	private static class Instance {

		static RecordModuleImpl instance = new RecordModuleImpl();

	}

	public static RecordModuleInterface getInstance() {
		return Instance.instance;
	}

	@Override
	public RecordInfo getRecord(String uuid) throws BusinessException {
		if (mRecordList == null) {
			throw new BusinessException(10);
		}

		synchronized (mThreadLock) {
			for (RecordInfo ri : mRecordList) {
				// This is a linear scan; when no uuid matches, BusinessException(5) is thrown.
				if (ri.getUuid().equals(uuid)) {
					return ri;
				}
			}
		}
		throw new BusinessException(5);
	}

	@Override
	public List<RecordInfo> getAllRecord() throws BusinessException {
		if (mRecordList == null) {
			throw new BusinessException(10);
		}
		// References are copied under the lock so callers can iterate without it, but the records
		// themselves are still shared with the cache.
		ArrayList<RecordInfo> cloneList = new ArrayList<RecordInfo>();
		synchronized (mThreadLock) {
			for (RecordInfo ri : mRecordList) {
				cloneList.add(ri);
			}
		}
		return cloneList;
	}

	@Override
	public void clear() throws BusinessException {
		synchronized (mThreadLock) {
			mRecordList.clear();
		}
	}

	@Override
	public boolean[] QueryMask(String chnlUuid, int year, int month) throws BusinessException {
		DeviceInfo deviceInfo = chnnlInterface.getDevicByChnlUuid(chnlUuid);
		ChannelInfo chnlInfo = chnnlInterface.getChannel(chnlUuid);
		// The channel index is sent as a decimal string together with the device serial code, and
		// the mask array comes back unchanged.
		return dataAdapterInterface.queryRecordMask(deviceInfo.getSnCode(), String.valueOf(chnlInfo.getIndex()), year, month);
	}

	@Override
	public List<RecordInfo> query(String chnlUuid, long startTime, long endTime, RecordEventType type) throws BusinessException {
		mDeviceInfo = chnnlInterface.getDevicByChnlUuid(chnlUuid);
		mChnlInfo = chnnlInterface.getChannel(chnlUuid);
		// These fields form the cursor that queryNext reads. queryCloud writes the same fields, so
		// whichever of the two ran last decides where the next call continues.
		mEventType = type;
		mStartTime = startTime;
		mEndTime = endTime;
		ArrayList<RecordInfo> list = dataAdapterInterface.queryRecord(
				mDeviceInfo.getSnCode(), mDeviceInfo.getProtocolVersion(), String.valueOf(mChnlInfo.getIndex()), startTime, endTime, type, mBaseIndex, MAX_ONCE_FIND_RECORD_COUNT);
		if (list != null && list.size() > 0) {
			// The next start is 1000 ms past the end of the last record; for example, an end of
			// 60000 gives 61000. An empty or null batch leaves mStartTime unchanged, so the next
			// call asks again from the same point.
			mStartTime = list.get(list.size() - 1).getEndTime() + 1000;
		}
		synchronized (mThreadLock) {

			if (list != null) {
				for (RecordInfo ri : list) {
					ri.setChnlUuid(chnlUuid);
					// Records are appended without any duplicate check; clear() is the only way to
					// drop cached records.
					mRecordList.add(ri);
				}
			}
		}
		return list;
	}

	@Override
	public List<RecordInfo> queryNext() throws BusinessException {
		// Needs an earlier query or queryCloud: before either has run, mDeviceInfo is null and
		// this throws NullPointerException.
		ArrayList<RecordInfo> list = dataAdapterInterface.queryRecord(
				mDeviceInfo.getSnCode(), mDeviceInfo.getProtocolVersion(), String.valueOf(mChnlInfo.getIndex()), mStartTime, mEndTime, mEventType, mBaseIndex, MAX_ONCE_FIND_RECORD_COUNT);
		if (list != null && list.size() > 0) {
			mStartTime = list.get(list.size() - 1).getEndTime() + 1000;
		}
		synchronized (mThreadLock) {
			if (list != null) {
				for (RecordInfo ri : list) {
					ri.setChnlUuid(mChnlInfo.getUuid());
					mRecordList.add(ri);
				}
			}
		}
		return list;
	}

	@Override
	public boolean[] QueryCloudMask(String chnlUuid, int year, int month)
			throws BusinessException {
		DeviceInfo deviceInfo = chnnlInterface.getDevicByChnlUuid(chnlUuid);
		ChannelInfo chnlInfo = chnnlInterface.getChannel(chnlUuid);
		return dataAdapterInterface.queryCloudRecordMask(deviceInfo.getSnCode(), String.valueOf(chnlInfo.getIndex()), year, month);
	}

	@Override
	public List<RecordInfo> queryCloud(String chnlUuid, long startTime,
			long endTime, RecordEventType type) throws BusinessException {

		mDeviceInfo = chnnlInterface.getDevicByChnlUuid(chnlUuid);
		mChnlInfo = chnnlInterface.getChannel(chnlUuid);
		mEventType = type;
		mStartTime = startTime;
		mEndTime = endTime;
		ArrayList<RecordInfo> list = dataAdapterInterface.queryCloudRecord(
				mDeviceInfo.getSnCode(), String.valueOf(mChnlInfo.getIndex()), startTime, endTime, type, mBaseIndex, MAX_ONCE_FIND_RECORD_COUNT);
		if (list != null && list.size() > 0) {
			mStartTime = list.get(list.size() - 1).getEndTime() + 1000;
		}
		synchronized (mThreadLock) {
			if (list != null) {
				for (RecordInfo ri : list) {
					ri.setChnlUuid(chnlUuid);
					mRecordList.add(ri);
				}
			}
		}
		return list;
	}

	@Override
	public List<RecordInfo> queryCloudNext() throws BusinessException {

		ArrayList<RecordInfo> list = dataAdapterInterface.queryCloudRecord(
				mDeviceInfo.getSnCode(), String.valueOf(mChnlInfo.getIndex()), mStartTime,
				mEndTime, mEventType, mBaseIndex, MAX_ONCE_FIND_RECORD_COUNT);
		if (list != null && list.size() > 0) {
			mStartTime = list.get(list.size() - 1).getEndTime() + 1000;
		}
		synchronized (mThreadLock) {
			if (list != null) {
				for (RecordInfo ri : list) {
					ri.setChnlUuid(mChnlInfo.getUuid());
					mRecordList.add(ri);
				}
			}
		}
		return list;
	}

	@Override
	public List<RecordInfo> queryRecord(String channelUuid, RecordResource resource,
			RecordEventType recordType, long beginTime, long endTime,
			StreamType streamType) throws BusinessException {
		ChannelInfo chnlInfo = chnnlInterface.getChannel(channelUuid);
		// Does not cache and does not touch the cursor; the request is keyed by the channel's own
		// serial code.
		return dataAdapterInterface.queryRecord(chnlInfo.getChnSncode(), resource, recordType, beginTime, endTime, streamType);
	}

	@Override
	public boolean[] queryRecordDate(String chnlUuid,
								RecordResource resource, RecordEventType recordType, int year, int month)
			throws BusinessException {
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0, so month 3 becomes index 2. The time of day keeps the
		// current clock.
		calendar.set(year, month - 1, 1);
		Date date = calendar.getTime();
		ChannelInfo chnlInfo = chnnlInterface.getChannel(chnlUuid);
		// The first-of-month timestamp is converted from milliseconds to seconds.
		String dateString = dataAdapterInterface.queryRecordDate(chnlInfo.getChnSncode(), resource, recordType, date.getTime() / 1000);
		String[] datesArray = dateString.split(",");
		boolean[] dateBooleanArray = new boolean[datesArray.length];
		for (int i = 0; i < datesArray.length; i++) {
			// Only an exact "1" counts as a day with recordings; for example, "0,1,0" gives false,
			// true, false. The array length follows the reply, not the number of days in the
			// month.
			dateBooleanArray[i] = datesArray[i].equals("1") ? true : false;
		}
		return dateBooleanArray;
	}

	@Override
	public List<RecordInfo> queryAlarmRecord(String alarmId) throws BusinessException {
		return dataAdapterInterface.queryAlarmRecord(alarmId);
	}

	@Override
	public List<RecordInfo> queryDss(String chnlUuid, long startTime, long endTime, int streamType, int sourceType) throws BusinessException {
		mChnlInfo = chnnlInterface.getChannel(chnlUuid);
		// Times go out in seconds. Of the cursor fields, only mChnlInfo is overwritten here, and
		// queryNext and queryCloudNext also read it.
		List<RecordInfo> list = dataAdapterInterface.queryRecord(chnlUuid, mChnlInfo.getChnSncode(), startTime / 1000, endTime / 1000, streamType, sourceType);
		synchronized (mThreadLock) {
			mRecordList.addAll(list);
		}
		return list;
	}



}

package com.android.business.record;

import com.android.business.entity.RecordInfo;
import com.android.business.entity.RecordInfo.RecordEventType;
import com.android.business.entity.RecordInfo.RecordResource;
import com.android.business.entity.RecordInfo.StreamType;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * Record queries for a channel. query/queryNext and queryCloud/queryCloudNext page through results
 * in batches. getRecord, getAllRecord and clear work on the records gathered by those calls.
 */
public interface RecordModuleInterface {

	/**
	 * Batch size passed to every query, queryNext, queryCloud and queryCloudNext call. Changing it
	 * changes the page size of all four. A batch never asks for more than this many records, and
	 * the next batch starts 1000 ms after the last record returned.
	 */
	public static final int MAX_ONCE_FIND_RECORD_COUNT = 15;

	/**
	 * 根据uuid查找record 如果查找不到则不会返回
	 * 
	 * @param uuid
	 * @return RecordInfo
	 * @throws BusinessException
	 */
	RecordInfo getRecord(String uuid) throws BusinessException;

	/**
	 * 获取所有的历史记录
	 * 
	 * @return List<RecordInfo> 如果没有历史记录返回为空
	 * @throws BusinessException
	 */
	List<RecordInfo> getAllRecord() throws BusinessException;

	/**
	 * 清理所有的历史记录
	 * 
	 * @throws BusinessException
	 */
	void clear() throws BusinessException;

	/**
	 * 只查询录像掩码
	 * 
	 * @param chnlUuid 指定chnlUuid
	 * @throws BusinessException
	 */
	boolean[] QueryMask(String chnlUuid, int year, int month)
			throws BusinessException;

	/**
	 * 查询设备的历史录像
	 * 
	 * @param chnlUuid 指定chnlUuid
	 * @param startTimeInMills
	 *            开始时间毫秒
	 * @param endTimeInMills
	 *            结束时间毫秒
	 * @param type
	 *            指定查询类型
	 * @return List<RecordInfo> 返回查询到的历史录像
	 * @throws BusinessException
	 */
	List<RecordInfo> query(String chnlUuid, long startTimeInMills,
			long endTimeInMills, RecordEventType type) throws BusinessException;

	/**
	 * 查找下一批历史记录 需要查询了一批历史记录之后再查询下一批历史记录 目前一次性查找15个。
	 * 
	 * @return List<RecordInfo> 返回查询到的历史录像 没有则返回空
	 * @throws BusinessException
	 */
	List<RecordInfo> queryNext() throws BusinessException;

	/**
	 * 只查询云录像掩码
	 * 
	 * @param chnlUuid
	 *            指定chnlUuid
	 * @throws BusinessException
	 */
	boolean[] QueryCloudMask(String chnlUuid, int year, int month)
			throws BusinessException;

	/**
	 * 查询设备的历史云录像
	 * 
	 * @param chnlUuid
	 *            指定chnlUuid
	 * @param startTimeInMills
	 *            开始时间毫秒
	 * @param endTimeInMills
	 *            结束时间毫秒
	 * @param type
	 *            指定查询类型
	 * @return List<RecordInfo> 返回查询到的历史录像
	 * @throws BusinessException
	 */
	List<RecordInfo> queryCloud(String chnlUuid, long startTimeInMills,
								long endTimeInMills, RecordEventType type) throws BusinessException;

	/**
	 * 查找下一批历史云记录 需要查询了一批历史记录之后再查询下一批历史记录 目前一次性查找15个。
	 * 
	 * @return List<RecordInfo> 返回查询到的历史录像 没有则返回空
	 * @throws BusinessException
	 */
	List<RecordInfo> queryCloudNext() throws BusinessException;

	/**
	 * 查找录像
	 * 
	 * @param channelUuid  channelUuid
	 * @param resource     录像来源
	 * @param recordType   录像类型
	 * @param beginTime    开始时间
	 * @param endTime      结束时间
	 * @param streamType   码流类型
	 * @throws BusinessException
	 */
	List<RecordInfo> queryRecord(String channelUuid, RecordResource resource,
			RecordEventType recordType, long beginTime, long endTime, StreamType streamType) throws BusinessException;
	
	/**
	 * 获取查询日期
	 * 
	 * @return record mask list
	 * @throws BusinessException
	 */
	boolean[] queryRecordDate(String chnlUuid, RecordResource resource, RecordEventType recordType, int year, int month) throws BusinessException;

	/**
	 * 查询报警回放
	 * 
	 * @param alarmId 报警id
	 * @return List<RecordInfo> 录像信息
	 * @throws BusinessException
	 */
	List<RecordInfo> queryAlarmRecord(String alarmId) throws BusinessException;

	/**
	 * 查询设备的历史录像
	 * 
	 * @param id id
	 * @param startTimeInMills 开始时间毫秒
	 * @param endTimeInMills   结束时间毫秒
	 * @param streamType 指定查询码流类型
	 * @param sourceType 指定查询存储类型
	 * @return List<RecordInfo> 返回查询到的历史录像
	 */
	List<RecordInfo> queryDss(String id, long startTimeInMills, long endTimeInMills, int streamType, int sourceType) throws BusinessException;
}

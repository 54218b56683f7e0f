package com.android.business.message;

import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmVideoUrlInfo;
import com.android.business.entity.OnlineOfflineMessageInfo;
import com.android.business.entity.SystemMessageInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * Contract behind MessageModuleProxy, which gets its instance from
 * MessageModuleImpl.getInstance(). The proxy wraps methods that return data in a BaseRunnable and
 * posts each result to a BaseHandler with what = 1. Counters, limits and the subscription setter
 * are forwarded directly.
 */
public interface MessageModuleInterface {
	/**
	 * The proxy calls this directly on the caller's thread and returns the boolean to the caller
	 * as is.
	 */
	boolean init();

	/**
	 * Counterpart of init, also forwarded directly by the proxy on the caller's thread.
	 */
	boolean unInit();
	/**
	 * 
	 * 
	 * <p>
	 * Discription:[initAlarmMessage: initialize alarm message retrieval for a channel]
	 * </p>
	 * @param channel
	 * @param type
	 * @param count
	 * @return
	 * @throws BusinessException
	 */
	boolean initAlarmMessage(String channel,AlarmMessageInfo.ReadType type,int count) throws BusinessException;
	/**
	 * 获取新告警
	 * 
	 * @throws BusinessException 
	 */
	List<AlarmMessageInfo> reflush() throws BusinessException;
	/**
	 * 获得当前所有的新消息
	 * 
	 * @throws BusinessException
	 */
	List<AlarmMessageInfo> getAlarmMessages() throws BusinessException;
	/**
	 * 
	 * 
	 * <p>
	 * Discription:[Get the last alarm message]
	 * </p>
	 * @return AlarmMessageInfo 
	 * @throws BusinessException 
	 */
	AlarmMessageInfo getLastAlarmMessage() throws BusinessException;
	
	
	/**
	 * Keyed by the message UUID. The proxy posts the returned list unchanged as the message obj.
	 */
	List<AlarmVideoUrlInfo> getAlarmVideoUrl(String messageUUID) throws BusinessException;
	/**
	 * 保存报警消息
	 * 
	 * @throws BusinessException 
	 */
	void saveAlarmMessages() throws BusinessException;
	/**
	 * 获取最新报警消息
	 * @throws BusinessException 
	 */
	AlarmMessageInfo getNewAlarmMessage() throws BusinessException;

	/**
	 * Looks up a message by its string UUID, unlike getAlarmMessageInfoById, which takes the
	 * numeric message ID.
	 */
	AlarmMessageInfo getAlarmMessageInfoByUuId(String uuId) throws BusinessException;
	/**
	 * 获取指定消息ID的详细内容
	 * 
	 * @throws BusinessException 
	 */
	AlarmMessageInfo getAlarmMessageInfoById(long newMsgId) throws BusinessException;

	/**
	 * 删除所有消息
	 * 
	 * @throws BusinessException 
	 */
	boolean delAllAlarmMessage() throws BusinessException;

	/**
	 * 删除指定消息，根据ID删除Alarm
	 * 
	 * @param messageUUIDs
	 * @return
	 * @throws BusinessException 
	 */
	boolean delAlarmMessage(List<String> messageUUIDs) throws BusinessException;

	/**
	 * 全部标记为已读
	 * 
	 * @return
	 * @throws BusinessException 
	 */
	boolean markAllAlarmMessages() throws BusinessException;

	/**
	 * 标记指定消息为已读
	 * 
	 * @return
	 * @throws BusinessException
	 */
	boolean markAlarmMessages(List<String> messageUUIDs) throws BusinessException;

	/**
	 * 获取未读消息总数
	 * 
	 * @throws BusinessException 
	 */
	int getUnreadAlarmMessageNumber() throws BusinessException;
	/**
	 * 
	 * 
	 * <p>
	 * Discription:[getAlarmMsgCount:get current Alarm msg count]
	 * </p>
	 * @return int 
	 */
	int getAlarmMsgCount();
	/**
	 * 
	 * 
	 * <p>
	 * Discription:[getUnDealMsgCount:get current Undeal Alarm msg count]
	 * </p>
	 * @return
	 */
	int getUnDealMsgCount();
	
	/**
	 * 
	 * 
	 * <p>
	 * Discription:[getLevel1MsgCount:get current level 1 alarm message count]
	 * </p>
	 * @return
	 */
	int getLevel1MsgCount();
	/**
     * 
     * <p>
     * Discription: return all of system message list
     * </p>
     * 
     * @return
     * @throws BusinessException
     */
    List<SystemMessageInfo> getSystemMessages() throws BusinessException;
	
	/**
	 * 
	 * <p>
	 * Discription: update system message
	 * </p>
	 * 
	 * @return
	 * @throws BusinessException
	 */
	List<SystemMessageInfo> reflushSystemMessage() throws BusinessException;
	/**
	 * 
	 * 
	 * <p>
	 * Discription: Get online or offline messages
	 * </p>
	 * 
	 * @return OnlineOfflineMessageInfo
	 */
	List<OnlineOfflineMessageInfo> getOnlineOfflineMessage() throws BusinessException;
	/**
	 * 
	 * 
	 * <p>
	 * Discription:[Get online or offline messages]
	 * </p>
	 * @param messageId
	 * @param limit number of records
	 * @param device_uuid
	 * @param event_code
	 * @return
	 */
	List<OnlineOfflineMessageInfo> getOnlineOfflineMessage(long messageId, int limit, String device_uuid,
	        String event_code) throws BusinessException;
	
    /**
     * The proxy passes its channelUUID argument here as eventCode. The one-argument proxy overload
     * passes null, and the limit is 20 unless the caller supplies a count.
     */
    boolean initOnlineOfflineMessage(String eventCode,int limit) throws BusinessException;	
    /**
     * 
     * 
     * <p>
     * Discription:Update online or offline messages
     * </p>
     * @return
     */
    List<OnlineOfflineMessageInfo> reflushOnlineOfflineMessage() throws BusinessException;

	/**
	 * 
	 * 
	 * <p>
	 * Discription: Delete all items
	 * </p>
	 * 
	 * @return boolean 
	 * @throws BusinessException 
	 */
	boolean delAllOnlineOfflineMessage() throws BusinessException;
	
	/**
	 * 
	 * 
	 * <p>
	 * Discription: delete online or offline messages
	 * </p>
	 * 
	 * @return boolean 
	 * @throws BusinessException 
	 */
	boolean deleteOnlineOfflineMessage(List<String> messageUUIDs,String device_uuid,String event_code) throws BusinessException;

	/**
	 * 
	 * 
	 * <p>
	 * Discription:[queryAlarm:query single alarm (not alarm group)]
	 * </p>
	 * @param channelId
	 * @param startTime
	 * @param endTime
	 * @param alarmType
	 * @param dealwith
	 * @param firstIndex
	 * @param queryCounts
	 * @return List<AlarmMessageInfo> 
	 * @throws BusinessException 
	 */
	List<AlarmMessageInfo> queryAlarm(String channelId,
            long startTime,
            long endTime,
            int alarmType,
            AlarmDealwithType dealwith, 
            int firstIndex,
            int queryCounts) throws BusinessException;
	/**
	 * 
	 * 
	 * <p>
	 * Discription:[queryMulTypesAlarm:Query alarms of the given types]
	 * </p>
	 * @param channelId
	 * @param startTime
	 * @param endTime
	 * @param alarmTypes
	 * @param statusType
	 * @param firstIndex
	 * @param queryCounts
	 * @return  List<AlarmMessageInfo> 
	 * @throws BusinessException 
	 */
	List<AlarmMessageInfo> queryMulTypesAlarm(String channelId,
            long startTime,
            long endTime,
            List<Integer> alarmTypes,
            AlarmDealwithType statusType, 
            int firstIndex,
            int queryCounts) throws BusinessException;
	/**
	 * 
	 * 
	 * <p>
	 * Discription:[queryNextPageAlarm: When the query as the current request, you can call the interface to request the next page data]
	 * </p>
	 * @return List<AlarmMessageInfo> 
	 * @throws BusinessException 
	 */
	List<AlarmMessageInfo> queryNextPageAlarm() throws BusinessException;
	
	 /**
     * 
     * <p>
     * Discription:deal with alarm message
     * </p>
     * 
     * @param confirmInfo
     * @return
     * @throws BusinessException
     */
    int dealAlarm(AlarmConfirmInfo confirmInfo) throws BusinessException;
    /**
     * 
     * 
     * <p>
     * Discription:filter Device AlarmType
     * </p>
     * @param devUuID
     * @return
     * @throws BusinessException
     */
	List<Integer> filterDeviceAlarmType(String devUuID) throws BusinessException;
	/**
	 * 
	 * 
	 * <p>
	 * Discription:filter channel AlarmType
	 * </p>
	 * @param channelId
	 * @return
	 * @throws BusinessException
	 */
	List<Integer> filterChannelAlarmType(String channelId)  throws BusinessException;
	/**
	 *  
	 * 
	 * <p>
	 * Discription:Set if receive new message or not: false means Silence.
	 * </p>
	 * @param bSubscr
	 */
	void setAcceptAlarmMsg(boolean bSubscr);

	/**
	 * The proxy documents this as the maximum number of alarms cached locally. The proxy checks no
	 * range before forwarding the value here.
	 */
	void setMaxAlarmMsgCount(int count);

	/**
	 * MessageModuleProxy.getMaxAlarmMsgCount returns this value without changing it.
	 */
	int getMaxAlarmMsgCount();

	/**
	 * 
	 * 
	 * <p>
	 * Discription:send OneKey SOS alarm with GPS info.
	 * </p>
	 * @param latitude
	 * @param longitude
	 * @return
	 * @throws BusinessException
	 */
	int sendOenKeyGPSAlarm(double latitude, double longitude) throws BusinessException;
	/**
	 * 
	 * 
	 * <p>
	 * Discription: send json type alarm with GPS info
	 * </p>
	 * @param latitude
	 * @param longitude
	 * @return
	 * @throws BusinessException
	 */
	int sendJsonGPSAlarm(double latitude, double longitude) throws BusinessException;

}

/*
 * Facade of the message module. It is a lazily created singleton holding the alarm, system and
 * online/offline message managers plus a data adapter. Each interface method forwards to exactly
 * one manager, adding no logic, so behaviour, state and thrown BusinessExceptions all come from
 * that manager. init and unInit run the three managers in a fixed order: alarm, then system, then
 * online/offline. The constructor only fetches the managers' singletons, so init is what actually
 * prepares them before the other calls are used.
 */
package com.android.business.message;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmVideoUrlInfo;
import com.android.business.entity.OnlineOfflineMessageInfo;
import com.android.business.entity.SystemMessageInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * 消息模块接口实现类
 */
public class MessageModuleImpl implements MessageModuleInterface
{
    /**
     * volatile makes the double-checked locking in getInstance work, so no thread sees a
     * half-built instance.
     */
    private static volatile MessageModuleImpl _MessageModuleImpl;
    private AlarmMessageManager _AlarmMessageManager;
    private SystemMessageManager _SystemMessageManager;
    private OnlineOfflineMessageManager _OnlineOfflineMessageManager;
    private DataAdapterInterface dataAdapterInterface;

    public final static int COUNT = 20;

    /**
     * Only collects the managers' own singletons; none of them is initialized here.
     */
    private MessageModuleImpl()
    {
        _AlarmMessageManager = AlarmMessageManager.getInstance();
        _SystemMessageManager = SystemMessageManager.getInstance();
        _OnlineOfflineMessageManager = OnlineOfflineMessageManager.getInstance();
        dataAdapterInterface  = DataAdapterImpl.getInstance();
    }

    /**
     * The first null check skips the lock once the instance exists. The second, inside the lock,
     * keeps two threads that both saw null from each building an instance.
     */
    public static MessageModuleImpl getInstance()
    {
        if (null == _MessageModuleImpl)
        {
            synchronized(MessageModuleImpl.class)
            {
                if (null == _MessageModuleImpl)
                {
                    _MessageModuleImpl = new MessageModuleImpl();
                }
            }
        }
        return _MessageModuleImpl;
    }

    @Override
    public boolean init()
    {
        // Short-circuits: if the alarm manager fails to init, the later managers are never
        // initialized.
        return _AlarmMessageManager.init() && _SystemMessageManager.init()
                && _OnlineOfflineMessageManager.init();
    }

    @Override
    public boolean unInit()
    {
        // Stops at the first manager that returns false, so later managers then stay initialized.
        return _AlarmMessageManager.unInit() && _SystemMessageManager.unInit()
                && _OnlineOfflineMessageManager.unInit();
    }

    @Override
	public boolean initAlarmMessage(String channelUUID, AlarmMessageInfo.ReadType readType,
			int count) throws BusinessException {

		// All alarm methods in this class go to this one AlarmMessageManager instance, so whatever
		// it sets up here is what reflush, getAlarmMessages and the mark and delete calls work on.
		return _AlarmMessageManager.initAlarmMessage(channelUUID, readType,
				count);
	}
    
    /**
     * ${@inheritDoc}
     */
    @Override
    public List<AlarmMessageInfo> reflush() throws BusinessException
    {
        // Forwards unchanged to the alarm manager's reflush; this class adds nothing to the
        // result.
        return _AlarmMessageManager.reflush();
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public List<AlarmMessageInfo> getAlarmMessages() throws BusinessException
    {
        return _AlarmMessageManager.getAlarmMessages();
    }

	@Override
	public List<AlarmVideoUrlInfo> getAlarmVideoUrl(String messageUUID) 
			throws BusinessException {
		return _AlarmMessageManager.getAlarmVideoUrl(messageUUID);
	}
    
    /**
     * ${@inheritDoc}
     */
    @Override
    public void saveAlarmMessages() throws BusinessException
    {
        _AlarmMessageManager.saveAlarmMessages();
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public boolean delAllAlarmMessage() throws BusinessException
    {
        // Returns the alarm manager's result as is; no extra checks are made here.
        return _AlarmMessageManager.delAllAlarmMessage();
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public boolean delAlarmMessage(List<String> messageUUIDs) throws BusinessException
    {
        return _AlarmMessageManager.delAlarmMessage(messageUUIDs);
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public boolean markAllAlarmMessages() throws BusinessException
    {
        return _AlarmMessageManager.markAllAlarmMessages();
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public boolean markAlarmMessages(List<String> messageUUIDs) throws BusinessException
    {
        return _AlarmMessageManager.markAlarmMessages(messageUUIDs);
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public int getUnreadAlarmMessageNumber() throws BusinessException
    {
        // The count comes entirely from the alarm manager.
        return _AlarmMessageManager.getUnreadAlarmMessageNumber();
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public List<SystemMessageInfo> reflushSystemMessage() throws BusinessException
    {
        // System messages are the only calls served by the system manager.
        return _SystemMessageManager.reflushSystemMessage();
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public List<SystemMessageInfo> getSystemMessages() throws BusinessException
    {
        return _SystemMessageManager.getSystemMessages();
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public AlarmMessageInfo getNewAlarmMessage() throws BusinessException
    {
        // Maps to the alarm manager's getFistAlarmMessageInfo, while getLastAlarmMessage below
        // maps to getLastAlarmMessageInfo.
        return _AlarmMessageManager.getFistAlarmMessageInfo();
    }

    @Override
    public AlarmMessageInfo getLastAlarmMessage() throws BusinessException{
        return _AlarmMessageManager.getLastAlarmMessageInfo();
    }

	@Override
	public AlarmMessageInfo getAlarmMessageInfoByUuId(String alarmUuID) throws BusinessException {
		
		// Looks the alarm up by its string UUID. getAlarmMessageInfoById below looks it up by
		// numeric id.
		return _AlarmMessageManager.getAlarmMessageInfo(alarmUuID);
	}

    @Override
    public AlarmMessageInfo getAlarmMessageInfoById(long newMsgId) throws BusinessException {

		return _AlarmMessageManager.getAlarmMessageInfoById(newMsgId);
    }

    @Override
	public boolean initOnlineOfflineMessage(String channelUUID, int count)
			throws BusinessException {
		
		// Prepares the online/offline list for one channel with the given count.
		return _OnlineOfflineMessageManager.initOnlineOfflineMessage(channelUUID, count);
	}

    
    @Override
	public boolean deleteOnlineOfflineMessage(List<String> messageUUIDs, String deviceId,String channelId)
			throws BusinessException {
		
		// Forwards the UUID list together with the device and channel ids to
		// delOnlineOfflineMessages.
		return _OnlineOfflineMessageManager.delOnlineOfflineMessages(messageUUIDs,deviceId,channelId);
	}
    
    @Override
	public List<OnlineOfflineMessageInfo> getOnlineOfflineMessage()
			throws BusinessException {
		
		return _OnlineOfflineMessageManager.getOnlineOfflineMessages();
	}
    
    @Override
    public List<OnlineOfflineMessageInfo> getOnlineOfflineMessage(
			long alarmId, int count, String deviceCode,
			String channelSeq) throws BusinessException {
		
		// This overload passes paging and filter values (alarm id, count, device code, channel
		// sequence) through, where the no-argument form returns the manager's current list.
		return _OnlineOfflineMessageManager.getOnlineOfflineMessages(
				alarmId, count, deviceCode, channelSeq);
	}

	@Override
	public List<OnlineOfflineMessageInfo> reflushOnlineOfflineMessage()
			throws BusinessException {
		
		// The alarm and online/offline managers each have a method named reflush; this one goes to
		// the online/offline manager.
		return _OnlineOfflineMessageManager.reflush();
	}

	@Override
	public List<AlarmMessageInfo> queryAlarm(String channelId,
			long startTime, long endTime, int alarmType,AlarmDealwithType dealWith,
			int firstIndex, int infoCount) throws BusinessException {
		
		// Single alarm type. queryMulTypesAlarm below passes a list of types to queryMulTypeAlarms
		// instead.
		return _AlarmMessageManager.queryAlarm(channelId, startTime, endTime, alarmType,dealWith, firstIndex, infoCount);
	}

	@Override
	public List<AlarmMessageInfo> queryMulTypesAlarm(String channelId,
			long startTime, long endTime, List<Integer> alarmTypes,	AlarmDealwithType dealwith,int firstIndex,int count) throws BusinessException {
		
		return _AlarmMessageManager.queryMulTypeAlarms(channelId, startTime, endTime, alarmTypes, dealwith, firstIndex,count);
	}

	@Override
	public List<AlarmMessageInfo> queryNextPageAlarm() throws BusinessException {
		
		// Takes no arguments, so it relies on whatever query position the alarm manager holds.
		return _AlarmMessageManager.queryNext();
	}

	@Override
	public int dealAlarm(AlarmConfirmInfo confirmInfo) throws BusinessException {
		
		// Returns the alarm manager's int result unchanged.
		return _AlarmMessageManager.dealAlarm(confirmInfo);
	}
    
    
    /**
     * @param bAccept    是否接收报警消息
     * @see com.android.business.message.MessageModuleInterface#setAcceptAlarmMsg(boolean)
     */
    @Override
    public void setAcceptAlarmMsg(boolean bAccept)
    {
    	// Forwards to setAcceptAlarm; the manager decides what the flag affects.
    	_AlarmMessageManager.setAcceptAlarm(bAccept);
    }
    
    /**
     * 获取报警消息总数
     * 
     * @return  报警消息数
     * @see com.android.business.message.MessageModuleInterface#getAlarmMsgCount()
     */
	@Override
	public int getAlarmMsgCount() {
		// Forwards to getTotalMsgCount.
		return _AlarmMessageManager.getTotalMsgCount();
	}

	/**
     * 获取未处理的报警
     * 
     * @return
     * @see com.android.business.message.MessageModuleInterface#getUnDealMsgCount()
     */
    @Override
    public int getUnDealMsgCount()
    {
        return _AlarmMessageManager.getUnDealMsgCount();
    }

    /**
     * 获取一级报警数目 
     * @return
     * @see com.android.business.message.MessageModuleInterface#getLevel1MsgCount()
     */
    @Override
    public int getLevel1MsgCount()
    {
        // Forwards to the alarm manager's getLevel1MsgCount; no filtering is done here.
        return _AlarmMessageManager.getLevel1MsgCount();
    }

    /**
     * 设备过滤 
     * @param deviceUuID
     * @return
     * @throws BusinessException
     * @see com.android.business.message.MessageModuleInterface#filterDeviceAlarmType(java.lang.String)
     */
    @Override
    public List<Integer> filterDeviceAlarmType(String deviceUuID) throws BusinessException
    {
        // Device filter types come from filterDevAlarmType, and channel filter types below from
        // filterChanelAlarmType.
        return _AlarmMessageManager.filterDevAlarmType(deviceUuID);
    }

    /**
     * 通道过滤 
     * @param channelUuID
     * @return
     * @throws BusinessException
     * @see com.android.business.message.MessageModuleInterface#filterChannelAlarmType(java.lang.String)
     */
    @Override
    public List<Integer> filterChannelAlarmType(String channelUuID) throws BusinessException
    {
        return _AlarmMessageManager.filterChanelAlarmType(channelUuID);
    }

    
    /**
     * 设置最大报警消息缓存数 
     * @param maxCount
     * @see com.android.business.message.MessageModuleInterface#setMaxAlarmMsgCount(int)
     */
    @Override
    public void setMaxAlarmMsgCount(int maxCount)
    {
    	// Forwards to setAlarmMsgMaxCount; any limit on maxCount is applied by the manager, not
    	// here.
    	_AlarmMessageManager.setAlarmMsgMaxCount(maxCount);
    }

    /**
     * 获取最大报警消息缓存数 
     * @return
     * @see com.android.business.message.MessageModuleInterface#getMaxAlarmMsgCount()
     */
    @Override
    public int getMaxAlarmMsgCount()
    {
        // Reads back through getAlarmMsgMaxCount, the value set via setMaxAlarmMsgCount.
        return _AlarmMessageManager.getAlarmMsgMaxCount();
    }
    
    /**
     * 一键报警并且上传GPS 
     * @param latitude
     * @param longitude
     * @return
     * @throws BusinessException
     * @see com.android.business.message.MessageModuleInterface#sendOenKeyGPSAlarm(double, double)
     */
    @Override
    public int sendOenKeyGPSAlarm(double latitude, double longitude)
            throws BusinessException
    {
        // The interface name sendOenKeyGPSAlarm maps to the manager's sendOneKeyGPSAlarm, with
        // latitude kept before longitude.
        return _AlarmMessageManager.sendOneKeyGPSAlarm(latitude, longitude);
    }

	/**
	 * Calls the online/offline manager that init set up.
	 */
	@Override
	public boolean delAllOnlineOfflineMessage() throws BusinessException {
		return _OnlineOfflineMessageManager.delAllOnlineOfflineMessage();
	}

	@Override
	public int sendJsonGPSAlarm(double latitude, double longitude) throws BusinessException {
		// Same argument order as the one-key alarm, forwarded to sendJsonGPSAlarm.
		return _AlarmMessageManager.sendJsonGPSAlarm(latitude, longitude);
	}
    
}

/*
 * Exposes the message module through one shared proxy that forwards each request to the
 * implementation returned by MessageModuleImpl.getInstance(). Methods that take a handler wrap the
 * call in an anonymous BaseRunnable. Its doBusiness runs the interface method and posts the result
 * to that handler. The other methods call straight through on the caller's thread and let
 * BusinessException propagate. Several overloads only fill in defaults, such as a count of 20 or
 * empty strings, and then chain into the full form. Every path uses the same _MessageInterface, so
 * any state kept behind it is shared by all callers of the proxy.
 */
package com.android.business.message;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmVideoUrlInfo;
import com.android.business.entity.OnlineOfflineMessageInfo;
import com.android.business.entity.SystemMessageInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

/**
 * Asynchronous wrappers post their result to the handler with what = 1.
 */
public class MessageModuleProxy {
	/**
	 * The constructor is private, so instance() is the only way to get a proxy. The implementation
	 * is fetched once here and used by every method.
	 */
	private MessageModuleProxy(){
		_MessageInterface = MessageModuleImpl.getInstance();
	}
	
	/**
	 * Declared volatile so that a thread seeing a non-null reference in the unlocked check of
	 * instance() also sees a fully built proxy with _MessageInterface already set.
	 */
	private static volatile MessageModuleProxy _MessageModuleProxy;
	/**
	 * A zero-length array used only as the monitor for instance(). Its contents are never read.
	 */
	private static byte[] _MessageModuleProxyLock = new byte[0];
	
	/**
	 * Uses double-checked locking. The first test skips the lock once the proxy exists. The second
	 * test, inside the lock, stops two threads that both saw null from each building a proxy.
	 */
	public static MessageModuleProxy instance(){
		if(_MessageModuleProxy == null){
			synchronized(_MessageModuleProxyLock){
				if(_MessageModuleProxy == null){
					_MessageModuleProxy = new MessageModuleProxy();
				}
			}
		}
		
		return _MessageModuleProxy;
	}
		
	/**
	 * Every wrapper below delegates to this one implementation, and it is assigned only in the
	 * constructor.
	 */
	private MessageModuleInterface _MessageInterface;


    /**
     * init and unInit run synchronously and return the implementation's result directly, with no
     * handler involved.
     */
    public boolean init() {
        return _MessageInterface.init();
    }
    
    public boolean unInit() {
        return _MessageInterface.unInit();
    }
    
	/**
	 * Passes null for the read type. The call chains through the three-argument overload and ends
	 * with a null channel, a null read type and a count of 20.
	 */
	public void initAlarmMessage(BaseHandler mBaseHandler){
		initAlarmMessage(null,mBaseHandler);
	}
	
	public void initAlarmMessage(AlarmMessageInfo.ReadType mReadType,BaseHandler mBaseHandler){
	    this.initAlarmMessage(null, mReadType, mBaseHandler);
	}
	
	/**
	 * Fixes the count at 20. The interface takes channel, read type, count in that order, so the
	 * four-argument overload reorders the arguments before calling it.
	 */
	public void initAlarmMessage(String channelUUID,AlarmMessageInfo.ReadType mReadType,BaseHandler mBaseHandler){
	    this.initAlarmMessage(channelUUID,20, mReadType, mBaseHandler);
    }

	/**
	 * The runnable is built here but not kept or started, so any scheduling it gets comes from
	 * BaseRunnable itself. If the interface call throws BusinessException, obtainMessage is never
	 * reached and the handler gets no what = 1 message; any other report is up to BaseRunnable. On
	 * success the boolean is boxed into the message's obj.
	 */
	public void initAlarmMessage(final String channelUUID,final int count,final AlarmMessageInfo.ReadType readType,BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				boolean b = _MessageInterface.initAlarmMessage(channelUUID,readType,count);
				mBaseHandler.obtainMessage(1, b).sendToTarget();
			}
		};
	}

	/**
	 * Follows the same pattern as initAlarmMessage. The list from reflush() arrives as obj, and
	 * the handler must cast it back to List<AlarmMessageInfo>.
	 */
	public void reflushAlarmMessage(BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				List<AlarmMessageInfo> list = _MessageInterface.reflush();
				mBaseHandler.obtainMessage(1, list).sendToTarget();
			}
		};
	}
	public void getAlarmMessages(BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				List<AlarmMessageInfo> mList = _MessageInterface.getAlarmMessages();
				mBaseHandler.obtainMessage(1, mList).sendToTarget();
			}
		};
	}

	/**
	 * The AlarmMessageInfo is passed to the handler as obj exactly as the interface returned it,
	 * so a null result arrives as a null obj.
	 */
	public void getLastAlarmMessage(BaseHandler baseHandler){
		new BaseRunnable(baseHandler){
			public void doBusiness() throws BusinessException{
				AlarmMessageInfo msg = _MessageInterface.getLastAlarmMessage();
				baseHandler.obtainMessage(1, msg).sendToTarget();
			}
		};
	}

	public void getAlarmMessageByUuID(final String alarmUuId,BaseHandler baseHandler){
	    new BaseRunnable(baseHandler){
            public void doBusiness() throws BusinessException{
                AlarmMessageInfo msg = _MessageInterface.getAlarmMessageInfoByUuId(alarmUuId);
                baseHandler.obtainMessage(1, msg).sendToTarget();
            }
        };
	}
	
	public void getAlarmVideoUrl(final String messageUUID,BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				List<AlarmVideoUrlInfo> mList = _MessageInterface.getAlarmVideoUrl(messageUUID);
				mBaseHandler.obtainMessage(1, mList).sendToTarget();
			}
		};
	}

	/**
	 * Runs synchronously on the caller's thread, unlike the handler-based methods, and any
	 * BusinessException reaches the caller directly. The next two methods behave the same way.
	 */
	public void saveAlarmMessages() throws BusinessException{
		_MessageInterface.saveAlarmMessages();
	}
	public AlarmMessageInfo getNewAlarmMessage() throws BusinessException{
		return _MessageInterface.getNewAlarmMessage();
	}

	public AlarmMessageInfo getAlarmMessageInfoById(long newMsgId) throws BusinessException{
		return _MessageInterface.getAlarmMessageInfoById(newMsgId);
	}
	public void delAllAlarmMessages(BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				boolean b = _MessageInterface.delAllAlarmMessage();
				mBaseHandler.obtainMessage(1, b).sendToTarget();
			}
		};
	}
	/**
	 * The runnable captures the caller's list reference and reads it only when doBusiness runs.
	 * Any change the caller makes to the list before then is seen by the delete.
	 */
	public void delAlarmMessages(final List<String> messageUUIDs,BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				boolean b = _MessageInterface.delAlarmMessage(messageUUIDs);
				mBaseHandler.obtainMessage(1, b).sendToTarget();
			}
		};
	}
	public void markAllAlarmMessages(BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				boolean b = _MessageInterface.markAllAlarmMessages();
				mBaseHandler.obtainMessage(1, b).sendToTarget();
			}
		};
	}

	public void markAlarmMessages(final List<String> messageUUIDs,BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				boolean b = _MessageInterface.markAlarmMessages(messageUUIDs);
				mBaseHandler.obtainMessage(1, b).sendToTarget();
			}
		};
	}

	/**
	 * The int count is boxed to an Integer in obj, so the handler reads it with a cast rather than
	 * from arg1.
	 */
	public void getUnreadAlarmMessageNumber(BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				int number = _MessageInterface.getUnreadAlarmMessageNumber();
				mBaseHandler.obtainMessage(1, number).sendToTarget();
			}
		};
	}

	public void reflushSystemMessage(BaseHandler mBaseHandler) {
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				List<SystemMessageInfo> list = _MessageInterface.reflushSystemMessage();
				mBaseHandler.obtainMessage(1, list).sendToTarget();
			}
		};
	}

	public void getSystemMessage(BaseHandler mBaseHandler) {
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				List<SystemMessageInfo> list = _MessageInterface.getSystemMessages();
				mBaseHandler.obtainMessage(1, list).sendToTarget();
			}
		};
	}

	/**
	 * Passes a null string to the two-argument overload, which then adds the count of 20.
	 */
	public void initOnlineOfflineMessage(BaseHandler mBaseHandler){
		initOnlineOfflineMessage(null,mBaseHandler);
	}
	public void initOnlineOfflineMessage(String channelUUID,BaseHandler mBaseHandler){
		initOnlineOfflineMessage(channelUUID,20,mBaseHandler);
	}
	/**
	 * channelUUID goes to the interface's first parameter and count to its limit.
	 */
	public void initOnlineOfflineMessage(final String channelUUID,final int count,BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				boolean b = _MessageInterface.initOnlineOfflineMessage(channelUUID,count);
				mBaseHandler.obtainMessage(1, b).sendToTarget();
			}
		};
	}
	public void getOnlineOfflineMessage(BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				List<OnlineOfflineMessageInfo> list = _MessageInterface.getOnlineOfflineMessage();
				mBaseHandler.obtainMessage(1, list).sendToTarget();
			}
		};
	}
	
	/**
	 * Trace: getOnlineOfflineMessage(5, h) becomes getOnlineOfflineMessage(5, 20, "", "", h). The
	 * interface therefore sees messageId 5, limit 20 and two empty strings for the device and
	 * event arguments.
	 */
	public void getOnlineOfflineMessage(final long alarmId,BaseHandler mBaseHandler) {
		getOnlineOfflineMessage(alarmId,20,"","",mBaseHandler);
	}
	
	public void getOnlineOfflineMessage(final long alarmId,final int count,final String deviceCode,final String channelSeq,BaseHandler mBaseHandler) {
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				List<OnlineOfflineMessageInfo> list = _MessageInterface.getOnlineOfflineMessage(alarmId,count,deviceCode,channelSeq);
				mBaseHandler.obtainMessage(1, list).sendToTarget();
			}
		};
	}

	public void reflushOnlineOfflineMessage(BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				List<OnlineOfflineMessageInfo> list = _MessageInterface.reflushOnlineOfflineMessage();
				mBaseHandler.obtainMessage(1, list).sendToTarget();
			}
		};
	}

	public void deleteAllOnlineOfflineMessage(BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				boolean b = _MessageInterface.delAllOnlineOfflineMessage();
				mBaseHandler.obtainMessage(1, b).sendToTarget();
			}
		};
	}
	/**
	 * Fills both filter arguments with empty strings, then chains to the four-argument form.
	 */
	public void deleteOnlineOfflineMessage(List<String> messageUUIDs,BaseHandler mBaseHandler) {
		deleteOnlineOfflineMessage(messageUUIDs,"","",mBaseHandler);
	}
	
	public void deleteOnlineOfflineMessage(final List<String> messageUUIDs,final String deviceId,final String channelId,BaseHandler mBaseHandler) {
		new BaseRunnable(mBaseHandler){
			public void doBusiness() throws BusinessException{
				boolean b = _MessageInterface.deleteOnlineOfflineMessage(messageUUIDs,deviceId,channelId);
				mBaseHandler.obtainMessage(1, b).sendToTarget();
			}
		};
	}

	/**
	 * 
	 * 
	 * <p>
	 * Discription:[asynQueryAlarmByPage : Asynchronous query]
	 * </p>
	 * @param channelId
	 * @param startTime
	 * @param endTime
	 * @param alarmType
	 * @param dealWith
	 * @param firstIndex
	 * @param queryCounts
	 * @param baseHandler   
	 */
	public void asynQueryAlarmByPage(final String channelId, 
	        final long startTime, final long endTime, final int alarmType,
	        final AlarmDealwithType dealWith, final int firstIndex,final int queryCounts,
	        BaseHandler baseHandler){
	        // All seven arguments are passed to queryAlarm in the same order, and the result list
	        // is posted as obj without change.
	        new BaseRunnable(baseHandler) {
	            @Override
	            public void doBusiness() throws BusinessException {
	              List<AlarmMessageInfo> alarms = _MessageInterface.queryAlarm(channelId, startTime, endTime, alarmType, dealWith, firstIndex, queryCounts);
	              baseHandler.obtainMessage(1, alarms).sendToTarget();
	            }
	        };
	}
	/**
	 * 
	 * 
	 * <p>
	 * Discription:[asynQueryMulAlarmsByPage : Asynchronous query]
	 * </p>
	 * @param channelId
	 * @param startTime
	 * @param endTime
	 * @param alarmTypes
	 * @param dealWith
	 * @param firstIndex
	 * @param queryCounts
	 * @param baseHandler   
	 */
    public void asynQueryMulAlarmsByPage(final String channelId, 
            final long startTime, final long endTime, final List<Integer> alarmTypes,
            final AlarmDealwithType dealWith,  final int firstIndex,final int queryCounts,
            BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            @Override
           public void doBusiness() throws BusinessException {
               List<AlarmMessageInfo> alarms = _MessageInterface.queryMulTypesAlarm(channelId, startTime, endTime,alarmTypes, dealWith, firstIndex, queryCounts);
               baseHandler.obtainMessage(1, alarms).sendToTarget();
           }
       };
   }
    /**
     * 
     * 
     * <p>
     * Discription:[
     * When the query as the current request, you can call the interface to request the next page data.   
     * </p>
     * @param baseHandler 
     */
    public void asynQueryNextPageAlarm(BaseHandler baseHandler) {
        // Takes no query arguments, so which query it continues must be known to the
        // implementation behind _MessageInterface. Call asynQueryAlarmByPage or
        // asynQueryMulAlarmsByPage first.
        new BaseRunnable(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                List<AlarmMessageInfo> alarms = _MessageInterface.queryNextPageAlarm();
                baseHandler.obtainMessage(1, alarms).sendToTarget();
            }
        };
    }

    public void asynDealAlarm(final AlarmConfirmInfo confirm,BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                int ret = _MessageInterface.dealAlarm(confirm);
                // The int result of dealAlarm is boxed into obj.
                baseHandler.obtainMessage(1, ret).sendToTarget();
            }
        };
    }

    /**
     * 
     * 
     * <p>
     * Discription:[batchDealAlarm: deals with each alarm and posts the list of results]
     * </p>
     * @param confirmMsgs
     * @param baseHandler 
     */
	public void batchDealAlarm(final List<AlarmConfirmInfo> confirmMsgs, BaseHandler baseHandler) {
		// Confirms are dealt with one at a time in list order, so results.get(i) belongs to
		// confirmMsgs.get(i); three confirms give a three-element list. If any dealAlarm call
		// throws, the later confirms are skipped and no list is posted, and nothing here undoes
		// the earlier calls. An empty input posts an empty list.
		new BaseRunnable(baseHandler) {
			@Override
			public void doBusiness() throws BusinessException {
				List<Integer> results = new ArrayList<Integer>();
				for (AlarmConfirmInfo confirm : confirmMsgs) {
					int ret =  _MessageInterface.dealAlarm(confirm);
					results.add(ret);
				}
				baseHandler.obtainMessage(1, results).sendToTarget();
			}
		};
	}
	/**
	 * 
	 * 
	 * <p>
	 * Discription: Set whether to receive pushed alarms
	 * </p>
	 * @param bSubscribe 
	 */
    public void setSubscribeAlarm(boolean bSubscribe){
        // Forwards to setAcceptAlarmMsg; the proxy keeps no copy of the flag.
        _MessageInterface.setAcceptAlarmMsg(bSubscribe);
    }
    /**
     * These counter getters call straight through on the caller's thread, with no handler.
     */
    public int getAlarmMsgCount(){
		return _MessageInterface.getAlarmMsgCount();
	}
	/**
	 * 
	 * <p>
	 * Discription: [get current undeal alarm msgCount]
	 * </p>
	 * 
	 * @return
	 */
    public int getUndealMsgCount(){
        return _MessageInterface.getUnDealMsgCount();
    }
    
    public int getLevelFirstMsgCount(){
        return _MessageInterface.getLevel1MsgCount();
    }	

	/**
	 * 
	 * 
	 * <p>
	 * Discription:[filterDeviceAlarmType:filter Device AlarmType]
	 * </p>
	 * @param  devUuID ,UUID of device
     * @return  Filter result list
	 * @throws BusinessException 
	 */
	public List<Integer> filterDeviceAlarmType(String devUuID) throws BusinessException{
	    // Synchronous, so a BusinessException from the lookup propagates to the caller.
	    return _MessageInterface.filterDeviceAlarmType(devUuID);
	}
	/**
	 * 
	 * 
	 * <p>
	 * Discription:[filterChannlAlarmType  filter Channel AlarmType]
	 * </p>
	 * @param  channelUuID  UUID of channel
     * @return Filter result list
	 * @throws BusinessException 
	 */
	
	public List<Integer> filterChannlAlarmType(String channelUuID) throws BusinessException{
	    return _MessageInterface.filterChannelAlarmType(channelUuID);
	}
	/**
	 * 
	 * <p>
	 * Discription:Set the maximum number of local cached alarms
	 * </p>
	 * 
	 * @param maxAlarmMsgCount
	 * 				Maximum number of cached data
	 */
	public void setMaxAlarmMsgCount(int maxAlarmMsgCount){
		// The value is forwarded unchanged and the proxy keeps no copy, so getMaxAlarmMsgCount
		// asks the implementation again.
		_MessageInterface.setMaxAlarmMsgCount(maxAlarmMsgCount);
	}
	/**
	 * 
	 * <p>
	 * Discription:get Max AlarmMsgCount
	 * </p>
	 * 
	 * @return maximum number of cached alarms
	 */
	public int getMaxAlarmMsgCount(){
		return _MessageInterface.getMaxAlarmMsgCount();
	}

	/**
	 * 
	 * 
	 * <p>
	 * Discription: send OneKey SOS with GPS info
	 * </p>
	 * 
	 */
	public void asynSendOneKeyGPSAlarm(BaseHandler handler, final double latitude, final double longitude) {
		// The int returned by sendOenKeyGPSAlarm is not forwarded. The message is obtained with
		// what = 1 and no obj, so obj is null, and its arrival means only that the call returned
		// without throwing.
		new BaseRunnable(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				_MessageInterface.sendOenKeyGPSAlarm(latitude, longitude);
				handler.obtainMessage(1).sendToTarget();
			}
		};
	}
	/**
	 * 
	 * 
	 * <p>
	 * Discription: send json type  alarm with GPS info
	 * </p>
	 * 
	 */
	public void asynSendJsonGPSAlarm(final double latitude, final double longitude, BaseHandler handler) {
		// Takes the handler as the last argument, unlike asynSendOneKeyGPSAlarm. Otherwise it
		// follows the same pattern: the int result is dropped and obj is left null.
		new BaseRunnable(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				_MessageInterface.sendJsonGPSAlarm(latitude, longitude);
				handler.obtainMessage(1).sendToTarget();
			}
		};
	}
}

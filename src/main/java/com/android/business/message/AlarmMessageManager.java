/*
 * Keeps an in-memory, insertion-ordered cache of alarm messages keyed by UUID, filled from two
 * sources: paged reads through the data adapter for one selected device channel, and alarm reports
 * pushed by devices. Pushed report and picture notifications arrive through notify and are queued;
 * a background thread started by the singleton's constructor drains that queue every two seconds,
 * turns the JSON into AlarmMessageInfo objects, caches them and broadcasts a new-message action.
 * Delete and mark calls go to the adapter first and change the cache only when the adapter returns
 * true. A separate list of query parameters drives server-side alarm searches, and each queryNext
 * call pages those searches forward. Most cache access is guarded by a single lock object.
 */
package com.android.business.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.common.BaseHandler;
import com.android.business.common.BroadCase;
import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleInterface;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmEventType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmSchemeLinkInfo;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.AlarmVideoUrlInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;
import com.android.business.push.PushMessageCode;
import com.android.business.push.export.PushModuleProxy;
import com.android.business.push.export.PushWatcher;
import com.android.business.scheme.SchemeModuleInterface;
import com.android.business.scheme.SchemeModuleProxy;
import com.android.business.user.UserModuleProxy;
import com.velvara.business.define.AlarmType;
import com.example.dhcommonlib.log.LogHelper;
import com.example.dhcommonlib.util.JSONUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警信息管理类，该类完成报警信息的获取、删除、标记，报警信息的上下文等
 */
public class AlarmMessageManager implements PushWatcher {

    /**
     * Log tag used by the two push handlers when a report or picture notification is processed.
     */
    private static final String TAG = AlarmMessageManager.class.getSimpleName();

    /**
     * Public field holder that JSONUtils.parseT fills from pushed report and picture content;
     * ADSAlarmToMsgBean reads it, and it is also handed as-is to the GPS and mobile-user alarm
     * dispatchers.
     */
    public static class ADSAlarmJsonParser{
        public String strDeviceID;
        /**
         * Declared long but cast to int when the alarm source id is resolved, and turned into a
         * decimal string for the message's channel id.
         */
        public long nChannel;
        public String alarmID;
        public int alarmType;
        public int eventType;
        public String coding;
        public int unitType;
        /**
         * Serves as the message time and also as the leading part of the cache UUID built in
         * handleADSMsgNotify.
         */
        public long time;
        public int deviceType;
        public String msgExtra;
        public int nChnAlarmType;
        public String pPicData;
        public String pAlarmData;
        public String message;
        public int level;
        public String channelName;
        public String deviceName;
        /**
         * One linked channel reported with an alarm; handleADSMsgNotify copies only channelID into
         * an AlarmSchemeLinkVideo, and streamType is not read here.
         */
        public static class ADSAlarmLinkInfo{
            public String channelID;
            public int streamType;
        }
        /**
         * When this list is null, linkage comes from the scheme module instead; a non-null empty
         * list gives the message no link videos and bypasses the scheme lookup.
         */
        public List<ADSAlarmLinkInfo> linkList;              // 联动的通道信息
    }

    /**
     * Default page size for cached alarm reads, used until initAlarmMessage sets another value.
     */
    public final static int COUNT = 20;// 从本地查询报警的条数
    /**
     * Page size passed to the adapter on each cached read; initAlarmMessage(String) reuses the
     * current value rather than resetting it to COUNT.
     */
    private int count = COUNT;// 从本地查询报警的条数

    /**
     * Set by initAlarmMessage; getAlarmMessages(String) checks it and runs a parameterless init
     * first when it is false, which selects no channel.
     */
    private boolean isInit = false;// 模块是否初始化标志
    /**
     * SN code of the selected channel's device; it stays null until a non-empty channel UUID is
     * passed to initAlarmMessage, and while null the cached reads send no device or channel
     * filter.
     */
    private String deviceId;// 当前查询的设备
    private int channelId;// 当前查询的通道
    /**
     * Chooses the channel tag sent to the adapter: "VideoIn" for video input channels and
     * "VideoOut" for every other category, including null.
     */
    private ChannelInfo.ChannelCategory channelCategory;// 当前查询的通道类型
    /**
     * Read-state filter for cached reads and deletes; null means messages in any state.
     */
    private AlarmMessageInfo.ReadType readType;// 当前查询读取类型
    /**
     * Cache cap enforced by add, which evicts the first-inserted entry once the size reaches it;
     * the default leaves the cache effectively unbounded.
     */
    private int msgMaxCount = Integer.MAX_VALUE;// 报警的最大数量
    /**
     * Zero-length array used only as a monitor for the cache maps and the query selection fields.
     */
    private final byte[] _AlarmMessageThreadLock = new byte[0];// 数据管理线程锁

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed
     * instance.
     */
    private static volatile AlarmMessageManager _AlarmMessageManager = null;// 应用唯一实例对象

    private DataAdapterInterface dataAdapterInterface;// 数据接口
    private DeviceModuleInterface deviceModuleInterface;
    private ChannelModuleInterface channelModuleInterface;
    private SchemeModuleInterface schemeModuleInterface;

    // 主动查询报警使用
    private List<AlarmQueryParam> mAlarmQueryParamList = new ArrayList<AlarmQueryParam>();

    // 被动接收通知
    private List<NotifyMsg> mNotifyMsgList = new LinkedList<NotifyMsg>();
    /**
     * Snapshot of one pushed message, holding its context, command and raw content so the
     * background thread can process it later.
     */
    class NotifyMsg {
        Context context;
        PushMessageCode cmd;
        String msg;
        NotifyMsg(Context context,PushMessageCode cmd,String msg) {
            this.context = context;
            this.cmd = cmd;
            this.msg = msg;
        }
    }
    private Handler mNotifyHandler;// 数据通知处理器
    private PushModuleProxy _PushModuleProxy;// 消息推送模块接口
    /**
     * When false, pushed report and picture messages are dropped instead of queued; init reloads
     * it from the common module config.
     */
    private boolean bAcceptAlarm = true;// 是否接收报警

    /**
     * Insertion order matters: removeFirst and getFistAlarmMessageInfo treat the first key as the
     * oldest, and re-putting an existing UUID keeps that key's original position.
     */
    private LinkedHashMap<String, AlarmMessageInfo> alarmMessagesMap;// 保存报警信息
    /**
     * Filled only by saveAlarmMessages; getAlarmVideoUrl looks messages up here rather than in the
     * live cache, so the snapshot must be taken first.
     */
    private LinkedHashMap<String, AlarmMessageInfo> saveAlarmMessagesMap;// 保存上次获取到的消息记录

    public boolean isAcceptAlarm() {
        return bAcceptAlarm;
    }

    /**
     * Updates the local flag at once and persists it through CommonModuleProxy; the callback
     * handler ignores the reply, so a failed save leaves the flag and the stored config out of
     * step.
     */
    public void setAcceptAlarm(boolean bAcceptAlarm) {
        this.bAcceptAlarm = bAcceptAlarm;
        CommonModuleProxy.getInstance().setAcceptAlarmConfig(bAcceptAlarm, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
            }
        });
    }

    /**
     * Double-checked lazy singleton; the first call also starts the polling thread inside the
     * constructor.
     */
    public static AlarmMessageManager getInstance() {
        if (_AlarmMessageManager == null) {
            synchronized (AlarmMessageManager.class) {
                if (_AlarmMessageManager == null) {
                    _AlarmMessageManager = new AlarmMessageManager();
                }
            }
        }

        return _AlarmMessageManager;
    }

    /**
     * Fetches the adapter and module singletons once and keeps them for the life of the instance,
     * then starts the push-queue polling thread.
     */
    private AlarmMessageManager() {
        alarmMessagesMap = new LinkedHashMap<String, AlarmMessageInfo>();
        saveAlarmMessagesMap = new LinkedHashMap<String, AlarmMessageInfo>();
        _PushModuleProxy = PushModuleProxy.getInstance();
        dataAdapterInterface = DataAdapterImpl.getInstance();
        deviceModuleInterface = DeviceModuleProxy.getInstance().getBusiness();
        channelModuleInterface = ChannelModuleProxy.getInstance().getBusiness();
        schemeModuleInterface = SchemeModuleProxy.getInstance().getBusiness();
        // Endless poll loop: queued pushes are handled in batches separated by a two-second sleep
        // plus processing time, and an interrupt is only printed, so the loop continues.
        Thread thread = new Thread("msgDealThreadSleep"){
            public void run() {
                while(true){
                    acceptDealAlarmListNotify();
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * 模块初始化
     */
    public boolean init() {
        // Registers this manager as a push watcher so notify receives device and push-service
        // messages.
        _PushModuleProxy.addWatcher(this);
        // 通知服务初始化
        bAcceptAlarm = CommonModuleProxy.getInstance().getAcceptAlarmConfig();
        return true;
    }

    /**
     * 模块反初始化
     *
     * @return
     */
    public boolean unInit() {
        // Removes only the push registration; the cache, the queue and the polling thread stay in
        // place.
        return _PushModuleProxy.removeWatcher(this);
    }

    /**
     * 初始化报警
     *
     * @return
     */
    public boolean initAlarmMessage() throws BusinessException {
        // A null channel UUID leaves the current channel selection untouched and keeps the current
        // page size.
        return initAlarmMessage(null);
    }

    /**
     * 初始化报警
     *
     * @param channelUUID 初始化报警的通道号
     * @return
     */
    public boolean initAlarmMessage(String channelUUID) throws BusinessException {
        // Keeps the current page size and clears the read-state filter.
        return initAlarmMessage(channelUUID, null, count);
    }

    /**
     * 初始化报警
     *
     * @param channelUUID 初始化报警的通道号
     * @param readType  报警的读取状态，设置后只能获取到与设置状态匹配的消息，设置为null则可以获取任何状态的消息
     * @param count     要获取报警的数量
     * @return
     */
    public boolean initAlarmMessage(String channelUUID, AlarmMessageInfo.ReadType readType, int count) throws BusinessException {
        // Selection fields and the cache are changed under the lock so a concurrent cached read
        // never mixes an old filter with a new one.
        synchronized (_AlarmMessageThreadLock) {
            // An empty or null UUID leaves the previously selected device, channel and category in
            // place; only count and readType change.
            if (!TextUtils.isEmpty(channelUUID)) {
                ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannel(channelUUID);
                String deviceUUID = channelInfo.getDeviceUuid();

                // The device found through the channel's device UUID supplies the SN code that
                // becomes the device filter.
                DeviceInfo mDeviceInfo = deviceModuleInterface.getDevice(deviceUUID);
                // 设备SN
                deviceId = mDeviceInfo.getSnCode();

                // Channel index and category feed the channel id string and the VideoIn/VideoOut
                // tag used by later reads and deletes.
                ChannelInfo mChannelInfo = channelModuleInterface.getChannel(channelUUID);
                channelId = mChannelInfo.getIndex();
                channelCategory = mChannelInfo.getCategory();
            }
            this.count = count;
            this.readType = readType;

            // 清空本地缓存
            alarmMessagesMap.clear();

            // Clearing the cache before this flag is set means the next cached read starts again
            // from the newest message.
            isInit = true;
        }
        return true;
    }

    /**
     * 重新加载报警消息
     *
     * @return
     * @throws BusinessException
     */
    public List<AlarmMessageInfo> reflush() throws BusinessException {
        // Replaced by the result below; if the server returns an empty page, the 4003 exception
        // propagates and the cache stays empty.
        List<AlarmMessageInfo> alarmMessageInfoList = new ArrayList<AlarmMessageInfo>();
        synchronized (_AlarmMessageThreadLock) {
            alarmMessagesMap.clear();
            // A null anchor gives message id -1, so this fetches the newest page for the current
            // selection.
            alarmMessageInfoList = getAlarmMessages(null);
        }
        return alarmMessageInfoList;
    }

    /**
     * 获取当前的报警消息列表
     *
     * @return
     * @throws BusinessException
     */
    public List<AlarmMessageInfo> getAlarmMessages() throws BusinessException {
        // Reads only the local cache and never contacts the server.
        return getAlarmMessageList();
    }

    /**
     * 获取更多的报警消息
     *
     * @param messageUUID 从那个消息位置开始
     * @return
     * @throws BusinessException
     */
    private List<AlarmMessageInfo> getAlarmMessages(String messageUUID) throws BusinessException {
        // Lazy init selects no channel, so the first read is unfiltered by device.
        if (!isInit) {
            initAlarmMessage();
        }
        // -1 asks for the newest page; otherwise the numeric id of a cached message is the paging
        // anchor, and a UUID missing from the cache fails with 4003.
        long messageId = -1;
        if (!TextUtils.isEmpty(messageUUID)) {
            AlarmMessageInfo mAlarmMessageInfo = getAlarmMessageInfo(messageUUID);
            messageId = mAlarmMessageInfo.getId();
        }
        return getAlarmMessages(deviceId, channelId, messageId, readType, count);
    }

    /**
     * 获取报警信息
     *
     * @param deviceId
     * @param alarmId   获取从那条消息之前的时间
     * @param readFlag  获取的报警记录读取标志
     * @param count     获取报警的数量
     * @return
     * @throws BusinessException
     */
    private List<AlarmMessageInfo> getAlarmMessages(String deviceId, int channelId, long alarmId, AlarmMessageInfo.ReadType readFlag, int count) throws BusinessException {
        // Builds the filter arguments from deviceId, then fetches one page and merges it into the
        // cache under the lock.
        List<AlarmMessageInfo> mList = null;
        synchronized (_AlarmMessageThreadLock) {
            String channelShort = null;
            // When deviceId is null both channelShort and channelid stay null, so the adapter
            // receives no channel filter at all.
            if(null != deviceId){
                if(channelCategory==ChannelInfo.ChannelCategory.videoInputChannel){
                    channelShort = "VideoIn";
                }
                else{
                    channelShort = "VideoOut";
                }
            }
            String channelid = null;
            if(null != deviceId){
                channelid = String.valueOf(channelId);
            }
            mList = dataAdapterInterface.getAlarmMessages(deviceId,channelid,alarmId,readFlag,channelShort,count);
            // An empty page becomes exception 4003 so callers can tell there is nothing more; a
            // null page just returns the cache unchanged.
            if (mList != null && mList.isEmpty()) {
                throw new BusinessException(4003);
            }
            if (mList != null) {
                add(mList);
            }
        }
        // Returns the whole cache sorted newest first, not only the page just fetched.
        return getAlarmMessageList();
    }

    /**
     * 获取当前消息列表
     *
     * @return
     */
    public List<AlarmMessageInfo> getAlarmMessageList() {
        // Copies the values under the lock and sorts the copy afterwards, so the lock is not held
        // during sorting and callers never see the map itself.
        List<AlarmMessageInfo> alarmMessages = new ArrayList<AlarmMessageInfo>();
        synchronized (_AlarmMessageThreadLock) {
            Collection<AlarmMessageInfo> c = alarmMessagesMap.values();
            Iterator<AlarmMessageInfo> iteratior = c.iterator();
            while (iteratior.hasNext()) {
                AlarmMessageInfo mAlarmMessageInfo = iteratior.next();
                alarmMessages.add(mAlarmMessageInfo);
            }
        }
        // Descending by time: with times 100 and 200, rhs - lhs is positive when rhs is newer, so
        // the message at 200 comes first.
        Collections.sort(alarmMessages, new Comparator<AlarmMessageInfo>() {
            @Override
            public int compare(AlarmMessageInfo lhs, AlarmMessageInfo rhs) {
                return (int) (rhs.getTime() - lhs.getTime());
            }
        });
        return alarmMessages;
    }

    /**
     * 添加多个报警的信息对象到此管理器
     *
     * @param mAlarmMessageInfos
     * @return
     */
    public boolean add(List<AlarmMessageInfo> mAlarmMessageInfos) {
        // Adds each entry in list order, so a full cache may evict one old entry per added
        // message.
        for (AlarmMessageInfo a : mAlarmMessageInfos) {
            add(a);
        }
        return true;
    }

    /**
     * 添加一条报警的信息对象到此管理器
     *
     * @param mAlarmMessageInfo
     * @return
     */
    public boolean add(AlarmMessageInfo mAlarmMessageInfo) {
        // Eviction runs before the put: with a cap of 3 and entries A, B, C, adding D removes A
        // first and then inserts D.
        if (alarmMessagesMap.size() >= msgMaxCount) {
            removeFirst();
        }
        synchronized (_AlarmMessageThreadLock) {
            // A UUID already present is overwritten in place, keeping its original insertion
            // position.
            alarmMessagesMap.put(mAlarmMessageInfo.getUuid(), mAlarmMessageInfo);
        }
        return true;
    }

    /**
     * 移除第一条消息
     */
    public void removeFirst() {
        // On an empty cache getFistAlarmMessageInfo throws 4003, which is printed here, and
        // nothing is removed.
        AlarmMessageInfo alarmMessageInfo = null;
        try {
            alarmMessageInfo = getFistAlarmMessageInfo();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (alarmMessageInfo != null) {
            synchronized (_AlarmMessageThreadLock) {
                alarmMessagesMap.remove(alarmMessageInfo.getUuid());
            }
        }
    }

    /**
     * 获取最后一条报警信息
     *
     * @return
     * @throws BusinessException
     */
    public AlarmMessageInfo getLastAlarmMessageInfo() throws BusinessException {
        // The last key is the most recently inserted new UUID, not necessarily the newest alarm by
        // time.
        Set<String> sets = alarmMessagesMap.keySet();
        String uuid = (String) sets.toArray()[sets.size() - 1];
        return getAlarmMessageInfo(uuid);
    }

    /**
     * 获取第一条报警信息
     *
     * @return
     * @throws BusinessException
     */
    public AlarmMessageInfo getFistAlarmMessageInfo() throws BusinessException {
        // Returns the oldest inserted entry; an empty cache throws 4003.
        Set<String> sets = alarmMessagesMap.keySet();
        if (sets == null || (sets != null && sets.size() <= 0)) {
            throw new BusinessException(4003);
        }
        String uuid = (String) sets.toArray()[0];
        return getAlarmMessageInfo(uuid);
    }

    /**
     * 通过报警消息ID查询报警信息对象
     *
     * @param newMsgId
     * @return
     * @throws BusinessException
     */
    public AlarmMessageInfo getAlarmMessageInfoById(long newMsgId) throws BusinessException {
        // Linear scan of the cache for a matching numeric id; no match throws error code 5.
        synchronized (_AlarmMessageThreadLock) {
            Collection<AlarmMessageInfo> c = alarmMessagesMap.values();
            for (AlarmMessageInfo alarmMessageInfo : c) {
                if (alarmMessageInfo.getId() == newMsgId) {
                    return alarmMessageInfo;
                }
            }
        }
        throw new BusinessException(5);
    }

    /**
     * 通过报警ID获取报警信息对象
     *
     * @param alarmId
     * @return
     * @throws BusinessException
     */
    public AlarmMessageInfo getAlarmMessageInfoByAlarmId(String alarmId) throws BusinessException {
        // Linear scan in insertion order returning the first message whose alarm id equals the
        // argument; no match throws error code 5.
        synchronized (_AlarmMessageThreadLock) {
            Collection<AlarmMessageInfo> c = alarmMessagesMap.values();
            for (AlarmMessageInfo alarmMessageInfo : c) {
                if (alarmMessageInfo.getAlarmId().equals(alarmId)) {
                    return alarmMessageInfo;
                }
            }
        }
        throw new BusinessException(5);
    }

    /**
     * 获取相应的报警消息
     *
     * @param messageUUID 报警校的的消息唯一标识
     * @return
     * @throws BusinessException
     */
    public AlarmMessageInfo getAlarmMessageInfo(String messageUUID) throws BusinessException {
        // An unknown UUID throws 4003; a found message is returned as the cached object itself, so
        // changes made by the caller show in the cache.
        if (!alarmMessagesMap.containsKey(messageUUID)) {
            throw new BusinessException(4003);
        }
        synchronized (_AlarmMessageThreadLock) {
            AlarmMessageInfo mAlarmMessage = alarmMessagesMap.get(messageUUID);
            return mAlarmMessage;
        }
    }

    /**
     * @fn getAlarmVideoUrl
     * @brief 获取报警时的录像
     *
     * @param messageUUID
     * @return
     * @throws BusinessException
     */
    public List<AlarmVideoUrlInfo> getAlarmVideoUrl(String messageUUID) throws BusinessException {
        // Looks the UUID up in the snapshot only, so a message added after the last
        // saveAlarmMessages call gives 4003 here.
        if (!saveAlarmMessagesMap.containsKey(messageUUID)) {
            throw new BusinessException(4003);
        }
        AlarmMessageInfo mAlarmMessage = saveAlarmMessagesMap.get(messageUUID);
        long alarmId = mAlarmMessage.getId();
        // The server finds the recording by the message's numeric id rather than by its UUID.
        return dataAdapterInterface.getAlarmVideoUrl(alarmId);
    }

    /**
     * 保存当前的报警消息列表，主要用于有些情况做数据标识使用
     *
     * @throws BusinessException
     */
    public void saveAlarmMessages() throws BusinessException {
        // The old snapshot is cleared before the emptiness check, so with an empty live cache this
        // throws 4003 and leaves the snapshot empty as well.
        synchronized (_AlarmMessageThreadLock) {
            if (!saveAlarmMessagesMap.isEmpty()) {
                saveAlarmMessagesMap.clear();
            }

            if (alarmMessagesMap.isEmpty()) {
                throw new BusinessException(4003);
            }

            // Copies references only, so a message marked read in the live cache also shows as
            // read in the snapshot.
            saveAlarmMessagesMap.putAll(alarmMessagesMap);
        }
    }

    /**
     * 删除所有报警
     *
     * @return
     * @throws BusinessException
     */
    public boolean delAllAlarmMessage() throws BusinessException {
        // Derives the same VideoIn/VideoOut tag as the cached read, but always sends the channel
        // index as a string, which is "0" if no channel was ever selected.
        String channelShort = null;
        if(null != deviceId){
            if(channelCategory==ChannelInfo.ChannelCategory.videoInputChannel){
                channelShort = "VideoIn";
            }
            else{
                channelShort = "VideoOut";
            }
        }
        // A null UUID list asks the server to delete every message that matches the current filter
        // and read state.
        return delAlarmMessages(deviceId,String.valueOf(channelId), null, readType,channelShort);
    }

    /**
     * 删除多个报警
     *
     * @param messageUUIDs
     * @return
     * @throws BusinessException
     */
    public boolean delAlarmMessage(List<String> messageUUIDs) throws BusinessException {
        // Same tag derivation as delAllAlarmMessage, followed by a delete of only the listed
        // messages.
        String channelShort = null;
        if(null != deviceId){
            if(channelCategory==ChannelInfo.ChannelCategory.videoInputChannel){
                channelShort = "VideoIn";
            }
            else{
                channelShort = "VideoOut";
            }
        }
        // Passing an empty list here has the same effect as delAllAlarmMessage, because
        // delAlarmMessages treats empty like null.
        return delAlarmMessages(deviceId,String.valueOf(channelId), messageUUIDs, readType,channelShort);
    }

    /**
     * 删除制定报警消息
     *
     * @param deleteUUIDs
     * @return
     * @throws BusinessException
     */
    private boolean delAlarmMessages(String deviceId,String channelId,List<String> deleteUUIDs, AlarmMessageInfo.ReadType readType,String channelSort) throws BusinessException {
        // Each UUID is resolved to its numeric id first; one UUID missing from the cache throws
        // 4003 before the server is contacted, and the cache changes only if the server reports
        // success.
        boolean b = false;
        if (deleteUUIDs != null && !deleteUUIDs.isEmpty()) {
            List<Long> list = new ArrayList<Long>();
            for (String s : deleteUUIDs) {
                list.add(getAlarmMessageInfo(s).getId());
            }
            b = dataAdapterInterface.delAlarmMessages(deviceId,channelId, list, readType, channelSort);
            if (b) {
                del(deleteUUIDs);
            }
        } else {
            // Reached for a null or an empty list, so both cases delete everything matching the
            // filter on the server.
            b = dataAdapterInterface.delAlarmMessages(deviceId,channelId, null, readType, channelSort);
            if (b) {
                synchronized (_AlarmMessageThreadLock) {
                    // A successful bulk delete empties the whole cache, even messages outside the
                    // current filter.
                    alarmMessagesMap.clear();
                }
            }
        }
        return b;
    }

    /**
     * 标记所有报警
     *
     * @return
     * @throws BusinessException
     */
    public boolean markAllAlarmMessages() throws BusinessException {
        // Null means mark every message the server has for the current device and channel.
        return markAlarmMessages(null);
    }

    /**
     * 标记多个报警
     *
     * @param messageUUIDs 标记的报警消息ID
     * @return
     * @throws BusinessException
     */
    public boolean markAlarmMessages(List<String> messageUUIDs) throws BusinessException {
        // The target state is always Readed, and the current readType filter is not passed to the
        // server.
        return markMessages(deviceId,String.valueOf(channelId), messageUUIDs, AlarmMessageInfo.ReadType.Readed);
    }

    /**
     * 从服务器获取未读消息数目
     * @return
     * @throws BusinessException
     */
    public int getUnreadAlarmMessageNumber()throws BusinessException{
        // Asks the server for the count; the local cache is neither read nor updated.
        return dataAdapterInterface.getUnreadAlarmMessageNumber();
    }

    /**
     * 标记消息
     *
     * @param deleteUUIDs 标记的消息ID
     * @param readType    标记的目标状态
     * @return
     * @throws BusinessException
     */
    private boolean markMessages(String deviceId,String channelId,List<String> deleteUUIDs, AlarmMessageInfo.ReadType readType) throws BusinessException {
        // Same flow as delAlarmMessages: UUIDs are resolved to ids up front, the server is called,
        // and the cache is updated only on success; an empty list marks everything.
        boolean b = false;
        if (deleteUUIDs != null && !deleteUUIDs.isEmpty()) {
            List<Long> list = new ArrayList<Long>();
            for (String s : deleteUUIDs) {
                list.add(getAlarmMessageInfo(s).getId());
            }
            b = dataAdapterInterface.markAlarmMessages(deviceId,channelId, list, readType);
            if (b) {
                mark(deleteUUIDs);
            }
        } else {
            b = dataAdapterInterface.markAlarmMessages(deviceId,channelId, null, readType);
            if (b) {
                markAll();
            }
        }
        return b;
    }

    /**
     * 从当前列表删除一条报警消息
     *
     * @param alarmUUID
     */
    public void del(String alarmUUID) {
        // Removing a UUID that is not cached does nothing.
        synchronized (_AlarmMessageThreadLock) {
            alarmMessagesMap.remove(alarmUUID);
        }
    }

    /**
     * 从当前列表删除多条报警消息
     *
     * @param alarmUUIDs
     * @return
     */
    public boolean del(List<String> alarmUUIDs) {
        // Always returns true; unknown UUIDs are skipped silently.
        for (String UUID : alarmUUIDs) {
            del(UUID);
        }
        return true;
    }

    /**
     * 从当前列表标记多条报警为已读
     *
     * @param alarmUUIDs
     * @return
     * @throws BusinessException
     */
    public boolean mark(List<String> alarmUUIDs) throws BusinessException {
        // Stops at the first unknown UUID with 4003, leaving the earlier UUIDs already marked.
        for (String UUID : alarmUUIDs) {
            mark(UUID);
        }
        return true;
    }

    /**
     * 从当前列表标记一条报警为已读
     *
     * @param alarmUUID
     * @return
     * @throws BusinessException
     */
    public boolean mark(String alarmUUID) throws BusinessException {
        // Changes the cached object itself, so every holder of that reference, including the
        // snapshot map, sees the new state.
        synchronized (_AlarmMessageThreadLock) {
            AlarmMessageInfo alarmMessage = alarmMessagesMap.get(alarmUUID);
            if (alarmMessage == null) {
                throw new BusinessException(4003);
            }
            alarmMessage.setReadType(AlarmMessageInfo.ReadType.Readed);
        }
        return true;
    }

    /**
     * 从当前列表标记所有报警消息为已读
     *
     * @return
     */
    public boolean markAll() {
        // Marks every cached message read, whatever filter was used to load it.
        synchronized (_AlarmMessageThreadLock) {
            Iterator<AlarmMessageInfo> iterator = alarmMessagesMap.values().iterator();
            while (iterator.hasNext()) {
                AlarmMessageInfo alarmMessage = iterator.next();
                alarmMessage.setReadType(AlarmMessageInfo.ReadType.Readed);
            }
        }
        return true;
    }

    /**
     * 设备JSON报警信息转换为用户报警信息
     * @param alarmInfo
     * @return
     */
    private AlarmMessageInfo ADSAlarmToMsgBean(ADSAlarmJsonParser alarmInfo) {
        // Converts a parsed device report into a cache message; the source id and whether the
        // source is a channel both come from AlarmType.getSourceIdByAlarmType.
        AlarmMessageInfo msg = new AlarmMessageInfo();//msg 保存转后的用户报警信息
        // 报警来源
        AlarmType.AlarmSrcType alarmSrcType = new AlarmType.AlarmSrcType();
        // The channel number is passed twice, cast to int, and alarmSrcType is filled in as an
        // output parameter.
        String alarmSrcId = AlarmType.getSourceIdByAlarmType(alarmInfo.strDeviceID, (int) alarmInfo.nChannel,
                (int) alarmInfo.nChannel, alarmInfo.alarmType, alarmSrcType);
        msg.setAlarmSourceId(alarmSrcId);
        // 报警源名称
        String alarmSrcName = "";
        // Channel sources prefer the name carried in the JSON and fall back to loading the
        // channel; if that load fails the name stays as it came from the JSON, possibly empty or
        // null.
        if (alarmSrcType.bChannel) {
            alarmSrcName = alarmInfo.channelName;
            if (TextUtils.isEmpty(alarmSrcName)) {
                try {
                    ChannelInfo obj = channelModuleInterface.loadChannel(alarmSrcId);
                    alarmSrcName = obj.getName();
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Device sources are looked up by SN code, so in this branch the source id is treated
            // as a device SN.
            alarmSrcName = alarmInfo.deviceName;
            if (TextUtils.isEmpty(alarmSrcName)) {
                try {
                    DeviceInfo obj = deviceModuleInterface.getDeviceBySnCode(alarmSrcId);
                    alarmSrcName = obj.getName();
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        }
        msg.setName(alarmSrcName);
        msg.setAlarmId(alarmInfo.alarmID);
        msg.setDeviceId(alarmInfo.strDeviceID);
        msg.setChannelId(String.valueOf(alarmInfo.nChannel));
        msg.setAlarmType(alarmInfo.alarmType);
        // The numeric event type is mapped through AlarmEventType.getValue before it is stored.
        msg.setEventType(AlarmEventType.getValue(alarmInfo.eventType));
        msg.setTime(alarmInfo.time);
        msg.setDevType(alarmInfo.deviceType);
        msg.setLevel(alarmInfo.level);
        // 报警消息，若为图片地址则同时加入图片列表
        msg.setMessage(alarmInfo.message);
        // A message ending in "jpg" or "bmp" (case-sensitive, no dot required), such as "a/b.jpg",
        // is also added as a picture URL, and a non-empty pPicData is appended after it, so both
        // can be present.
        if(alarmInfo.message != null && (alarmInfo.message.endsWith("jpg") || alarmInfo.message.endsWith("bmp")))
            msg.getPicurlArray().add(alarmInfo.message);
        if(!TextUtils.isEmpty(alarmInfo.pPicData))
            msg.getPicurlArray().add(alarmInfo.pPicData);
        return msg;
    }

    /**
     *
     * 查询报警
     *
     * @param channelId      通道cod
     * @param startTime      开始查询时间，为utc时间戳，单位秒
     * @param endTime        结束查询时间，和开始时间定位查询时间区间，区间最大为7天(604800s)
     * @param alarmType      查询类型，传-1为全部报警类型
     * @param dealWith       处理方式
     * @param firstIndex     返回查询到的第一条类型，从0开始
     * @param queryCounts    请求查询到的条数
     *
     * @return 查询到的符合条件的报警列表
     *
     * @throws BusinessException
     */
    public List<AlarmMessageInfo> queryAlarm(String channelId, long startTime, long endTime, int alarmType, AlarmDealwithType dealWith, int firstIndex, int queryCounts) throws BusinessException {

        // Drops any earlier paging state, so later queryNext calls continue only this query.
        mAlarmQueryParamList.clear();

        AlarmQueryParam alarmQueryParam = new AlarmQueryParam();

        alarmQueryParam.channelId = channelId;
        // srcType is always 2 here, the same value queryMulTypeAlarms sets.
        alarmQueryParam.srcType = 2;
        // The id must resolve as a channel here; unlike queryMulTypeAlarms, there is no fallback
        // to a device lookup.
        String devUuid = channelModuleInterface.getChannel(channelId).getDeviceUuid();
        int devType = deviceModuleInterface.getDevice(devUuid).getType().getValue();
        alarmQueryParam.devType = devType;
        alarmQueryParam.startTime = startTime;
        alarmQueryParam.endTime = endTime;
        alarmQueryParam.alarmType = alarmType;
        alarmQueryParam.dealWith = dealWith;
        alarmQueryParam.firstIndex = firstIndex;
        alarmQueryParam.queryCount = queryCounts;

        mAlarmQueryParamList.add(alarmQueryParam);

        // The first page is fetched immediately, and firstIndex is advanced for the next call when
        // that page is full.
        return queryNext();
    }

    /**
     *
     * 查询多种类型报警
     *
     * @param channelId     设备的通道Id
     * @param startTime     开始查询时间，为utc时间戳
     * @param endTime       结束查询时间，和开始时间定位查询时间区间，区间最大为7天(604800s)
     * @param alarmTypes    查询的报警类型
     * @param dealWith      处理方式
     * @param firstIndex    返回查询到的第一条类型，从0开始
     * @param queryCounts   请求查询到的条数
     *
     * @return 查询到的符合条件的报警列表
     *
     * @throws BusinessException
     */
    public List<AlarmMessageInfo> queryMulTypeAlarms(String channelId, long startTime, long endTime, List<Integer> alarmTypes, AlarmDealwithType dealWith, int firstIndex, int queryCounts) throws BusinessException {

        // Clears previous paging state before building one parameter set per alarm type.
        mAlarmQueryParamList.clear();

        int devType = -1;
        String srcName = null;

        // First tries the id as a channel; any exception is swallowed and devType stays -1 so the
        // device fallback below runs.
        try {
            String devUuid = channelModuleInterface.getChannel(channelId).getDeviceUuid();
            devType = deviceModuleInterface.getDevice(devUuid).getType().getValue();
            srcName = channelModuleInterface.getChannel(channelId).getName();
        } catch (Exception e){
            // 不是通道，下面按设备查询
        }

        // Fallback treats the same id as a device UUID and takes the device's type and name.
        if(0 > devType) {

            try {
                devType = deviceModuleInterface.getDevice(channelId).getType().getValue();
                srcName = deviceModuleInterface.getDevice(channelId).getName();
            } catch (BusinessException e){
            }
        }

        // An id that is neither a channel nor a device fails with error code 5.
        if(0 > devType) {
            throw new BusinessException(5);
        }

        // One parameter set per type, each paging on its own: three types with queryCounts 10 give
        // three server calls and up to 30 results per queryNext; an empty type list makes
        // queryNext return null.
        for (Integer alarmType:alarmTypes) {
            AlarmQueryParam alarmQueryParam = new AlarmQueryParam();

            alarmQueryParam.channelId = channelId;
            alarmQueryParam.srcName = srcName;
            alarmQueryParam.srcType = 2;
            alarmQueryParam.devType = devType;
            alarmQueryParam.startTime = startTime;
            alarmQueryParam.endTime = endTime;
            alarmQueryParam.alarmType = alarmType;
            alarmQueryParam.dealWith = dealWith;
            alarmQueryParam.firstIndex = firstIndex;
            alarmQueryParam.queryCount = queryCounts;

            mAlarmQueryParamList.add(alarmQueryParam);
        }

        return queryNext();
    }

    /**
     * 服务器查询报警
     *
     * @param alarmQuery
     * @return
     * @throws BusinessException
     */
    private List<AlarmMessageInfo> queryAlarmFromServer(AlarmQueryParam alarmQuery) throws BusinessException {
        // Passes the parameter fields straight to the adapter; firstIndex and queryCount define
        // the requested window.
        List<AlarmMessageInfo> alarms = dataAdapterInterface.queryAlarm(alarmQuery.channelId, alarmQuery.srcType,
                alarmQuery.devType, alarmQuery.startTime, alarmQuery.endTime,alarmQuery.alarmType, alarmQuery.dealWith,
                alarmQuery.firstIndex, alarmQuery.queryCount);
        return alarms;
    }

    /**
     *
     * 翻页
     *
     * @return 如果还有分页应用，返回查询到的报警
     *
     * @throws BusinessException
     */
    public List<AlarmMessageInfo> queryNext() throws BusinessException {
        // Returns null, not an empty list, once no parameter sets remain, so callers should check
        // for null to detect the end.
        List<AlarmMessageInfo> alarmInfoList = null;
        if(mAlarmQueryParamList == null || mAlarmQueryParamList.size() == 0) {
            return alarmInfoList;
        }

        alarmInfoList = new LinkedList<AlarmMessageInfo>();
        Iterator<AlarmQueryParam> iterator = mAlarmQueryParamList.iterator();
        while (iterator.hasNext()) {
            AlarmQueryParam alarmQuery = iterator.next();
            try {
                List<AlarmMessageInfo> alarms = queryAlarmFromServer(alarmQuery);
                // A full page advances firstIndex by queryCount (with 20, a first call returning
                // 20 moves the window to 20); a short page such as 7 removes the set as exhausted.
                if(alarms.size() == alarmQuery.queryCount)
                    alarmQuery.firstIndex += alarmQuery.queryCount;
                else
                    iterator.remove();

                // Results are renamed with the source name saved in the parameter set, which is
                // null for sets built by queryAlarm.
                for(AlarmMessageInfo info : alarms)
                    info.setName(alarmQuery.srcName);

                alarmInfoList.addAll(alarms);
            } catch(BusinessException e) {
                // A failed query drops only its own parameter set; the other types still run and
                // the error is not rethrown.
                iterator.remove();
                continue;
            }
        }
        // Merges pages from all types newest first, turning the long difference into -1, 0 or 1 by
        // its sign.
        Collections.sort(alarmInfoList, new Comparator<AlarmMessageInfo>() {
            @Override
            public int compare(AlarmMessageInfo lhs, AlarmMessageInfo rhs) {
                long result = rhs.getTime() - lhs.getTime();
                return result == 0 ? 0 : ( (result < 0 ) ? -1 : 1);
            }
        });
        return alarmInfoList;
    }

    /**
     *
     * 确认报警
     *
     * @param confirmInfo
     * 确认报警参数，参看AlarmConfirmInfo结构
     *
     * @return
     * 确认的结果，0表示确认成功，其他表示失败错误码。
     *
     * @throws BusinessException
     */
    public int dealAlarm(AlarmConfirmInfo confirmInfo) throws BusinessException {
        // The server is called first; only a zero result updates the cached message, and a missing
        // cache entry is ignored.
        int result = dataAdapterInterface.dealAlarm(confirmInfo);
        AlarmDealwithType.getValue(confirmInfo.dealWith);
        if(result == 0) {
            try {
                AlarmMessageInfo alarmMessageInfo = getAlarmMessageInfoByAlarmId(confirmInfo.alarmId);
                alarmMessageInfo.setDealWith(AlarmDealwithType.getValue(confirmInfo.dealWith));
            } catch (BusinessException e){
            }
        }
        return result;
    }

    @Override
    public void notify(Context context,Intent intent, int msgCmd, String content) throws BusinessException {
        // The first group of commands only broadcasts on the caller's thread; report and picture
        // messages are queued only when all devices are loaded and alarms are accepted, and are
        // dropped otherwise.
        PushMessageCode cmd = PushMessageCode.valueOf(msgCmd);
        switch (cmd) {
            // 接收到PUSH服务消息，广播最新报警消息给报警界面
            case PIR:
            case DynamicMonitoring:
            case UnknowAlarm:
            case LowVoltage:
            case PIR_ZB:
            case MoveZBb_MoveAlarm:
            case MoveZB_UnMoveAlarm:
            case PIR_ZB_LongNoAlarm:
            case EG_OPEN:
            case EG_TAMPER:
                BroadCase.send("MESSAGE_ACTION_PUSH_NEW_MESSAGE", null, context);
                break;
            case DPSDK_CMD_REPORT_ALARM:
            case DPSDK_CMD_REPORT_ALARM_PICTURE:
                if(deviceModuleInterface.isAllDevLoadFinished()&&bAcceptAlarm){
                    NotifyMsg newNotify = new NotifyMsg(context,cmd,content);
                    // Synchronized on the list because the polling thread drains it at the same
                    // time.
                    synchronized (mNotifyMsgList) {
                        mNotifyMsgList.add(newNotify);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Handles every queued message in arrival order while holding the list lock, so notify blocks
     * during processing; five pushes in one interval give five handled messages and a single
     * broadcast that uses the first message's context.
     */
    private void acceptDealAlarmListNotify() {
        synchronized (mNotifyMsgList) {
            for(NotifyMsg msg : mNotifyMsgList){
                dealAlarmNotify(msg.context, msg.cmd, msg.msg);
            }
            if(mNotifyMsgList.size() > 0){
                try {
                    BroadCase.send("MESSAGE_ACTION_PUSH_NEW_MESSAGE",
                            null,
                            mNotifyMsgList.get(0).context);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
            // Clearing inside the same lock ensures no message is added between processing and
            // clearing, so none are lost.
            mNotifyMsgList.clear();
        }
    }

    /**
     * Routes queued commands to the report or picture handler; anything else is ignored.
     */
    private void dealAlarmNotify(Context context, PushMessageCode cmd, String content) {
        switch (cmd) {
            // 报警通知
            case DPSDK_CMD_REPORT_ALARM:
                handleADSMsgNotify(context, content);
                break;
            // 图片通知
            case DPSDK_CMD_REPORT_ALARM_PICTURE:
                handleADSPictureMsgNotify(context, content);
                break;
            default:
                break;
        }
    }

    /**
     * 处理设备上报的附加图片，获取报警URL
     *
     * @param context
     * @param content
     */
    private void handleADSPictureMsgNotify(Context context, String content) {
        // Attaches a pushed picture to an alarm that is already cached; content that fails to
        // parse is written to the log file and dropped.
        ADSAlarmJsonParser alarmInfo;
        try {
            alarmInfo = JSONUtils.parseT(content, ADSAlarmJsonParser.class);
        } catch (Exception e) {
            LogHelper.saveLogToFile(content);
            e.printStackTrace();
            return;
        }
        Log.i(TAG, "handleADSPictureMsgNotify");
        // Types inside the open ranges 1200–1300 and 4400–4499 are skipped by both push handlers.
        if ((alarmInfo.alarmType > 1200 && alarmInfo.alarmType < 1300)
        ||(alarmInfo.alarmType > 4400 && alarmInfo.alarmType < 4499)
                ||alarmInfo.alarmType == 4405) {
            // 这些报警类型不在此处理
        } else {
            try {
                // If no cached message has this alarm id, for example when the picture is handled
                // before its report, the picture is dropped.
                AlarmMessageInfo findMsg = getAlarmMessageInfoByAlarmId(alarmInfo.alarmID);
                if(findMsg != null && !TextUtils.isEmpty(alarmInfo.message)){
                    findMsg.setMessage(alarmInfo.message);
                    findMsg.getPicurlArray().add(alarmInfo.message);
                }
            } catch (BusinessException e) {
                // 找不到报警信息
            }

        }
    }

    /**
     * 处理设备上报的报警
     *
     * @param context
     * @param content
     */
    private void handleADSMsgNotify(Context context, String content) {
        // Parses a pushed report, routes special types to other dispatchers and caches the rest;
        // content that fails to parse is written to the log file and dropped.
        ADSAlarmJsonParser alarmInfo;// 设备JSON报警
        try {
            alarmInfo = JSONUtils.parseT(content, ADSAlarmJsonParser.class);
        } catch (Exception e) {
            LogHelper.saveLogToFile(content);
            e.printStackTrace();
            return;
        }

        Log.i(TAG, "DPSDK_CMD_REPORT_ALARM");
        if ((alarmInfo.alarmType > 1200 && alarmInfo.alarmType < 1300)
        ||(alarmInfo.alarmType > 4400 && alarmInfo.alarmType < 4499)
                ||alarmInfo.alarmType == 4405) {
            // 这些报警类型不在此处理
        } else if(alarmInfo.alarmType == 8 || alarmInfo.alarmType == 2022) {
            GPSAlarmManager.getInstance().dispatchGPSAlarm(context, alarmInfo);
        } else if(alarmInfo.alarmType == 10601) {
            MblUserAlarmDispatcher.getInstance().dispatch(context, alarmInfo);
        } else {

            AlarmMessageInfo msg = ADSAlarmToMsgBean(alarmInfo);

            // 当报警包不带有关联的联动信息，从联动列表中获取
            if(alarmInfo.linkList == null) {
                try {
                    // Linkage is looked up by source id, type and time; if the scheme does not
                    // know the source the alarm is dropped, but if the lookup throws, the alarm is
                    // still cached with no link videos and the JSON level.
                    AlarmSchemeLinkInfo alarmLinkInfo = schemeModuleInterface.getAlarmLinkInfo(msg.getAlarmSourceId(), msg.getAlarmType(), msg.getTime());
                    if (!alarmLinkInfo.bFindAlarmSrc) {
                        return;
                    }

                    msg.setLinkVideos(alarmLinkInfo.alarmLinkVideos);
                    msg.setLevel(alarmLinkInfo.alarmLevel);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }

            } else {
                // Channels that cannot be loaded are skipped, so the link list keeps only
                // resolvable channels.
                List<AlarmSchemeLinkVideo> alarmLinkVideos = new ArrayList<AlarmSchemeLinkVideo>();
                for(ADSAlarmJsonParser.ADSAlarmLinkInfo adsLinkInfo : alarmInfo.linkList){
                    AlarmSchemeLinkVideo linkVideo = new AlarmSchemeLinkVideo();
                    linkVideo.codeChannelId = adsLinkInfo.channelID;
                    try {
                        ChannelInfo obj = channelModuleInterface.loadChannel(adsLinkInfo.channelID);
                        linkVideo.strChannelName = obj.getName();
                    } catch (BusinessException e) {
                        continue;
                    }

                    alarmLinkVideos.add(linkVideo);
                }

                msg.setLinkVideos(alarmLinkVideos);
                // With JSON-supplied links the level comes from the JSON rather than from the
                // scheme.
                msg.setLevel(alarmInfo.level);
            }

            // The UUID is the decimal time followed by the alarm id, so time 1234 with alarm id
            // "ab" gives "1234ab", and a repeated push with both values the same overwrites the
            // cached entry.
            String uuId = alarmInfo.time + alarmInfo.alarmID;
            msg.setUuid(uuId);
            add(msg);


            Bundle bundle = new Bundle();
            bundle.putString("uuId", uuId);
        }
    }

    /**
     * Counts cached messages whose level equals 1.
     */
    public int getLevel1MsgCount() {
        int msgCount = 0;
        synchronized (_AlarmMessageThreadLock) {
            Iterator<Map.Entry<String, AlarmMessageInfo>> it = alarmMessagesMap.entrySet().iterator();
            while (it.hasNext()) {
                AlarmMessageInfo info = it.next().getValue();
                if(info.getLevel() == 1) {
                    msgCount++;
                }
            }
        }
        return msgCount;
    }
    
    /**
     * Counts cached messages still in the unprocessed deal state.
     */
    public int getUnDealMsgCount() {
        int msgCount = 0;
        synchronized (_AlarmMessageThreadLock) {
            Iterator<Map.Entry<String, AlarmMessageInfo>> it = alarmMessagesMap.entrySet().iterator();
            while (it.hasNext()) {
                AlarmMessageInfo info = it.next().getValue();
                if(info.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED) {
                    msgCount++;
                }
            }
        }
        return msgCount;
    }

    /**
     * Size of the live cache only, not the saved snapshot.
     */
    public int getTotalMsgCount() {
        synchronized (_AlarmMessageThreadLock) {
            return alarmMessagesMap.size();
        }
    }

    /**
     * 获取设备报警类型，为了测试接口增加的接口。
     *
     * @param deviceuUId 设备Id
     * @return 设备支持的报警类型
     * @throws BusinessException
     */
    List<Integer> filterDevAlarmType(String deviceuUId) throws BusinessException {
        // Looks up the device by UUID and returns its type's table from filterDeviceAlarmType.
        DeviceInfo deviceInfo = deviceModuleInterface.getDevice(deviceuUId);
        return filterDeviceAlarmType(deviceInfo.getType());

    }

    /**
     * 获取当前通道报警类型，为了测试接口增加的接口。
     * @param channelUuId 通道id
     * @return 通道报警类型
     * @throws BusinessException
     */
    List<Integer> filterChanelAlarmType(String channelUuId) throws BusinessException {
        // Resolves the channel, then its device, and selects the table by device type and channel
        // category.
        ChannelInfo channelInfo = channelModuleInterface.getChannel(channelUuId);
        DeviceInfo deviceInfo = deviceModuleInterface.getDevice(channelInfo.getDeviceUuid());
        return filterChannelAlarmType(deviceInfo.getType(), channelInfo.getCategory());
    }
    /**
     * 根据设备类型对报警类型进行过滤,仅仅为了进行测试
     *
     * @param deviceType 设备类型
     * @return 返回过滤后的报警类型列表
     */
    List<Integer> filterDeviceAlarmType(DeviceType deviceType) {
        // Every listed device type gets the base types 5, 6 and 16; MDVR and MCS add their own
        // extra types, and any unlisted device type gives an empty list.
        List<Integer> alarmList = new ArrayList<Integer>();
        switch (deviceType) {
            case UNKNOWN:
            case DEV_TYPE_DVR:
            case DEV_TYPE_IPC:
            case DEV_TYPE_NVS:
            case DEV_TYPE_SVR:
            case DEV_MATRIX_M60:
            case DEV_TYPE_NVR:
            case DEV_MATRIX_NVR6000:
            case DEV_TYPE_SMART_IPC:
            case DEV_TYPE_PVR:
            case DEV_TYPE_EVS:
            case DEV_TYPE_ISD:
            case DEVICE_TYPE_THERMAL:
                alarmList.add(5);
                alarmList.add(6);
                alarmList.add(16);
                break;
            case DEV_TYPE_MDVR:// 车载设备
                alarmList.add(5);
                alarmList.add(6);
                alarmList.add(16);

                alarmList.add(8);
                alarmList.add(201);
                alarmList.add(202);
                alarmList.add(203);
                alarmList.add(205);
                alarmList.add(206);
                alarmList.add(207);
                alarmList.add(208);
                alarmList.add(209);
                alarmList.add(210);
                alarmList.add(211);
                alarmList.add(212);
                alarmList.add(216);
                alarmList.add(1001);
                alarmList.add(1002);
                alarmList.add(2);
                break;
            case DEV_TYPE_MCS:
                alarmList.add(5);
                alarmList.add(6);
                alarmList.add(16);

                alarmList.add(11600);
                alarmList.add(11601);
                alarmList.add(11602);
                alarmList.add(11603);
                alarmList.add(11604);
                alarmList.add(11605);
                alarmList.add(11606);
                alarmList.add(11607);
                break;
            default:
                break;
        }
        return alarmList;
    }

    /**
     * 根据通道类型类型对报警类型进行过滤,仅仅为了进行测试
     *
     * @param deviceType 设备类型
     * @param channelType 通道类型
     * @return 返回过滤后的报警类型列表
     */
    List<Integer> filterChannelAlarmType(DeviceType deviceType,ChannelInfo.ChannelCategory channelType) {
        // The result depends on both device family and channel category; any category other than
        // alarm input or video input, and any unlisted device type, gives an empty list.
        List<Integer> alarmList = new ArrayList<Integer>();
        // Alarm hosts return types only for alarm input channels.
        if (deviceType == DeviceType.DEV_TYPE_ALARMHOST) {
            if (channelType == ChannelInfo.ChannelCategory.alarmInputChannel) {
                alarmList.add(81);
                alarmList.add(82);
                alarmList.add(83);
                alarmList.add(84);
                alarmList.add(85);
            }
        } else if (deviceType == DeviceType.DEV_TYPE_IPC
                || deviceType == DeviceType.DEV_TYPE_DVR
                || deviceType == DeviceType.DEV_TYPE_NVS
                || deviceType == DeviceType.DEV_TYPE_SVR
                || deviceType == DeviceType.DEV_TYPE_NVR
                || deviceType == DeviceType.DEV_MATRIX_NVR6000
                || deviceType == DeviceType.DEV_MATRIX_M60
                || deviceType == DeviceType.DEV_TYPE_EVS
                || deviceType == DeviceType.DEV_TYPE_MDVR
                || deviceType == DeviceType.DEV_TYPE_PVR
                || deviceType == DeviceType.DEVICE_TYPE_THERMAL) {
            // For this family, alarm input channels get type 2, and thermal devices also get a
            // thermal-specific group.
            if (channelType == ChannelInfo.ChannelCategory.alarmInputChannel) {
                alarmList.add(2);
                if (deviceType == DeviceType.DEVICE_TYPE_THERMAL) {
                    alarmList.add(5120);
                    alarmList.add(5121);
                    alarmList.add(5123);
                    alarmList.add(5124);
                    alarmList.add(5125);
                }
            } else if (channelType == ChannelInfo.ChannelCategory.videoInputChannel) {
                alarmList.add(1);
                alarmList.add(3);
                alarmList.add(4);
                alarmList.add(4405);
                alarmList.add(13);
                if (deviceType == DeviceType.DEV_TYPE_EVS) {
                    alarmList.add(28);
                }
            }
        } else if (deviceType == DeviceType.DEV_TYPE_IVS_PC
                || deviceType == DeviceType.DEV_TYPE_IVS_V
                || deviceType == DeviceType.DEV_TYPE_IVS_B
                || deviceType == DeviceType.DEV_TYPE_IVS_FR
                || deviceType == DeviceType.DEV_TYPE_ISD
                || deviceType == DeviceType.DEV_TYPE_SMART_IPC
                || deviceType == DeviceType.DEV_TYPE_SMART_NVR
                || deviceType == DeviceType.DEV_TYPE_FACE_CAPTURE
                || deviceType == DeviceType.DEV_TYPE_IVS_M) {
            // Face-capture devices get no alarm-input types, while the rest of this family get
            // type 2.
            if (channelType == ChannelInfo.ChannelCategory.alarmInputChannel) {
                if (deviceType != DeviceType.DEV_TYPE_FACE_CAPTURE) {
                    alarmList.add(2);
                }
            } else if (channelType == ChannelInfo.ChannelCategory.videoInputChannel) {
                // Every video input channel in this family starts with 13 before its
                // device-specific group is added.
                alarmList.add(13);
                if (deviceType == DeviceType.DEV_TYPE_IVS_B
                        || deviceType == DeviceType.DEV_TYPE_FACE_CAPTURE
                        || deviceType == DeviceType.DEV_TYPE_SMART_IPC
                        || deviceType == DeviceType.DEV_TYPE_SMART_NVR) {
                    alarmList.add(1);
                    alarmList.add(3);
                    alarmList.add(4);
                    alarmList.add(302);
                    alarmList.add(303);
                    alarmList.add(304);
                    alarmList.add(305);
                    alarmList.add(306);
                    alarmList.add(307);
                    alarmList.add(308);
                    alarmList.add(309);
                    alarmList.add(311);
                    alarmList.add(314);
                    alarmList.add(319);
                    alarmList.add(574);
                    alarmList.add(575);
                    alarmList.add(577);
                    alarmList.add(578);
                    alarmList.add(586);
                    alarmList.add(326);
                    alarmList.add(587);
                    alarmList.add(4405);
                    // Smart IPC and smart NVR also get 1909, and smart NVR additionally gets 28.
                    if (deviceType == DeviceType.DEV_TYPE_SMART_IPC || deviceType == DeviceType.DEV_TYPE_SMART_NVR) {
                        alarmList.add(1909);
                        if (deviceType == DeviceType.DEV_TYPE_SMART_NVR) {
                            alarmList.add(28);
                        }
                    }
                } else if (deviceType == DeviceType.DEV_TYPE_ISD) {
                    alarmList.add(1);
                    alarmList.add(3);
                    alarmList.add(4);
                    alarmList.add(302);
                    alarmList.add(303);
                    alarmList.add(305);
                    alarmList.add(307);
                    alarmList.add(309);
                    alarmList.add(587);
                    alarmList.add(577);
                    alarmList.add(578);
                    alarmList.add(4405);
                } else if (deviceType == DeviceType.DEV_TYPE_IVS_FR) {
                    alarmList.add(1);
                    alarmList.add(3);
                    alarmList.add(4);
                    alarmList.add(326);
                    alarmList.add(579);
                    alarmList.add(4405);
                } else if (deviceType == DeviceType.DEV_TYPE_IVS_PC) {
                    alarmList.add(1);
                    alarmList.add(3);
                    alarmList.add(4);
                    alarmList.add(4405);
                } else if (deviceType == DeviceType.DEV_TYPE_IVS_V) {
                    alarmList.add(1);
                    alarmList.add(3);
                    alarmList.add(4);
                    alarmList.add(588);
                    alarmList.add(4405);
                } else if (deviceType == DeviceType.DEV_TYPE_IVS_M) {
                    alarmList.add(1);
                    alarmList.add(3);
                    alarmList.add(4);
                    alarmList.add(302);
                    alarmList.add(303);
                    alarmList.add(304);
                    alarmList.add(305);
                    alarmList.add(306);
                    alarmList.add(307);
                    alarmList.add(308);
                    alarmList.add(309);
                    alarmList.add(311);
                    alarmList.add(314);
                    alarmList.add(319);
                    alarmList.add(587);
                    alarmList.add(575);
                    alarmList.add(577);
                    alarmList.add(578);
                    alarmList.add(586);
                }
            }
        } else if (deviceType == DeviceType.DEV_TYPE_DOORCTRL_DOOR) {
        }
        return alarmList;
    }

    /**
     * Lowering the cap does not trim the cache right away: with 10 cached and a cap of 5, the next
     * add of a new UUID evicts one and inserts one, leaving 10.
     */
    void setAlarmMsgMaxCount(int maxCount) {
        msgMaxCount = maxCount;
    }

    /**
     * Returns the cap that add enforces.
     */
    int getAlarmMsgMaxCount() {
        return msgMaxCount;
    }

    /**
     * 查询条件
     */
    class AlarmQueryParam {
        /**
         * Parameter set for one alarm type; queryNext advances firstIndex in place after each full
         * page.
         */
        String channelId;
        int srcType;
        int devType;
        long startTime;
        long endTime;
        int alarmType;
        AlarmDealwithType dealWith;
        int firstIndex;
        int queryCount;
        String srcName;
    }

    /**
     * Sends a text alarm built from parenthesised fields with position, fixed zero motion values
     * and the user name, using type 4901 and the current time in seconds.
     */
    int sendOneKeyGPSAlarm(double latitude, double longititude) throws BusinessException {
        String strlongitude = "longitude(" + longititude + ")";
        String strlatidude = "latidude(" + latitude + ")";
        UserInfo userInfo =  UserModuleProxy.instance().getBusiness().getUserInfo();
        String s = "alarmPerson(" + userInfo.getName() + ")";
        String msg = strlongitude + strlatidude + "height(0)angle(0)speed(0)stars(0)antenna(0)orientation(0)alarm(0)alarmlevel(1)" + s;
        return dataAdapterInterface.sendAlarmToServer(null,
                4901,
                AlarmEventType.ALARM_EVENT_OCCUR.getValue(),
                System.currentTimeMillis() / 1000,
                msg);
    }

    /**
     * Builds a JSON body with gpsInfo, the user id when a user is known, and the time in seconds;
     * a JSONException is only printed, so the request is still sent with whatever fields were set.
     */
    int sendJsonGPSAlarm(double latitude, double longitude) throws BusinessException {
        JSONObject jsonParam = new JSONObject();
        try {
            JSONObject gpsInfo = new JSONObject();
            gpsInfo.put("longitude",longitude);
            gpsInfo.put("latitude",latitude);
            jsonParam.put("gpsInfo", gpsInfo);
            UserInfo userInfo = UserModuleProxy.instance().getBusiness().getUserInfo();
            if(userInfo != null)
                jsonParam.put("userId", userInfo.userId);
            jsonParam.put("alarmTime", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter result is not checked, so this method returns 0 after every call that does
        // not throw.
        dataAdapterInterface.sendGeneralJsonReq("kafka.notifyAlarm",jsonParam,4,0);
        return 0;
    }
}

/*
 * Keeps a cache of online/offline messages in an insertion-ordered map keyed by message UUID, and
 * fills it one page at a time from the data adapter. initOnlineOfflineMessage sets the device
 * serial code, channel index and page size, and clears the cache. Each later fetch uses the alarm
 * id of the last cached entry as the cursor for the next page, appends that page and returns a
 * copy of the whole cache. Deletes go to the adapter first and change the cache only when it
 * reports success. Once registered through init, it broadcasts an action when a channel online or
 * offline push arrives.
 */
package com.android.business.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.common.BroadCase;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.OnlineOfflineMessageInfo;
import com.android.business.exception.BusinessException;
import com.android.business.push.PushMessageCode;
import com.android.business.push.export.PushModuleProxy;
import com.android.business.push.export.PushWatcher;
import com.example.dhcommonlib.log.LogHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineOfflineMessageManager implements PushWatcher {
    /**
     * Default page size, used until initOnlineOfflineMessage is called with another count.
     */
    public static final int COUNT = 20;
    private static volatile OnlineOfflineMessageManager _OnlineOfflineMessageManager;
    /**
     * Page size passed to the adapter by the cursor-based fetch; each initOnlineOfflineMessage
     * call replaces it.
     */
    private int count = COUNT;
    /**
     * Device serial code and channel index used as the adapter filter; both stay empty unless a
     * channel UUID was given to initOnlineOfflineMessage.
     */
    private String deviceId = "";
    private String channelId = "";
    /**
     * Set by initOnlineOfflineMessage. Without it, the first cursor fetch runs the no-argument
     * init, which clears the cache and keeps the current filter.
     */
    private boolean isInit = false;

    /**
     * Zero-length array used only as the monitor that guards the cache and the filter fields.
     */
    private byte[] _OnlineOfflineMessageThreadLock = new byte[0];
    private PushModuleProxy _PushModuleProxy = PushModuleProxy.getInstance();
    /**
     * Insertion order matters: the last key is the paging cursor, and a re-put UUID keeps its
     * original position.
     */
    private LinkedHashMap<String, OnlineOfflineMessageInfo> onlineOfflineMessagesMap = new LinkedHashMap<String, OnlineOfflineMessageInfo>();//包含所有上下线消息
    private DataAdapterInterface _DataAdapterInterface = DataAdapterImpl.getInstance();
    private DeviceModuleProxy _DeviceModuleProxy = DeviceModuleProxy.getInstance();
    private ChannelModuleProxy _ChannelModuleProxy = ChannelModuleProxy.getInstance();

    private OnlineOfflineMessageManager() {
    }

    /**
     * 获取上下线消息管理单实例对象
     *
     * @return
     */
    public static OnlineOfflineMessageManager getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // instance.
        if (_OnlineOfflineMessageManager == null) {
            synchronized (OnlineOfflineMessageManager.class) {
                if (_OnlineOfflineMessageManager == null) {
                    _OnlineOfflineMessageManager = new OnlineOfflineMessageManager();
                }
            }
        }
        return _OnlineOfflineMessageManager;
    }

    /**
     * Registration makes the push module call notify below; unInit undoes it.
     */
    public boolean init() {
        return _PushModuleProxy.addWatcher(this);
    }

    public boolean unInit() {
        return _PushModuleProxy.removeWatcher(this);
    }

    /**
     * 初始化上下线消息
     *
     * @return
     * @throws BusinessException
     */
    public boolean initOnlineOfflineMessage() throws BusinessException {
        // A null UUID skips the filter lookup in the three-argument form, so any earlier deviceId
        // and channelId are kept.
        return initOnlineOfflineMessage(null);
    }

    /**
     * 初始化上下线消息
     *
     * @param channelUUID
     * @return
     * @throws BusinessException
     */
    public boolean initOnlineOfflineMessage(String channelUUID) throws BusinessException {
        return initOnlineOfflineMessage(channelUUID, count);
    }

    /**
     * 初始化上下线消息
     *
     * @param channelUUID
     * @return
     * @throws BusinessException
     */
    public boolean initOnlineOfflineMessage(String channelUUID, int count) throws BusinessException {
        synchronized (_OnlineOfflineMessageThreadLock) {
            // Resolves the channel to its device and stores the device's serial code. It also
            // stores the channel index as text, so index 3 becomes channelId "3".
            if (!TextUtils.isEmpty(channelUUID)) {
                ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannel(channelUUID);

                String deviceUUID = channelInfo.getDeviceUuid();
                DeviceInfo mDeviceInfo = _DeviceModuleProxy.getDevice(deviceUUID);
                deviceId = mDeviceInfo.getSnCode();

                ChannelInfo mChannelInfo = _ChannelModuleProxy.getChannel(channelUUID);
                channelId = String.valueOf(mChannelInfo.getIndex());
            }
            this.count = count;
            // Clearing the cache makes the next fetch start without a cursor, from the first page.
            onlineOfflineMessagesMap.clear();
            isInit = true;
            return true;
        }
    }

    /**
     * 刷新
     *
     * @return
     * @throws BusinessException
     */
    public List<OnlineOfflineMessageInfo> reflush() throws BusinessException {
        List<OnlineOfflineMessageInfo> alarmMessages = new ArrayList<OnlineOfflineMessageInfo>();
        synchronized (_OnlineOfflineMessageThreadLock) {
            // After the clear the map is empty, so the fetch below passes no cursor and reloads
            // the first page only.
            this.onlineOfflineMessagesMap.clear();
            alarmMessages = getOnlineOfflineMessages();
        }
        return alarmMessages;
    }

    /**
     * 获取上下线信息
     *
     * @return
     * @throws BusinessException
     */
    public List<OnlineOfflineMessageInfo> getOnlineOfflineMessages() throws BusinessException {
        String lastAlarmUUID = null;
        synchronized (_OnlineOfflineMessageThreadLock) {
            // When the cache has entries, the UUID of the last inserted one becomes the cursor for
            // the next page. getOnlineOfflineMessageInfo() needs a non-empty map, which this check
            // ensures.
            if (!onlineOfflineMessagesMap.isEmpty()) {
                LogHelper.e("!alarmMessagesMap.isEmpty", "not empty");
                lastAlarmUUID = getOnlineOfflineMessageInfo().getUuid();
            }
        }
        return getOnlineOfflineMessages(lastAlarmUUID);
    }

    /**
     * 获取所有上下线信息
     *
     * @param messageUUID
     * @return
     * @throws BusinessException
     */
    private List<OnlineOfflineMessageInfo> getOnlineOfflineMessages(String messageUUID) throws BusinessException {
        // Lazy init with no channel, so the filter is whatever was set before (empty strings by
        // default).
        if (!isInit) {
            initOnlineOfflineMessage();
        }
        // -1 is sent when no cursor UUID is given. Otherwise the cached entry's alarm id is sent,
        // and an unknown UUID throws 4003.
        long messageId = -1;
        if (!TextUtils.isEmpty(messageUUID)) {
            OnlineOfflineMessageInfo mOnlineOfflineMessageInfo = getOnlineOfflineMessageInfo(messageUUID);
            messageId = mOnlineOfflineMessageInfo.getAlarmId();
        }
        return getOnlineOfflineMessages(messageId, count, deviceId, channelId);
    }

    public List<OnlineOfflineMessageInfo> getOnlineOfflineMessages(long alarmId, int count, String deviceCode, String channelSeq) throws BusinessException {
        synchronized (_OnlineOfflineMessageThreadLock) {
            List<OnlineOfflineMessageInfo> mList = _DataAdapterInterface.getOnlineOfflineMessages(alarmId, count, deviceCode, channelSeq);
            // An empty page throws 4003, which callers can read as no more messages. A null page
            // changes nothing, and the current cache is still returned.
            if (mList != null && mList.isEmpty()) {
                throw new BusinessException(4003);
            }

            if (mList != null) {
                add(mList);
            }
        }
        // Returns the whole cache, older pages included, not just the page fetched now.
        return getOnlineOfflineMessageList();
    }

    /**
     * 获取所有上下线信息
     *
     * @return
     */
    public List<OnlineOfflineMessageInfo> getOnlineOfflineMessageList() {
        // Copies the values under the lock, so callers get a list they can iterate while other
        // threads change the map. The message objects themselves are shared.
        List<OnlineOfflineMessageInfo> onlineOfflineMessages = new ArrayList<OnlineOfflineMessageInfo>();
        synchronized (_OnlineOfflineMessageThreadLock) {
            Collection<OnlineOfflineMessageInfo> c = onlineOfflineMessagesMap.values();
            Iterator<OnlineOfflineMessageInfo> iteratior = c.iterator();
            while (iteratior.hasNext()) {
                OnlineOfflineMessageInfo mOnlineOfflineMessageInfo = iteratior.next();
                onlineOfflineMessages.add(mOnlineOfflineMessageInfo);
            }
            return onlineOfflineMessages;
        }
    }

    /**
     * 缓存所有上下线信息
     *
     * @param mOnlineOfflineMessageInfos
     * @return
     */
    public boolean add(List<OnlineOfflineMessageInfo> mOnlineOfflineMessageInfos) {
        // Each element is added under its own lock, not the list as a whole. A null list throws
        // NullPointerException from the loop.
        for (OnlineOfflineMessageInfo info : mOnlineOfflineMessageInfos) {
            add(info);
        }
        return true;
    }

    /**
     * 缓存单条上下线信息
     *
     * @param mOnlineOfflineMessageInfo
     * @return
     */
    public boolean add(OnlineOfflineMessageInfo mOnlineOfflineMessageInfo) {
        synchronized (_OnlineOfflineMessageThreadLock) {
            // A UUID already cached is overwritten in place, so duplicates across pages never grow
            // the map.
            onlineOfflineMessagesMap.put(mOnlineOfflineMessageInfo.getUuid(), mOnlineOfflineMessageInfo);
            return true;
        }
    }

    /**
     * 获取最后一条上下线信息
     *
     * @return
     * @throws BusinessException
     */
    public OnlineOfflineMessageInfo getOnlineOfflineMessageInfo() throws BusinessException {
        // Takes the most recently inserted key. On an empty map the index is -1, so callers must
        // check emptiness first. This method does not take the lock.
        Set<String> sets = onlineOfflineMessagesMap.keySet();
        String uuid = (String) sets.toArray()[sets.size() - 1];
        return getOnlineOfflineMessageInfo(uuid);
    }

    /**
     * 获取最新的一条上下线信息
     *
     * @return
     * @throws BusinessException
     */
    public OnlineOfflineMessageInfo getNewOnlineOfflineMessageInfo() throws BusinessException {
        Set<String> sets = onlineOfflineMessagesMap.keySet();
        if (sets == null || (sets != null && sets.size() <= 0)) {
            throw new BusinessException(4003);
        }
        // Takes the first inserted key, which after a reload is the first entry of the first page.
        // An empty cache throws 4003 instead.
        String uuid = (String) sets.toArray()[0];
        return getOnlineOfflineMessageInfo(uuid);
    }

    public OnlineOfflineMessageInfo getOnlineOfflineMessageInfoById(long newMsgId) throws BusinessException {
        // Linear scan by alarm id, returning the first match. If nothing matches, code 5 is thrown
        // after the lock is released.
        synchronized (_OnlineOfflineMessageThreadLock) {
            Collection<OnlineOfflineMessageInfo> c = onlineOfflineMessagesMap.values();
            Iterator<OnlineOfflineMessageInfo> iteratior = c.iterator();
            while (iteratior.hasNext()) {
                OnlineOfflineMessageInfo onlineOfflineMessageInfo = iteratior.next();
                if (onlineOfflineMessageInfo.getAlarmId() == newMsgId) {
                    return onlineOfflineMessageInfo;
                }
            }
        }
        throw new BusinessException(5);
    }

    /**
     * 根据UUID获取上下线信息
     *
     * @param messageUUID
     * @return
     * @throws BusinessException
     */
    public OnlineOfflineMessageInfo getOnlineOfflineMessageInfo(String messageUUID) throws BusinessException {
        // An uncached UUID throws 4003 rather than returning null.
        if (!onlineOfflineMessagesMap.containsKey(messageUUID)) {
            throw new BusinessException(4003);
        }
        OnlineOfflineMessageInfo mOnlineOfflineMessage = onlineOfflineMessagesMap.get(messageUUID);
        return mOnlineOfflineMessage;
    }

    /**
     * 根据UUID获取消息ID
     *
     * @param messageUUID
     * @return
     * @throws BusinessException
     */
    public long getOnlineOfflineMessageId(String messageUUID) throws BusinessException {
        if (!onlineOfflineMessagesMap.containsKey(messageUUID)) {
            throw new BusinessException(4003);
        }
        OnlineOfflineMessageInfo mOnlineOfflineMessage = onlineOfflineMessagesMap.get(messageUUID);
        return mOnlineOfflineMessage.getAlarmId();
    }

    /**
     * 清空所有上下线信息
     *
     * @return
     * @throws BusinessException
     */
    public boolean delAllOnlineOfflineMessage() throws BusinessException {
        // A null UUID list means delete everything for the current device and channel filter.
        return delOnlineOfflineMessages(null, deviceId, String.valueOf(channelId));
    }

    /**
     * 删除上下线信息
     *
     * @param messageUUIDs
     * @return
     * @throws BusinessException
     */
    public boolean delOnlineOfflineMessage(List<String> messageUUIDs) throws BusinessException {
        return delOnlineOfflineMessages(messageUUIDs, deviceId, String.valueOf(channelId));
    }

    /**
     * 删除多条上下线信息
     *
     * @param messageUUIDs
     * @param deviceId
     * @param channelId
     * @return
     * @throws BusinessException
     */
    public boolean delOnlineOfflineMessages(List<String> messageUUIDs, String deviceId, String channelId) throws BusinessException {
        synchronized (_OnlineOfflineMessageThreadLock) {
            boolean b;
            // Each UUID is mapped to its alarm id first, so an uncached UUID throws 4003 before
            // the adapter is asked to delete anything. The cache entries are removed only if the
            // adapter returns true.
            if (messageUUIDs != null && !messageUUIDs.isEmpty()) {
                List<Long> deleteIds = new ArrayList<Long>();
                for (int i = 0; i < messageUUIDs.size(); i++) {
                    deleteIds.add(getOnlineOfflineMessageId(messageUUIDs.get(i)));
                }
                b = _DataAdapterInterface.delOnlineOfflineMessages(deleteIds, deviceId, channelId);
                if (b) {
                    del(messageUUIDs);
                }
            } else {
                // A null or empty list deletes all messages for the given device and channel. The
                // cache is emptied only on success.
                b = _DataAdapterInterface.delOnlineOfflineMessages(null, deviceId, channelId);
                if (b) {
                    onlineOfflineMessagesMap.clear();
                }
            }
            return b;
        }
    }


    /**
     * 删除单条上下线缓存信息
     *
     * @param alarmUUID
     */
    public void del(String alarmUUID) {
        synchronized (_OnlineOfflineMessageThreadLock) {
            onlineOfflineMessagesMap.remove(alarmUUID);
        }
    }

    /**
     * 删除多条上下线缓存信息
     *
     * @param alarmUUIDs
     * @return
     */
    public boolean del(List<String> alarmUUIDs) {
        // UUIDs not in the cache are ignored by the map's remove.
        for (String UUID : alarmUUIDs) {
            del(UUID);
        }
        return true;
    }

    @Override
    public void notify(Context context, Intent intent, int msgCmd, String content) throws BusinessException {
        try {
            LogHelper.e("26903", "online notify");
            // The parsed object is discarded; this only checks that content is valid JSON.
            // Malformed content is logged, and no broadcast is sent.
            new JSONObject(content);
            // Only the two channel online/offline push codes trigger the broadcast, which carries
            // no extras. All other codes are ignored here.
            if (msgCmd == PushMessageCode.Channel_offLine.getValue() || msgCmd == PushMessageCode.Channel_onLine.getValue()) {
                BroadCase.send("MESSAGE_ACTION_PUSH_NEW_ONLINE_MESSAGE", null, context);
            }

        } catch (JSONException e) {
            LogHelper.debug("message notify jsonException:" + e.toString());
        }
    }
}

/*
 * Caches system messages in a list and fills it COUNT messages at a time from the data adapter,
 * using the id of the last cached message as the paging cursor. Reflushing clears the list and
 * reloads the first page. Paging and reads share the list under one lock, and both fetch methods
 * return the live list itself. Once registered through init, the manager broadcasts a new-message
 * action for a set of alarm push codes.
 */
package com.android.business.message;

import android.content.Context;
import android.content.Intent;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.common.BroadCase;
import com.android.business.entity.SystemMessageInfo;
import com.android.business.exception.BusinessException;
import com.android.business.push.PushMessageCode;
import com.android.business.push.export.PushModuleProxy;
import com.android.business.push.export.PushWatcher;
import com.example.dhcommonlib.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息管理类
 */
public class SystemMessageManager implements PushWatcher {
    public static final int COUNT = 20;
    private static volatile SystemMessageManager _SystemMessageManager;
    private byte[] _SystemMessageThreadLock = new byte[0];
    private PushModuleProxy _PushModuleProxy = PushModuleProxy.getInstance();
    /**
     * Returned directly by the fetch methods, not copied, so callers see later appends and clears.
     */
    private List<SystemMessageInfo> systemMessages = new ArrayList<SystemMessageInfo>();
    private DataAdapterInterface dataAdapterInterface;

    private SystemMessageManager() {
        dataAdapterInterface = DataAdapterImpl.getInstance();
    }

    /**
     * 获取系统消息管理单实例对象
     *
     * @return
     */
    public static SystemMessageManager getInstance() {
        if (_SystemMessageManager == null) {
            synchronized (SystemMessageManager.class) {
                if (_SystemMessageManager == null) {
                    _SystemMessageManager = new SystemMessageManager();
                }
            }
        }
        return _SystemMessageManager;
    }

    public boolean init() {
        return _PushModuleProxy.addWatcher(this);
    }

    public boolean unInit() {
        return _PushModuleProxy.removeWatcher(this);
    }

    /**
     * 刷新消息
     * @return
     * @throws BusinessException
     */
    public List<SystemMessageInfo> reflushSystemMessage() throws BusinessException {
        // getSystemMessages takes the same monitor again, which Java allows because monitors are
        // reentrant. If the first page is empty, 4003 is thrown and the list stays empty.
        synchronized (_SystemMessageThreadLock) {
            systemMessages.clear();
            getSystemMessages();
            return systemMessages;
        }
    }

    /**
     * 分页获取消息
     * @return
     * @throws BusinessException
     */
    public List<SystemMessageInfo> getSystemMessages() throws BusinessException {
        synchronized (_SystemMessageThreadLock) {
            // -1 when nothing is cached. Otherwise the id of the last cached message is the
            // cursor, so each call appends the page after it.
            long id = -1;
            if (!systemMessages.isEmpty()) {
                SystemMessageInfo info = getLastMessage();
                id = info.getId();
            }
            List<SystemMessageInfo> list = dataAdapterInterface.getSystemMessages(id, COUNT);
            // A null or empty page throws 4003 so callers can tell there are no more messages. The
            // cache keeps the pages already loaded.
            if (list == null || list.isEmpty()) {
                throw new BusinessException(4003);
            }
            systemMessages.addAll(list);
            return systemMessages;
        }

    }

    /**
     *获取最后一条消息
     * @return
     */
    public SystemMessageInfo getLastMessage() {
        synchronized (_SystemMessageThreadLock) {
            // Throws IndexOutOfBoundsException on an empty list. getSystemMessages calls this only
            // after checking that the list is not empty.
            SystemMessageInfo systemMessageInfo = systemMessages.get(systemMessages.size() - 1);
            return systemMessageInfo;
        }
    }

    @Override
    public void notify(Context context, Intent intent, int type, String content) throws BusinessException {
        try {
            // Parsed only to check the content is valid JSON. Malformed content is logged, and no
            // broadcast is sent.
            new JSONObject(content);
            PushMessageCode cmd = PushMessageCode.valueOf(type);
            // All listed alarm codes fall through to one broadcast with no extras. Any other code
            // does nothing.
            switch (cmd) {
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
                default:
            }
        } catch (JSONException e) {
            LogHelper.debug("message notify jsonException:" + e.toString());
        }
    }
}

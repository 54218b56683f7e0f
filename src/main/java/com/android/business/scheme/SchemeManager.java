/*
 * Keeps an in-memory cache of alarm schemes keyed by database id, filled from DataAdapterImpl and
 * kept current by push notifications. loadSchemeList and loadScheme fetch scheme details, resolve
 * each alarm source's coding and display name through the device and channel modules, and store
 * the result. switchSchemeState and delSchemeFromServer write to the server first and change the
 * cache only on success. notify turns add, update and delete pushes into reloads or removals,
 * followed by broadcasts, and getAlarmLinkInfo scans the cached open schemes for the highest-level
 * source matching an alarm. init must run before loading, and mMapThreadLock guards every access
 * to mSchemeMap.
 */
package com.android.business.scheme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.common.BroadCase;
import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleInterface;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmSchemeLinkInfo;
import com.android.business.entity.AlarmSchemeSource;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.SchemeAlarmLevelPeriod;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.exception.BusinessException;
import com.android.business.push.PushMessageCode;
import com.android.business.push.export.PushModuleProxy;
import com.android.business.push.export.PushWatcher;
import com.android.business.scheme.entity.SchemeBroadCaseKey;
import com.android.business.scheme.entity.SchemeNotifyMsg;
import com.velvara.business.define.AlarmType;
import com.example.dhcommonlib.log.LogHelper;
import com.example.dhcommonlib.util.JSONUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 柔性报警规则管理类
 */
public class SchemeManager implements PushWatcher {

    private ChannelModuleInterface channelModuleInterface;
    private byte[] mThreadLock = new byte[0];
    /**
     * Monitor for every read and write of mSchemeMap; detail objects handed out by a lookup are
     * used outside it.
     */
    private byte[] mMapThreadLock = new byte[0];
    private static final String TAG = SchemeManager.class.getSimpleName();
    private DeviceModuleInterface deviceModuleInterface;

    /**
     * Holder class: the single SchemeManager is created when getInstance first touches this class.
     */
    static class Instance {
        static SchemeManager instance = new SchemeManager();
    }

    /**
     * Package-private, so in the shown code callers reach the cache through SchemeModuleImpl.
     */
    static SchemeManager getInstance() {
        return SchemeManager.Instance.instance;
    }

    /**
     * Registers this object as a push watcher and stores the device and channel modules.
     * getAlarmSourceCoding uses both, so loading before init makes every lookup fail and drops
     * every source.
     */
    public void init() throws BusinessException {
        PushModuleProxy.getInstance().addWatcher(this);
        deviceModuleInterface = DeviceModuleProxy.getInstance().getBusiness();
        channelModuleInterface = ChannelModuleProxy.getInstance().getBusiness();
    }

    //加载方案列表
    public void loadSchemeList() throws BusinessException {
        // Clearing first means schemes deleted on the server disappear from the cache, but lookups
        // made while the loop runs see only the schemes loaded so far.
        clearSchemeMap();
        List<SchemeBaseInfo> list = DataAdapterImpl.getInstance().getSchemeList();
        if (list != null) {
            for (SchemeBaseInfo schemeBaseInfo : list) {
                // The result is ignored. A scheme with no detail is left out of the cache, yet the
                // status check and broadcast below still run for it, and switchSchemeState then
                // throws code 5, which is caught. An exception thrown by loadScheme itself ends
                // the whole load.
                loadScheme(schemeBaseInfo.getDbId());
                // Status 1 re-saves the scheme as OPEN on the server. If the scheme is not cached,
                // or its timeTemplate is not positive, the error is printed and the rest of the list
                // is still loaded.
                if(schemeBaseInfo.getStatus() == 1)//开启中的状态
                    try {
                        switchSchemeState(schemeBaseInfo.getDbId(), AlarmSchemeDetail.SchemeStateEnum.OPEN);
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                // One SCHEME_ADD_BY_QUERY broadcast per listed scheme carries its db id, sent
                // whether or not the scheme reached the cache.
                Bundle bundle = new Bundle();
                bundle.putInt(SchemeBroadCaseKey.KEY_SCHEME_ADD_BY_QUERY, schemeBaseInfo.getDbId());
                try {
                    BroadCase.send("SCHEME_ADD_BY_QUERY", bundle, CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication());
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //根据ID加载报警任务
    public boolean loadScheme(int schemeId) throws BusinessException {
        boolean bresult = false;

        // Returns false without touching the cache when the server has no detail, so an earlier
        // cached copy with this id stays. Otherwise the sources are resolved before insertion, so
        // the cached detail holds only sources with a coding and a name, and any existing entry
        // with this id is replaced.
        AlarmSchemeDetail schemeDetail = DataAdapterImpl.getInstance().getSchemeDetail(schemeId);
        if (schemeDetail == null)
            return false;
        Log.i(TAG, "loadScheme id " + schemeId + " name " + schemeDetail.schemeName);
        //获取报警源检测编码信息
        getAlarmSourceCoding(schemeDetail);
        //将报警规则添加到map中
        insertScheme(schemeId, schemeDetail);
        Log.i(TAG, "loadScheme insert " + schemeDetail.schemeName);
        bresult = true;
        return bresult;
    }

    //获取报警源检测编号数据
    private void getAlarmSourceCoding(AlarmSchemeDetail schemeDetail) {
        if (null == schemeDetail) return;
        List<AlarmSchemeSource> sourceList = schemeDetail.getAlarmSourceList();
        if (null == sourceList) {
            return;
        }
        // An explicit Iterator is used so unusable sources can be removed from the detail's own
        // list in place.
        Iterator<AlarmSchemeSource> it = sourceList.iterator();
        while (it.hasNext()) {
            AlarmSchemeSource source = it.next();
            // srcType is filled by getSourceIdByAlarmType and read afterwards; its bChannel flag
            // picks the channel or the device lookup below.
            AlarmType.AlarmSrcType srcType = new AlarmType.AlarmSrcType();
            //分类获取前后端不同编号信息
            source.strAlarmSrcCoding = AlarmType.getSourceIdByAlarmType(source.codeAlarmDevice, source.iChl, source.iInput, source.iAlarmType, srcType);
            if (TextUtils.isEmpty(source.strAlarmSrcCoding)) {//移除没有做处理的规则
                it.remove();
                continue;
            }
            //进行规则的名称处理
            try {
                if (srcType.bChannel) {
                    ChannelInfo channelInfo = channelModuleInterface.loadChannel(source.strAlarmSrcCoding);
                    source.strAlarmDeviceName = channelInfo.getName();
                } else {
                    DeviceInfo deviceInfo = deviceModuleInterface.loadDevice(source.strAlarmSrcCoding);
                    source.strAlarmDeviceName = deviceInfo.getName();
                }
            } catch (Exception e) {
                // Any failure in the lookup, including a null result or modules not yet set by
                // init, removes the source rather than keeping it without a name.
                it.remove();
            }
        }
    }
    //方案对象的添加，更新
    private void insertScheme(int schemeId, AlarmSchemeDetail schemeDetail) {
        synchronized (mMapThreadLock) {
            mSchemeMap.put(schemeId, schemeDetail);
        }
    }

    //删除本地方案
    private boolean delSchemeInMap(int schemeId) {
        // Returns true only when an entry existed, so callers broadcast a deletion only for
        // schemes that were cached.
        AlarmSchemeDetail detailDel = null;
        synchronized (mMapThreadLock) {
            detailDel = mSchemeMap.remove(schemeId);
        }
        if (detailDel != null) {
            return true;
        }
        return false;
    }

    //清空map
    private void clearSchemeMap() {
        synchronized (mMapThreadLock) {
            mSchemeMap.clear();
        }
    }

    public List<SchemeBaseInfo> getBaseSchemeList() throws BusinessException {
        // Builds a new list of summaries under the lock, so callers can iterate it while the cache
        // changes. Its order follows HashMap iteration and is unspecified, and an empty cache
        // gives an empty list.
        List<SchemeBaseInfo> baseList = new ArrayList<SchemeBaseInfo>();
        synchronized (mMapThreadLock) {
            Set<Map.Entry<Integer, AlarmSchemeDetail>> entrySet = mSchemeMap.entrySet();
            Iterator<Map.Entry<Integer, AlarmSchemeDetail>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, AlarmSchemeDetail> entry=iterator.next();
                SchemeBaseInfo schemeBaseInfo =getSchemeBaseInfoFromDetail(entry.getValue());
                baseList.add(schemeBaseInfo);
            }
            return baseList;
        }
    }


    /**
     * Cache of scheme details; each key is the id the detail was loaded with.
     */
    private HashMap<Integer, AlarmSchemeDetail> mSchemeMap = new HashMap<>();

    //方案详情信息获取转方案简要信息
    private SchemeBaseInfo getSchemeBaseInfoFromDetail(AlarmSchemeDetail detail) throws BusinessException {
        // Code 10 for a missing detail. The public lookups below check for null first and raise
        // code 5 instead.
        if (null == detail) throw new BusinessException(10);
        SchemeBaseInfo schemeBaseInfo = new SchemeBaseInfo();
        schemeBaseInfo.setDbId(detail.schemeDBId);
        schemeBaseInfo.setDesc(detail.schemeDsc);
        schemeBaseInfo.setSchemeName(detail.schemeName);
        // Status is copied as an int because enumState holds a SchemeStateEnum ordinal.
        schemeBaseInfo.setStatus(detail.enumState);
        schemeBaseInfo.setTemplateId(detail.timeTemplate);
        return schemeBaseInfo;
    }

    public AlarmSchemeDetail getSchemeDetail(int schemeId) throws BusinessException {
        AlarmSchemeDetail schemeDetail=null;
        synchronized (mMapThreadLock) {
            schemeDetail=mSchemeMap.get(schemeId);
        }
        // An id not in the cache is reported as BusinessException code 5, never null. The returned
        // detail is the cached instance, so changes made to it are seen by later lookups.
        if(null==schemeDetail) throw new BusinessException(5);
        return schemeDetail;
    }


    public SchemeBaseInfo getSchemeBaseInfo(int schemeId) throws BusinessException {
        AlarmSchemeDetail detail = null;
        synchronized (mMapThreadLock) {
            detail = mSchemeMap.get(schemeId);
        }
        if (detail == null) throw new BusinessException(5);
        return getSchemeBaseInfoFromDetail(detail);
    }

    //方案报警源列表获取
    public List<AlarmSchemeSource> getSchemeAlarmSource(int schemeId) throws BusinessException {
        // getSchemeDetail throws for an unknown id, so any returned value is the listSource of a
        // cached scheme.
        AlarmSchemeDetail schemeDetail = getSchemeDetail(schemeId);
        return schemeDetail != null ? schemeDetail.listSource : null;
    }

    public boolean switchSchemeState(int schemeId, AlarmSchemeDetail.SchemeStateEnum state) throws BusinessException {
        boolean result = false;
        AlarmSchemeDetail detail = getSchemeDetail(schemeId);
        // A scheme without a positive time template fails with code 9001 before any server call.
        // The save resends the cached name, template, description and XML with only the state
        // changed.
        if(detail.timeTemplate<=0){
            throw new BusinessException(9001);
        }
        int nRet = DataAdapterImpl.getInstance().saveScheme(schemeId, detail.schemeName, state.ordinal(), detail.timeTemplate, detail.schemeDsc,
                detail.getSchemeXmlData());
        // A non-zero server result becomes code 2 carrying that result. The method therefore
        // either returns true or throws, and the cached state changes only after a successful
        // save.
        if (nRet != 0) {
            throw new BusinessException(2, nRet);
        }
        result=true;
        if(nRet==0)
            detail.enumState=state.ordinal();
        return result;
    }

    //删除服务器方案
    public boolean delSchemeFromServer(int dbId) throws BusinessException {
        // The server delete comes first. The cached entry is removed only when it returns 0, so a
        // failed delete leaves the scheme visible locally.
        int rest = DataAdapterImpl.getInstance().delScheme(dbId);
        if (rest ==0) {
            delSchemeInMap(dbId);
        }
        return rest==0;
    }


    //第三方通知消息处理
    @Override
    public void notify(Context context, Intent intent, int msgCmd, String content) throws BusinessException {
        // Only alarm notification pushes are handled; their content is parsed from JSON into a
        // SchemeNotifyMsg.
        PushMessageCode messageCode = PushMessageCode.valueOf(msgCmd);
        switch (messageCode) {
            case DPSDK_CMD_NOTIFY_ALARMMSG:
                //报警通知信息处理
                SchemeNotifyMsg msg = JSONUtils.parseT(content, SchemeNotifyMsg.class);
                HandleSchemeNotify(msg, context);
                break;
            default:
                break;

        }
    }

    private void HandleSchemeNotify(SchemeNotifyMsg msg, Context context) {
        // Type 4 adds, 5 updates and 6 deletes a scheme, according to the handler each one calls.
        // The long id is cast to int to match the map keys, and other types are ignored.
        switch (msg.type) {
            case 4: {
                HandleSchemeAddNotify((int) msg.id, context);
            }
            break;
            case 6: {
                HandleSchemeDelNotify((int) msg.id, context);
            }
            break;
            case 5: {
                HandleSchemeUpdateNotify((int) msg.id, context);
            }
            break;
            default:
                break;

        }
    }

    private void HandleSchemeAddNotify(final int schemeID, final Context context) {
        // The handler is built on the main looper so SCHEME_ADD is broadcast from the main thread.
        // Message 1 means the scheme loaded; message 2 means the server had no detail, and nothing
        // is broadcast.
        BaseHandler baseHandler = new BaseHandler(Looper.getMainLooper()) {
            @Override
            public void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(SchemeBroadCaseKey.KEY_SCHEME_ADD, schemeID);
                    try {
                        BroadCase.send("SCHEME_ADD", bundle, context);
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // doBusiness loads the scheme and only then posts its result to the handler, so the
        // broadcast follows the cache insert and receivers can read the new scheme.
        new BaseRunnable(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean bSus = loadScheme(schemeID);
                baseHandler.obtainMessage(bSus == true ? 1 : 2).sendToTarget();
            }
        };
    }


    private void HandleSchemeDelNotify(int schemeID, Context context) {
        // Deletion is local only and runs on the calling thread. No broadcast is sent when the id
        // was not cached.
        if (delSchemeInMap(schemeID)) {
            Bundle bundle = new Bundle();
            bundle.putInt(SchemeBroadCaseKey.KEY_SCHEME_DEL, schemeID);
            try {
                BroadCase.send("SCHEME_DEL", bundle, context);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
    }


    private void HandleSchemeUpdateNotify(final int schemeID, final Context context) {
        BaseHandler baseHandler = new BaseHandler(Looper.getMainLooper()) {
            @Override
            public void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(SchemeBroadCaseKey.KEY_SCHEME_UPDATE, schemeID);
                    try {
                        BroadCase.send("SCHEME_UPDATE", bundle, context);
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        new BaseRunnable(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                LogHelper.i(TAG, "update notify load " + schemeID);
                // Reloads from the server, then reads the cached entry even when loadScheme
                // returned false, so an older cached copy can still drive the state check below.
                boolean bSus = loadScheme(schemeID);
                //获取schemeDetail的状态
                AlarmSchemeDetail schemeDetail;
                synchronized (mMapThreadLock) {
                    schemeDetail= mSchemeMap.get(schemeID);
                }
                // A cached state of 1 re-saves the scheme as OPEN, as loadSchemeList does for
                // status 1. If switchSchemeState throws, this method does not send the message
                // below.
                if(schemeDetail != null && schemeDetail.enumState == 1)
                    switchSchemeState(schemeDetail.schemeDBId, AlarmSchemeDetail.SchemeStateEnum.OPEN);
                baseHandler.obtainMessage(bSus == false ? 2 : 1).sendToTarget();
            }
        };
    }

    //获取对应视频联动列表
    public AlarmSchemeLinkInfo getAlarmLinkInfo(String alarmSrc, int alarmType, long iAlarmTime) throws BusinessException {
        // A fresh result object is returned. When nothing matches, its fields keep the values set
        // by its constructor.
        AlarmSchemeLinkInfo alarmSchemeLinkInfo = new AlarmSchemeLinkInfo();
        // Highest level chosen so far; because it starts at 0, only a positive level can win.
        int iAlarmLevel = 0;
        synchronized (mMapThreadLock) {
            Set<Map.Entry<Integer, AlarmSchemeDetail>> entrySet = mSchemeMap.entrySet();
            Iterator<Map.Entry<Integer, AlarmSchemeDetail>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, AlarmSchemeDetail> entry = iterator.next();
                AlarmSchemeDetail alarmDetail = entry.getValue();
                // Only schemes whose cached state is OPEN take part. checkAlarmLevelPeriod returns
                // 0 for a scheme that has no level at this time, and that scheme is skipped.
                if (alarmDetail.enumState == AlarmSchemeDetail.SchemeStateEnum.OPEN.ordinal()) {//开启状态
                    int level = checkAlarmLevelPeriod(iAlarmTime, alarmDetail);
                    if (level == 0) {//不在当前设置的组件内
                        continue;
                    }
                    List<AlarmSchemeSource> listScheme = alarmDetail.listSource;
                    if (null == listScheme || listScheme.isEmpty()) {
                        continue;
                    }
                    // A source wins when its coding and alarm type match and its level is strictly
                    // above the best so far. Example: if scheme A gives level 2 and scheme B gives
                    // level 3 for the same source, B's videos and level 3 are kept in either
                    // order. On equal levels, the first match in HashMap order stays.
                    for (AlarmSchemeSource schemeSource : listScheme) {
                        //如果找到了匹配的报警源
                        if (!schemeSource.strAlarmSrcCoding.equals(alarmSrc) || schemeSource.iAlarmType != alarmType || iAlarmLevel >= level) {
                            continue;
                        }
                        //如果比当前的等级更高，则提换出来
                        alarmSchemeLinkInfo.bFindAlarmSrc = true;
                        alarmSchemeLinkInfo.alarmLevel = level;
                        // The result holds a reference to the cached source's own video list.
                        alarmSchemeLinkInfo.alarmLinkVideos = schemeSource.listLinkVideo;
                        iAlarmLevel = level;
                    }
                }
            }
        }
        return alarmSchemeLinkInfo;
    }
    /**
     * 根据本地时间获取报警的等级信息。
     */
    private int checkAlarmLevelPeriod(long iAlarmTime, AlarmSchemeDetail alarmDetail) {
        int alarmLevel;
        // State 0 gives level 0, which makes getAlarmLinkInfo skip the scheme. Without time
        // division, the default level applies at any time of day.
        if (alarmDetail.enumState == 0) {
            alarmLevel = 0;
        } else if (!alarmDetail.bDivideTime) {
            alarmLevel = alarmDetail.iDefaultLevel;
        } else {
            // iAlarmTime is in seconds since the epoch, hence the factor of 1000. The Calendar
            // uses the default time zone, so periods are matched against local time of day.
            Date date = new Date(iAlarmTime * 1000l);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            //时间戳部分：
            int nHour = calendar.get(Calendar.HOUR_OF_DAY);
            int nMin = calendar.get(Calendar.MINUTE);
            int nSec = calendar.get(Calendar.SECOND);
            // Seconds since local midnight; for example, 14:30:15 gives 14*3600 + 30*60 + 15 =
            // 52215.
            long nTimeStamp = nHour * 3600 + nMin * 60 + nSec;//当前时间戳内
            List<SchemeAlarmLevelPeriod> schemeAlarmLevelPeriodList = alarmDetail.getListPeriod();
            if (schemeAlarmLevelPeriodList == null) {
                return alarmDetail.iDefaultLevel;
            }
            // Both bounds are inclusive, and the first matching period in list order wins. A time
            // outside every period, or a null period list, falls back to iDefaultLevel.
            for (SchemeAlarmLevelPeriod alarmLevelPeriod : schemeAlarmLevelPeriodList) {
                if (nTimeStamp >= alarmLevelPeriod.getBeginTimeStamp() && nTimeStamp <= alarmLevelPeriod.getEndTimeStamp()) {
                    return alarmLevelPeriod.level;
                }
            }
            alarmLevel = alarmDetail.iDefaultLevel;
        }
        return alarmLevel;
    }

}

/*
 * Stand-in for the alarm part of the maker's native platform SDK (alarm query, confirm and report,
 * alarm schemes). It serves the data of the in-memory platform server stand-in (Platform); result
 * codes are the raw native values of DSSErrorCode (0 = ok).
 */
package com.android.business.dpsdk;

import com.android.business.dpsdk.entity.AlarmQueryReq;
import com.android.business.dpsdk.entity.AlarmQueryResponse;
import com.android.business.dpsdk.entity.AlarmQueryResultInfo;
import com.android.business.dpsdk.entity.SchemeDetailResp;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.util.DSSErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AlarmManager {

    /**
     * Alarms of req.cameraID (empty = all the user sees) within [startTime, endTime] (endTime <= 0 = open),
     * of req.alarmType (<= 0 = all) and whose dealWith shares a bit with req.dealWith (<= 0 = all),
     * newest first, rows startRow .. startRow + rowCount - 1. sourceType and deviceType do not filter.
     */
    public static AlarmQueryResponse queryAlarm(AlarmQueryReq req, int startRow, int rowCount) {
        AlarmQueryResponse resp = new AlarmQueryResponse();
        synchronized (Platform.LOCK) {
            Platform.User u = PlatformSDK.sessionUser();
            if (u == null) {
                resp.result = Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
                return resp;
            }
            if (req == null || startRow < 0 || rowCount <= 0) {
                resp.result = Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
                return resp;
            }
            List<Platform.Alarm> found = new ArrayList<Platform.Alarm>();
            for (Platform.Alarm a : Platform.data().alarms) {
                Platform.Channel c = Platform.channel(a.cameraID);
                if (c == null || !Platform.visible(u, c.device.id)) {
                    continue;
                }
                if ((req.cameraID == null || req.cameraID.isEmpty() || req.cameraID.equals(a.cameraID))
                        && a.alarmTime >= req.startTime && (req.endTime <= 0 || a.alarmTime <= req.endTime)
                        && (req.alarmType <= 0 || req.alarmType == a.alarmType)
                        && (req.dealWith <= 0 || (req.dealWith & a.dealWith) != 0)) {
                    found.add(a);
                }
            }
            Collections.sort(found, new Comparator<Platform.Alarm>() {
                @Override
                public int compare(Platform.Alarm a, Platform.Alarm b) {
                    return Long.compare(b.alarmTime, a.alarmTime);
                }
            });
            resp.queryResultList = new ArrayList<AlarmQueryResultInfo>();
            for (int i = startRow; i < found.size() && i < startRow + rowCount; i++) {
                Platform.Alarm a = found.get(i);
                Platform.Channel c = Platform.channel(a.cameraID);
                AlarmQueryResultInfo info = new AlarmQueryResultInfo();
                info.alarmId = a.alarmId;
                info.alarmTime = a.alarmTime;
                info.alarmType = a.alarmType;
                info.eventType = a.eventType;
                info.devId = c.device.id;
                info.channel = c.index;
                info.level = a.level;
                info.devType = Platform.devType(c.device);
                info.dealWith = a.dealWith;
                info.message = a.message;
                info.title = c.name;
                info.picUrl = PlatformSDK.withHost(a.picUrl);
                resp.queryResultList.add(info);
            }
            return resp;
        }
    }

    /** Sets the deal-with state (one flag of 1/2/4/8/16) of the alarm info.alarmId. */
    public static int confirmAlarm(AlarmConfirmInfo info) {
        synchronized (Platform.LOCK) {
            Platform.User u = PlatformSDK.sessionUser();
            if (u == null) {
                return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
            }
            if (info == null || info.dealWith <= 0 || Integer.bitCount(info.dealWith) != 1 || info.dealWith > 16) {
                return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
            }
            for (Platform.Alarm a : Platform.data().alarms) {
                if (a.alarmId.equals(info.alarmId)) {
                    a.dealWith = info.dealWith;
                    return 0;
                }
            }
            return Platform.err(DSSErrorCode.DPSDK_RET_ADSCOMFIRM_FAIL);
        }
    }

    /**
     * Reports an alarm raised by the client (the sub-adapter names the arguments deviceType, alarmId
     * and recordId; the caller passes the alarm type, e.g. 4901, the event type and the message).
     * It is stored and pushed like a device alarm.
     */
    public static int sendAlarmToServer(String cameraId, int alarmType, int eventType, long startTime, String message) {
        synchronized (Platform.LOCK) {
            if (PlatformSDK.sessionUser() == null) {
                return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
            }
        }
        Platform.storeAlarm(cameraId, alarmType, eventType, startTime, message);
        return 0;
    }

    /** All alarm schemes (dbId, name, state, templateId, desc); null if not logged in. */
    public static List<SchemeBaseInfo> getSchemeList() {
        synchronized (Platform.LOCK) {
            if (PlatformSDK.sessionUser() == null) {
                return null;
            }
            List<SchemeBaseInfo> list = new ArrayList<SchemeBaseInfo>();
            for (Platform.Scheme s : Platform.data().schemes) {
                SchemeBaseInfo info = new SchemeBaseInfo();
                info.setDbId(s.dbId);
                info.setSchemeName(s.name);
                info.setStatus(s.state);
                info.setTemplateId(s.templateId);
                info.setDesc(s.desc);
                list.add(info);
            }
            return list;
        }
    }

    /** A scheme with its XML file; result DATABASE_NO_RECORD if unknown. */
    public static SchemeDetailResp getSchemeFile(int dbId) {
        SchemeDetailResp resp = new SchemeDetailResp();
        synchronized (Platform.LOCK) {
            if (PlatformSDK.sessionUser() == null) {
                resp.result = Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
                return resp;
            }
            Platform.Scheme s = scheme(dbId);
            if (s == null) {
                resp.result = Platform.err(DSSErrorCode.SERVER_RET_CMS_ERR_DATABASE_NO_RECORD);
                return resp;
            }
            resp.mDBID = s.dbId;
            resp.mName = s.name;
            resp.mState = s.state;
            resp.mTemplateId = s.templateId;
            resp.mSchemeXML = s.xml;
            return resp;
        }
    }

    /**
     * Saves a scheme: dbId > 0 updates that scheme (an empty XML keeps the stored one), dbId <= 0 adds
     * a new one. state 0 closed / 1 open; the template id must be > 0 and the XML must parse.
     */
    public static int saveScheme(int dbId, String name, int state, int timeTemplateId, String desc, String schemeXml) {
        synchronized (Platform.LOCK) {
            if (PlatformSDK.sessionUser() == null) {
                return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
            }
            Platform.Scheme s = dbId > 0 ? scheme(dbId) : new Platform.Scheme();
            if (s == null) {
                return Platform.err(DSSErrorCode.SERVER_RET_CMS_ERR_DATABASE_NO_RECORD);
            }
            boolean hasXml = schemeXml != null && !schemeXml.isEmpty();
            if (name == null || name.isEmpty() || (state != 0 && state != 1) || timeTemplateId <= 0
                    || (hasXml && Platform.parseScheme(schemeXml) == null) || (!hasXml && dbId <= 0)) {
                return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
            }
            if (dbId <= 0) {
                s.dbId = Platform.newSchemeId();
                Platform.data().schemes.add(s);
            }
            s.name = name;
            s.state = state;
            s.templateId = timeTemplateId;
            s.desc = desc;
            if (hasXml) {
                s.xml = schemeXml;
            }
            return 0;
        }
    }

    /** Deletes a scheme; DATABASE_NO_RECORD if unknown. */
    public static int delScheme(int dbId) {
        synchronized (Platform.LOCK) {
            if (PlatformSDK.sessionUser() == null) {
                return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
            }
            for (Iterator<Platform.Scheme> it = Platform.data().schemes.iterator(); it.hasNext(); ) {
                if (it.next().dbId == dbId) {
                    it.remove();
                    return 0;
                }
            }
            return Platform.err(DSSErrorCode.SERVER_RET_CMS_ERR_DATABASE_NO_RECORD);
        }
    }

    private static Platform.Scheme scheme(int dbId) {
        for (Platform.Scheme s : Platform.data().schemes) {
            if (s.dbId == dbId) {
                return s;
            }
        }
        return null;
    }
}

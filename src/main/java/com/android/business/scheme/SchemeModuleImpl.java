/*
 * Implements SchemeModuleInterface as a lazily created singleton that forwards each call unchanged
 * to the SchemeManager singleton, so all callers share one scheme cache. Exceptions pass straight
 * through. Only getAlarmLinkVideo reshapes a result, returning just the video list from the full
 * link lookup.
 */
package com.android.business.scheme;

import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmSchemeLinkInfo;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.AlarmSchemeSource;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public class SchemeModuleImpl implements SchemeModuleInterface {
    static class Instance {
        static SchemeModuleImpl instance = new SchemeModuleImpl();
    }

    public static SchemeModuleImpl getInstance(){
        return Instance.instance;
    }
    @Override
    public void init() throws BusinessException {
        // Must run before any loading. SchemeModuleProxy calls it from its constructor.
        SchemeManager.getInstance().init();
    }

    @Override
    public void loadSchemeList() throws BusinessException {
        SchemeManager.getInstance().loadSchemeList();
    }

    @Override
    public List<SchemeBaseInfo> getBaseSchemeList() throws BusinessException {
        return SchemeManager.getInstance().getBaseSchemeList();

    }

    @Override
    public List<AlarmSchemeSource> getSchemeAlarmSource(int schemeId) throws BusinessException {
        return SchemeManager.getInstance().getSchemeAlarmSource(schemeId);
    }

    @Override
    public boolean switchSchemeState(int schemeId, AlarmSchemeDetail.SchemeStateEnum state) throws BusinessException {
        return SchemeManager.getInstance().switchSchemeState(schemeId, state);
    }

    @Override
    public boolean delScheme(int schemeId) throws BusinessException {
        // Maps to the server delete, which updates the cache only when the server reports success.
        return SchemeManager.getInstance().delSchemeFromServer(schemeId);
    }

    @Override
    public List<AlarmSchemeLinkVideo> getAlarmLinkVideo(String alarmSrc, int alarmType, long iAlarmTime) throws BusinessException {
        // Only alarmLinkVideos is returned; callers that need the level or the found flag use
        // getAlarmLinkInfo.
        return SchemeManager.getInstance().getAlarmLinkInfo(alarmSrc, alarmType, iAlarmTime).alarmLinkVideos;
    }

    @Override
    public AlarmSchemeLinkInfo getAlarmLinkInfo(String alarmSrc, int alarmType, long iAlarmTime) throws BusinessException {
        return SchemeManager.getInstance().getAlarmLinkInfo(alarmSrc, alarmType, iAlarmTime);
    }

    @Override
    public boolean loadScheme(int schemeId) throws BusinessException {
        // False means the server returned no detail for the id.
        return SchemeManager.getInstance().loadScheme(schemeId);
    }

    @Override
    public SchemeBaseInfo getSchemeBaseInfo(int schemeId) throws BusinessException {
        return SchemeManager.getInstance().getSchemeBaseInfo(schemeId);
    }
}

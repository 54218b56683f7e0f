/*
 * Declares the scheme module's contract: loading schemes into memory; reading summaries, sources
 * and alarm link info from that cache; and changing or deleting schemes on the server.
 */
package com.android.business.scheme;

import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmSchemeLinkInfo;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.AlarmSchemeSource;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public interface SchemeModuleInterface {

    /**
     * Must be called before loading, so that alarm sources can be resolved to names.
     */
    void init() throws BusinessException;
    //加载方案
    public void loadSchemeList() throws BusinessException;
    //获取方案简略信息
    List<SchemeBaseInfo> getBaseSchemeList() throws BusinessException;
    //获取规则的报警源列表信息
    List<AlarmSchemeSource> getSchemeAlarmSource(int schemeId) throws BusinessException;

    /**
     * The shown implementation saves the new state to the server before caching it.
     */
    boolean switchSchemeState(int schemeId, AlarmSchemeDetail.SchemeStateEnum state) throws BusinessException;

    //选择是否删除服务器的规则信息
    boolean delScheme(int schemeId) throws BusinessException;

    //根据报警信息获取相应的柔性报警采集的视频信息
    List<AlarmSchemeLinkVideo> getAlarmLinkVideo(String alarmSrc, int alarmType, long iAlarmTime) throws BusinessException;
    //获取柔性报警的联动详细信息
    AlarmSchemeLinkInfo getAlarmLinkInfo(String alarmSrc, int alarmType, long iAlarmTime) throws BusinessException;

    /**
     * Loads one scheme by db id; false means the server returned no detail.
     */
    boolean loadScheme(int schemeId) throws BusinessException;

    SchemeBaseInfo getSchemeBaseInfo(int schemeId) throws BusinessException;
}

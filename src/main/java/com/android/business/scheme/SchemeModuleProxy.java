/*
 * Entry point for the scheme module: a singleton holding the SchemeModuleImpl, initialized on
 * first use, exposed directly through getBusiness and wrapped for handler-based callers. Each asyn
 * method gives its work to a BaseRunnable with the caller's BaseHandler and reports through that
 * handler: what 1 for success or a true result, 2 for false, and, for the link lookup, the video
 * list as the message object. The synchronous getters read the in-memory cache and throw
 * BusinessException for unknown ids.
 */
package com.android.business.scheme;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.AlarmSchemeSource;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public class SchemeModuleProxy {
    SchemeModuleInterface mSchemeModule =null;
    static class Instance {
        static SchemeModuleProxy instance = new SchemeModuleProxy();
    }
    public static SchemeModuleProxy getInstance(){
        return SchemeModuleProxy.Instance.instance;
    }

    /**
     * Creating the proxy initializes the module and registers the push watcher. An init failure is
     * only printed, so the proxy is still created.
     */
    SchemeModuleProxy(){
        mSchemeModule=SchemeModuleImpl.getInstance();
        try {
            mSchemeModule.init();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    public SchemeModuleInterface getBusiness(){
        return mSchemeModule;
    }
    //异步加载所有的方案到内存中
    public void asynLoadSchemeList(final BaseHandler baseHandler){
        new BaseRunnable(baseHandler){

            @Override
            public void doBusiness() throws BusinessException {
                mSchemeModule.loadSchemeList();
                // Sent only when loadSchemeList returns normally; an exception ends doBusiness
                // before this send.
                baseHandler.obtainMessage(1).sendToTarget();
            }
        };
    }
    public void asynLoadScheme(int shemeDBId, final BaseHandler baseHandler){
        new BaseRunnable(baseHandler){

            @Override
            public void doBusiness() throws BusinessException {
                boolean bSus =mSchemeModule.loadScheme(shemeDBId);
                baseHandler.obtainMessage(bSus==true?1:2).sendToTarget();
            }
        };
    }

    public List<SchemeBaseInfo> getBaseSchemeList() throws BusinessException {

        return mSchemeModule.getBaseSchemeList();
    }

    public SchemeBaseInfo getSchemeBaseInfo(int schemeId) throws BusinessException {
        return mSchemeModule.getSchemeBaseInfo(schemeId);
    }

    public List<AlarmSchemeSource> getSchemeAlarmSource(int schemeId) throws BusinessException {
        return mSchemeModule.getSchemeAlarmSource(schemeId);
    }

    public void asynSwitchSchemeState(final int schemeId, final AlarmSchemeDetail.SchemeStateEnum state, final BaseHandler baseHandler) {
            new BaseRunnable(baseHandler){

                @Override
                public void doBusiness() throws BusinessException {
                    // switchSchemeState either returns true or throws, so a 2 never comes from a
                    // failed save.
                    int i=mSchemeModule.switchSchemeState(schemeId,state)?1:2;
                    baseHandler.obtainMessage(i).sendToTarget();
                }
            };
    }

    public void asynDelScheme(final int schemeId, final BaseHandler handler) {
        new BaseRunnable(handler){

            @Override
            public void doBusiness() throws BusinessException {
                boolean bSus =mSchemeModule.delScheme(schemeId);
                handler.obtainMessage(bSus?1:2).sendToTarget();
            }
        };
    }

    public void asynGetAlarmLinkVideo(final String alarmSrc, final int alarmType, final long iAlarmTime, final BaseHandler handler) {
        new BaseRunnable(handler){

            @Override
            public void doBusiness() throws BusinessException {
                List<AlarmSchemeLinkVideo> videos=mSchemeModule.getAlarmLinkVideo(alarmSrc,alarmType,iAlarmTime);
                // Whatever the lookup left in alarmLinkVideos, including its default when nothing
                // matched, travels as msg.obj with what 1.
                handler.obtainMessage(1,videos).sendToTarget();
            }
        };
    }
}

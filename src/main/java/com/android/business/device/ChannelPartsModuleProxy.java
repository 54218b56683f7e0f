/*
 * Exposes channel-part operations (one-key control modes, lights, curtains, camera relations,
 * renaming, deletion, switching and status) by forwarding each call to the shared
 * ChannelModuleImpl instance. Synchronous getters return the module's result directly and let
 * BusinessException reach the caller. Every asyn method wraps its module call in an anonymous
 * BaseRunnable built around the caller's BaseHandler. When that call returns, it sends the handler
 * a message whose what is 1 and whose obj is the result, or null when the module call returns
 * nothing. The proxy is a lazily created singleton with no state beyond the module reference.
 */
package com.android.business.device;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.entity.ChannelEnums;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.OneKeyCtrlInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class ChannelPartsModuleProxy {
    /**
     * Fetched once in the private constructor; all callers of the singleton therefore share this
     * one module reference.
     */
    private ChannelModuleInterface channelModule;
    private ChannelPartsModuleProxy()
    {
        channelModule = ChannelModuleImpl.getInstance();
    }
    /**
     * The nested Instance holder is initialized by the JVM once, on the first call here, so
     * concurrent first callers still receive a single proxy.
     */
    public static ChannelPartsModuleProxy getInstance()
    {
        return ChannelPartsModuleProxy.Instance.instance;
    }
    /**
     * The refresh produces no value, so the handler gets what 1 with a null obj purely as a
     * completion signal; callers can then query getOneKeyCtrlList.
     */
    public void asynRefreshOneKeyCtrlList(BaseHandler handler)
    {
        // Nothing here calls doBusiness; the runnable is constructed with the handler and then
        // dropped, so when and on which thread doBusiness runs is decided by BaseRunnable.
        new BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // If refreshOKCList throws BusinessException, the next line is skipped, no what-1
                // message is sent, and the exception leaves doBusiness.
                channelModule.refreshOKCList();
                handler.obtainMessage(1, null).sendToTarget();
            }
        };
    }

    /**
     * Synchronous: runs on the caller's thread and hands back the module's list reference as
     * returned.
     */
    public List<OneKeyCtrlInfo> getOneKeyCtrlList(String devUuid) throws BusinessException {
        List<OneKeyCtrlInfo> okcInfos = channelModule.getOneKeyCtrlList(devUuid);
        return okcInfos;
    }

    public void asynSetOnekeyCtrl(final String devUuid, final String OKCUuid, BaseHandler handler)
    {
        new  BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The boolean is boxed into obj; a false result still arrives with what 1, so a
                // handler must read obj, not what, to tell success from failure.
                boolean result = channelModule.setOneKeyCtrl(devUuid,OKCUuid);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    public void asynLightCtrl(final String channelUuid, final ChannelEnums.LightState state, BaseHandler handler)
    {
        new  BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = channelModule.lightCtrl(channelUuid,state);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    public void asynCurtainCtrl(final String channelUuid, final ChannelEnums.CurtainOperation operation, BaseHandler handler)
    {
        new  BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = channelModule.curtainCtrl(channelUuid,operation);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }
    /**
     * Synchronous like getOneKeyCtrlList; the mode's channel configuration list comes straight
     * from the module.
     */
    public List<ChannelConfigInfo> getOneKeyCtrlModeChannels(String OneKeyCtrlUuid) throws BusinessException {
        List<ChannelConfigInfo> channelInfos = channelModule.getOKCModeChannels(OneKeyCtrlUuid);
        return channelInfos;
    }

    /**
     * A mode is added against the device uuid, while update and delete below address the mode by
     * its one-key-control uuid.
     */
    public void asynAddOneKeyCtrlMode(final String devUuid, final List<ChannelConfigInfo> channelConfigInfo,BaseHandler handler)
    {
        new BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = channelModule.addOKCMode(devUuid,channelConfigInfo);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    public void asynUpdateOneKeyCtrlMode(final String oneKeyCtrlUuid, final List<ChannelConfigInfo> channelConfigInfo, BaseHandler handler)
    {
        new  BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = channelModule.updateOKCMode(oneKeyCtrlUuid,channelConfigInfo);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    public void asynDelOneKeyCtrlMode(final String OneKeyCtrlUuid, BaseHandler handler)
    {
        new  BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = channelModule.delOKCMode(OneKeyCtrlUuid);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    /**
     * Here obj carries the ChannelInfo from getRelatedChannel rather than a Boolean, so the
     * handler must know which request it made to cast obj correctly.
     */
    public void asynGetRelatedChannel(final String channelUuid,BaseHandler handler)
    {
        new  BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                ChannelInfo info = channelModule.getRelatedChannel(channelUuid);
                handler.obtainMessage(1, info).sendToTarget();
            }
        };
    }

    /**
     * Pairs a parts channel with a camera channel; asynDelRelated needs only the parts channel
     * uuid to undo it.
     */
    public void asynSetRelated(final String partsChannelUuid, final String cameraChannelUuid, BaseHandler handler)
    {
        new  BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = channelModule.setRelated(partsChannelUuid,cameraChannelUuid);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    public void asynDelRelated(final String partsChannelUuid, BaseHandler handler)
    {
        new  BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = channelModule.delRelated(partsChannelUuid);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }
    /**
     * obj is the ChannelInfo the module returns for the rename, not a success flag.
     */
    public void asynRenameChannelPart(final String channelPartUuid,final String channelPartName,BaseHandler handler) {
        new  BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                ChannelInfo result = channelModule.renameChannelPart(channelPartUuid,channelPartName);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }
    /**
     * delChannelPart returns nothing, so as with the refresh the message carries a null obj.
     */
    public void asynDelChannelPart(final String channelPartUuid,BaseHandler handler) {
        new  BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                channelModule.delChannelPart(channelPartUuid);
                handler.obtainMessage(1, null).sendToTarget();
            }
        };
    }

    /**
     * Returns the module's ArrayList directly on the caller's thread.
     */
    public ArrayList<ChannelInfo> getChannelPartsList(String deviceUuid) throws BusinessException {

        return channelModule.getChannelPartsList(deviceUuid);
    }
    public void asynSetOnceChannelPartPlan(final String channelPartUuid,final ChannelInfo.ChannelPartState operation,BaseHandler handler) {
        new BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = channelModule.setOnceChannelPartPlan(channelPartUuid,operation);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }
    /**
     * Takes the same ChannelPartState type as asynSetOnceChannelPartPlan but forwards it to
     * switchZBDevice; both report a boxed boolean.
     */
    public void asynSwitchZBDevice(final String channelPartUuid, final ChannelInfo.ChannelPartState Operation, BaseHandler handler) {
        new BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = channelModule.switchZBDevice(channelPartUuid, Operation);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }
    /**
     * obj is the ChannelPartState returned by the module.
     */
    public void asynGetChannelPartStatus(final String channelPartUuid, BaseHandler handler) {
        new BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                ChannelInfo.ChannelPartState result = channelModule.getChannelPartStatus(channelPartUuid);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }
    /**
     * Loaded only when getInstance first touches it, which also delays fetching ChannelModuleImpl
     * until then.
     */
    private static class Instance
    {
        static ChannelPartsModuleProxy instance = new ChannelPartsModuleProxy();
    }
}

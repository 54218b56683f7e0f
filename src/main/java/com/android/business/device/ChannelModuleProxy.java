/*
 * Singleton facade over the channel module obtained from ChannelModuleImpl.getInstance(). The
 * plain methods pass their arguments straight to that module and return its result, letting any
 * BusinessException reach the caller. Each asyn method wraps the same kind of call in a
 * BaseRunnable built around the caller's handler. Its doBusiness reports success by posting a
 * message with what set to 1, carrying the result as obj, as arg1, or as no payload at all. Every
 * result the methods expose comes from the single channelModule field, so this proxy holds no
 * channel state of its own.
 */
package com.android.business.device;

import android.text.TextUtils;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.PtzPrePointInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.SDCardStatusInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

/**
 * Only one instance exists: the constructor is private, and the sole call to it is in the nested
 * Instance holder, which getInstance returns.
 */
public class ChannelModuleProxy {

    /**
     * Set once when the singleton is built and never reassigned, so every proxy method and every
     * getBusiness caller works on the same module object.
     */
    private ChannelModuleInterface channelModule = ChannelModuleImpl.getInstance();

    /**
     * Loading Instance on first use creates the proxy, and the JVM runs that class initialisation
     * once even under concurrent calls, so no locking is needed here.
     */
    public static ChannelModuleProxy getInstance() {
        return Instance.instance;
    }

    private ChannelModuleProxy() {
    }

    /**
     * Lets callers use module methods that this proxy does not wrap; it returns the same object
     * the proxy delegates to.
     */
    public ChannelModuleInterface getBusiness() {
        return channelModule;
    }

    public String getOwnerUserName(String chnlUuid) throws BusinessException {
        return channelModule.getOwnerUserName(chnlUuid);
    }

    /*-----------------------------------------通道相关操作--------------------------------------------- */
    public ArrayList<ChannelInfo> getAllChannelList() throws BusinessException {
        // The synchronous getter passes false, while asynGetAllChannelList passes true, so the two
        // paths call the module with different flags and need not yield the same list.
        return channelModule.getAllChannelList(false);
    }

    public ArrayList<ChannelInfo> getCameraChannelList(List<ChannelInfo> channelInfos) throws BusinessException {
        return channelModule.getCameraChannelList(channelInfos);
    }

    public ArrayList<ChannelInfo> getConfigRightChannelList(String deviceUuid) throws BusinessException {
        return channelModule.getConfigRightChannelList(deviceUuid);
    }

    public ArrayList<ChannelInfo> getVideoRightChannels(List<ChannelInfo> channelInfos) throws BusinessException {
        return channelModule.getVideoRightChannelList(channelInfos);
    }

    public ArrayList<ChannelInfo> filterRealChannels(List<ChannelInfo> channelInfos) throws BusinessException {
        return channelModule.filterRealChannelList(channelInfos);
    }

    public ArrayList<ChannelInfo> getDevLiveRightChannels(String deviceUuid) throws BusinessException {
        return channelModule.getDevLiveRightChannelList(deviceUuid);
    }

    //得到权限下的通道列表
    public ArrayList<ChannelInfo> getDevPlayBackRightChannels(String deviceUuid) throws BusinessException {
        return channelModule.getDevPlayBackRightChannelList(deviceUuid);
    }

    public ArrayList<ChannelInfo> getDevVideoRightChannels(String deviceUuid) throws BusinessException {
        return channelModule.getDevVideoRightChannelList(deviceUuid);
    }

    public void asynGetAllChannelList(final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                // The whole list is posted as the message obj, so the handler must cast obj back
                // to ArrayList<ChannelInfo>.
                ArrayList<ChannelInfo> list = channelModule.getAllChannelList(true);
                handle.obtainMessage(1, list).sendToTarget();
            }

        };
    }


    /**
     * Maps a device SN code plus a channel SN code to the channel's uuid through two lookups: the
     * device by SN, then that device's channel list. It returns the empty string when no channel
     * matches.
     */
    public String getChannelUuid(String deviceId, String channelId) throws BusinessException {
        String uuid = "";
        // The uuid taken from this device is the key for the channel list below; it goes through
        // getInstance() rather than this, which is the same singleton.
        DeviceInfo deviceInfo = DeviceModuleProxy.getInstance().getDeviceBySnCode(deviceId);
        List<ChannelInfo> channelInfos = ChannelModuleProxy.getInstance().getChannelList(deviceInfo.getUuid());
        // The loop does not break on a match, so if two channels share channelId the uuid of the
        // later one in the list is returned. TextUtils.equals treats two nulls as equal.
        for(ChannelInfo channelInfo : channelInfos){
            if(TextUtils.equals(channelInfo.getChnSncode(),channelId)){
                uuid = channelInfo.getUuid();
            }
        }
        return uuid;
    }
    public ArrayList<ChannelInfo> getChannelList(String uuid) throws BusinessException {
        return channelModule.getChannelList(uuid);
    }

    public ArrayList<ChannelInfo> getCameraChannelListById(String uuid) throws BusinessException {
        // Two module calls: first all channels of the device, then that list filtered by
        // getCameraChannelList, the same filter getCameraChannelList(List) exposes.
        return channelModule.getCameraChannelList(getChannelList(uuid));
    }

    public ArrayList<ChannelInfo> getChannelListByCategory(String devUUid, List<ChannelInfo.ChannelCategory> categories) throws BusinessException {
        return channelModule.getChannelListByCategory(devUUid, categories);
    }

    public ChannelInfo getChannel(String uuid) throws BusinessException {
        return channelModule.getChannel(uuid);
    }

    public ChannelInfo getChannelByIndex(String uuid, int index) throws BusinessException {
        return channelModule.getChannelByIndex(uuid, index);
    }

    /**
     *
     * @param devUuId device id
     * @param channelType the type of channel
     * @param index index in channelList
     */
    public ChannelInfo getChannelByCategoryIndex(String devUuId, ChannelInfo.ChannelCategory channelType, int index) throws BusinessException {
        return channelModule.getChannelByCategoryIndex(devUuId, channelType, index);
    }

    public DeviceInfo getDevicByChnlID(String uuid) throws BusinessException {
        return channelModule.getDevicByChnlUuid(uuid);
    }

    /**
     * streamType and rtspTransport are passed unchanged to the module. The handler gets the
     * address string as obj of a what=1 message.
     */
    public void asynGetRealPlayAddress(final String chnlUuid, final int streamType, final int rtspTransport,
                                       final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                String addr = channelModule.getRealPlayAddress(chnlUuid, streamType ,rtspTransport);
                handle.obtainMessage(1, addr).sendToTarget();
            }
        };
    }

    /**
     * Plays back a stored record. The overload below instead names the channel and a time range.
     */
    public void asynGetRecordPlayAddress(final RecordInfo recordInfo, final int rtspTransport, final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                String addr = channelModule.getRecordPlayAddress(recordInfo, rtspTransport);
                handle.obtainMessage(1, addr).sendToTarget();
            }
        };
    }

    /**
     * startTime and endTime go unchanged to the module, so their unit and meaning are set there.
     * The resulting address string is posted as obj.
     */
    public void asynGetRecordPlayAddress(final String chnlUuid, final long startTime, final long endTime, final int rtspTransport, final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                String addr = channelModule.getRecordPlayAddress(chnlUuid, startTime, endTime, rtspTransport);
                handle.obtainMessage(1, addr).sendToTarget();
            }

        };
    }

    public void asynGetTalkPlayAddress(final String chnlUuid, final int rtspTransport, final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                String addr = channelModule.getTalkPlayAddress(chnlUuid, rtspTransport);
                handle.obtainMessage(1, addr).sendToTarget();
            }
        };
    }

    public void asynSetName(final String uuid, final String name, final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {

                // When setName returns null no message is posted at all, so the handler receives
                // nothing rather than a null obj.
                ChannelInfo obj = channelModule.setName(uuid, name);
                if (obj != null) {
                    handle.obtainMessage(1, obj).sendToTarget();
                }
            }
        };
    }

    //格式化失败后恢复SD卡
    public void asynRecoverSdcard(final String devMnum ,final BaseHandler handle){
        new BaseRunnable(handle){
            @Override
            public void doBusiness() throws BusinessException {
                ChannelInfo.FormatSdcardResult obj = channelModule.recoverSdcard(devMnum);
                handle.obtainMessage(1, obj).sendToTarget();
            }
        };
    }


    /**
     * The boolean result is boxed to a Boolean in obj, so a false result still produces a what=1
     * message. The handler must read obj, not the message code, to tell success from failure.
     */
    public void asynInitSdcard(final String uuid, final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean result = channelModule.initSdcard(uuid);
                handle.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    public void asynQuerySDCardStatus(final String uuid, final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                // Same module call as the synchronous QuerySDCardStatus below; this variant posts
                // the SDCardStatusInfo as obj instead of returning it.
                SDCardStatusInfo result = channelModule.QuerySDCardStatus(uuid);
                handle.obtainMessage(1, result).sendToTarget();
            }
        };
    }
    public SDCardStatusInfo QuerySDCardStatus(String uuid) throws BusinessException {
        return channelModule.QuerySDCardStatus(uuid);
    }

    public void asynSetBackgroudImg(final String uuid, final byte[] img, final BaseHandler handle) {

        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                // As with asynSetName, a null result from the module means no message is sent, so
                // the handler sees no reply.
                ChannelInfo obj = channelModule.setBackgroudImg(uuid, img);
                if (obj != null) {
                    handle.obtainMessage(1, obj).sendToTarget();
                }
            }
        };

    }

    public void asynGetShareUserList(final String uuid, final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                // Share users and authorised users come from two different module calls. Both
                // arrive as ArrayList<ShareInfo> in obj.
                ArrayList<ShareInfo> arrShare = channelModule.getShareUserList(uuid);
                handle.obtainMessage(1, arrShare).sendToTarget();
            }

        };
    }

    public void asynGetAuthorizeUserList(final String uuid, final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                ArrayList<ShareInfo> arrShare = channelModule.getAuthorizeUserList(uuid);
                handle.obtainMessage(1, arrShare).sendToTarget();
            }

        };
    }

    /**
     * The Local variants are synchronous and call separate module methods from the asyn list
     * loaders above, so they can be used without a handler.
     */
    public ArrayList<ShareInfo> getLocalShareUserList(String uuid) throws BusinessException {
        return channelModule.getLocalShareUserList(uuid);
    }

    public ArrayList<ShareInfo> getLocalAuthorizeUserList(String uuid) throws BusinessException {
        return channelModule.getLocalAuthorizeUserList(uuid);
    }

    public void asynAddShareUser(final String uuid, final String name, final boolean isCheckDevOnline, final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                // sendEmptyMessage(1) runs only after addShareUser returns normally, so the empty
                // message alone signals success. If the call throws, this line is never reached.
                channelModule.addShareUser(uuid, name, isCheckDevOnline);
                handle.sendEmptyMessage(1);
            }

        };
    }

    /**
     * Takes a list of names, while asynAddShareUser takes a single name. isCheckDevOnline and
     * parseFrom are passed unchanged to the module.
     */
    public void asynAddAuthorizeUser(final String uuid, final List<String> name, final boolean isCheckDevOnline, final int parseFrom, final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                channelModule.addAuthorizeUser(uuid, name, isCheckDevOnline, parseFrom);
                handle.sendEmptyMessage(1);
            }

        };
    }

    public void asynUpdateAuthorizeUser(final String uuid, final String name, final int parseFrom, final BaseHandler handle){
        new BaseRunnable(handle){
            @Override
            public void doBusiness() throws BusinessException {
                // Success is again signalled only by an empty what=1 message; no updated data is
                // sent back.
                channelModule.updateAuthorizeUser(uuid, name, parseFrom);
                handle.sendEmptyMessage(1);
            }
        };
    }

    public void asynDeleteShareUser(final String uuid, final String name, final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                channelModule.deleteShareUser(uuid, name);
                handle.sendEmptyMessage(1);
            }

        };
    }

    public void asynDeleteAuthorizeUser(final String uuid, final List<String> name, final BaseHandler handle) {
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                // The whole name list goes to deleteAuthorizeUsers in one call, and one empty
                // message follows once it returns.
                channelModule.deleteAuthorizeUsers(uuid, name);
                handle.sendEmptyMessage(1);
            }

        };
    }

    public void asynShareDevice(final String uuid ,final ArrayList<String> userIDList,final BaseHandler handle){
        new BaseRunnable(handle){
            @Override
            public void doBusiness() throws BusinessException {
                // Only a positive result posts a message. For example, a result of 0 or -1 sends
                // nothing, so the handler cannot tell that outcome apart from waiting.
                int result = channelModule.shareDevice(uuid,userIDList);
                if(result>0){
                    handle.sendEmptyMessage(1);
                }
            }
        };
    }

    //删除分享设备通道
    public void asynDeleteSharedDevice(final String uuid,final BaseHandler handle){
        new BaseRunnable(handle){
            @Override
            public void doBusiness() throws BusinessException {
                // The empty message follows only when deleteSharedDevice returns without throwing.
                channelModule.deleteSharedDevice(uuid);
                handle.sendEmptyMessage(1);

            }
        };
    }

    public void asynGetAlarmEffect(final String uuid, final BaseHandler handle){

        new BaseRunnable(handle){

            @Override
            public void doBusiness() throws BusinessException {
                // The sound index is carried in arg1 with arg2 set to 0 and obj left null, so the
                // handler must read msg.arg1.
                int soundIndex = channelModule.getAlarmEffect(uuid);
                handle.obtainMessage(1, soundIndex, 0).sendToTarget();
            }
        };

    }

    public void asynSetAlarmEffect(final int music, final String uuid, final BaseHandler handle){
        new BaseRunnable(handle){

            @Override
            public void doBusiness() throws BusinessException {
                // The arguments are passed in the same order they arrive: music first, then uuid.
                channelModule.setAlarmEffect(music, uuid);
                handle.sendEmptyMessage(1);
            }
        };
    }

    //控制云台旋转
    public void asynControlPtz(final String uuid, final ChannelInfo.PtzOperation pTZCommand, final int speed, final int step, final BaseHandler handle){
        new BaseRunnable(handle){
            @Override
            public void doBusiness() throws BusinessException {
                // The boolean result is boxed into obj and posted whether it is true or false.
                boolean result = channelModule.controlPtz(uuid,pTZCommand,speed,step);
                handle.obtainMessage(1,result).sendToTarget();
            }
        };
    }

    /**
     * The handler parameter is not declared final, but the anonymous class can still use it
     * because it is never reassigned, which Java 8 and later accept.
     */
    public void asynOperatePtz(final String uuid, final ChannelInfo.PtzOperation ptzOperation,final int speed, final boolean isPtzDown, BaseHandler handler) {
        new BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Argument order differs from this method's own: the operation comes first, then
                // uuid. The integer code is reduced to a Boolean before posting; for example, a
                // code of 3 posts false.
                int response = channelModule.operatePTZ(ptzOperation, uuid, speed, isPtzDown);
                //返回值为0.成功 ，其他都是失败
                handler.obtainMessage(1, response==0).sendToTarget();
            }
        };
    }

    public void asynQueryPrePoint(final String uuid, BaseHandler handler) {
        new BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The preset list is posted as obj unchanged, so a null or empty list reaches the
                // handler as is.
                List<PtzPrePointInfo> response = channelModule.queryPtzPrePoints(uuid);
                handler.obtainMessage(1, response).sendToTarget();
            }
        };
    }

    public void asynOperatePrePoint(final String uuId, final PtzPrePointInfo.PtzPrePointOperation ptzPrePointOperation, final int pointID,final String pointName, BaseHandler handler) {
        new BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Same reduction as asynOperatePtz, with the operation again placed first. pointID
                // and pointName are passed unchanged.
                int response = channelModule.operatePtzPrePoint(ptzPrePointOperation, uuId,pointID,pointName);
                //返回值为0.成功 ，其他都是失败
                handler.obtainMessage(1, response==0).sendToTarget();
            }
        };
    }

    public ArrayList<ChannelInfo> getChannelListByState(ChannelInfo.ChannelState state) throws BusinessException {
        return channelModule.getChannelListByState(state);
    }

    public void asynGetOverturnState(final String uuid, BaseHandler handle){
        new BaseRunnable(handle){
            @Override
            public void doBusiness() throws BusinessException {
                // The overturn flag is boxed into obj. The matching setter below sends an empty
                // message and no state.
                boolean obj = channelModule.isOverturn(uuid);
                handle.obtainMessage(1, obj).sendToTarget();
            }
        };
    }

    public void asynSetOverturnState(final String uuid, final boolean currentState, BaseHandler handle){
        new BaseRunnable(handle){
            @Override
            public void doBusiness() throws BusinessException {
                channelModule.setOverturn(uuid, currentState);
                handle.sendEmptyMessage(1);
            }
        };
    }

    public void asynIsSupportCloud(final String uuid, BaseHandler handle){
        new BaseRunnable(handle){
            @Override
            public void doBusiness() throws BusinessException {
                // The boolean support flag is boxed into obj and posted in every case where the
                // module call returns.
                boolean isSupport = channelModule.isSupportCloud(uuid);
                handle.obtainMessage(1, isSupport).sendToTarget();
            }
        };
    }

    public void asynGetBreathingLight(final String uuid,final BaseHandler handle){
        new BaseRunnable(handle){
            @Override
            public void doBusiness() throws BusinessException {
                // Unlike asynGetAlarmEffect, this int is boxed into obj as an Integer, and arg1
                // stays 0. Handlers for the two calls must read different message fields.
                int breathLight = channelModule.getBreathingLight(uuid);
                handle.obtainMessage(1,breathLight).sendToTarget();

            }
        };
    }

    public void asynSetBreathingLight(final String uuid,final int breathLight ,final BaseHandler handle){
        new BaseRunnable(handle){
            @Override
            public void doBusiness() throws BusinessException {
                // The success flag is posted as a Boolean in obj, even when it is false.
                boolean isSuccess = channelModule.setBreathingLight(uuid,breathLight);
                handle.obtainMessage(1,isSuccess).sendToTarget();
            }
        };
    }


    /**
     * Nested holder for lazy creation: the field is set when Instance is first initialised, which
     * happens on the first getInstance call.
     */
    private static class Instance {
        static ChannelModuleProxy instance = new ChannelModuleProxy();
    }

    public List<ChannelInfo> getCameraChannels() throws BusinessException {
        return null;
    }

    public ChannelInfo getSingleChannel(String deviceUuid) throws BusinessException {
        return channelModule.getSingleChannel(deviceUuid);
    }

    public boolean isCameraChannel(String channelUuid) throws BusinessException {
        return channelModule.isCameraChannel(channelUuid);
    }

    public void asynQueryChannelInfoBySnAndIndex(final String deviceCode, final int channelIndex, final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Looks the channel up by device code and channel index. The resulting
                // ChannelInfo, null or not, is posted as obj.
                ChannelInfo channelInfo = channelModule.queryChannelInfoBySnAndIndex(deviceCode, channelIndex);
                baseHandler.obtainMessage(1, channelInfo).sendToTarget();
            }
        };
    }

    public void asynLoadChannelBySn(final String channelSN, final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // loadChannel and the synchronous getChannelBySn below are separate module calls,
                // so they need not return the same object for one SN.
                ChannelInfo channelInfo = channelModule.loadChannel(channelSN);
                baseHandler.obtainMessage(1, channelInfo).sendToTarget();
            }
        };
    }

    public ChannelInfo getChannelBySn(String channelSN) throws BusinessException{
        return channelModule.getChannelBySN(channelSN);
    }

    public void asynloadChannelListBySn(final List<String> channelSNs, BaseHandler handler) {
        new BaseRunnable(handler){

            @Override
            public void doBusiness() throws BusinessException {
                // All SNs are resolved in a single module call, and the list is posted in one
                // message rather than one per SN.
                ArrayList<ChannelInfo> channelInfo = channelModule.loadChannelList(channelSNs);
                handler.obtainMessage(1, channelInfo).sendToTarget();
            }
        };
    }
}

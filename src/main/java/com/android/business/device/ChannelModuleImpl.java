/*
 * Answers channel queries and runs channel commands by reading the in-memory channel and device
 * registries (ChannelFactory, DeviceFactory) and passing work on to Channel or ChannelCamera
 * objects, the data adapter or the remote channel data source. An id that may be a serial is first
 * mapped to a UUID through the adapter, and a serial search is used when no UUID maps. loadChannel
 * and loadChannelList first ask DeviceManager to load devices for ids the registry lacks, and only
 * then read. The permission filters test bits of ChannelInfo.getRights() and
 * DeviceInfo.getRelation() and keep only Camera and PtzCamera channels. The class is a singleton
 * held in the nested Instance class, and its data sources and adapter are fetched once, when that
 * instance is built.
 */
package com.android.business.device;

import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.adapter.DeviceWithChannelListBean;
import com.android.business.entity.ChannelEnums;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.OneKeyCtrlInfo;
import com.android.business.entity.PtzPrePointInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.SDCardStatusInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.log.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 通道相关业务逻辑处理类
 */
public class ChannelModuleImpl implements ChannelModuleInterface {
    /**
     * Log tag, used only by loadChannelList.
     */
    private final String TAG = ChannelModuleImpl.class.getSimpleName();

    DeviceDataSource mDeviceRemoteDataSource = DeviceRemoteDataSource.getInstance();
    DeviceDataSource mDeviceLocalDataSource = DeviceLocalDataSource.getInstance();
    ChannelDataSource mChannelRemoteDataSource = ChannelRemoteDataSource.getInstance();
    ChannelDataSource mChannelLocalDataSource = ChannelLocalDataSource.getInstance();
    /**
     * The adapter maps a device or channel id to a UUID and carries PTZ, part-switch and
     * device-list requests for the methods below.
     */
    DataAdapterInterface mDataAdapterInterface = DataAdapterImpl.getInstance();

    /**
     * 获取单例方法
     *
     */
    public static ChannelModuleInterface getInstance() {
        // The nested holder class is initialized on the first call, so the instance is built then,
        // and JVM class initialization builds it once even across threads.
        return Instance.instance;
    }

    /**
     * 私有构造函数
     *
     */
    private ChannelModuleImpl() {
    }

    /**
     * 单例模式声明类
     *
     */
    private static class Instance {
        /**
         * Built by the private constructor, so no other code can make a second instance.
         */
        static ChannelModuleImpl instance = new ChannelModuleImpl();
    }

    @Override
    public ArrayList<ChannelInfo> getAllChannelList(boolean refresh) throws BusinessException {
        // The refresh happens only when the registry gives no channels and refresh is true. A
        // non-empty list is returned as is, and the list may still be empty after the refresh.
        ArrayList<ChannelInfo> list = ChannelFactory.getInstance().getAllChannelList().toInfoList();
        if (list.size() == 0 && refresh) {
            DeviceManager.getInstance().refreshDeviceList();
            list = ChannelFactory.getInstance().getAllChannelList().toInfoList();
        }
        return list;
    }

    @Override
    public ArrayList<ChannelInfo> loadChannelList(List<String> channelIdList) throws BusinessException {
        // 查询新加的设备和通道
        if(!DeviceManager.getInstance().isDevsLoadFinished()) {
            // First pass: gather the ids the registry cannot answer, so that they can be loaded in
            // one batch. The whole pass is skipped once DeviceManager reports that device loading
            // has finished.
            List<String> loadChannels = new ArrayList<>();
            for (String channelId : channelIdList) {
                // An id that maps to a UUID is checked by that UUID key, and one that does not is
                // checked by serial. For example, id "A" mapping to "u1" is loaded when "u1" is
                // not a registry key.
                String uuid = mDataAdapterInterface.getUUIdByDevId(channelId);
                if (TextUtils.isEmpty(uuid)) {   // 本地没有此设备信息
                    if (!ChannelFactory.getInstance().hasChannelBySN(channelId))
                        loadChannels.add(channelId);
                } else if (!ChannelFactory.getInstance().containsKey(uuid)) {   // 本地有该设备信息但是没该通道信息
                    loadChannels.add(channelId);
                }
            }
            // DeviceManager is called once, and only when at least one id was missing.
            if (loadChannels.size() > 0) {
                DeviceManager.getInstance().loadDeviceListByChannelList(loadChannels);
            }
        }

        // 遍历根据通道id查询对应通道信息
        ChannelList channels = new ChannelList();
        // Second pass: the same UUID-or-serial resolution is repeated against the now-updated
        // registry.
        for (String channelId : channelIdList) {
            String uuId = mDataAdapterInterface.getUUIdByDevId(channelId);
            try {
                // Ids that cannot be resolved by UUID, or by SN when no UUID maps, are left out. The
                // result keeps the input order but may be shorter than channelIdList.
                Channel channel = TextUtils.isEmpty(uuId)
                        ? ChannelFactory.getInstance().getChannelBySn(channelId)
                        : ChannelFactory.getInstance().get(uuId);
                if (channel != null)
                    channels.add(channel);
            }catch (BusinessException e){
                // 查不到的通道直接跳过
            }
        }

        LogHelper.i(TAG, "load channel list ok, begin to infoList");
        // The channels list is never null here, so the result is always an info list, possibly
        // empty.
        return channels!=null?channels.toInfoList():null;
    }

    @Override
    public List<ChannelInfo> loadChannelListByCategory(List<String> channelIdList, List<ChannelInfo.ChannelCategory> categories) throws BusinessException {
        ArrayList<ChannelInfo> channelInfos = null;
        try {
            // A BusinessException from loadChannelList is printed and swallowed, so callers get
            // null instead of an exception. The category filter then runs only on a non-null list.
            channelInfos = loadChannelList(channelIdList);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return channelInfos==null?null:filterChannelListByCategory(channelInfos, categories);
    }

    @Override
    public ChannelInfo loadChannel(String channelSN) throws BusinessException {
        // Same missing-id check as loadChannelList, but for one id and without the
        // isDevsLoadFinished gate, so a missing channel is always loaded here.
        List<String> loadChannels = new ArrayList<>();

        String uuID = mDataAdapterInterface.getUUIdByDevId(channelSN);
        if (TextUtils.isEmpty(uuID)) {   // 本地没有此设备信息
            if (!ChannelFactory.getInstance().hasChannelBySN(channelSN)) {
                loadChannels.add(channelSN);
            }
        } else if (!ChannelFactory.getInstance().containsKey(uuID)) {   // 本地有该设备信息但是没该通道信息
            loadChannels.add(channelSN);
        }

        if (loadChannels.size() > 0) {
            DeviceManager.getInstance().loadDeviceListByChannelList(loadChannels);
        }

        // The final lookup is always by serial, even when a UUID mapping exists, unlike
        // getChannelBySN.
        Channel channel = ChannelFactory.getInstance().getChannelBySn(channelSN);
        // A channel that is still not found after loading gives BusinessException with code 5.
        if(channel == null){
            throw new BusinessException(5);
        }

        return channel.mData;
    }

    @Override
    public ArrayList<ChannelInfo> getCameraChannelList(List<ChannelInfo> infos) throws BusinessException {
        // Null input means every registered channel, while an empty list gives an empty result.
        if (infos == null)
            infos = ChannelFactory.getInstance().getAllChannelList().toInfoList();

        ArrayList<ChannelInfo> resultList = new ArrayList<>();
        for (ChannelInfo channelInfo:infos){
            // Only Camera and PtzCamera channels are kept, and every other type falls through the
            // switch. A null type would throw NullPointerException in an enum switch.
            switch (channelInfo.getType()){
                case Camera:
                case PtzCamera:
                    resultList.add(channelInfo);
                    break;
            }
        }
        return resultList;
    }

    @Override
    public ArrayList<ChannelInfo> getChannelList(String deviceUuid) throws BusinessException {
        // The device's full channel list is converted to infos with no filtering.
        Device dev = DeviceFactory.getInstance().getDevice(deviceUuid);
        return dev.getChnlList().toInfoList();
    }

    @Override
    public ArrayList<ChannelInfo> getChannelList(String deviceUuid, List<ChannelInfo.ChannelCategory> categorys) throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(deviceUuid);
        // Same as the one-argument form, but the device filters its channels by the given
        // categories.
        return dev.getChnlList(categorys).toInfoList();
    }

    /**
     * 获取有配置权限的通道
     *
     * @param deviceUuid 设备UUID
     */
    @Override
    public ArrayList<ChannelInfo> getConfigRightChannelList(String deviceUuid) throws BusinessException {
        // The device's channels are walked from last to first, so the result is in reverse order.
        Device dev = DeviceFactory.getInstance().getDevice(deviceUuid);
        ArrayList<ChannelInfo> chlList = dev.getChnlList().toInfoList();
        ArrayList<ChannelInfo> resultList = new ArrayList<>();
        // 通道有配置权限，或设备关系中不含共享标志(8和2)时视为有配置权限
        for (int i = chlList.size() - 1; i >= 0; i--) {
            ChannelInfo channel = chlList.get(i);
            // Each channel's owner is looked up through getDevicByChnlUuid, which throws code 5 if
            // the channel UUID is not a registry key.
            DeviceInfo deviceInfo = getDevicByChnlUuid(channel.getUuid());
            // Kept if the rights bit with value 131072 is set, or if relation has neither bit
            // value 8 nor 2. For example, rights 0 with relation 2 is dropped, and rights 0 with
            // relation 4 is kept.
            if ((channel.getRights() & (1<<17)) != 0
                    || (((deviceInfo.getRelation() &8) == 0) && ((deviceInfo.getRelation() & 2) == 0))) {
                resultList.add(chlList.get(i));
            }
        }
        return resultList;
    }

    /**
     * 根据通道UUID获取通道信息
     *
     * @param chnlUuid
     */
    @Override
    public ChannelInfo getChannel(String chnlUuid) throws BusinessException {
        // Checking containsKey before get makes an unknown UUID give code 5.
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
            throw new BusinessException(5);

        Channel chnl = ChannelFactory.getInstance().get(chnlUuid);
        return chnl.mData;
    }

    @Override
    public ChannelInfo getChannelBySN(String channelSN) throws BusinessException {
        Channel channel;

        // A UUID mapping is preferred, and the serial search is used only when the adapter maps
        // nothing. Unlike loadChannel, nothing is loaded, so only registered channels are found.
        String chnlUuid = mDataAdapterInterface.getUUIdByDevId(channelSN);
        if (TextUtils.isEmpty(chnlUuid)) {
            channel = ChannelFactory.getInstance().getChannelBySn(channelSN);
        }else {
            channel =ChannelFactory.getInstance().get(chnlUuid);
        }

        // Either lookup coming back null ends in BusinessException code 5.
        if(channel == null){
            throw new BusinessException(5);
        }

        return channel.mData;
    }

    /**
     * 根据通道UUID获取所属设备
     *
     * @param chnlUuid
     */
    @Override
    public DeviceInfo getDevicByChnlUuid(String chnlUuid) throws BusinessException {
        // Resolves in two steps: channel UUID to the channel's deviceUuid, then that to the device
        // registry.
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
            throw new BusinessException(5);

        Channel chnl = ChannelFactory.getInstance().get(chnlUuid);
        Device dev = DeviceFactory.getInstance().getDevice(chnl.mData.getDeviceUuid());

        return dev.mData;
    }

    @Override
    public String getRealPlayAddress(String chnlUuid, int streamType, int encrypt) throws BusinessException {
        // A registered channel that is not a ChannelCamera fails the cast with ClassCastException,
        // not BusinessException.
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
            throw new BusinessException(5);

        ChannelCamera chnl = (ChannelCamera) ChannelFactory.getInstance().get(chnlUuid);
        return chnl.getRealPlayAddress(streamType,encrypt);
    }

    @Override
    public String getRecordPlayAddress(RecordInfo record, int encrypt) throws BusinessException {
        // The key comes from the record's own channel UUID, so the record must carry it.
        if (!ChannelFactory.getInstance().containsKey(record.getChnlUuid()))
            throw new BusinessException(5);

        ChannelCamera chnl = (ChannelCamera) ChannelFactory.getInstance().get(record.getChnlUuid());
        return chnl.getRecordPlayAddress(record, encrypt);
    }

    @Override
    public ChannelInfo setName(String chnlUuid, String name) throws BusinessException {
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
            throw new BusinessException(5);

        Channel chnl = ChannelFactory.getInstance().get(chnlUuid);
        // The channel does the rename, and the returned info is the channel's own mData object.
        chnl.setName(name);
        return chnl.mData;
    }

    @Override
    public ChannelInfo setBackgroudImg(String chnlUuid, byte[] bytes) throws BusinessException {
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
            throw new BusinessException(5);

        Channel chnl = ChannelFactory.getInstance().get(chnlUuid);
        // The URL returned by the upload is stored into the channel's info, so later reads of that
        // info carry it.
        String url = chnl.setBackgroudImg(bytes);
        chnl.mData.setBackgroudImgURL(url);
        return chnl.mData;
    }

    @Override
    public ArrayList<ShareInfo> getShareUserList(String uuid) throws BusinessException {
        // Unlike getChannel, the share and authorize methods call get with no containsKey check,
        // so an unknown id behaves as ChannelFactory.get does.
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        return chnl.getShareUserList();
    }
    @Override
    public ArrayList<ShareInfo> getAuthorizeUserList(String uuid) throws BusinessException {
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        return chnl.getAuthorizeUserList();
    }

    @Override
    public ArrayList<ShareInfo> getLocalShareUserList(String uuid) throws BusinessException {
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        return chnl.getLocalShareUserList();
    }

    @Override
    public ArrayList<ShareInfo> getLocalAuthorizeUserList(String uuid) throws BusinessException {
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        return chnl.getLocalAuthorizeUserList();
    }

    /**
     * @param uuid
     * @param shareName
     * @param ifMessage true 弹出提示   false 不弹出
     */
    @Override
    public void addShareUser(String uuid, String shareName, boolean ifMessage) throws BusinessException {
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        chnl.addShareUser(shareName, ifMessage);
    }

    @Override
    public void deleteShareUser(String uuid, String shareName) throws BusinessException {
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        chnl.deleteShareUser(shareName);
    }

    @Override
    public void deleteShareUsers(String uuid, List<String> shareNames) throws BusinessException {
        // A null or empty name list is rejected before any channel lookup.
        if (shareNames == null || shareNames.isEmpty()) {
            throw new BusinessException("addAuthorizeUser shareNames empty");
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        chnl.deleteShareUsers(shareNames);
    }

    /**
     * 添加授权用户
     *
     * @param uuid
     * @param shareNames list的成员是分享的用户名
     * @param ifMessage true 弹出提示   false 不弹出
     * @param authority  授权权限
     */
    @Override
    public void addAuthorizeUser(String uuid, List<String> shareNames, boolean ifMessage, int authority) throws BusinessException {
        // A null or empty user list is rejected before the lookup, and authority is passed through
        // unchanged.
        if (shareNames == null || shareNames.isEmpty()) {
            throw new BusinessException("addAuthorizeUser shareNames empty");
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        chnl.addAuthorizeUser(shareNames, ifMessage, authority);
    }

    @Override
    public void updateAuthorizeUser(String uuid, String shareName, int authority) throws BusinessException {
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        chnl.updateAuthorizeUser(shareName, authority);
    }

    @Override
    public void deleteAuthorizeUsers(String uuid, List<String> users) throws BusinessException {
        // A null or empty user list is rejected before the lookup.
        if (users == null || users.isEmpty()) {
            throw new BusinessException("deleteAuthorizeUser users.isEmpty");
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        chnl.deleteAuthorizeUser(users);
    }

    @Override
    public int shareDevice(String uuid, ArrayList<String> userIDList) throws BusinessException {
        return 0;
    }

    @Override
    public void deleteSharedDevice(String uuid) throws BusinessException {
        // Delegates to the channel with no containsKey check.
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        chnl.deleteSharedDevice();
    }

    @Override
    public String getTalkPlayAddress(String chnlUuid, int encrypt) throws BusinessException {
        // No containsKey check here, and a channel that is not a camera fails the cast.
        ChannelCamera chnl = (ChannelCamera) ChannelFactory.getInstance().get(chnlUuid);
        return chnl.getTalkPlayAddress(encrypt);
    }

    @Override
    public boolean controlPtz(String uuid, ChannelInfo.PtzOperation operation, int speed, int duration) throws BusinessException {
        // This path sends the owning device's serial code with the channel index, whereas
        // operatePTZ and the preset methods send the channel's own serial code.
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        String snCode = DeviceModuleProxy.getInstance().getDevice(chnl.mData.getDeviceUuid()).getSnCode();
        return mDataAdapterInterface.controlPTZ(operation, speed, duration, chnl.mData.getIndex(), snCode);
    }

    @Override
    public ArrayList<ChannelInfo> getChannelListByState(ChannelInfo.ChannelState state) {
        // Channels matching the given state are taken straight from the registry.
        return ChannelFactory.getInstance().getChannelListByState(state).toInfoList();
    }

    @Override
    public int operatePTZ(ChannelInfo.PtzOperation operation, String uuid, int step, boolean isStop) throws BusinessException {
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        // The step is set on the adapter and also passed in the operatePTZ call, so the adapter
        // gets the same value both ways.
        String snCode = chnl.mData.getChnSncode();
        mDataAdapterInterface.setStep(step);
        return mDataAdapterInterface.operatePTZ(operation,snCode,step,isStop);
    }

    @Override
    public List<PtzPrePointInfo> queryPtzPrePoints(String uuid) throws BusinessException {
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        String snCode = chnl.mData.getChnSncode();
        // Presets are queried by the channel's serial code.
        return mDataAdapterInterface.queryPtzPrePoints(snCode);
    }

    @Override
    public int operatePtzPrePoint(PtzPrePointInfo.PtzPrePointOperation operation, String uuid, int prePointId, String prePointName) throws BusinessException {
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        String snCode = chnl.mData.getChnSncode();
        // The last argument is always the empty string on this path.
        return mDataAdapterInterface.operatePtzPrePoint(operation, snCode, prePointId, prePointName, "");
    }

    @Override
    public void setStep(int step) throws BusinessException {
    }

    @Override
    public boolean isOverturn(String uuid) throws BusinessException {
        // Overturn state is read from the camera channel, and the cast fails for other channel
        // types.
        ChannelCamera chnl = (ChannelCamera) ChannelFactory.getInstance().get(uuid);
        return chnl.isOverturn();
    }

    @Override
    public void setOverturn(String uuid, boolean reverse) throws BusinessException {
        ChannelCamera chnl = (ChannelCamera) ChannelFactory.getInstance().get(uuid);
        chnl.setOverturn(reverse);
    }

    @Override
    public ChannelInfo getChannelByIndex(String deviceUuid, int index) throws BusinessException {
        // The registry's lookup by device UUID and index is used, and its mData returned directly.
        return ChannelFactory.getInstance().getChannelByIndex(deviceUuid, index).mData;
    }

    @Override
    public ChannelInfo getChannelByCategoryIndex(String deviceUuid, ChannelInfo.ChannelCategory category, int index) throws BusinessException {
        // A one-element category list is built and the first channel with the given index in that
        // category is returned, so the index is matched only among that category.
        Device dev = DeviceFactory.getInstance().getDevice(deviceUuid);
        List<ChannelInfo.ChannelCategory> categorys = new ArrayList<ChannelInfo.ChannelCategory>();
        categorys.add(category);
        List<ChannelInfo> channels = dev.getChnlList(categorys).toInfoList();
        for (ChannelInfo channelInfo : channels) {
            if (channelInfo.getIndex() == index)
                return channelInfo;
        }
        // No channel with that index in the category gives code 5.
        throw new BusinessException(5);
    }

    @Override
    public String getRecordPlayAddress(String chnlUuid, long startTime, long endTime, int encrypt) throws BusinessException {
        // Checks the key, then asks the camera channel for a time-range playback address.
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
            throw new BusinessException(5);
        ChannelCamera chnl = (ChannelCamera) ChannelFactory.getInstance().get(chnlUuid);
        return chnl.getRecordPlayAddress(startTime, endTime, encrypt);
    }

    @Override
    public ChannelInfo.FormatSdcardResult recoverSdcard(String uuid) throws BusinessException {
        // Each SD card method checks the key first (code 5), then casts to ChannelCamera.
        if (!ChannelFactory.getInstance().containsKey(uuid))
            throw new BusinessException(5);
        return ((ChannelCamera) ChannelFactory.getInstance().get(uuid)).recoverSdcard();
    }

    @Override
    public boolean initSdcard(String uuid) throws BusinessException {
        if (!ChannelFactory.getInstance().containsKey(uuid))
            throw new BusinessException(5);
        boolean result = ((ChannelCamera) ChannelFactory.getInstance().get(uuid)).initSdcard();
        return result;
    }

    @Override
    public SDCardStatusInfo QuerySDCardStatus(String uuid) throws BusinessException {
        if (!ChannelFactory.getInstance().containsKey(uuid))
            throw new BusinessException(5);
        SDCardStatusInfo status = ((ChannelCamera) ChannelFactory.getInstance().get(uuid)).QuerySDCardStatus();
        return status;
    }

    @Override
    public int getAlarmEffect(String uuid) throws BusinessException {
        // Alarm sound settings exist only on camera channels, and the cast enforces that.
        ChannelCamera chnl = (ChannelCamera) ChannelFactory.getInstance().get(uuid);
        return chnl.getAlarmEffect();
    }

    @Override
    public void setAlarmEffect(int soundIndex, String uuid) throws BusinessException {
        ChannelCamera chnl = (ChannelCamera) ChannelFactory.getInstance().get(uuid);
        chnl.setAlarmEffect(soundIndex);
    }

    @Override
    public boolean isSupportCloud(String uuid) throws BusinessException {
        ChannelCamera chnl = (ChannelCamera) ChannelFactory.getInstance().get(uuid);
        // Cloud support is asked of the camera channel.
        return chnl.isSupportCloud();
    }

    @Override
    public String getOwnerUserName(String chnlUuid) throws BusinessException {
        Channel chnl = ChannelFactory.getInstance().get(chnlUuid);
        // The owner name comes from the channel object.
        return chnl.getOwnerUserName();
    }

    @Override
    public int getBreathingLight(String uuid)throws BusinessException{
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        // The breathing light state is read from the channel.
        return chnl.getBreathingLight();
    }

    @Override
    public boolean setBreathingLight(String uuid, int status) throws BusinessException{
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        // Returns the channel's own success flag.
        return chnl.setBreathingLight(status);
    }

    @Override
    public void refreshOKCList() throws BusinessException {
        //TODO 刷新列表
    }

    @Override
    public boolean setOneKeyCtrl(String devUuid, String oKCUuid) throws BusinessException {
        // TODO 设置模式
        return false;
    }

    @Override
    public boolean lightCtrl(String channelUuid, ChannelEnums.LightState state) throws BusinessException {
        //TODO 单个灯控制
        return false;
    }

    @Override
    public boolean curtainCtrl(String channelUuid, ChannelEnums.CurtainOperation operation) throws BusinessException {
        //TODO 窗帘控制
        return false;
    }

    @Override
    public boolean addOKCMode(String devUuid, List<ChannelConfigInfo> channelInfos) throws BusinessException {
        //TODO 添加模式
        return false;
    }

    @Override
    public boolean updateOKCMode(String oneKeyCtrlUuid, List<ChannelConfigInfo> channelConfigInfo) throws BusinessException {
        //TODO 更新模式
        return false;
    }

    @Override
    public boolean delOKCMode(String oKCUuid) throws BusinessException {
        //TODO 删除模式
        return false;
    }

    @Override
    public ChannelInfo getRelatedChannel(String channelUuid) throws BusinessException {
        //TODO 配件关联相机
        return null;
    }

    @Override
    public boolean setRelated(String partsChannelUuid, String cameraChannelUuid) throws BusinessException {
        //TODO 设置关联
        return false;
    }

    @Override
    public boolean delRelated(String partsChannelUuid) throws BusinessException {
        //TODO 删除关联相机
        return false;
    }

    @Override
    public List<OneKeyCtrlInfo> getOneKeyCtrlList(String devUuid) throws BusinessException {
        //TODO 一键控制模式列表
        return null;
    }

    @Override
    public List<ChannelConfigInfo> getOKCModeChannels(String oKCUuid) throws BusinessException {
        //TODO 获取指定模式的通道
        return null;
    }

    @Override
    public ChannelInfo getSingleChannel(String devUuid) throws BusinessException {
        // Only IPC or PTZCAMERA devices are searched, and the first Camera or PtzCamera channel is
        // returned. Other device types, or no camera channel, give null.
        Device dev = DeviceFactory.getInstance().getDevice(devUuid);
        if(dev.mData.getType()==DeviceType.DEV_TYPE_IPC || dev.mData.getType()==DeviceType.PTZCAMERA){
            List<ChannelInfo> chnlList = dev.getChnlList().toInfoList();
            for (ChannelInfo info:chnlList){
                if(info.getType()== ChannelInfo.ChannelType.Camera || info.getType()==ChannelInfo.ChannelType.PtzCamera)
                    return info;
            }
        }
        return null;
    }

    @Override
    public boolean isCameraChannel(String channelUuid) throws BusinessException {
        // Reads the channel's info from the registry and tests its type.
        ChannelInfo info = ChannelFactory.getInstance().get(channelUuid).mData;
        switch (info.getType()){
            case Camera:
            case PtzCamera:
                return true;
            default:
                return false;
        }
    }

    @Override
    public ChannelInfo renameChannelPart(String channelPartUuid, String channelPartName) throws BusinessException {
        // Checks the key (code 5), then renames and returns the channel's own info.
        if (!ChannelFactory.getInstance().containsKey(channelPartUuid))
            throw new BusinessException(5);

        Channel chnl = ChannelFactory.getInstance().get(channelPartUuid);
        chnl.renameChannelPart(channelPartName);
        return chnl.mData;
    }

    @Override
    public void delChannelPart(String channelPartUuid) throws BusinessException {
        // The remote delete, using the device serial, channel index and MAC, runs first. If it
        // throws, the registry and device are left as they were.
        Channel chnl = ChannelFactory.getInstance().get(channelPartUuid);
        Device dev = DeviceFactory.getInstance().getDevice(chnl.mData.getDeviceUuid());
        mChannelRemoteDataSource.delChannelPart(dev.mData.getSnCode(), chnl.mData.getIndex(), chnl.mData.getMac());
        if (!ChannelFactory.getInstance().containsKey(channelPartUuid))
            throw new BusinessException(5);
        // Removed from the registry and then detached from the owning device, so that neither
        // holds the part.
        ChannelFactory.getInstance().remove(channelPartUuid);
        dev.delChannel(chnl);
    }

    @Override
    public ArrayList<ChannelInfo> getChannelPartsList(String deviceUuid) throws BusinessException {
        // The complement of the camera filter: every channel that is neither Camera nor PtzCamera
        // counts as a part.
        Device dev = DeviceFactory.getInstance().getDevice(deviceUuid);
        ArrayList<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
        for (ChannelInfo channelInfo:dev.getChnlList().toInfoList()){
            if(channelInfo.getType() != ChannelInfo.ChannelType.Camera && channelInfo.getType() != ChannelInfo.ChannelType.PtzCamera){
                channelInfos.add(channelInfo);
            }
        }
        return channelInfos;
    }

    @Override
    public boolean setOnceChannelPartPlan(String channelPartUuid, ChannelInfo.ChannelPartState operation) throws BusinessException {
        Channel chnl = ChannelFactory.getInstance().get(channelPartUuid);
        Device dev = DeviceFactory.getInstance().getDevice(chnl.mData.getDeviceUuid());
        // The operation is sent as its lower-cased enum name (ON becomes "on"), while the current
        // part status is sent with its name unchanged.
        boolean result = mDataAdapterInterface.setOnceChannelPartPlan(dev.mData.getSnCode(), chnl.mData.getIndex(), operation.name().toLowerCase(), chnl.mData.getPartStatus().name());
        return result;
    }

    @Override
    public boolean switchZBDevice(String channelPartUuid, ChannelInfo.ChannelPartState operation) throws BusinessException {
        // Resolution goes through the module proxies rather than the factories.
        ChannelInfo chnlInfo = ChannelModuleProxy.getInstance().getChannel(channelPartUuid);
        DeviceInfo devInfo = DeviceModuleProxy.getInstance().getDevice(chnlInfo.getDeviceUuid());
        boolean result = mDataAdapterInterface.switchZBDevice(operation.name().toLowerCase(), chnlInfo.getMac(), chnlInfo.getIndex(), devInfo.getSnCode());
        // The cached part status is updated only when the adapter reports success.
        if(result){
            chnlInfo.setPartsStatus(operation);
        }
        return result;
    }

    @Override
    public ChannelInfo.ChannelPartState getChannelPartStatus(String channelPartUuid) throws BusinessException{
        ChannelInfo chnlInfo = ChannelModuleProxy.getInstance().getChannel(channelPartUuid);
        // Only the exact reply "off" maps to OFF, and any other reply, including "OFF", maps to
        // ON. The new status is written into the channel info before it is returned.
        if(mChannelRemoteDataSource.getChannelPartStatus(chnlInfo.getMac(), chnlInfo.getIndex()).equals("off"))
            chnlInfo.setPartsStatus(ChannelInfo.ChannelPartState.OFF);
        else
            chnlInfo.setPartsStatus(ChannelInfo.ChannelPartState.ON);
        return chnlInfo.getPartStatus();
    }

    @Override
    public void deleteAllChannelList() throws BusinessException {
        // Clears every channel held by the registry.
        ChannelFactory.getInstance().deleteAllChannelList();
    }

    /**
     * 获取有直播或回放权限的摄像头通道
     *
     * @param infos 待筛选的通道列表
     */
    @Override
    public ArrayList<ChannelInfo> getVideoRightChannelList(List<ChannelInfo> infos) throws BusinessException {
        // Null input means every registered channel.
        if (infos == null)
            infos = ChannelFactory.getInstance().getAllChannelList().toInfoList();

        ArrayList<ChannelInfo> resultList = new ArrayList<>();
        for (ChannelInfo channelInfo:infos){
            // The device is looked up before the type test, so even a non-camera channel missing
            // from the registry throws code 5.
            DeviceInfo deviceInfo = getDevicByChnlUuid(channelInfo.getUuid());
            switch (channelInfo.getType()) {
                case Camera:
                case PtzCamera:
                    //检查通道的直播、回放权限及设备关系
                    if ((channelInfo.getRights() & 1) != 0 || (channelInfo.getRights() & 2) != 0 || ((deviceInfo.getRelation() &2) != 0)) {
                        resultList.add(channelInfo);
                    }
                    break;
            }
        }
        return resultList;
    }

    /**
     * 筛选有直播权限的摄像头通道
     *
     * @param infos 待筛选的通道列表，为空时使用在线通道
     */
    @Override
    public ArrayList<ChannelInfo> filterRealChannelList(List<ChannelInfo> infos) throws BusinessException {
        // Null input means the Online channels, fetched through the proxy rather than the
        // registry.
        if (infos == null)
            infos = ChannelModuleProxy.getInstance().getChannelListByState(ChannelInfo.ChannelState.Online);

        ArrayList<ChannelInfo> resultList = new ArrayList<>();
        // Only camera types with rights bit value 1 are kept.
        for (ChannelInfo channelInfo:infos){
            switch (channelInfo.getType()){
                case Camera:
                case PtzCamera:
                    //有直播权限
                    if((channelInfo.getRights() & 1) != 0){
                        resultList.add(channelInfo);
                    }
                    break;
            }
        }
        return resultList;
    }

    /**
     * 获取某一设备下有直播权限的通道
     *
     */
    @Override
    public ArrayList<ChannelInfo> getDevLiveRightChannelList(String deviceUuid) throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(deviceUuid);
        ArrayList<ChannelInfo> chlList = dev.getChnlList().toInfoList();
        // Iterator.remove drops each entry during the walk without
        // ConcurrentModificationException. Cameras with rights bit 1 stay, and every other
        // channel, including any non-camera, is removed.
        for (Iterator<ChannelInfo> it = chlList.iterator(); it.hasNext(); ) {
            ChannelInfo channelInfo = it.next();
            ChannelInfo.ChannelType channelType = channelInfo.getType();
            if (channelType == ChannelInfo.ChannelType.Camera || channelType == ChannelInfo.ChannelType.PtzCamera) {
                //检查通道的直播权限
                if ((channelInfo.getRights() & 1) != 0) {
                    continue;
                }
            }
            it.remove();
        }

        return chlList;
    }

    /**
     * 获取某一设备下，有回放权限的通道
     *
     */
    @Override
    public ArrayList<ChannelInfo> getDevPlayBackRightChannelList(String deviceUuid) throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(deviceUuid);
        ArrayList<ChannelInfo> chlList = dev.getChnlList().toInfoList();
        // Same pattern as the live filter, keeping cameras with rights bit value 2.
        for (Iterator<ChannelInfo> it = chlList.iterator(); it.hasNext();) {
            ChannelInfo channelInfo = it.next();
            ChannelInfo.ChannelType channelType = channelInfo.getType();
            if (channelType == ChannelInfo.ChannelType.Camera || channelType == ChannelInfo.ChannelType.PtzCamera) {
                //检查通道的回放权限
                if ((channelInfo.getRights() & 2) != 0) {
                    continue;
                }
            }
            it.remove();
        }

        return chlList;
    }

    /**
     * 获取某一设备下有直播或回放其一的权限
     *
     */
    @Override
    public ArrayList<ChannelInfo> getDevVideoRightChannelList(String deviceUuid) throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(deviceUuid);
        ArrayList<ChannelInfo> chlList = dev.getChnlList().toInfoList();
        for (Iterator<ChannelInfo> it = chlList.iterator(); it.hasNext();) {
            ChannelInfo channelInfo = it.next();
            ChannelInfo.ChannelType channelType = channelInfo.getType();
            if (channelType == ChannelInfo.ChannelType.Camera || channelType == ChannelInfo.ChannelType.PtzCamera) {
                // The mask 3 keeps a camera with either bit. For example, rights 2 is kept and
                // rights 4 is dropped.
                if ((channelInfo.getRights() & 3) != 0) {
                    continue;
                }
            }
            it.remove();
        }
        return chlList;
    }

    /**
     * 判断某一设备下，是否有任一通道有直播权限
     *
     */
    @Override
    public boolean hasLiveRightChannel(String deviceUuid) throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(deviceUuid);
        ArrayList<ChannelInfo> chlList = dev.getChnlList().toInfoList();
        // Returns true at the first camera with rights bit 1. Non-camera channels are ignored, and
        // a device with no channels gives false.
        for (Iterator<ChannelInfo> it = chlList.iterator(); it.hasNext();) {
            ChannelInfo channelInfo = it.next();
            ChannelInfo.ChannelType channelType = channelInfo.getType();
            if (channelType == ChannelInfo.ChannelType.Camera || channelType == ChannelInfo.ChannelType.PtzCamera) {
                //检查通道的直播权限
                if ((channelInfo.getRights() & 1) != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断某一设备下，是否有任一通道有回放权限
     *
     */
    @Override
    public boolean hasPlaybackRightChannel(String deviceUuid) throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(deviceUuid);
        ArrayList<ChannelInfo> chlList = dev.getChnlList().toInfoList();
        // Same early-return scan for rights bit value 2.
        for (Iterator<ChannelInfo> it = chlList.iterator(); it.hasNext();) {
            ChannelInfo channelInfo = it.next();
            ChannelInfo.ChannelType channelType = channelInfo.getType();
            if (channelType == ChannelInfo.ChannelType.Camera || channelType == ChannelInfo.ChannelType.PtzCamera) {
                //检查通道的回放权限
                if ((channelInfo.getRights() & 2) != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断某一设备下，是否有任意通道有直播或回放权限其一
     *
     */
    @Override
    public boolean hasVideoRightChannel(String deviceUuid) throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(deviceUuid);
        ArrayList<ChannelInfo> chlList = dev.getChnlList().toInfoList();
        // Same scan with mask 3, so either right is enough.
        for (Iterator<ChannelInfo> it = chlList.iterator(); it.hasNext();) {
            ChannelInfo channelInfo = it.next();
            ChannelInfo.ChannelType channelType = channelInfo.getType();
            if (channelType == ChannelInfo.ChannelType.Camera || channelType == ChannelInfo.ChannelType.PtzCamera) {
                //检查通道的直播或回放权限
                if ((channelInfo.getRights() & 3) != 0) {
                    return true;
                }
            }
        }

        return false;
    }


    @Override
    public ChannelInfo queryChannelInfoBySnAndIndex(String deviceCode, int channelIndex) throws BusinessException {
        // An empty serial is rejected before any remote query.
        if (TextUtils.isEmpty(deviceCode))
            throw new BusinessException("queryChannelInfoBySnAndIndex error params deviceCode empty");

        ArrayList<String> filter = new ArrayList<>();
        filter.add(deviceCode);

        // Asks the adapter for just this serial and uses only the first entry of the reply.
        DeviceWithChannelList result = mDataAdapterInterface.queryDeviceList(filter,true);

        if(result == null || result.getDevWithChannelList().size()<1){
            throw new BusinessException("queryChannelInfoBySnAndIndex cant query this device");
        }

        DeviceWithChannelListBean info = result.getDevWithChannelList().get(0);
        if(info.getDeviceInfo() == null){
            throw new BusinessException("queryChannelInfoBySnAndIndex cant query this device");
        }

        List<ChannelInfo> channels = info.getChannelList();
        if(channels == null){
            throw new BusinessException("queryChannelInfoBySnAndIndex channel list empty");
        }

        // The device and every returned channel are put into the registries before the index is
        // checked, so they stay registered even when the index is not found.
        DeviceFactory.getInstance().createDevice(info.getDeviceInfo());

        ChannelInfo queryChannel =null;
        // The loop does not stop at a match, so if two channels share the index the later one is
        // returned.
        for(ChannelInfo channelInfo:channels){
            ChannelFactory.getInstance().create(channelInfo);
            if(channelInfo.getIndex() == channelIndex){
                queryChannel = channelInfo;
            }
        }
        if(queryChannel == null){
            throw new BusinessException("queryChannelInfoBySnAndIndex cant query this ChannelInfo");
        }

        return queryChannel;
    }

    @Override
    public ArrayList<ChannelInfo> getChannelListByCategory(String deviceCode, List<ChannelInfo.ChannelCategory> categories) throws BusinessException {
        // Null is returned, not an exception, when no device has that serial code.
        Device dev = DeviceFactory.getInstance().getDeviceBySnCode(deviceCode);
        return dev == null ? null : dev.getChnlList(categories).toInfoList();
    }

    @Override
    public List<ChannelInfo> filterChannelListByCategory(List<ChannelInfo> channelList, List<ChannelInfo.ChannelCategory> categories) {
        List<ChannelInfo> filterChannels = new ArrayList<>();
        if (channelList != null) {
            for (ChannelInfo channel : channelList) {
                // Null or empty categories mean no filtering, and a null channel list gives an
                // empty list.
                if ((categories == null || categories.size() == 0) || categories.contains(channel.getCategory())) {
                    filterChannels.add(channel);
                }
            }
        }
        return filterChannels;
    }

    /**
     * 在通道列表中，根据通道分类和搜索搜索通道
     *
     * @param channelIdList  通道列表
     * @param searchContext  搜索关键字
     * @param categories     筛选通道分类列表
     * */
    @Override
    public List<ChannelInfo> searchChannelsInList(List<String> channelIdList, String searchContext, List<ChannelInfo.ChannelCategory> categories) throws BusinessException {
        List<ChannelInfo> channelInfoList = new ArrayList<>();
        // Ids are used directly as registry keys, with no serial-to-UUID mapping unlike
        // loadChannelList, and ids whose lookup throws are skipped.
        for (String channelId : channelIdList) {
            try {
                Channel chnl = ChannelFactory.getInstance().get(channelId);
                // The category filter runs first, then the name match, and both must pass.
                if ((categories == null || categories.size() == 0) || categories.contains(chnl.mData.getCategory())) {
                    if (matchChannel(chnl.mData, searchContext))
                    channelInfoList.add(chnl.mData);
                }
            } catch (BusinessException e) {
                // 查不到的通道直接跳过
            }
        }
        return channelInfoList;
    }

    /**
     * 通道名称匹配
     *
     * @param channelInfo   通道
     * @param matchContext  待匹配字符串
     * @return              通道是否匹配
     * */
    private boolean matchChannel(ChannelInfo channelInfo, String matchContext) throws BusinessException{
        // A null channel never matches.
        boolean matched = false;
        if (channelInfo != null) {
            //统一搜索的字母格式。
            String matchLower = matchContext.toLowerCase(Locale.ENGLISH);
            String name = channelInfo.getName();
            //名称包含关键字即视为匹配
            if (!TextUtils.isEmpty(name)) {
                String channelLower = name.toLowerCase(Locale.ENGLISH);
                // A substring match, so an empty search string matches every channel with a
                // non-empty name, and a channel with an empty or null name never matches.
                if (channelLower.contains(matchLower)) {
                    matched = true;
                }
            }
        }
        return matched;
    }
}

package com.android.business.device;

import com.android.business.entity.ChannelEnums;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.OneKeyCtrlInfo;
import com.android.business.entity.PtzPrePointInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.SDCardStatusInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel-level operations of the device module. Targets are keyed differently per method: channel
 * uuid, device SN or deviceId, sub-device MAC, or an OKC ctrlMode string. Pass the key each
 * parameter name asks for.
 */
public interface ChannelModuleInterface {

    /**
     * Takes no input and returns nothing. An error shows only as BusinessException.
     */
    void refreshOKCList() throws BusinessException;

    /**
     * 切换报警防区状态
     * @param mac 待切换防区mac
     * @return boolean
     */
    boolean switchZBDevice(String mac, ChannelInfo.ChannelPartState state) throws BusinessException;

    /**
     * OKC modes are addressed by the ctrlMode string. getOKCModeChannels, addOKCMode and
     * updateOKCMode use the same key.
     */
    boolean delOKCMode(String ctrlMode) throws BusinessException;

    /**
     * Keyed by device SN, whereas setOneKeyCtrl addresses a sub-device by MAC.
     */
    List<OneKeyCtrlInfo> getOneKeyCtrlList(String deviceSn) throws BusinessException;

    /**
     * Pairs a sub-device MAC with a ctrlMode string. The boolean result is separate from the
     * exception path.
     */
    boolean setOneKeyCtrl(String mac, String ctrlMode) throws BusinessException;


    /**
     * Returns the ChannelConfigInfo entries held for one ctrlMode. addOKCMode and updateOKCMode
     * accept lists of the same element type.
     */
    List<ChannelConfigInfo> getOKCModeChannels(String ctrlMode) throws BusinessException;

    /**
     * Takes the same ctrlMode key and ChannelConfigInfo list shape as updateOKCMode.
     */
    boolean addOKCMode(String ctrlMode, List<ChannelConfigInfo> listLocalTargetInfo) throws BusinessException;

    boolean updateOKCMode(String ctrlMode, List<ChannelConfigInfo> list)
            throws BusinessException;

    /**
     * 获取子设备信息
     * @param deviceSN 设备sn码
     * @return List ChannelInfo
     * @throws BusinessException BusinessException
     */
    ArrayList<ChannelInfo> getChannelPartsList(String deviceSN) throws BusinessException;

    /**
     * 获取子设备状态
     * Get sub-device status
     *
     * @param mac mac地址 mac
     * @return 子设备状态 sub-device status
     * @throws BusinessException
     */
    ChannelInfo.ChannelPartState getChannelPartStatus(String mac) throws BusinessException;

    /**
     * 设置子设备计划
     * Set up sub-device plans
     *
     * @param sn sn码 seal code
     * @return true 成功
     * @throws BusinessException
     */
    boolean setOnceChannelPartPlan(String sn, ChannelInfo.ChannelPartState state) throws BusinessException;

    /**
     * 删除子设备
     * remove
     *
     * @param mac mac地址 mac
     * @throws BusinessException BusinessException
     */
    void delChannelPart(String mac) throws BusinessException;

    /**
     * 重命名安防子设备
     * Rename the children
     *
     * @param mac
     * @param newName
     * @return Channel
     * @throws BusinessException
     */
    ChannelInfo renameChannelPart(String mac, String newName) throws BusinessException;

    /**
     * 窗帘操作
     */
    boolean curtainCtrl(String channelUid, ChannelEnums.CurtainOperation operation)throws BusinessException;


    /**
     * 灯光控制
     */

    boolean lightCtrl(String channelUid, ChannelEnums.LightState operation)throws BusinessException;

    /**
     * 设置灯光的呼吸模式
     * @param channelUuid
     * @param breathingMode
     * @return
     * @throws BusinessException
     */
    boolean setBreathingLight(String channelUuid,int breathingMode) throws BusinessException;

    /**
     * 获取灯光的呼吸模式
     * @param channelUuid
     * @return
     * @throws BusinessException
     */
    int getBreathingLight(String channelUuid) throws BusinessException;

    /**
     * 从数据库中加载所有的Channel对象
     *
     * @return 设备列表
     * @throws BusinessException BusinessException
     */
    ArrayList<ChannelInfo> getAllChannelList(boolean excludeUsableChannel) throws BusinessException;

    /**
     * 清空所有通道
     *
     * @throws BusinessException BusinessException
     */
    void deleteAllChannelList() throws BusinessException;

    /**
     * 根据通道状态获取通道列表
     *
     * @param state 通道状态
     * @return 通道列表
     */
    ArrayList<ChannelInfo> getChannelListByState(ChannelInfo.ChannelState state);

    /**
     * 从本地数据库中过滤出设备列表中的所有通道信息
     * Filter all channel information in the device list from the local database
     *
     * @param deviceList 设备列表
     * @return 返回所有通道的信息
     * @throws BusinessException BusinessException
     */
    ArrayList<ChannelInfo> filterRealChannelList(List<ChannelInfo> deviceList) throws BusinessException;

    /**
     * 获取所有Camera通道特征列表
     *
     * @param deviceList 设备列表
     * @return 设备列表
     * @throws BusinessException BusinessException
     */
    ArrayList<ChannelInfo> getCameraChannelList(List<ChannelInfo> deviceList) throws BusinessException;

    /**
     * 过滤出拥有视频权限的通道
     *
     * @param channelList 通道列表
     * @return 通道列表
     * @throws BusinessException BusinessException
     */
    ArrayList<ChannelInfo> getVideoRightChannelList(List<ChannelInfo> channelList) throws BusinessException;

    /**
     * 是否是Camera通道
     *
     * @param channelUuid 通道uuid
     * @return boolean
     * @throws BusinessException BusinessException
     */
    boolean isCameraChannel(String channelUuid) throws BusinessException;


    /**
     * 获取翻转状态
     * Get flip status
     *
     * @param channelUuid 通道uuid Channel uuid
     * @return 是否翻转
     * Flip
     * @throws BusinessException
     */
    boolean isOverturn(String channelUuid) throws BusinessException;

    /**
     * 设置翻转
     * Set up flip
     *
     * @param channelUuid 通道uuid Channel uuid
     * @param isFlip      是否翻转
     * @throws BusinessException
     */
    void setOverturn(String channelUuid, boolean isFlip) throws BusinessException;

    /**
     * 获取实时点播的播放地址
     *
     * @param channelUuid 通道基本信息
     * @param stream      码流类型
     * @return 播放地址
     * @throws BusinessException
     */
    String getRealPlayAddress(String channelUuid, int stream, int encrypt) throws BusinessException;

    /**
     * 获取回放点播的地址
     *
     * @param fromTime 开始时间
     * @param toTime   结束时间
     * @return 回放地址
     * @throws BusinessException
     */
    String getRecordPlayAddress(String channelUuid, long fromTime, long toTime, int encrypt) throws BusinessException;

    /**
     * 获取回放点播的地址
     *
     * @param recordInfo 录像记录
     * @return 回放地址
     * @throws BusinessException
     */
    String getRecordPlayAddress(RecordInfo recordInfo, int encrypt) throws BusinessException;

    /**
     * 获取实时对讲地址
     *
     * @param channelUuid 通道基本信息
     * @return 对讲地址
     * @throws BusinessException
     */
    String getTalkPlayAddress(String channelUuid, int encrypt) throws BusinessException;

    /**
     * Keyed by channel uuid. loadChannel and getSingleChannel take the same key but are documented
     * as reading from the server and the local database.
     */
    ChannelInfo getChannel(String uuid) throws BusinessException;

    /**
     * 加载多个通道详情
     *
     * @param channelUuidList 通道id
     * @return 返回所有通道的信息
     * @throws BusinessException BusinessException
     */
    ArrayList<ChannelInfo> loadChannelList(List<String> channelUuidList) throws BusinessException;

    /**
     * 通过uuid从服务器获取单个通道信息
     * */
    ChannelInfo loadChannel(String uuid) throws BusinessException;

    /**
     * 云台控制
     * PTZ control
     *
     * @param channelUuid 通道uuid
     * @param operation   动作参数
     * @param speed       速度
     * @param duration    持续时间
     * @return boolean
     * @throws BusinessException
     */
    boolean controlPtz(String channelUuid, ChannelInfo.PtzOperation operation, int speed, int duration) throws BusinessException;

    /**
     * PTZ control
     *
     * @param action     动作参数
     *                   Action parameter
     * @param indexValue 速度，默认1~5
     *                   Speed, default 1~5
     * @param reverse    true向相反方向 第二个
     *                   动作 false正向第一动作 true reverse direction, second action; false positive, first action
     * @return 返回值是实际速度
     * @throws BusinessException
     */
    int operatePTZ(ChannelInfo.PtzOperation action, String channelUuid,
                    int indexValue,
                    boolean reverse) throws BusinessException;

    /**
     * 透明云台预置点控制
     */
    List<PtzPrePointInfo> queryPtzPrePoints(String channelUuid) throws BusinessException;

    /**
     * 透明云台预置点操作
     *
     * @param operation
     * @param channelUuid
     * @param index
     * @param name
     * @return
     * @throws BusinessException
     */
    int operatePtzPrePoint(PtzPrePointInfo.PtzPrePointOperation operation,
                            String channelUuid,
                            int index,
                            String name) throws BusinessException;


    /**
     * 获取用户信息权限
     *
     * @param channelUuid 通道信息
     * @return 权限
     * @throws BusinessException
     */
    ArrayList<ShareInfo> getAuthorizeUserList(String channelUuid) throws BusinessException;

    /**
     * 从本地获取授权用户列表
     *
     * @param channelUuid 通道信息
     * @return 授权用户列表
     * @throws BusinessException
     */
    ArrayList<ShareInfo> getLocalAuthorizeUserList(String channelUuid) throws BusinessException;

    /**
     * 添加用户到授权列表
     *
     * @param channelUuid   用户名
     * @param userNameList  权限
     * @param isUserOrGroup true is user, false is group
     * @throws BusinessException
     */
    void addAuthorizeUser(String channelUuid, List<String> userNameList, boolean isUserOrGroup, int shareAuthority) throws BusinessException;

    /**
     * 从授权列表中删除用户
     *
     * @param channelUuid  通道信息
     * @param userNameList 用户列表
     * @throws BusinessException
     */
    void deleteAuthorizeUsers(String channelUuid, List<String> userNameList) throws BusinessException;

    /**
     * 更新用户权限
     *
     * @param channelUuid   通道信息
     * @param userName      用户名
     * @param shareAuthority 权限
     * @throws BusinessException
     */
    void updateAuthorizeUser(String channelUuid, String userName, int shareAuthority) throws BusinessException;

    /**
     * 是否支持云存储
     * Whether to support cloud storage
     *
     * @param channelUuid 通道uuid
     * @return 是否支持云存储
     * Whether cloud storage is supported
     * @throws BusinessException
     */
    boolean isSupportCloud(String channelUuid) throws BusinessException;

    /**
     * 设置告警延迟
     * Set up alarm delay
     *
     * @param alarmDelay 延迟时间
     *                   Delayed time
     * @throws BusinessException
     */
    void setStep(int alarmDelay) throws BusinessException;

    /**
     * 获取告警铃状态
     * Alarm bell status
     *
     * @param channelUuid 通道uuid
     *                    Channel uuid
     * @return 告警铃状态
     * Alarm bell status
     * @throws BusinessException
     */
    int getAlarmEffect(String channelUuid) throws BusinessException;

    /**
     * 设置告警铃
     * channel
     *
     * @param alarmEffect 告警铃
     *                    alarm effect
     * @throws BusinessException
     */
    void setAlarmEffect(int alarmEffect, String channelUuid) throws BusinessException;

    /**
     * 删除通道的关联
     *
     * @param chnlUuid 通道uuid
     * @throws BusinessException
     */
    boolean delRelated(String chnlUuid) throws BusinessException;


    /**
     * 修复SD卡
     * Repair SD card
     *
     * @throws BusinessException BusinessException
     */
    ChannelInfo.FormatSdcardResult recoverSdcard(String deviceid) throws BusinessException;

    /**
     * 格式化内存卡
     * Format the SD card
     *
     * @throws BusinessException BusinessException
     */
    boolean initSdcard(String deviceid) throws BusinessException;

    /**
     * SD卡状态
     * SD card status
     *
     * @throws BusinessException BusinessException
     */
    SDCardStatusInfo QuerySDCardStatus(String deviceid) throws BusinessException;

    /**
     * Keyed by device SN, not by channel uuid.
     */
    String getOwnerUserName(String deviceSn) throws BusinessException;


    /**
     * 分享设备
     * Share device
     *
     * @param deviceid     设备信息 Device Information
     * @param shareUserArr 用户名 user name
     * @return 结果值 Return value
     * @throws BusinessException
     */
    int shareDevice(String deviceid, ArrayList<String> shareUserArr) throws BusinessException;


    /**
     * Handles a single userName for one deviceId. shareDevice takes a list of user names for the
     * same kind of device key.
     */
    void addShareUser(String deviceId, String userName, boolean status) throws BusinessException;

    /**
     * 获取用户信息权限
     * @param deviceId
     * @return
     * @throws BusinessException
     */
    ArrayList<ShareInfo> getShareUserList(String deviceId) throws BusinessException;

    /**
     * 从本地获取被分享用户列表
     * @param deviceId
     * @return
     * @throws BusinessException
     */
    ArrayList<ShareInfo> getLocalShareUserList(String deviceId) throws BusinessException;

    /**
     * 删除被分享的设备
     *
     * @param deviceId 设备
     * @throws BusinessException
     */
    void deleteSharedDevice(String deviceId) throws BusinessException;

    /**
     * 删除被共享用户
     * Delete shared users
     *
     * @param deviceId       设备
     * @param sharedUserName 被共享用户用户
     * @throws BusinessException 异常
     */
    void deleteShareUser(String deviceId, String sharedUserName) throws BusinessException;


    /**
     * 删除被共享用户s
     *
     * @param deviceId       设备
     * @param sharedUserList 被共享用户用户
     * @throws BusinessException 异常
     */
    void deleteShareUsers(String deviceId, List<String> sharedUserList) throws BusinessException;

    /**
     * Takes only the device SN. The overload below also filters by a list of channel categories.
     */
    ArrayList<ChannelInfo> getChannelList(String sn) throws BusinessException;

    /**
     * 根据通道类型过滤
     * @param ordList
     * @param channelTypes
     * @return
     */
    List<ChannelInfo> filterChannelListByCategory(List<ChannelInfo> ordList, List<ChannelInfo.ChannelCategory> channelTypes);

    /**
     * 获取设备下某个特定类型的通道信息列表
     * @param sn sn 设备sn
     * @param channelType 特定类型
     * @return
     * @throws BusinessException
     */
    ArrayList<ChannelInfo> getChannelList(String sn, List<ChannelInfo.ChannelCategory> channelType) throws BusinessException;

    /**
     * 根据通道类型获取设备下的通道信息列表
     * @param sn 设备sn
     * @param channelTypes 通道类型
     * @return
     * @throws BusinessException
     */
    ArrayList<ChannelInfo> getChannelListByCategory(String sn, List<ChannelInfo.ChannelCategory> channelTypes) throws BusinessException;

    /**
     * 设备上拥有过录像回放权限的通道
     *
     * @param sn
     * @return
     * @throws BusinessException
     */
    ArrayList<ChannelInfo> getDevPlayBackRightChannelList(String sn) throws BusinessException;

    /**
     * 设备上是否有过录像回放权限通道
     *
     * @param sn
     * @return
     * @throws BusinessException
     */
    boolean hasPlaybackRightChannel(String sn) throws BusinessException;

    /**
     * 设备上拥有过预览预览权限的通道
     *
     * @param sn
     * @return
     * @throws BusinessException
     */
    ArrayList<ChannelInfo> getDevLiveRightChannelList(String sn) throws BusinessException;

    /**
     * 设备上拥有视频权限通道
     *
     * @param sn
     * @return
     * @throws BusinessException
     */
    ArrayList<ChannelInfo> getDevVideoRightChannelList(String sn) throws BusinessException;

    /**
     * 设备上拥有配置权限的通道
     *
     * @param sn
     * @return
     * @throws BusinessException
     */
    ArrayList<ChannelInfo> getConfigRightChannelList(String sn) throws BusinessException;

    /**
     * 设备上是否有过直播预览权限通道
     *
     * @param sn
     * @return
     * @throws BusinessException
     */
    boolean hasLiveRightChannel(String sn) throws BusinessException;

    /**
     * 设备上拥有视频权限通道
     *
     * @param sn
     * @return
     * @throws BusinessException
     */
    boolean hasVideoRightChannel(String sn) throws BusinessException;


    /**
     * 获取关联的子设备
     * */

    ChannelInfo getRelatedChannel(String template) throws BusinessException;


    /**
     * 为通道添加关联
     * */
     boolean setRelated(String chnl,String related)throws BusinessException;

    /**
     * 根据通道类型过滤
     *
     * @param channelUuids
     * @param filterCategorys
     * @return
     * @throws BusinessException
     */
    List<ChannelInfo> loadChannelListByCategory(List<String> channelUuids, List<ChannelInfo.ChannelCategory> filterCategorys) throws BusinessException;

    /**
     * Takes a channel uuid and returns DeviceInfo, not ChannelInfo.
     */
    DeviceInfo getDevicByChnlUuid(String uuid) throws BusinessException;

    /**
     * 根据keyword在channelUuids条件中进行筛选，返回符合条件的device
     *
     * @param channelUuids   通道的uuid列表
     * @param keyword        关键字
     * @param filterCategorys 通道分类
     * @return
     * @throws BusinessException
     */
    List<ChannelInfo> searchChannelsInList(List<String> channelUuids, String keyword, List<ChannelInfo.ChannelCategory> filterCategorys) throws BusinessException;

    /**
     * 设置背景图片
     *
     * @param uuid                通道uuid
     * @param imageData            背景图片数据
     * @return Channel{@link ChannelInfo}
     * @throws BusinessException BusinessError{@link BusinessException}
     */
    ChannelInfo setBackgroudImg(String uuid, byte[] imageData) throws BusinessException;

    /**
     * 根据uuid修改通道名称
     *
     * @param uuid 通道uuid
     * @param name 通道新名称
     * @return 通道信息
     * @throws BusinessException BusinessException
     */
    ChannelInfo setName(String uuid, String name) throws BusinessException;

    /**
     * 根据设备sn和通道号查询通道本地数据库信息
     *
     * @param sn
     * @return
     */
    ChannelInfo queryChannelInfoBySnAndIndex(String sn, int index) throws BusinessException;

    /**
     * The index is paired with a ChannelCategory under a device SN. getChannelByIndex instead
     * takes a device uuid and no category.
     */
    ChannelInfo getChannelByCategoryIndex(String sn, ChannelInfo.ChannelCategory devCategory, int index) throws BusinessException;

    /**
     * 根据设备uuid和通道索引获取通道信息
     *
     * @param deviceUuid 设备uuid
     * @param index      通道索引
     * @return 通道
     * @throws BusinessException BusinessException
     */
    ChannelInfo getChannelByIndex(String deviceUuid, int index) throws BusinessException;

    /**
     * 根据通道sn码获取通道信息
     *
     * @param snCode  通道sn
     * @return 通道
     * @throws BusinessException BusinessException
     */
    ChannelInfo getChannelBySN(String snCode) throws BusinessException;

    /**
     * 从本地数据库中获取通道信息
     *
     * @param uuid 通道uuid
     * @return 请求成功的通道
     * @throws BusinessException BusinessException
     */
    ChannelInfo getSingleChannel(String uuid) throws BusinessException;


}

package com.android.business.device;

import com.android.business.entity.BindDeviceInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceGatewayInfo;
import com.android.business.entity.DeviceHistoryInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.SoundInfo;
import com.android.business.entity.UpgradeInfo;
import com.android.business.entity.VersionInfo;
import com.android.business.entity.WifiInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Device business API. Devices are addressed by uuid or serial code. In DeviceModuleImpl,
 * netAddress and devSn arguments go through the same lookup as uuid. filterVideoDev there edits
 * the passed list in place and returns it. searchPartChannel needs a phone id stored earlier, as
 * by subscribeZBDeviceDiscovery.
 */
public interface DeviceModuleInterface {
    /**
     * In DeviceModuleImpl, returns true once initialised, and stays true on later calls until
     * Uninit. Returns false when the common module is missing, or when its P2P server info has an
     * empty IP. A false result can be retried by calling again.
     */
    boolean Init() throws BusinessException;

    /**
     * In DeviceModuleImpl, always returns true and resets the initialised state, so the next Init
     * runs in full again.
     */
    boolean Uninit() throws BusinessException;

    /**
     * 添加监听，监听设备状态改变
     */
    void addWatcher() throws BusinessException;

    /**
     * 移除监听
     */
    void removeWatcher() throws BusinessException;

    /**
     * 设备是否在线
     * @param deviceSnCode 设备序列号
     * @return true 在线  false  不在线
     * @throws BusinessException
     */
    boolean isOnline(String deviceSnCode) throws BusinessException;

    /**
     * 绑定设备
     *
     * @param deviceSnCode 设备序列号
     * @param groupId      分组ID
     * @return 绑定设备结果
     * @throws BusinessException
     */
    BindDeviceInfo addDevice(String deviceSnCode, String groupId)
            throws BusinessException;

    /**
     * 销毁设备数据
     *
     * @return true成功，false失败
     * @throws BusinessException
     */
    boolean destroyDevice(String devUuid) throws BusinessException;

    /**
     * 删除设备
     *
     * @param devUuid  设备uuid
     * @param isRemoveDeviceData 是否删除设备在云存储中的数据
     * @return true成功，false失败
     */
    boolean delDevice(boolean isRemoveDeviceData, String devUuid) throws BusinessException;


    /**
     * 获取设备信息
     *
     * @param devUuid 设备uuid
     * @return 设备信息
     */
    DeviceInfo getDevice(String devUuid) throws BusinessException;

    /**
     * 刷新设备列表
     *
     * @return true成功，false失败
     */

    boolean refreshDeviceList() throws BusinessException;

    /**
     * 刷新设备列表
     *
     * @param nPage
     * @param nCount
     * @return true成功，false失败
     */
    boolean refreshDeviceList(int nPage, int nCount) throws BusinessException;

    /**
     * 刷新设备信息
     *
     * @return true成功，false失败
     */
    boolean refreshDevice(String strSnCode) throws BusinessException;


    /**
     * 获取所有设备
     *
     * @return 设备列表
     */
    ArrayList<DeviceInfo> getAllDeviceList() throws BusinessException;

    /**
     * 获取当前拥有者设备
     *
     * @return 设备列表
     */
    ArrayList<DeviceInfo> getOwnerDeviceList() throws BusinessException;

    /**
     * DeviceModuleImpl forwards this to DeviceFactory without adding checks of its own.
     */
    boolean isExitDeviceAtUpdate() throws BusinessException;

    /**
     * 根据设备类型获取设备列表
     *
     * @param type 设备类型
     * @return 设备列表
     */
    ArrayList<DeviceInfo> getDeviceListByType(DeviceType type)
            throws BusinessException;

    /**
     * 根据设备组ID获取设备列表
     *
     * @param groupId 设备组ID
     * @return 设备列表
     */
    List<DeviceInfo> getDeviceListGroupId(String groupId)
            throws BusinessException;

    /**
     * 获取所有设备数量
     *
     * @return 总数
     */
    int getAllDeviceCount() throws BusinessException;

    /**
     * 根据设备类型获取设备数量
     *
     * @param type 设备类型
     * @return 设备数量
     */
    int getDeviceCountByType(DeviceType type) throws BusinessException;

    /**
     * 获取版本信息
     *
     * @param devUuid 设备uuid
     * @return 版本信息
     */
    VersionInfo getVersionInfo(String devUuid) throws BusinessException;

    /**
     * 给设备升级
     *
     * @param path    升级包文件路径
     * @param devUuid 设备ID：为uuid
     */
    void upgradeDevice(String path, String devUuid) throws BusinessException;

    /**
     * 获取设备升级进度
     *
     * @param devUuid 设备uuid
     */
    UpgradeInfo getUpgradeProgess(String devUuid) throws BusinessException;

    /**
     * 修改设备名称
     *
     * @param devUuid 设备Uuid
     * @param devName 设备名称
     * @return 设备信息
     */
    DeviceInfo setName(String devUuid, String devName) throws BusinessException;

    /**
     * 获取WIFI信息
     *
     * @param Uuid 设备uuid
     */
    WifiInfo getConnectedWifi(String Uuid) throws BusinessException;

    /**
     * 配置wifi列表
     *
     * @param Uuid 设备uuid
     */
    ArrayList<WifiInfo> getConfigWifiList(String Uuid) throws BusinessException;

    /**
     *设置无线Ap是否开启
     *
     * @param Uuid 设备uuid
     */
    void setWifiEnable(String Uuid,boolean enable) throws BusinessException;

    /**
     * 配置WIFI
     *
     * @param Uuid     设备uuid
     * @param wifiInfo
     * @throws BusinessException
     */
    DeviceInfo.ConnectWifiResult configWifi(String Uuid, WifiInfo wifiInfo) throws BusinessException;

    /**
     * 根据设备序列号获取本地存在的设备
     *
     * @param snCode 设备序列号
     * @return 设备信息
     */
    DeviceInfo getDeviceBySnCode(String snCode) throws BusinessException;

    /**
     * 检查设备是否绑定
     *
     * @param snCode 设备序列号
     * @param isMine
     * @throws BusinessException
     */
    boolean checkBind(String snCode, boolean isMine) throws BusinessException;

    /**
     * 检查设备是否绑定
     *
     * @param snCode 设备序列号
     * @throws BusinessException
     */
    boolean checkBind(String snCode) throws BusinessException;

    /**
     * 根据设备uuid，获取该设备的所有者的用户名
     *
     * @param Uuid 设备Uuid
     * @return 设备所有者用户名
     * @throws BusinessException
     */
    String getOwnerUserName(String Uuid) throws BusinessException;

    /**
     * 异步获取云端设备信息
     * @param uuId
     * @throws BusinessException
     */
    DeviceInfo asynGetDeviceInfo(String uuId) throws BusinessException;
    /**
     * 获取所有数据
     * @return 数据
     * @throws BusinessException
     */
    List<DataInfo> getAllDataList() throws BusinessException;

    /**
     * 通过UUID判断是否为多通道设备
     * @param devUuid 设备Uuid
     * @throws BusinessException
     */
    boolean isMultiChannel(String devUuid) throws BusinessException;

    /**
     * 判断是否可以增加通道，主要用在网关上
     * @param devUuid 网关uuid
     * @throws BusinessException
     */
    boolean isAddChannelAble(String devUuid) throws BusinessException;

    /**
     * 订阅网关设备绑定事件
     * @param phoneId 手机标识ID
     * @param uuID 网关uuid
     * @throws BusinessException
     */
    boolean subscribeZBDeviceDiscovery(String phoneId,String uuID) throws BusinessException;

    /**
     * 取消订阅网关设备绑定事件
     * @param phoneId 手机标识ID
     * @param uuID 网关uuid
     * @throws BusinessException
     */
    void unSubscribeZBDeviceDiscovery(String phoneId,String uuID) throws BusinessException;

    /**
     * 添加网关子设备
     * @throws BusinessException
     */
    boolean addChannelPart(String uuID,ChannelInfo channelInfo) throws BusinessException;
    /**
     * 搜索网关子设备
     * @param devSnCode 网关序列号
     * @throws BusinessException
     */
    ChannelInfo searchPartChannel(String devSnCode) throws BusinessException;

    /**
     * 刷新设备列表(获取配置信息)
     * @param devSnCodes 设备序列号
     * @return 设备列表
     * @throws BusinessException
     */
    List<DeviceInfo> refreshDeviceList(List<String> devSnCodes) throws BusinessException;

    /**
     * 获取配置信息
     * @return 设备列表
     * @throws BusinessException
     */
    List<DeviceInfo> loadGroupDeviceList(String deviceIds,int offset,int length,String orderBy) throws BusinessException;

    /**
     * 获取配置信息
     * @return 设备列表
     * @throws BusinessException
     */
    List<DeviceInfo> loadGroupDeviceList(List<String> devSnCodes) throws BusinessException;
    /**
     * 获取配置信息
     * @param deviceSsnCode 设备ssncode
     * @return 设备
     */
    DeviceInfo loadDevice(String deviceSsnCode) throws BusinessException;


    /**
     * @param devSnCodes
     * @return 设备
     */
    List<DeviceInfo> loadEncDeviceList(List<String> devSnCodes) throws BusinessException;
    /**
     * 加载实时视频设备列表
     * @param realOpts 请求参数
     * @return 设备列表
     * @throws BusinessException
     */
    List<DeviceInfo> loadRealDeviceList(List<String> realOpts) throws BusinessException;
    /**
     * 加载历史视频设备列表
     * @param realOpts 请求参数
     * @return 设备列表
     * @throws BusinessException
     */
    List<DeviceInfo> loadPlayBackDeviceList(List<String> realOpts) throws BusinessException;

    /**
     * 获取网关设备信息
     * @return 网关信息
     * @throws BusinessException
     */
    DeviceGatewayInfo getGatewayInfo(String netAddress) throws BusinessException;

    /**
     * 获取设备历史告警信息
     * @param queryId 告警事件类型
     * @return 告警事件列表
     * @throws BusinessException
     */
    DeviceHistoryInfo getDeviceHistoryInfo(List<String> queryId, String createTime,String queryRootId,String netAddress) throws BusinessException;

    /**
     * 修改WFR门户网站地址
     * @throws BusinessException
     */
    int updateWFRnouse(String portalDetail,String devSn) throws BusinessException;

    /**
     * 获取WFR门户网站映像地址
     * @throws BusinessException
     */
    String uploadWfrPortalURL(String pictureName,List<String> pictureTokens,String devSn) throws BusinessException;

    /**
     * 获取设备音量（包括音量，监听音量，铃声，铃声音量等）
     * @throws BusinessException
     */
    List<SoundInfo> getDeviceVolume(String netAddress,String optional) throws BusinessException;
    /**
     * 设置设备音量（包括音量，监听音量，铃声，铃声音量等）
     * @param netAddress
     * @param optional
     * @throws BusinessException
     */
    boolean setDeviceVolume(String netAddress,String optional,Map data) throws BusinessException;
    /**
     * 设备连接WiFi
     * @param netAddress
     * @param optional
     * @throws BusinessException
     */
    String connectResultWifi(String netAddress,List<WifiInfo> optional) throws BusinessException;
    /**
     * 获取设备告警联动配置
     * @param netAddress
     * @param ruleType
     * @throws BusinessException
     */
    String getAlarmModeConfig(String netAddress,String ruleType,String channIds) throws BusinessException;

    /**
     * 修改告警联动配置
     * @param netAddress
     * @param ruleType
     * @throws BusinessException
     */
    boolean setAlarmModeConfig(String netAddress,String ruleType,String channelsConfig,String modeId) throws BusinessException;

    /**
     * 设备列表中搜索
     * @param searchContext
     * @throws BusinessException
     */
    List<DeviceInfo> searchDevicesInList(List<String> devUuIdList,String searchContext) throws BusinessException;

    /**
     * 过滤带有视频权限的设备
     * @param devList
     * @throws BusinessException
     */
    List<DeviceInfo> filterVideoDev(List<DeviceInfo> devList) throws BusinessException;
    /**
     * 销毁所有设备数据
     * @throws BusinessException
     */
    void destroyAllDevice() throws BusinessException;

    /**
     * 设备是否加载完成
     */
    boolean isAllDevLoadFinished();

    /**
     *  设置所有设备是否加载完成
     */
    void setAllDevLoadFinished(boolean bLoadFinished);
}

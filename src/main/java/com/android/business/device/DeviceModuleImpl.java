/*
 * Exposes the device operations of the business layer through one lazily built singleton that
 * forwards each call to one of three collaborators. DeviceManager handles binding, online state,
 * list refreshes and loading. DeviceFactory resolves an id to a Device object. DataAdapterImpl
 * serves direct requests keyed by a device's serial code. Most per-device methods first resolve
 * the id through DeviceFactory, then either call that Device or pass its serial code to the
 * adapter. Init starts DeviceManager and records success in a flag that Uninit clears. A phone id
 * held in CommonModuleProxy links the discovery subscribe and unsubscribe calls with
 * searchPartChannel.
 */
package com.android.business.device;

import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.common.CommonModuleInterface;
import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.BindDeviceInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceGatewayInfo;
import com.android.business.entity.DeviceHistoryInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.P2pServerInfo;
import com.android.business.entity.SoundInfo;
import com.android.business.entity.UpgradeInfo;
import com.android.business.entity.VersionInfo;
import com.android.business.entity.WifiInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.log.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceModuleImpl implements DeviceModuleInterface {
    /**
     * Set only by Init and reset by Uninit. Once it is true, later Init calls skip all work and
     * return true without calling DeviceManager.init again.
     */
    private boolean mInit = false;
    private DataAdapterInterface dataAdapterInterface = DataAdapterImpl.getInstance();

    /**
     * Holder class: the JVM builds the instance the first time getInstance touches Instance, which
     * gives lazy creation under thread-safe class initialization without explicit locking.
     */
    private static class Instance {
        static DeviceModuleImpl instance = new DeviceModuleImpl();
    }

    public static DeviceModuleInterface getInstance() {
        return Instance.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private DeviceModuleImpl() {
    }

    @Override
    public boolean Init() throws BusinessException {
        if (!mInit) {
            // Init needs the common module; its P2P server info decides whether the flag is set.
            CommonModuleInterface inter = CommonModuleProxy.getInstance().getBusiness();
            // Without a common module, DeviceManager is not started, an error is logged and false
            // is returned, so a later call can try again.
            if (inter != null) {
                // The manager starts before the server info is checked, so it runs even when that
                // check leaves mInit false; a retry then calls init on it again.
                DeviceManager.getInstance().init();
                P2pServerInfo p2pServerInfo = inter.getP2pServerInfo();
                // Server info whose IP is null or empty makes Init return false, while having no
                // server info at all still counts as a successful init.
                if (p2pServerInfo != null) {
                    if (!TextUtils.isEmpty(p2pServerInfo.getIp())) {
                        mInit = true;
                    }
                } else {
                    mInit = true;
                }
            } else {
                LogHelper.error("CommonModuleInterface is null. p2p init failed");
            }
        }
        return mInit;
    }

    @Override
    public boolean Uninit() throws BusinessException {
        // Runs whether or not Init ever succeeded, and always reports true.
        DeviceManager.getInstance().uninit();
        mInit = false;
        return true;
    }

    /**
     * Makes the same manager call as Init, but skips the common-module check and leaves mInit
     * unchanged.
     */
    public void addWatcher() throws BusinessException {
        DeviceManager.getInstance().init();
    }

    /**
     * Stops the manager as Uninit does but leaves mInit set, so a following Init returns true
     * without starting the manager again.
     */
    public void removeWatcher() throws BusinessException {
        DeviceManager.getInstance().uninit();
    }

    @Override
    public boolean isOnline(String deviceSnCode) throws BusinessException {
        return DeviceManager.getInstance().isOnline(deviceSnCode);
    }

    @Override
    public BindDeviceInfo addDevice(String deviceSnCode, String groupId)
            throws BusinessException {
        return DeviceManager.getInstance().addDevice(deviceSnCode, groupId);
    }

    @Override
    public boolean destroyDevice(String uuId) throws BusinessException {
        return DeviceManager.getInstance().destoryDevice(uuId);
    }

    @Override
    public boolean delDevice(boolean isDel, String uuId)
            throws BusinessException {
        return DeviceManager.getInstance().delDevice(isDel, uuId);
    }

    @Override
    public DeviceInfo getDevice(String deviceUuId) throws BusinessException {
        // Returns the info held in the mData field of the Device that the factory resolves for
        // this uuid.
        return DeviceFactory.getInstance().getDevice(deviceUuId).mData;
    }

    @Override
    public boolean refreshDeviceList() throws BusinessException {
        return DeviceManager.getInstance().refreshDeviceList();
    }

    @Override
    public boolean refreshDeviceList(int nPage, int nCount) throws BusinessException {
        return DeviceManager.getInstance().refreshDeviceList(nPage, nCount);
    }

    @Override
    public boolean refreshDevice(String strSnCode) throws BusinessException {
        return DeviceManager.getInstance().refreshDevice(strSnCode);
    }


    @Override
    public ArrayList<DeviceInfo> getAllDeviceList() throws BusinessException {
        // The null start is overwritten at once; the result is the toInfoList conversion of the
        // factory's device collection.
        ArrayList<DeviceInfo> ret = null;
        ret = DeviceFactory.getInstance().getAllDeviceList().toInfoList();
        return ret;
    }

    @Override
    public ArrayList<DeviceInfo> getOwnerDeviceList() throws BusinessException {
        ArrayList<DeviceInfo> ret = null;
        // The factory already yields DeviceInfo records here, so no toInfoList step is needed.
        ret = DeviceFactory.getInstance().getOwnerDeviceList();
        return ret;
    }

    @Override
    public boolean isExitDeviceAtUpdate() throws BusinessException {
        return DeviceFactory.getInstance().isExitDeviceAtUpdate();
    }

    @Override
    public ArrayList<DeviceInfo> getDeviceListByType(DeviceType type) throws BusinessException {
        ArrayList<DeviceInfo> ret = null;
        ret = DeviceFactory.getInstance().getDeviceListByType(type).toInfoList();
        return ret;
    }

    @Override
    public List<DeviceInfo> getDeviceListGroupId(String groupId) throws BusinessException {
        List<DeviceInfo> ret = null;
        ret = DeviceFactory.getInstance().getDeviceListGroupId(groupId).toInfoList();
        return ret;
    }

    @Override
    public int getAllDeviceCount() throws BusinessException {
        return DeviceFactory.getInstance().getAllDeviceCount();
    }

    @Override
    public int getDeviceCountByType(DeviceType type) throws BusinessException {
        return DeviceFactory.getInstance().getDeviceCountByType(type);
    }

    @Override
    public VersionInfo getVersionInfo(String devUuid) throws BusinessException {
        // Version, upgrade and upgrade-progress calls all act on the Device object the factory
        // resolves for devUuid.
        return DeviceFactory.getInstance().getDevice(devUuid).getVersionInfo();
    }

    @Override
    public void upgradeDevice(String path, String devUuid) throws BusinessException {
        DeviceFactory.getInstance().getDevice(devUuid).upgrade(path);
    }

    @Override
    public UpgradeInfo getUpgradeProgess(String devUuid) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(devUuid);
        UpgradeInfo ret = device.getUpgradeProgess();
        return ret;
    }

    @Override
    public DeviceInfo setName(String uuid, String name) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(uuid);
        ChannelList channelList = device.getChnlList();
        // A device with exactly one channel has that channel renamed to the same value as well, so
        // the two stay named alike; with zero or several channels only the device is renamed.
        if (channelList != null && channelList.size() == 1) {
            Channel channel = channelList.get(0);
            channel.mData.setName(name);
        }
        device.setName(name);
        // Returns the device's info after the rename, which lets callers refresh their view from
        // the result.
        return device.mData;
    }

    @Override
    public WifiInfo getConnectedWifi(String Uuid) throws BusinessException {
        // Each Wi-Fi call here resolves the Device by id and delegates to it; configWifi returns
        // the Device's result object unchanged.
        Device device = DeviceFactory.getInstance().getDevice(Uuid);
        return device.getConnectedWifi();
    }

    @Override
    public ArrayList<WifiInfo> getConfigWifiList(String Uudi) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(Uudi);
        return device.getConfigWifiList();
    }

    @Override
    public void setWifiEnable(String Uudi, boolean enable) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(Uudi);
        device.setWifiEnable(enable);
    }

    @Override
    public DeviceInfo.ConnectWifiResult configWifi(String Uudi, WifiInfo info) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(Uudi);
        return device.configWifi(info);
    }

    @Override
    public DeviceInfo getDeviceBySnCode(String snCode) throws BusinessException {
        // Looks the device up by serial code in the manager, whereas the uuid-based getters
        // resolve through the factory.
        DeviceInfo info = DeviceManager.getInstance().getDeviceBySnCode(snCode);
        return info;
    }

    @Override
    public boolean checkBind(String snCode, boolean isMine) throws BusinessException {
        boolean isBind = DeviceManager.getInstance().checkBind(snCode, isMine);
        return isBind;
    }


    @Override
    public boolean checkBind(String snCode) throws BusinessException {
        // Unlike the two-argument overload, this asks the data adapter directly and bypasses
        // DeviceManager.
        boolean isBind = DataAdapterImpl.getInstance().checkDevcieBind(snCode);
        return isBind;
    }

    @Override
    public String getOwnerUserName(String Uuid) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(Uuid);
        return device.getOwnerUserName();
    }

    @Override
    public DeviceInfo asynGetDeviceInfo(String uuId) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(uuId);
        // Sends a one-element list holding only this device's serial code; the true flag is passed
        // through unchanged.
        ArrayList<String> snCodeList = new ArrayList<>();
        snCodeList.add(device.mData.getSnCode());
        DeviceWithChannelList data = DataAdapterImpl.getInstance().queryDeviceList(snCodeList, true);
        DeviceInfo deviceInfo = null;
        // Exactly one returned entry yields its info; zero or several entries yield null.
        if (data.getDevWithChannelList().size() == 1) {
            deviceInfo = data.getDevWithChannelList().get(0).getDeviceInfo();
        }
        return deviceInfo;
    }

    @Override
    public List<DataInfo> getAllDataList() throws BusinessException {
        return DeviceManager.getInstance().getAllDataList();
    }

    @Override
    public boolean isMultiChannel(String uuId) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(uuId);
        return device.isMultiChannel();
    }

    @Override
    public boolean isAddChannelAble(String uuId) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(uuId);
        return device.isAddChannelAble();
    }

    @Override
    public boolean subscribeZBDeviceDiscovery(String phoneId, String uuID) throws BusinessException {
        // Saves the phone id before subscribing, so unSubscribeZBDeviceDiscovery can fall back to
        // it later.
        CommonModuleProxy.getInstance().setPhoneId(phoneId);
        Device device = DeviceFactory.getInstance().getDevice(uuID);
        return DataAdapterImpl.getInstance().subscribeZBDeviceDiscovery(phoneId, device.mData.getSnCode());
    }

    @Override
    public void unSubscribeZBDeviceDiscovery(String phoneId, String uuID) throws BusinessException {
        String id = phoneId;
        // A null or empty phoneId falls back to the id saved by subscribeZBDeviceDiscovery, so
        // callers may omit it when unsubscribing.
        if (TextUtils.isEmpty(id)) {
            id = CommonModuleProxy.getInstance().getPhoneId();
        }
        Device device = DeviceFactory.getInstance().getDevice(uuID);
        DataAdapterImpl.getInstance().unSubscribeZBDeviceDiscovery(id, device.mData.getSnCode());
    }

    @Override
    public boolean addChannelPart(String uuID, ChannelInfo channelInfo) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(uuID);
        // Builds the adapter request from channelInfo fields plus the serial code of the device
        // resolved from uuID.
        return DataAdapterImpl.getInstance().addChannelPart(channelInfo.getZbDeviceName(),
                channelInfo.getMac(), device.mData.getSnCode(), channelInfo.getZbchannelId(),
                channelInfo.getZbDeviceType(), channelInfo.getMac());

    }

    @Override
    public ChannelInfo searchPartChannel(String devSnCode) throws BusinessException {
        String phoneId = CommonModuleProxy.getInstance().getPhoneId();
        // With no phone id saved, the call fails at once with BusinessException code 10 and no
        // request is sent.
        if (TextUtils.isEmpty(phoneId)) {
            throw new BusinessException(10);
        }
        return DataAdapterImpl.getInstance().searchPartChannel(phoneId, devSnCode);
    }

    @Override
    public List<DeviceInfo> refreshDeviceList(List<String> devSnCodes) throws BusinessException {
        // Unlike the overloads that return a boolean, this one returns the refreshed devices'
        // info, converted from the manager's collection.
        return DeviceManager.getInstance().refreshDeviceList(devSnCodes).toInfoList();
    }

    @Override
    public List<DeviceInfo> loadGroupDeviceList(String deviceIds,int offset,int length,String groupId) throws BusinessException {
        // Passes offset and length through unchanged to the manager's paged group load.
        return DeviceManager.getInstance().loadGroupDeviceList(deviceIds,offset,length,groupId).toInfoList();
    }

    @Override
    public List<DeviceInfo> loadGroupDeviceList(List<String> deviceIds) throws BusinessException {
        // This overload uses the manager's plain loadDeviceList rather than its group load.
        return DeviceManager.getInstance().loadDeviceList(deviceIds).toInfoList();
    }
    public DeviceInfo loadDevice(String deviceSsnCode) throws BusinessException {
        return DeviceManager.getInstance().loadDevice(deviceSsnCode);
    }

    @Override
    public List<DeviceInfo> loadEncDeviceList(List<String> deviceIds) throws BusinessException {
        return DeviceManager.getInstance().loadEncDeviceList(deviceIds).toInfoList();
    }

    @Override
    public List<DeviceInfo> loadRealDeviceList(List<String> realOpts) throws BusinessException {
        return DeviceManager.getInstance().loadRealDeviceList(realOpts).toInfoList();
    }

    @Override
    public List<DeviceInfo> loadPlayBackDeviceList(List<String> realOpts) throws BusinessException {
        return DeviceManager.getInstance().loadPlayBackDeviceList(realOpts).toInfoList();
    }

    @Override
    public DeviceGatewayInfo getGatewayInfo(String netAddress) throws BusinessException {
        // The gateway info is requested by the serial code of the device resolved from netAddress,
        // not by netAddress itself.
        Device device = DeviceFactory.getInstance().getDevice(netAddress);
        return DataAdapterImpl.getInstance().getGatewayInfo(device.mData.getSnCode());
    }

    @Override
    public DeviceHistoryInfo getDeviceHistoryInfo(List<String> eventCodes, String beginTime, String endTime, String netAddress) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(netAddress);
        // Event codes and time bounds pass straight through; only the device key is swapped for
        // its serial code.
        return DataAdapterImpl.getInstance().getDeviceHistoryInfo(eventCodes, beginTime, endTime, device.mData.getSnCode());

    }

    @Override
    public int updateWFRnouse(String imageUrl, String devSn) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(devSn);
        // Unlike uploadWfrPortalURL below, this goes through the Device object rather than the
        // adapter.
        return device.updateWFRnouse(imageUrl);
    }

    public String uploadWfrPortalURL(String pictureName,List<String> pictureTokens,String devSn) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(devSn);
        return DataAdapterImpl.getInstance().uploadWfrPortalURL(pictureName,pictureTokens,device.mData.getSnCode());

    }

    @Override
    public List<SoundInfo> getDeviceVolume(String netAddress,String optional) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(netAddress);
        // The Device's own serial code is handed back to it as the first argument, with optional
        // passed unchanged.
        return device.getDeviceVolume(device.mData.getSnCode(),optional);
    }

    @Override
    public boolean setDeviceVolume(String netAddress, String optional, Map data) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(netAddress);
        return device.setDeviceVolume(device.mData.getSnCode(),optional,data);
    }

    @Override
    public String connectResultWifi(String netAddress, List<WifiInfo> optional) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(netAddress);
        return device.connectResultWifi(optional);
    }

    @Override
    public String getAlarmModeConfig(String netAddress, String ruleType, String channIds) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(netAddress);
        // Both alarm-mode calls pass the resolved device's serial code followed by the caller's
        // rule and channel arguments unchanged.
        return device.getAlarmModeConfig(device.mData.getSnCode(),ruleType,channIds);
    }

    @Override
    public boolean setAlarmModeConfig(String netAddress, String ruleType, String channelsConfig, String modeId) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDevice(netAddress);
        return device.setAlarmModeConfig(device.mData.getSnCode(),ruleType,channelsConfig,modeId);
    }

    @Override
    public List<DeviceInfo> searchDevicesInList(List<String> devUuIdList,String searchContext) throws BusinessException {
        // Delegated whole to the manager; neither the id list nor the search text is checked here.
        return DeviceManager.getInstance().searchDevInList(devUuIdList,searchContext);
    }


    @Override
    public List<DeviceInfo> filterVideoDev(List<DeviceInfo> devList) throws BusinessException {
        // Null or empty input is returned unchanged, with no factory lookups.
        if (devList != null && devList.size() != 0) {
            // Removal goes through the iterator so entries can be dropped during the walk; calling
            // remove on the list itself would cause a ConcurrentModificationException. The list
            // must support removal, or an unmodifiable list throws UnsupportedOperationException
            // once a device lacks rights.
            Iterator<DeviceInfo> iterator = devList.iterator();

            while (iterator.hasNext()) {
                DeviceInfo deviceInfo = iterator.next();
                // Each entry costs one factory lookup by its uuid. For example, with three devices
                // where only the second has no video-rights channel, the list ends up holding the
                // first and third.
                Device device = DeviceFactory.getInstance().getDevice(deviceInfo.getUuid());
                if (!device.hasVideoRightsChannel()) {
                    iterator.remove();
                }
            }

        }
        // Returns the devList that was passed in, now filtered.
        return devList;
    }

    public void destroyAllDevice() throws BusinessException{
        // Clears the manager's devices and leaves mInit as it was.
        DeviceManager.getInstance().clearDevices();
    }
    @Override

    public boolean isAllDevLoadFinished() {
        // Within this class, the flag is written only through setAllDevLoadFinished.
        return DeviceManager.getInstance().isDevsLoadFinished();
    }

    @Override
    public void setAllDevLoadFinished(boolean bLoadFinished) {
        DeviceManager.getInstance().setDevicesLoadFinished(bLoadFinished);
    }
}

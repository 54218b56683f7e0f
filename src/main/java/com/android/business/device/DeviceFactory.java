/*
 * Keeps an in-memory registry of Device objects keyed by id, plus a separate table of DeviceList
 * objects per group id, behind one process-wide instance. Devices enter only through createDevice
 * and leave through remove or clear. Every access to mDevices happens while holding mThreadLock,
 * and callers get back new lists, counts or single Device objects rather than the map itself.
 * Group lists live in a Hashtable outside that lock and are stored and handed back as-is.
 * getOwnerDeviceList builds on getAllDeviceList and the channel module to filter by relation and
 * channel rights, and isExitDeviceAtUpdate builds on getOwnerDeviceList.
 */
package com.android.business.device;

import android.text.TextUtils;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 设备对象创建工厂
 */
public class DeviceFactory {
    // 设备对象列表
    private HashMap<String, Device> mDevices;
    // 分组设备列表
    private Map<String, DeviceList> mGroupDeviceList;
    // 线程锁对象
    private byte[] mThreadLock;

    /**
     * Returns the single instance held by the nested Instance class; the JVM creates it when that
     * class is first initialized, which happens on the first call here.
     */
    public static DeviceFactory getInstance() {
        return Instance.instance;
    }

    private DeviceFactory() {
        // A zero-length array serves only as a lock object guarding mDevices.
        mThreadLock = new byte[0];
        mDevices = new HashMap<String, Device>();
        // Hashtable synchronizes its own methods, so the group table is not guarded by
        // mThreadLock.
        mGroupDeviceList = new Hashtable<String, DeviceList>();
    }
// 单例模式创建对象

    private static class Instance {
        static DeviceFactory instance = new DeviceFactory();
    }

    /**
     * 创建设备对象的方法
     * @param data   设备基本信息
     */
    public Device createDevice(DeviceInfo data) {

        Device dev = new Device();
        // mData is set before the id is read for the map key; a second device with the same id
        // replaces the earlier entry.
        dev.mData = data;

        synchronized (mThreadLock) {
            mDevices.put(dev.getId(), dev);
        }

        return dev;
    }

    /**
     *
     * 返回全部设备对象集合（按名称排序）
     */
    public DeviceList getAllDeviceList() throws BusinessException {

        DeviceList deviceList = new DeviceList();

        synchronized (mThreadLock) {
            // Only the copy is made under the lock; the new list is sorted afterwards without
            // holding mThreadLock.
            deviceList.addAll(mDevices.values());
        }

        deviceList.sortChannelList();
        return deviceList;
    }

    public DeviceList getDeviceList(List<String> devUuidList) throws BusinessException {
        DeviceList deviceList = new DeviceList();

        synchronized (mThreadLock) {
            // The result follows the order of devUuidList; unknown ids are skipped, and a repeated
            // id adds the same Device twice.
            for (String devUuId : devUuidList) {
                Device device = mDevices.get(devUuId);
                if (device != null)
                    deviceList.add(device);
            }
        }

        return deviceList;

    }

    public List<String> getAllDeviceSnCode() {
        List<String> list = new ArrayList<>();

        synchronized (mThreadLock) {
            for (Device element : mDevices.values()) {
                // The order follows HashMap iteration, which is unspecified.
                list.add(element.mData.getSnCode());
            }
        }

        return list;
    }

    public DeviceList getDeviceListByType(DeviceType type) throws BusinessException {

        DeviceList list = new DeviceList();

        synchronized (mThreadLock) {
            Iterator<Device> iterator = mDevices.values().iterator();
            while (iterator.hasNext()) {
                Device dev = iterator.next();
                if (dev.mData.getType() == type) {
                    list.add(dev);
                }
            }
        }
        return list;
    }

    public DeviceList getDeviceListGroupId(String groupId) throws BusinessException {

        if (groupId == null) {
            return null;
        }

        // Returns the stored list itself, or null when nothing was put for this id, so changes the
        // caller makes to it show up in later calls.
        DeviceList deviceList = mGroupDeviceList.get(groupId);

        return deviceList;
    }

    public int getAllDeviceCount() throws BusinessException {
        synchronized (mThreadLock) {
            return mDevices.size();
        }

    }

    public int getDeviceCountByType(DeviceType type) throws BusinessException {
        int nCount = 0;
        synchronized (mThreadLock) {
            Iterator<Device> iterator = mDevices.values().iterator();
            while (iterator.hasNext()) {
                Device dev = iterator.next();
                if (dev.mData.getType() == type) {
                    nCount++;
                }
            }
        }

        return nCount;
    }

    public Device getDevice(String uuid) throws BusinessException {

        synchronized (mThreadLock) {
            // A missing id raises BusinessException(5) instead of returning null, unlike
            // getDeviceBySnCode.
            if (!mDevices.containsKey(uuid)) {
                throw new BusinessException(5);
            }
            return mDevices.get(uuid);
        }

    }

    public Device getDeviceBySnCode(String snCode) {
        synchronized (mThreadLock) {
            Iterator<Device> iterator = mDevices.values().iterator();
            while (iterator.hasNext()) {
                Device device = iterator.next();
                // The match ignores case; if several devices share a serial code, map iteration
                // order decides which one is returned.
                if (device.mData.getSnCode().equalsIgnoreCase(snCode)) {
                    return device;
                }
            }
        }
        return null;
    }

    public Device getDeviceByCallNUmber(String callNUmber) {
        synchronized (mThreadLock) {
            Iterator<Device> iterator = mDevices.values().iterator();
            while (iterator.hasNext()) {
                Device device = iterator.next();
                // Devices with no call number are skipped, so a null or empty argument finds
                // nothing.
                if(!TextUtils.isEmpty(device.mData.getCallNumber())) {
                    if (device.mData.getCallNumber().equalsIgnoreCase(callNUmber)) {
                        return device;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取拥有的设备信息
     * <p>
     * 并将分享出去的设备及无设备管理权限的授权设备过滤掉
     *
     */
    public ArrayList<DeviceInfo> getOwnerDeviceList() throws BusinessException {
        ArrayList<DeviceInfo> deviceInfos = getAllDeviceList().toInfoList();
        if (deviceInfos != null && !deviceInfos.isEmpty()) {
            // Walks backwards so that remove(i) does not shift entries that are still to be
            // visited.
            for (int i = deviceInfos.size() - 1; i >= 0; i--) {
                DeviceInfo deviceInfo = deviceInfos.get(i);
                boolean isAuthorizeFrom = false;
                boolean hasDeviceManageRightsInChannel = false;
                //是否是授权设备
                if ((deviceInfo.getRelation() & 8) != 0) {//设备是授权设备
                    isAuthorizeFrom = true;
                }
                //如果设备是授权设备，需要判断设备下的通道是否包含设备管理权限，如果包含则不需要删除
                ArrayList<ChannelInfo> channelInfos = ChannelModuleImpl.getInstance().getChannelList(deviceInfo.getUuid());
                if (channelInfos != null && channelInfos.size() > 0) {
                    for (ChannelInfo item : channelInfos) {
                        if ((item.getRights() & 0x20000L) != 0) {
                            hasDeviceManageRightsInChannel = true;//通道包含设备管理权限
                            break;
                        }
                    }
                }
                // Example: relation 8 with no channel holding 0x20000 is removed; relation 10 (8
                // and 2) with such a channel is kept, because the bit-2 check is only reached when
                // bit 8 is clear; relation 2 alone is removed.
                if (isAuthorizeFrom) {
                    if (!hasDeviceManageRightsInChannel) {
                        deviceInfos.remove(i);
                    }
                } else if ((deviceInfo.getRelation() & 2) != 0) {
                    deviceInfos.remove(i);
                }
            }
        }
        return deviceInfos;
    }

    /**
     * 是否存在待升级设备
     * <p>
     */
    public boolean isExitDeviceAtUpdate() throws BusinessException {
        boolean result = false;
        ArrayList<DeviceInfo> deviceInfos = getOwnerDeviceList();
        if (deviceInfos != null && !deviceInfos.isEmpty()) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                // Returns true as soon as one owned device reports isCanUpgrade and is Online;
                // devices dropped by getOwnerDeviceList never count.
                if (deviceInfo != null && deviceInfo.isCanUpgrade() && deviceInfo.getState() == DeviceInfo.DeviceState.Online) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void putGroupDeviceList(String groupId, DeviceList deviceList) {

        // Null or empty ids and empty lists are ignored, so an existing group entry cannot be
        // cleared or emptied through this method.
        if (groupId == null || TextUtils.isEmpty(groupId) || deviceList == null || deviceList.size() == 0) {
            return;
        }

        mGroupDeviceList.put(groupId, deviceList);
    }

    /**
     * Locks both this object and mThreadLock, while the other methods take only mThreadLock.
     */
    public synchronized boolean containsDev(String key) {
        boolean bContains = false;
        synchronized (mThreadLock) {
            bContains = mDevices.containsKey(key);
        }
        return bContains;
    }

    /**
     * 清空对象队列
     */
    public void clear() {
        synchronized (mThreadLock) {
            // Only the device map is cleared; entries in mGroupDeviceList stay, and Device.clear
            // is not called on the removed devices.
            mDevices.clear();
        }

        return;

    }

    /**
     * 移除设备对象
     */
    public void remove(String devUuId) {
        synchronized (mThreadLock) {
            mDevices.remove(devUuId);
        }
    }

}

/*
 * Remote DeviceDataSource that forwards each call to the DataAdapterInterface singleton from
 * DataAdapterImpl and returns its result unchanged, letting any BusinessException propagate. The
 * adapter is captured in the private constructor, so every call goes through the one shared
 * instance.
 */
package com.android.business.device;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.entity.BindDeviceInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class DeviceRemoteDataSource implements DeviceDataSource {
    private static DeviceRemoteDataSource INSTANCE;
    private DataAdapterInterface mDataAdapterInterface;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static DeviceRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DeviceRemoteDataSource();
        }
        return INSTANCE;
    }

    private DeviceRemoteDataSource() {
        mDataAdapterInterface = DataAdapterImpl.getInstance();
    }

    /**
     * Filtered and paged listing; all six arguments pass through to the adapter in the same order.
     */
    @Override
    public DeviceWithChannelList getDeviceList(ArrayList<String> channelStatusList, boolean getBindInfo, String groupId, int pageNo, int pageSize,String type) throws BusinessException {
        return mDataAdapterInterface.getDeviceList(channelStatusList, getBindInfo, groupId, pageNo, pageSize,type);
    }

    /**
     * userId, deviceId and groupId go to the adapter, whose BindDeviceInfo is returned.
     */
    @Override
    public BindDeviceInfo addDevice(String userId, String deviceId, String  groupId) throws BusinessException {
        return mDataAdapterInterface.addDevice(userId, deviceId, groupId);
    }

    @Override
    public DeviceWithChannelList queryDeviceList(ArrayList<String> channelStatusList, boolean getBindInfo) throws BusinessException {
        return mDataAdapterInterface.queryDeviceList(channelStatusList, getBindInfo);
    }

    @Override
    public DeviceWithChannelList getDeviceList() throws BusinessException {
        return mDataAdapterInterface.getDeviceList();
    }

    @Override
    public DeviceWithChannelList getDeviceList(List<String> deviceIdList) throws BusinessException {
        return mDataAdapterInterface.getDeviceList(deviceIdList);
    }

    @Override
    public DeviceWithChannelList getDeviceListByChannelList(List<String> channelList) throws BusinessException {
        return mDataAdapterInterface.getDeviceListByChannelList(channelList);
    }

    @Override
    public boolean delDevice(boolean deleteCloudRecords, String deviceId) throws BusinessException {
        return mDataAdapterInterface.delDevice(deleteCloudRecords, deviceId);
    }

    /**
     * Forwards to the adapter's queryChannelStatus and returns nothing to the caller.
     */
    @Override
    public void queryDevChannelsStatus(String devId, int channelNum) throws BusinessException {
        mDataAdapterInterface.queryChannelStatus(devId, channelNum);
    }
}

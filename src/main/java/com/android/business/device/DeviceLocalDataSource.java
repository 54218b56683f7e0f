/*
 * Provides a local DeviceDataSource as a lazily created singleton that builds a DeviceInfoDao from
 * the application context when it is constructed. Each interface method returns null or false, or
 * does nothing, whatever arguments it gets.
 */
package com.android.business.device;

import android.content.Context;

import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.common.CommonModuleProxy;
import com.android.business.dao.DeviceInfoDao;
import com.android.business.entity.BindDeviceInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class DeviceLocalDataSource implements DeviceDataSource {

    private static DeviceLocalDataSource INSTANCE;
    private DeviceInfoDao mDeviceInfoDao;
    private Context envApplication;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static DeviceLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DeviceLocalDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private DeviceLocalDataSource() {
        try {
            // The application context comes from the common module's environment info; if that
            // lookup throws BusinessException, the trace is printed and both fields stay null.
            envApplication = CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
            mDeviceInfoDao = new DeviceInfoDao(envApplication);

        } catch (BusinessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null regardless of filter, binding, group, paging or type.
     */
    @Override
    public DeviceWithChannelList getDeviceList(ArrayList<String> filter, boolean bind, String groubId, int pageNo, int pageSize, String type) throws BusinessException {
        return null;
    }

    @Override
    public BindDeviceInfo addDevice(String deviceKey, String devSncode, String groupId) throws BusinessException {
        return null;
    }

    @Override
    public DeviceWithChannelList queryDeviceList(ArrayList<String> filter, boolean bind) throws BusinessException {
        return null;
    }

    @Override
    public DeviceWithChannelList getDeviceList() throws BusinessException {
        return null;
    }

    @Override
    public DeviceWithChannelList getDeviceList(List<String> devidList) throws BusinessException {
        return null;
    }

    @Override
    public DeviceWithChannelList getDeviceListByChannelList(List<String> channelList) throws BusinessException {
        return null;
    }

    /**
     * Returns false for any devSncode and any deleteCloudRecords value.
     */
    @Override
    public boolean delDevice(boolean deleteCloudRecords, String devSncode) throws BusinessException {
        return false;
    }

    /**
     * Does nothing for any device id or channel count.
     */
    @Override
    public void queryDevChannelsStatus(String devId, int channleNum) throws BusinessException {

    }
}

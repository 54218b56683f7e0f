/*
 * Declares what a device source must provide: fetching devices together with their channels under
 * several filters, querying channel status by serial code, binding a device by serial and
 * validation code, and deleting one. Every method may throw BusinessException.
 */
package com.android.business.device;

import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.entity.BindDeviceInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public interface DeviceDataSource {
    DeviceWithChannelList getDeviceList() throws BusinessException;
	DeviceWithChannelList getDeviceList(List<String> favoriteIds) throws BusinessException;
    /**
     * The widest overload combines a category filter, an online-only flag, ordering, a start index
     * with a count, and an ability string.
     */
    DeviceWithChannelList getDeviceList(ArrayList<String> deviceCategorys, boolean onlyOnline, String orderBy, int beginIndex, int count, String ability) throws BusinessException;
    DeviceWithChannelList queryDeviceList(ArrayList<String> deviceCategorys, boolean onlyOnline) throws BusinessException;
	void queryDevChannelsStatus(String snCode, int currPageStartPos) throws BusinessException;
	DeviceWithChannelList getDeviceListByChannelList(List<String> channelUuids) throws BusinessException;

	BindDeviceInfo addDevice(String devName,String snCode, String validateCode) throws BusinessException;

    boolean delDevice(boolean isUnbind,String devUUID) throws BusinessException;
}

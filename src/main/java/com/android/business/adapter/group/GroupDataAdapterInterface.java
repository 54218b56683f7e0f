/*
 * Declares reads of the organisation data: one group by id, a list of groups for a group id, and
 * devices with their channels loaded by group id, by a list of device ids or by a list of channel
 * ids. Every method may throw BusinessException.
 */
package com.android.business.adapter.group;

import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * Organisation tree and device loading, as GroupDataAdapterImpl serves them.
 */
public interface GroupDataAdapterInterface {

    GroupInfo queryGroupInfo(String groupId) throws BusinessException;

    List<GroupInfo> queryGroup(String groupId) throws BusinessException;

    DeviceWithChannelList getDeviceList(String groupId) throws BusinessException;

    DeviceWithChannelList getDeviceList(List<String> deviceList) throws BusinessException;

    DeviceWithChannelList getDeviceListByChannelList(List<String> channelList) throws BusinessException;

    /**
     * Returns nothing, so any outcome must reach the caller some other way than a return value.
     */
    void queryChannelStatus(String devId, int channelNum) throws BusinessException;
}

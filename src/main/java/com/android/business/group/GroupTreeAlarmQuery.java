/*
 * Provides one shared group-tree filter for tree type 3 that keeps video input and alarm input
 * channel categories. It loads devices through the device interface and channels through the
 * base's no-rights-check path, and it keeps every device it is given.
 */
package com.android.business.group;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class GroupTreeAlarmQuery extends GroupTreeBaseFilter {
    private static class Instance {
        public static GroupTreeAlarmQuery instance = new GroupTreeAlarmQuery();
    }

    public static GroupTreeAlarmQuery getInstance() {
        return GroupTreeAlarmQuery.Instance.instance;
    }

    private GroupTreeAlarmQuery() {
        ArrayList<ChannelInfo.ChannelCategory> categories = new ArrayList<>();
        categories.add(ChannelInfo.ChannelCategory.videoInputChannel);
        categories.add(ChannelInfo.ChannelCategory.alarmInputChannel);
        // The categories list is built fresh and passed together with the two other values as
        // given, and the tree type is set after the filter.
        setFilter(7, categories, -1L);
        mTreeType = 3;
    }

    @Override
    public List<DeviceInfo> loadDevices(List<String> deviceIdList) throws BusinessException {
        return devInterface.loadGroupDeviceList(deviceIdList);
    }

    @Override
    public List<ChannelInfo> loadChannels(List<String> channelIdList) throws BusinessException {
        return super.loadChannelsNotCheckRights(channelIdList);
    }

    @Override
    protected List<DeviceInfo> filterDeviceInfos(List<DeviceInfo> deviceInfos) {
        return deviceInfos;
    }
}

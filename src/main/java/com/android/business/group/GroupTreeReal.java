/*
 * Live-view variant of the group tree filter, held as a single lazily created instance: it walks
 * tree type 1, keeps only video input channels and masks channel rights with 1. Devices come from
 * the real-time device list, and channels come from the base class's rights-checked loader.
 */
package com.android.business.group;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.ChannelCategory;
import com.android.business.entity.DeviceInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 实况下 过滤的条件 各个资源的树不同
 * */

public class GroupTreeReal extends GroupTreeBaseFilter{
    private GroupTreeReal(){
        // 目前 过滤器 都设置成默认模式
        ArrayList<ChannelCategory> channelCategory = new ArrayList<ChannelCategory>();
        channelCategory.add(ChannelCategory.videoInputChannel);
       
        // Mask 1 is bit 0 alone, so a channel stays only if its rights have that bit set.
        setFilter(GroupNodeType.NODE_TYPE_GROUP | GroupNodeType.NODE_TYPE_DEVICE|GroupNodeType.NODE_TYPE_CHANNEL,channelCategory,1L);
        mTreeType =  1;
    }
    
    @Override
    public List<DeviceInfo> loadDevices(List<String> deviceIdList) throws BusinessException {
        // A null id list goes straight to the service, unlike the playback variant.
        return devInterface.loadRealDeviceList(deviceIdList);
    }
    
    @Override
    public List<ChannelInfo> loadChannels(List<String> channelIdList) throws BusinessException {
        return super.loadChannelsCheckRights(channelIdList);
    }
    
    @Override
    protected List<DeviceInfo> filterDeviceInfos(List<DeviceInfo> deviceInfos) {
        if (deviceInfos == null)
            return null;

        Iterator<DeviceInfo> it = deviceInfos.iterator();
        while (it.hasNext()) {
            DeviceInfo deviceInfo = it.next();
            try {
            	if(!channelInterface.hasLiveRightChannel(deviceInfo.getUuid())){
            		it.remove();
            		// 没有 相应的权限
            	}
            } catch (BusinessException e) {
                it.remove();
            }
        }
        return deviceInfos;
    }
    
    /**
     * Holder class: the instance is built on the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class Instance{
        public static GroupTreeReal instance = new GroupTreeReal();
    }
    
    public static GroupTreeReal getInstance(){
        return Instance.instance;
    }
}

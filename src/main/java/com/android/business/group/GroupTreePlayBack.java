/*
 * Playback variant of the group tree filter, held as a single lazily created instance. It walks
 * tree type 2, keeps only video input channels and masks channel rights with 2. Devices come from
 * the playback device list, and channels come from the base class's rights-checked loader.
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
 * 视频回放下 过滤的条件 各个资源的树不同
 * */

public class GroupTreePlayBack extends GroupTreeBaseFilter{
    
    private GroupTreePlayBack(){
        // 目前 过滤器 都设置成默认模式
        ArrayList<ChannelCategory> channelCategory = new ArrayList<ChannelCategory>();
        channelCategory.add(ChannelCategory.videoInputChannel);
        // Mask 2 is bit 1 alone, so a channel stays only if its rights have that bit set.
        setFilter(GroupNodeType.NODE_TYPE_GROUP | GroupNodeType.NODE_TYPE_DEVICE|GroupNodeType.NODE_TYPE_CHANNEL,channelCategory,2L);
        // Assigned after setFilter, because setFilter does not set the tree type.
        mTreeType =  2;
    }
    
    @Override
    public List<DeviceInfo> loadDevices(List<String> deviceIdList) throws BusinessException {
        // A null id list yields null without calling the service.
        if(deviceIdList==null)
            return null;
        
        return devInterface.loadPlayBackDeviceList(deviceIdList);
    }

    @Override
    public List<ChannelInfo> loadChannels(List<String> channelIdList) throws BusinessException {
        return super.loadChannelsCheckRights(channelIdList);
    }
    
    @Override
    protected List<DeviceInfo> filterDeviceInfos(List<DeviceInfo> deviceInfos){
        if(deviceInfos == null)
            return null;
               
        // 过滤需要过滤的设备 能力过滤. 能力 项目中则放在了 通道上面了.

        if(deviceInfos == null)
            return null;
        
        Iterator<DeviceInfo> it = deviceInfos.iterator();
        while(it.hasNext()){
            DeviceInfo deviceInfo = it.next();
            try {
                if(!channelInterface.hasPlaybackRightChannel(deviceInfo.getUuid())){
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
        public static GroupTreePlayBack instance = new GroupTreePlayBack();
    }
    
    public static GroupTreePlayBack getInstance(){
        return Instance.instance;
    }
}

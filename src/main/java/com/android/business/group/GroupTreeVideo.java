/*
 * Video-business variant of the group tree filter, held as a single lazily created instance: it
 * walks tree type 4, keeps only video input channels and masks channel rights with 3. Devices come
 * from the encoder device list, and channels come from the base class's rights-checked loader.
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
 * 视频业务下 过滤的条件 各个资源的树不同
 * */

public class GroupTreeVideo extends GroupTreeBaseFilter {
    private GroupTreeVideo() {
        // 目前 过滤器 都设置成默认模式
        ArrayList<ChannelCategory> channelCategory = new ArrayList<ChannelCategory>();
        channelCategory.add(ChannelCategory.videoInputChannel);
        // Mask 3 covers bits 0 and 1, so a channel whose rights have either bit passes.
        setFilter(GroupNodeType.NODE_TYPE_GROUP | GroupNodeType.NODE_TYPE_DEVICE|GroupNodeType.NODE_TYPE_CHANNEL, channelCategory, 3L);
        // 4 equals the base class default and is assigned again here.
        mTreeType = 4;
    }

    @Override
    public List<DeviceInfo> loadDevices(List<String> deviceIdList) throws BusinessException {
        return devInterface.loadEncDeviceList(deviceIdList);
    }

    @Override
    public List<ChannelInfo> loadChannels(List<String> channelIdList) throws BusinessException {
        return super.loadChannelsCheckRights(channelIdList);
    }

    @Override
    protected List<DeviceInfo> filterDeviceInfos(List<DeviceInfo> deviceInfos){
        if(deviceInfos == null)
            return null;
        
        Iterator<DeviceInfo> it = deviceInfos.iterator();
        while(it.hasNext()){
            DeviceInfo deviceInfo = it.next();
            try {
                if(!channelInterface.hasVideoRightChannel(deviceInfo.getUuid())){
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
        public static GroupTreeVideo instance = new GroupTreeVideo();
    }
    
    public static GroupTreeVideo getInstance(){
        return Instance.instance;
    }

}

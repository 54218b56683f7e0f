/*
 * ArrayList of Channel with helpers to find a channel by uuid and to extract the ChannelInfo of
 * each element.
 */
package com.android.business.device;

import android.text.TextUtils;

import com.android.business.entity.ChannelInfo;

import java.util.ArrayList;

/**
 * 通道列表类
 */
public  class ChannelList  extends ArrayList<Channel> {
    @Override
    public void clear() {
        super.clear();
    }

    public Channel getChannel(String sn){
        for ( Channel channel :this){
            // Matching is against the channel uuid through null-tolerant TextUtils.equals, and the
            // first match wins.
            if(TextUtils.equals(channel.mData.getUuid(),sn))
                return channel;
        }
        return  null;
    }
    public ArrayList<ChannelInfo> toInfoList(){
        ArrayList<ChannelInfo> list = new ArrayList<>();
        for (Channel obj :this){
            list.add(obj.mData);
        }
        return list;
    }

}

package com.android.dahua.recentplaymodule.recentplay;

import com.android.business.entity.RecentChannel;

import java.util.List;

/**
 * add replaces an existing entry for the same channel and keeps about 20 per login. Calls may
 * return null or 0 on failure.
 */
public interface RecentPlayInterface
{
    /**
     * 插入最近播放通道信息
     * @param recentChannel
     * @return
     */
    RecentChannel add(RecentChannel recentChannel);
        
    /**
     * 删除最近播放通道信息
     * @param recentChannel
     * @return
     */
    int  delete(RecentChannel recentChannel);
        
    /**
     * 查询所有最近播放通道信息
     * @return
     */
    List<RecentChannel> queryAll();
    
    /**
     * 根据id查询指定的最近播放通道信息
     * @param queryId
     * @return
     */
    RecentChannel queryById(int queryId);
    
    /**
     * 根据channelID查询最近播放通道信息
     * @param channelId
     * @return
     */
    RecentChannel queryByChannelId(String channelId);
}

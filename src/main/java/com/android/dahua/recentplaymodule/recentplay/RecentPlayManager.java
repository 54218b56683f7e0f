/*
 * Gives app-wide access to the recent-play store through a lazily created shared instance that
 * forwards each call to a RecentPlayImpl.
 */
package com.android.dahua.recentplaymodule.recentplay;

import android.content.Context;

import com.android.business.entity.RecentChannel;

import java.util.List;

/**
 * 最近播放管理器
 */
public class RecentPlayManager
{
    private static RecentPlayManager instance;
    
    private RecentPlayInterface recentPlayImpl;
    
    public static RecentPlayManager getInstance(Context context)
    {
        // Created on the first call only; the context passed in later calls is ignored.
        if (instance == null)
        {
            instance = new RecentPlayManager(context);
        }
        return instance;
    }
    
    public void restallInstance(Context context)
    {
    	// Replaces the shared instance so a new DAO reads the current user and server; code that
    	// kept the old manager still uses the old scope.
    	instance = new RecentPlayManager(context);
    }
    
    /**
     * Public, so callers can also build separate managers that getInstance never returns.
     */
    public RecentPlayManager(Context context)
    {
        recentPlayImpl = new RecentPlayImpl(context);
    }
    
    /**
     * 插入最近播放通道信息
     * @param recentChannel
     * @return
     */
    public RecentChannel add(RecentChannel recentChannel)
    {
        return recentPlayImpl.add(recentChannel);
    }
    
    /**
     * 删除最近播放通道信息
     * @param recentChannel
     * @return
     */
    public int  delete(RecentChannel recentChannel)
    {
        return recentPlayImpl.delete(recentChannel);
    }
    
    /**
     * 查询所有最近播放通道信息
     * @return
     */
    public List<RecentChannel> queryAll()
    {
        return recentPlayImpl.queryAll();
    }
    
    /**
     * 根据id查询指定的最近播放通道信息
     * @param queryId
     * @return
     */
    public RecentChannel queryById(int queryId)
    {
        return recentPlayImpl.queryById(queryId);
    }
    
    /**
     * 根据channelID查询最近播放通道信息
     * @param channelId
     * @return
     */
    public RecentChannel queryByChannelId(String channelId)
    {
        return recentPlayImpl.queryByChannelId(channelId);
    }
}

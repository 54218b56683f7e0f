/*
 * Implements RecentPlayInterface by passing every call straight to one RecentChannelDao, with no
 * checks or caching of its own.
 */
package com.android.dahua.recentplaymodule.recentplay;

import android.content.Context;

import com.android.business.entity.RecentChannel;
import com.android.dahua.recentplaymodule.dao.RecentChannelDao;

import java.util.List;

public class RecentPlayImpl implements RecentPlayInterface
{
    private RecentChannelDao recentChannelDao;
    
    public RecentPlayImpl(Context context)
    {
        // The DAO captures the current user and server when built, so this object stays bound to
        // them for its lifetime.
        recentChannelDao = new RecentChannelDao(context);
    }

    @Override
    public RecentChannel add(RecentChannel recentChannel)
    {
        // Returns the stored row, which may be null after a database error.
        return recentChannelDao.insertRecentChannel(recentChannel);
    }

    @Override
    public int delete(RecentChannel recentChannel)
    {
        return recentChannelDao.deleteRecentChannel(recentChannel);
    }

    @Override
    public List<RecentChannel> queryAll()
    {
        return recentChannelDao.queryRecentChannels();
    }

    @Override
    public RecentChannel queryById(int queryId)
    {
        return recentChannelDao.queryRecentChannelById(queryId);
    }

    @Override
    public RecentChannel queryByChannelId(String channelId)
    {
        return recentChannelDao.queryRecentChannelByChannelId(channelId);
    }

}

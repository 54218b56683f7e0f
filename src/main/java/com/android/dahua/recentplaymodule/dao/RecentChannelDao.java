/*
 * Stores the recently played channel list in the local ORMLite database, scoped to the user and
 * server captured when the DAO is built. Inserting a channel that already exists removes its old
 * row and writes it again; a new channel evicts the oldest row once the scope holds 20. Every
 * method catches SQLException and prints it instead of throwing.
 */
package com.android.dahua.recentplaymodule.dao;

import android.content.Context;

import com.android.business.common.CommonModuleImpl;
import com.android.business.database.dao.BaseDao;
import com.android.business.entity.RecentChannel;
import com.android.business.exception.BusinessException;
import com.android.business.user.UserModuleProxy;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class RecentChannelDao extends BaseDao
{
    protected Dao<RecentChannel, Integer> recentChannelDao;
    
    public static final int INVALID_ID = -1;

    private String mIP;
    private String mUserName;

    public RecentChannelDao(Context context)
    {
        super(context);
        try
        {
            // If the lookup fails the error is only printed and recentChannelDao stays null.
            recentChannelDao = helper.getDao(RecentChannel.class);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        
        try {
            // User id and server IP are read once here, so a DAO keeps the scope of the session it
            // was built in; any exception is swallowed and leaves the unread field null.
            mUserName = String.valueOf(UserModuleProxy.instance().getUserInfo().getUserId());
            mIP = CommonModuleImpl.getInstance().getEnvInfo().getServerIp();
        } catch (BusinessException e) {
        } 
        catch (Exception e) {
        }
    }

    /**
     * 插入最近播放通道信息
     * @param recentChannel
     * @return
     */
    public RecentChannel insertRecentChannel(RecentChannel recentChannel)
    {
        // The caller's object is changed: its ip and user name are overwritten with this DAO's
        // scope.
        recentChannel.setIp(mIP);
        recentChannel.setUserName(mUserName);

        RecentChannel retChannel = null;
        try
        {
            // 根据channelId查询最近播放通道
            retChannel = recentChannelDao.queryBuilder().where().eq("channelId",
                    recentChannel.getChannelId()).and().eq("userName", mUserName).and().eq("ip", mIP).queryForFirst();
            
            
            if (retChannel != null)
            {
                // An existing entry is replaced by a fresh insert of the passed object instead of
                // an update.
                recentChannelDao.delete(retChannel);
                retChannel = recentChannelDao.createIfNotExists(recentChannel);
            }
            else
            {
                // Newest first by time, so the last element is the oldest entry of this user and
                // server.
                List< RecentChannel> retlist = recentChannelDao.queryBuilder()
                        .orderBy("time", false).where()
                        .eq("userName",mUserName)
                        .and()
                        .eq("ip",recentChannel.getIp()).query();

                //最多缓存20条记录，超出时删除最早的一条
                int maxnum = 20;
                long num = retlist.size();
                
                // Only one row is evicted per insert: with 20 stored, index 19 is deleted and the
                // count is back to 20 after the insert.
                if (num >= maxnum)
                {
                    recentChannelDao.delete(retlist.get((int)num - 1));
                }
                
                retChannel = recentChannelDao.createIfNotExists(recentChannel);
            }
        }
        catch (SQLException e)
        {
            // If the failure comes after the lookup found a match, the old row found there is
            // still returned.
            e.printStackTrace();
        }

        return retChannel;
    }

    /**
     * 删除最近播放通道信息
     * @param recentChannel
     * @return
     */
    public int deleteRecentChannel(RecentChannel recentChannel)
    {
        int retCount = 0;
        try
        {
            DeleteBuilder<RecentChannel, Integer> deleteBuilder = recentChannelDao
                    .deleteBuilder();
            deleteBuilder
                    .where()
                    .eq("channelId",
                            recentChannel.getChannelId()).and()
                    .eq("userName", mUserName).and()
                    .eq("ip", mIP);
            // Returns the number of rows removed; only the channel id of the argument is used, and
            // 0 means no match or a caught error.
            retCount = deleteBuilder.delete();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return retCount;
    }

    /**
     * 查询指定的最近播放通道信息
     * @param queryId
     * @return
     */
    public RecentChannel queryRecentChannelById(int queryId)
    {
        RecentChannel RecentChannel = null;
        try
        {
            // Looks up by primary key without the user and server filter, so it can return a row
            // from another scope.
            RecentChannel = recentChannelDao.queryForId(queryId);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return RecentChannel;
    }
    
    /**
     * 查询指定的最近播放通道信息
     * @param channelId
     * @return
     */
    public RecentChannel queryRecentChannelByChannelId(String channelId)
    {
        RecentChannel RecentChannel = null;
        try
        {
            RecentChannel = recentChannelDao.queryBuilder().where().eq("channelId",
                    channelId).and().eq("userName", mUserName).and().eq("ip", mIP).queryForFirst();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return RecentChannel;
    }
    
    /**
     * 查询最近播放信息
     * @return
     */
    public List<RecentChannel> queryRecentChannels()
    {
        List<RecentChannel> sss = null;
        try
        {
            sss = recentChannelDao.queryBuilder()
                    .orderBy("time", false).where()
                    .eq("userName",mUserName).and()
                    .eq("ip", mIP).query();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        // Null after an error, an empty list when the scope has no entries.
        return sss;
    }
}

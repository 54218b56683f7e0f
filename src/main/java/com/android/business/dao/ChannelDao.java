/*
 * Stores favorite channels as FavChannel rows, each tied to a folder id and to the favorites id
 * supplied by a FavoriteDao, and converts them into ChannelDBO objects for callers. addChannel
 * writes a row and then reads its channel index back by folder and channel id. The per-folder
 * read, the all-channels read and the folder rename all query the same table. SQL errors are
 * printed and turned into empty lists, -1, or a boolean result instead of being thrown.
 */
package com.android.business.dao;

import android.content.Context;

import com.android.business.database.dao.BaseDao;
import com.android.business.entity.ChannelDBO;
import com.android.business.entity.FavChannel;
import com.android.business.entity.FolderDBO;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChannelDao extends BaseDao {

    /**
     * Equals the -1 that queryChannelIndex returns when no row is found.
     */
    public static final int INVALID_ID = -1;

    protected Dao<FavChannel, Integer> channelInfoDao;
    /**
     * Its getFavoritesId value tags new rows in addChannel and filters rows in getAllChannels.
     */
    protected FavoriteDao favoriteDao;

    public ChannelDao(Context context) {
        super(context);
        try {
            favoriteDao = new FavoriteDao(context);
            channelInfoDao = helper.getDao(FavChannel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public ChannelDBO addChannel(FolderDBO folderDBO, String channelId, String channelName, String channelType, String parentName) {
        // folderDBO must not be null; the channel is stored with its folder id and the current
        // favorites id.
        FavChannel favChannel = new FavChannel(channelId, channelName, channelType, parentName, folderDBO.getFolderId(), favoriteDao.getFavoritesId());
        try {
            // createIfNotExists leaves an existing row with the same id untouched. A skipped or
            // failed insert therefore shows only through the index lookup below.
            channelInfoDao.createIfNotExists(favChannel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The index is read back by folder and channel id; if no row matches or the query fails,
        // the returned ChannelDBO carries -1.
        long id = queryChannelIndex(folderDBO, channelId);
        return new ChannelDBO(id, channelId, channelName, channelType, parentName);
    }

    /**
     * 查询通道是否已经存在
     *
     * @param folderDBO
     * @param channelID
     * @return
     */
    public boolean checkChannelIsExists(FolderDBO folderDBO, String channelID) {
        FavChannel info = null;
        try {
            info = channelInfoDao.queryBuilder().where().eq("folderId", folderDBO.getFolderId()).and().eq("channelId", channelID).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    private long queryChannelIndex(FolderDBO folderDBO, String channelId) {
        List<FavChannel> infoList = null;
        try {
            infoList = channelInfoDao.queryBuilder().where().eq("folderId", folderDBO.getFolderId()).and().eq("channelId", channelId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (null != infoList && !infoList.isEmpty()) {
            for (FavChannel info : infoList) {
                // Returns the first matching row's index, so if the same channel appears twice in
                // a folder, the later rows are ignored.
                return info.getChannelIndex();
            }
        }

        return -1;
    }

    /**
     * Sets parentName to newPath on every channel of the folder, one update at a time with no
     * transaction. A failure partway returns false with the earlier rows already changed.
     */
    public boolean changeFolderName(FolderDBO folderDBO, String newPath) {
        List<FavChannel> infoList = null;
        try {
            infoList = channelInfoDao.queryBuilder().where().eq("folderId", folderDBO.getFolderId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        if (null != infoList) {
            for (FavChannel info : infoList) {
                info.setParentName(newPath);
                try {
                    channelInfoDao.update(info);
                } catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    public boolean deleteChannel(ChannelDBO channelDBO) {
        // Deletes using a FavChannel built from the index alone; the method returns true even when
        // the delete threw.
        FavChannel info = new FavChannel(channelDBO.getChannelIndex());
        try {
            channelInfoDao.delete(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    public List<ChannelDBO> getChannels(FolderDBO folderDBO) {
        List<ChannelDBO> result = new ArrayList<ChannelDBO>();

        List<FavChannel> infoList = queryChannels(folderDBO);
        // A failed query yields an empty list, not null.
        if (null == infoList) { return result; }

        for (FavChannel info : infoList) {
            result.add(new ChannelDBO(info.getChannelIndex(), info.getChannelId(), info.getChannelName(), info.getChannelType(), info.getParentName()));
        }
        return result;
    }


    private List<FavChannel> queryChannels(FolderDBO folderDBO) {
        List<FavChannel> infoList = null;
        try {
            infoList = channelInfoDao.queryBuilder().where().eq("folderId", folderDBO.getFolderId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return infoList;
    }


    public List<ChannelDBO> getAllChannels() {
        List<ChannelDBO> result = new ArrayList<ChannelDBO>();
        List<FavChannel> infoList = queryAllChannels();
        if (null == infoList) { return result; }

        for (FavChannel info : infoList) {
            result.add(new ChannelDBO(info.getChannelIndex(), info.getChannelId(), info.getChannelName(), info.getChannelType(), info.getParentName()));
        }
        return result;
    }

    private List<FavChannel> queryAllChannels() {
        List<FavChannel> infoList = null;
        try {
            // Not filtered by folder: returns every channel under the current favorites id, across
            // all folders.
            infoList = channelInfoDao.queryBuilder().where().eq("favoritesId", favoriteDao.getFavoritesId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return infoList;
    }


}

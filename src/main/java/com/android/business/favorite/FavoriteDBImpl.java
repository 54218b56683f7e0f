/*
 * Provides favorite folder and channel storage by passing each folder call to a FolderDao and each
 * channel call to a ChannelDao, returning their results unchanged. Both DAOs come from the one
 * Context given to the constructor. No state is kept here beyond those two references.
 */
package com.android.business.favorite;

import android.content.Context;

import com.android.business.dao.ChannelDao;
import com.android.business.dao.FolderDao;
import com.android.business.entity.ChannelDBO;
import com.android.business.entity.FolderDBO;

import java.util.List;

public class FavoriteDBImpl implements FavoriteDBInterface {
    private FolderDao folderDao;
    private ChannelDao channelDao;

    /**
     * Both DAOs are built here from the same Context, so every later call depends on construction
     * having completed with a usable Context.
     */
    public FavoriteDBImpl(Context context) {
        folderDao = new FolderDao(context);
        channelDao = new ChannelDao(context);
    }

    @Override
    public boolean addFolder(String folderName) {
        return folderDao.addFolder(folderName);
    }

    @Override
    public boolean changeFolderName(FolderDBO folderBO,String newFolderName) {
        return folderDao.changeFolderName(folderBO,newFolderName);
    }

    @Override
    public boolean deleteFolder(FolderDBO folderDBO) {
        return folderDao.deleteFolder(folderDBO);
    }

    @Override
    public FolderDBO getFolderDBO(String folderName) {
        return folderDao.getFolderDBO(folderName);
    }

    @Override
    public List<FolderDBO> getFolders() {
        return folderDao.getFolders();
    }

    @Override
    public ChannelDBO addChannel(FolderDBO folderDBOTo,String channelId, String channelName,String channelType,String parentName) {
        return channelDao.addChannel(folderDBOTo,channelId,channelName,channelType,parentName);
    }

    /**
     * A change to a channel's folder path is carried out by the channel DAO's changeFolderName,
     * given the folder and the new path string.
     */
    @Override
    public boolean changeChannelFolderPath(FolderDBO folderDBO, String newFolderPath) {
        return channelDao.changeFolderName(folderDBO,newFolderPath);
    }

    @Override
    public boolean deleteChannel(ChannelDBO channelDBO) {
        return channelDao.deleteChannel(channelDBO);
    }

    /**
     * Channels are listed per folder through the channel DAO, while getAllChannels below asks it
     * for channels across all folders.
     */
    @Override
    public List<ChannelDBO> getChannels(FolderDBO folderDBO) {
        return channelDao.getChannels(folderDBO);
    }

    @Override
    public List<ChannelDBO> getAllChannels() {
        return channelDao.getAllChannels();
    }

    @Override
    public boolean checkChannelIsExists(FolderDBO folderDBO, String channelId){
        return channelDao.checkChannelIsExists(folderDBO,channelId);
    }
}

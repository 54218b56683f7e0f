/*
 * Gives callers one entry point for favorite folders and channels, sending every call unchanged to
 * a FavoriteDBInterface that it builds as a FavoriteDBImpl. Each instance is created with a
 * Context and owns its own storage object. Results and return types match the interface one for
 * one.
 */
package com.android.business.favorite;

import android.content.Context;

import com.android.business.entity.ChannelDBO;
import com.android.business.entity.FolderDBO;

import java.util.List;

public class FavoriteDBManager {
    /**
     * The only backing store. It is set once in the constructor and never replaced, so each method
     * relies on it.
     */
    private FavoriteDBInterface mFavoriteImpl;
    private static FavoriteDBManager mFavoriteDBManager;

    /**
     * Each new manager builds its own FavoriteDBImpl, and with it its own pair of DAOs, from the
     * given Context.
     */
    public FavoriteDBManager(Context context) {
        mFavoriteImpl = new FavoriteDBImpl(context);
    }

    public boolean addFolder(String folderName) {
        return mFavoriteImpl.addFolder(folderName);
    }

    public boolean changeFolderName(FolderDBO folderDBO,String newFolderName) {
        return mFavoriteImpl.changeFolderName(folderDBO,newFolderName);
    }

    public boolean deleteFolder(FolderDBO folderDBO) {
        return mFavoriteImpl.deleteFolder(folderDBO);
    }

    public FolderDBO getFolderDBO(String folderName) {
        return mFavoriteImpl.getFolderDBO(folderName);
    }

    public List<FolderDBO> getFolders() {
        return mFavoriteImpl.getFolders();
    }

    public ChannelDBO addChannel(FolderDBO folderDBO,String channelId, String channelName, String channelType, String parentName) {
        return mFavoriteImpl.addChannel(folderDBO,channelId,channelName,channelType,parentName);
    }

    public boolean changeChannelFolderPath(FolderDBO folderDBO,String newFolderPath) {
        return mFavoriteImpl.changeChannelFolderPath(folderDBO,newFolderPath);
    }

    public boolean deleteChannel(ChannelDBO channelDBO) {
        return mFavoriteImpl.deleteChannel(channelDBO);
    }

    public List<ChannelDBO> getChannels(FolderDBO folderDBO) {
        return mFavoriteImpl.getChannels(folderDBO);
    }

    public List<ChannelDBO> getAllChannels() {
        return mFavoriteImpl.getAllChannels();
    }

    /**
     * Reports whether the given channel id is already stored under the given folder, as decided by
     * the implementation.
     */
    public boolean checkChannelIsExists(FolderDBO folderDBO, String channelId) {
        return mFavoriteImpl.checkChannelIsExists(folderDBO,channelId);
    }
}

/*
 * Declares the favorites storage operations: folders are added, renamed, deleted and looked up by
 * name, and channels are added, re-pathed, deleted, checked and listed per folder or overall.
 */
package com.android.business.favorite;

import com.android.business.entity.ChannelDBO;
import com.android.business.entity.FolderDBO;

import java.util.List;

public interface FavoriteDBInterface {
     boolean addFolder(String folderName);
     boolean changeFolderName(FolderDBO folderDBO,String newFolderName);
     boolean deleteFolder(FolderDBO folderDBO);
     FolderDBO getFolderDBO(String nodeName);
     List<FolderDBO> getFolders();
     /**
      * Unlike the folder operations, adding a channel returns a ChannelDBO rather than a success
      * flag.
      */
     ChannelDBO addChannel(FolderDBO folderDBO,String channelId, String channelName, String channelType, String parentName);
     boolean changeChannelFolderPath(FolderDBO folderDBO,String newFolderPath);
     boolean deleteChannel(ChannelDBO channelDBO);
     List<ChannelDBO> getChannels(FolderDBO folderDBO);
     List<ChannelDBO> getAllChannels();
     boolean checkChannelIsExists(FolderDBO folderDBO, String channelId);
}

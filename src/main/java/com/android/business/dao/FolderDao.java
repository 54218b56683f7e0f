/*
 * Manages the named folders that belong to the current user's favorites record. Adding, renaming
 * and listing take the owner id from FavoriteDao.getFavoritesId, so the first such call may query
 * or insert a favorites row. Reads go through queryFolders, which selects the FavFolder rows whose
 * favoriteId equals that id, and copies them into FolderDBO values for callers. Mutators report
 * success as a boolean and return false only when ORMLite throws SQLException.
 */
package com.android.business.dao;

import android.content.Context;
import android.text.TextUtils;

import com.android.business.database.dao.BaseDao;
import com.android.business.entity.FavFolder;
import com.android.business.entity.FolderDBO;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FolderDao extends BaseDao{

    /**
     * Source of the owner id for every folder query and write; built in the constructor alongside
     * folderDao.
     */
    protected FavoriteDao favoriteDao;

    protected Dao<FavFolder, Integer> folderDao;

    public FolderDao(Context context) {
        super(context);
        try {
            favoriteDao = new FavoriteDao(context);
            folderDao = helper.getDao(FavFolder.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean addFolder(String name){
        FavFolder favFolder = new FavFolder(name, favoriteDao.getFavoritesId());
        try {
            folderDao.create(favFolder);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Builds a fresh FavFolder from the existing folder id, the new name and the current owner id
     * and updates by id, so the whole row is overwritten. The caller's FolderDBO is renamed only
     * after the update succeeds.
     */
    public boolean changeFolderName(FolderDBO folderDBO, String newName) {
        FavFolder favFolder = new FavFolder(folderDBO.getFolderId(),newName, favoriteDao.getFavoritesId());
        try {
            folderDao.update(favFolder);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        folderDBO.setFolderName(newName);
        return true;
    }

    public boolean deleteFolder(FolderDBO folderDBO) {

        // Only the id is set, which is enough for ORMLite to delete the row by id; ownership is
        // not checked here.
        FavFolder favFolder = new FavFolder(folderDBO.getFolderId());
        try {
            folderDao.delete(favFolder);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Linear scan of this owner's folders. TextUtils.equals treats two nulls as equal, and if
     * several folders share the name the last one wins. Returns null when nothing matches or the
     * query failed.
     */
    public FolderDBO getFolderDBO(String floderName){

        FolderDBO folderDBO = null;
        List<FavFolder> favFolders = queryFolders();
        if (favFolders != null && favFolders.size() > 0) {
            for (FavFolder favFolder : favFolders) {
                if (TextUtils.equals(floderName,favFolder.getFolderName())){
                    folderDBO = new FolderDBO(favFolder.getFolderId(), favFolder.getFolderName());
                }
            }

        }
        return folderDBO;
    }

    /**
     * Always returns a non-null list, empty when there are no folders or the query failed.
     */
    public List<FolderDBO> getFolders() {
        List<FolderDBO> result = new ArrayList<FolderDBO>();
        List<FavFolder> favFolders = queryFolders();
        if (favFolders != null && favFolders.size() > 0) {
            for (FavFolder favFolder : favFolders) {
                result.add(new FolderDBO(favFolder.getFolderId(), favFolder.getFolderName()));
            }
        } else {
            return result;
        }

        return result;

    }

    /**
     * First folder with this owner and name, or null when none exists or the query throws.
     */
    private FavFolder queryFolder(String name) {
        FavFolder favFolder = null;
        try {
            favFolder = (FavFolder) folderDao.queryBuilder().where()
                    .eq("favoriteId", favoriteDao.getFavoritesId())
                    .and().eq("name", name).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return favFolder;
    }

    /**
     * Returns null, not an empty list, when the query throws; both public readers check for that.
     */
    private List<FavFolder> queryFolders() {
        List<FavFolder> favFolders = null;
        try {
            favFolders = folderDao.queryBuilder().where().eq("favoriteId", favoriteDao.getFavoritesId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return favFolders;
    }
}

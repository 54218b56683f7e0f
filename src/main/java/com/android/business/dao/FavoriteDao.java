/*
 * Finds, and caches per instance, the id of the favorites record for the user name and host stored
 * in preferences under USER_NAME_HELP and HOST_HELP. It creates that record when none matches.
 * getFavoritesId is the entry point: it tries queryFavoriteId first, falls back to
 * createFavorites, and keeps the result in the favoritesId field.
 */
package com.android.business.dao;

import android.content.Context;
import android.util.Log;

import com.android.business.database.dao.BaseDao;
import com.android.business.entity.Favorite;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class FavoriteDao extends BaseDao {

    /**
     * Sentinel meaning no favorites record was found or created; both the cache field and the
     * query result start from it.
     */
    public static final int INVALID_ID = -1;

    /**
     * Cache filled by getFavoritesId; once it holds a real id, later calls skip the database, so
     * this instance does not see a later change of the stored user or host.
     */
    private int favoritesId = INVALID_ID;

    private Context context;

    protected Dao<Favorite, Integer> favoritesInfoDao;

    public FavoriteDao(Context context) {
        super(context);
        this.context=context;
        try {
            favoritesInfoDao = helper.getDao(Favorite.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void addFavorite()
    {

    }

    /**
     * Scans every Favorite row and compares user name and ip with the two preference values; if
     * several rows match, the last one iterated wins. A SQLException leaves the result at
     * INVALID_ID.
     */
    public int queryFavoriteId() {
        int favoritesId = INVALID_ID;
        try {
            List<Favorite> favoritesInfos = favoritesInfoDao.queryForAll();
            for (Favorite m : favoritesInfos) {
                if (m.getUserName().equals(PreferencesHelper.getInstance(context).getString("USER_NAME_HELP")) && m.getIp().equals(PreferencesHelper.getInstance(context).getString("HOST_HELP"))) {
                    favoritesId = m.getFolderId();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return favoritesId;
    }
//查询当前用户名和ip对应的收藏夹id，不存在时创建
    public long getFavoritesId() {
        if (favoritesId == INVALID_ID) {
            favoritesId = queryFavoriteId();
            if (favoritesId == INVALID_ID) {
                favoritesId = createFavorites();
                if (favoritesId == INVALID_ID) {
                    Log.w(getClass().getSimpleName(), "sql error in getFavoritesId!");
                }
            }
        }
        return favoritesId;
    }

    /**
     * Inserts a Favorite built from the same two preference values and returns its folder id, read
     * from the object after create so it carries any id the insert set on it.
     */
    private int createFavorites() {
        Favorite favorite = new Favorite(PreferencesHelper.getInstance(context).getString("USER_NAME_HELP"),PreferencesHelper.getInstance(context).getString("HOST_HELP"));
        try {
            favoritesInfoDao.create(favorite);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Log.i("mm","tracer    "+favorite.getFolderId()+"  "+PreferencesHelper.getInstance(context).getString("USER_NAME_HELP")
                +"    "+PreferencesHelper.getInstance(context).getString("HOST_HELP"));
        return favorite.getFolderId();
    }

}

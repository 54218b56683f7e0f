/*
 * Keeps parent-to-child group id links for playback, one PlaybackGroupIdInfo row per link, scoped
 * by platform. Lists are inserted in bulk. Children are read back either as full rows or as bare
 * group ids, and a platform's links are removed with a DeleteBuilder.
 */
package com.android.business.dao;

import android.content.Context;

import com.android.business.database.dao.BaseDao;
import com.android.business.entity.PlaybackGroupIdInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PlaybackGroupDao extends BaseDao {

    private Context context;
    protected Dao<PlaybackGroupIdInfo,Integer> playbackGroupIdDao;

    public PlaybackGroupDao(Context context) {
        super(context);
        this.context = context;
        try {
            playbackGroupIdDao = helper.getDao(PlaybackGroupIdInfo.class);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Bulk insert of the whole list; an exception is only printed, so the caller cannot tell
     * whether rows were written.
     */
    public void addAll(List<PlaybackGroupIdInfo> groupIdInfos){
        try {
            playbackGroupIdDao.create(groupIdInfos);
        }catch (SQLException e){
            e.printStackTrace();
        }

    }

    /**
     * Matches parentGroupId across every platform, unlike the two-argument overload; returns null
     * on SQLException.
     */
    public List<PlaybackGroupIdInfo> queryChildren(String groupId){
        List<PlaybackGroupIdInfo> children = null;
        try {
            children = playbackGroupIdDao.queryForEq("parentGroupId",groupId);
        }catch (SQLException e){
            e.printStackTrace();
        }
        return children;
    }

    /**
     * The result is null if the query throws, because the list is created only after the query
     * succeeds. Otherwise it is non-null, possibly empty, and holds the child ids in query order.
     */
    public List<String> queryChildren(String groupId, int platformId){
        List<String> result = null;
        try {
            List<PlaybackGroupIdInfo> children = playbackGroupIdDao.queryBuilder().where().eq("platformId",platformId).and().eq("parentGroupId",groupId).query();
            result = new ArrayList<>();
            if (children!=null){
                for (PlaybackGroupIdInfo child : children) {
                    result.add(child.getGroupId());
                }
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Removes only the rows of this platform; rows of other platforms are untouched.
     */
    public void clearPlatformData(int platformId){
        try {
            DeleteBuilder<PlaybackGroupIdInfo, Integer> deleteBuilder =playbackGroupIdDao.deleteBuilder();
            deleteBuilder.where().eq("platformId",platformId);
            deleteBuilder.delete();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }
}

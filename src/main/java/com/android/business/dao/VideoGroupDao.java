/*
 * Persists VideoGroupIdInfo parent-child group id links per platform, in the same way as the
 * playback and real group DAOs. It adds hasData, so callers can tell whether any links for a
 * platform are stored.
 */
package com.android.business.dao;

import android.content.Context;

import com.android.business.database.dao.BaseDao;
import com.android.business.entity.VideoGroupIdInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VideoGroupDao extends BaseDao{

    private Context context;
    protected Dao<VideoGroupIdInfo,Integer> videoGroupIdDao;

    public VideoGroupDao(Context context) {
        super(context);
        this.context = context;
        try {
            videoGroupIdDao = helper.getDao(VideoGroupIdInfo.class);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Bulk insert of the whole list; failures are printed and swallowed.
     */
    public void addAll(List<VideoGroupIdInfo> groupIdInfos){
        try {
            videoGroupIdDao.create(groupIdInfos);
        }catch (SQLException e){
            e.printStackTrace();
        }

    }

    /**
     * Returns null only if the query throws; otherwise a possibly empty list of child group ids
     * under this parent for this platform.
     */
    public List<String> queryChildren(String groupId,int platformId){
        List<String> result = null;
        try {
            List<VideoGroupIdInfo> children = videoGroupIdDao.queryBuilder().where().eq("platformId",platformId).and().eq("parentGroupId",groupId).query();
            result = new ArrayList<>();
            if (children!=null){
                for (VideoGroupIdInfo child : children) {
                    result.add(child.getGroupId());
                }
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        return result;
    }
//删除完了数据表依旧在
    public void clearPlatformData(int platformId){
        // The where clause restricts the delete to rows whose platformId matches.
        try {
            DeleteBuilder<VideoGroupIdInfo, Integer> deleteBuilder =videoGroupIdDao.deleteBuilder();
            deleteBuilder.where().eq("platformId",platformId);
            deleteBuilder.delete();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Loads every row of the platform just to test for at least one. Returns false both when none
     * exist and when the query throws, so an error reads as no data.
     */
    public boolean hasData(int platformId){
        try {
            List<VideoGroupIdInfo> result =videoGroupIdDao.queryForEq("platformId",platformId);
            if (result!=null&&result.size()>0){
                return true;
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        return false;
    }

}

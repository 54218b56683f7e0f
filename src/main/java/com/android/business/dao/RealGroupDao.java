/*
 * Same structure as PlaybackGroupDao, but for RealGroupIdInfo rows. It handles bulk insert of
 * parent-child group id links, lookup of child ids under a parent within one platform, and
 * deletion of one platform's links.
 */
package com.android.business.dao;

import android.content.Context;

import com.android.business.database.dao.BaseDao;
import com.android.business.entity.RealGroupIdInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RealGroupDao extends BaseDao {

    private Context context;
    protected Dao<RealGroupIdInfo,Integer> realGroupIdDao;

    public RealGroupDao(Context context) {
        super(context);
        this.context = context;
        try {
            realGroupIdDao = helper.getDao(RealGroupIdInfo.class);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }
    /**
     * Inserts the list in one call; a SQLException is printed and swallowed.
     */
    public void addAll(List<RealGroupIdInfo> groupIdInfos){
        try {
            realGroupIdDao.create(groupIdInfos);
        }catch (SQLException e){
            e.printStackTrace();
        }

    }

    /**
     * Filters on both platformId and parentGroupId and returns only the child group ids. Returns
     * null if the query throws, otherwise a possibly empty list.
     */
    public List<String> queryChildren(String groupId,int platformId){
        List<String> result = null;
        try {
            List<RealGroupIdInfo> children = realGroupIdDao.queryBuilder().where().eq("platformId",platformId).and().eq("parentGroupId",groupId).query();
            result = new ArrayList<>();
            if (children!=null){
                for (RealGroupIdInfo child : children) {
                    result.add(child.getGroupId());
                }
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A DeleteBuilder limited to this platform leaves other platforms' rows and the table itself
     * intact.
     */
    public void clearPlatformData(int platformId){
        try {
            DeleteBuilder<RealGroupIdInfo, Integer> deleteBuilder =realGroupIdDao.deleteBuilder();
            deleteBuilder.where().eq("platformId",platformId);
            deleteBuilder.delete();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }
}

/*
 * Stores GroupInfo rows that form a group tree per platform: each row names its parent by
 * groupParentId, and lookups key on groupId plus platformId. Writes and queries go straight to
 * ORMLite, with SQLExceptions printed and swallowed, so failures appear as null results or silent
 * no-ops. queryRoot caches the root group of one platform at a time in mRoot and mRootPlatformId.
 * clearPlatformTable drops that cache after deleting a platform's rows.
 */
package com.android.business.dao;

import android.content.Context;
import android.text.TextUtils;

import com.android.business.database.dao.BaseDao;
import com.android.business.entity.GroupInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/** 功能描述：组信息
 */

public class GroupInfoDao  extends BaseDao{

    /**
     * Cached root for mRootPlatformId; null means not loaded yet or not found.
     */
    private GroupInfo mRoot;

    private int mRootPlatformId;

    protected Dao<GroupInfo, Integer> groupInfoDao;

    public GroupInfoDao(Context context) {
        super(context);
        try {
            groupInfoDao = helper.getDao(GroupInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(GroupInfo groupInfo) {
        try {
            groupInfoDao.create(groupInfo);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    public void addAll(List<GroupInfo> groupInfos) {
        try {
            groupInfoDao.create(groupInfos);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * An empty or null groupId returns every row of all platforms rather than children. Otherwise
     * rows are matched by parent id across all platforms. Returns null on SQLException.
     */
    public List<GroupInfo> queryChildGroupsById(String groupId) {
        List<GroupInfo> childGroupInfos = null;
        try {
            if (TextUtils.isEmpty(groupId)) {
                childGroupInfos=groupInfoDao.queryForAll();
            }else {
                childGroupInfos = groupInfoDao.queryForEq("groupParentId", groupId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return childGroupInfos;
    }

    /**
     * Returns the first row matching both keys, or null when none matches or on error.
     */
    public GroupInfo queryGroupById(String groupId,int platformId){
        try {
            List<GroupInfo> groupInfos = groupInfoDao.queryBuilder().where().eq("groupId",groupId).and().eq("platformId",platformId).query();
            if (groupInfos!=null && !groupInfos.isEmpty()){
                return groupInfos.get(0);
            }

        }catch (SQLException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the database id of the stored row with the same groupId and platformId onto the given
     * object, so update hits that row. If no row exists nothing is written, so this never inserts.
     */
    public void updateGroup(GroupInfo groupInfo ,int platformId){
        if (groupInfo!=null){
            try {
                List<GroupInfo> groups = groupInfoDao.queryBuilder().where().eq("groupId", groupInfo.getGroupId()).and().eq("platformId", platformId).query();
                if (groups!=null && !groups.isEmpty()){
                    GroupInfo groupInfoFromDB=groups.get(0);
                    groupInfo.setDBId(groupInfoFromDB.getDBId());
                    groupInfoDao.update(groupInfo);
                }
            }catch (SQLException e){
                e.printStackTrace();
            }
        }
    }

    // 根节点是没有父组id的组
    public GroupInfo queryRoot(int platformId) {
        // Reloads when nothing is cached or another platform is requested. Both fields are reset
        // first, so an empty or failed query caches null for this platform, and the next call
        // retries because mRoot is null.
        if (mRoot == null || mRootPlatformId != platformId) {
            mRoot = null;
            mRootPlatformId = platformId;
            try {
                List<GroupInfo> groupInfos = groupInfoDao.queryForEq("platformId", platformId);
                for (GroupInfo m : groupInfos) {
                    if (TextUtils.isEmpty(m.getGroupParentId())) {
                        mRoot = m;
                        break;
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
       return mRoot;
    }

    /**
     * mRoot is cleared only when the delete did not throw, which makes the next queryRoot reload.
     */
    public void clearPlatformTable(int platformId){
        try {
            String sql="delete from tb_groupinfo where platformId = "+platformId;
            groupInfoDao.executeRawNoArgs(sql);
            mRoot = null;
        }catch (SQLException e){
            e.printStackTrace();
        }


    }



}

/*
 * Keeps alarm group id rows in an ORMLite table, partitioned by platform id, with each group
 * linked to its parent through parentGroupId. The constructor obtains the DAO from the inherited
 * helper. addAll inserts rows, queryChildren reads the direct children of one parent on one
 * platform, and clearPlatformData removes every row of a platform. Because of that last step, a
 * platform's data can be cleared before a fresh addAll.
 */
package com.android.business.dao;

import android.content.Context;

import com.android.business.database.dao.BaseDao;
import com.android.business.entity.AlarmGroupIdInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 告警中文件夹dao
 */
public class AlarmGroupDao extends BaseDao {
    private Context context;
    protected Dao<AlarmGroupIdInfo, Integer> alarmGroupIdDao;

    public AlarmGroupDao(Context context) {
        super(context);
        this.context = context;
        try {
            // If getDao fails, the exception is only printed and the field stays null.
            alarmGroupIdDao = helper.getDao(AlarmGroupIdInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addAll(List<AlarmGroupIdInfo> list) {
        try {
            alarmGroupIdDao.create(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<String> queryChildren(String parentId, int platformID) {
        try {
            // Both conditions must match, so a group with the right parent but on another platform
            // is left out.
            List<AlarmGroupIdInfo> list = alarmGroupIdDao.queryBuilder().where().eq("platformId", platformID).and().eq("parentGroupId", parentId).query();
            List<String> result = new ArrayList<String>();
            if (list != null) {
                for (AlarmGroupIdInfo groupIdInfo : list) {
                    result.add(groupIdInfo.getGroupId());
                }
            }
            return result;
        } catch (SQLException e) {
            e.printStackTrace();
            // Returns null only on SQLException; no match gives an empty list, so callers must
            // handle both.
            return null;
        }

    }


    public void clearPlatformData(int platformId) {
        try {
            DeleteBuilder<AlarmGroupIdInfo, Integer> deleteBuilder = alarmGroupIdDao.deleteBuilder();
            deleteBuilder.where().eq("platformId", platformId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

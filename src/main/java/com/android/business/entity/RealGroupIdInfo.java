/*
 * Same shape as PlaybackGroupIdInfo but mapped to its own table. The two-argument constructor
 * passes group and parent ids to BaseGroupIdInfo.
 */
package com.android.business.entity;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Rows stored in table tb_realgroup.
 */
@DatabaseTable(tableName = "tb_realgroup")
public class RealGroupIdInfo extends BaseGroupIdInfo {

    public RealGroupIdInfo() {
    }

    public RealGroupIdInfo(String groupId, String parentId) {
        super(groupId, parentId);
    }
}

/*
 * ORMLite entity for video group ids, with both constructors deferring to BaseGroupIdInfo. ORMLite
 * uses the no-argument constructor to build rows it reads.
 */
package com.android.business.entity;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Rows stored in table tb_videogroup.
 */
@DatabaseTable(tableName = "tb_videogroup")
public class VideoGroupIdInfo extends BaseGroupIdInfo {

    public VideoGroupIdInfo() {
    }

    public VideoGroupIdInfo(String groupId, String parentId) {
        super(groupId, parentId);
    }
}

/*
 * Subclass of BaseGroupIdInfo with its own table. The no-argument constructor serves ORMLite, and
 * the other passes group and parent ids to the base class.
 */
package com.android.business.entity;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Rows stored in table tb_playbackgroup.
 */
@DatabaseTable(tableName = "tb_playbackgroup")
public class PlaybackGroupIdInfo extends BaseGroupIdInfo {

    public PlaybackGroupIdInfo() {
    }

    public PlaybackGroupIdInfo(String groupId, String parentId) {
        super(groupId, parentId);
    }
}

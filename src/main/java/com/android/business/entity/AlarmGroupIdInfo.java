/*
 * ORMLite entity stored in table tb_alarmgroup, holding a group id and its parent id through
 * BaseGroupIdInfo.
 */
package com.android.business.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_alarmgroup")
public class AlarmGroupIdInfo extends BaseGroupIdInfo {
    public AlarmGroupIdInfo() {

    }
    public AlarmGroupIdInfo(String groupId, String parentId) {
        super(groupId, parentId);
    }
}

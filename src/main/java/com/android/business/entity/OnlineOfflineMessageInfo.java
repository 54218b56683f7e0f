/*
 * A DataInfo carrying an alarm id, exposed only through its getter.
 */
package com.android.business.entity;

public class OnlineOfflineMessageInfo extends DataInfo {

    private long alarmId;

    public long getAlarmId() {
        return alarmId;
    }
}

/*
 * Link result for an alarm: source found flag, level and linked videos.
 */
package com.android.business.entity;

import java.util.List;

public class AlarmSchemeLinkInfo {
    public boolean bFindAlarmSrc;
    public int alarmLevel;
    public List<AlarmSchemeLinkVideo> alarmLinkVideos;
}

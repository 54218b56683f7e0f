package com.android.business.entity;

/**
 * A time-of-day span with its alarm level. Time stamps are seconds since midnight.
 */
public class SchemeAlarmLevelPeriod {

    public int level;

    private long beginTimeStamp;
    private long endTimeStamp;

    /**
     * All values are decimal strings; a null or non-numeric one throws NumberFormatException.
     */
    public SchemeAlarmLevelPeriod(String beginHour, String beginMin, String beginSec, String endHour,
                                  String endMin, String endSec, String level) {
        this.beginTimeStamp = Integer.parseInt(beginHour) * 3600L + Integer.parseInt(beginMin) * 60L
                + Integer.parseInt(beginSec);
        this.endTimeStamp = Integer.parseInt(endHour) * 3600L + Integer.parseInt(endMin) * 60L
                + Integer.parseInt(endSec);
        this.level = Integer.parseInt(level);
    }

    public long getBeginTimeStamp() {
        return beginTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }
}

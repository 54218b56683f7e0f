package com.mm.dss.alarm.alarmadapter;

/**
 * The click listener ResultListAlarmAdapter writes as plain {@code OnClickListener} for its row
 * views: a view click listener by the name its package uses.
 */
public interface OnClickListener extends android.view.View.OnClickListener {
}

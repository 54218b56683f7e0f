package com.mm.dss.alarm.alarmadapter;

/**
 * The click listener that ResultListAlarmAdapter names without an import: the View one.
 */
public interface OnClickListener extends android.view.View.OnClickListener {
}

// PLACEHOLDER: owned by worker alarmui; the lead replaces it at merge
package com.mm.dss.alarm.activities;

import android.widget.TextView;

import com.mm.android.commonlib.base.BaseActivity;

public class HistoryResultActivity extends BaseActivity {
    public static TextView selectAllAlarm;
}

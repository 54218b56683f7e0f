// PLACEHOLDER: owned by worker alarmui; the lead replaces it at merge
package com.mm.dss.alarm.activities;

import com.mm.android.commonlib.base.BaseActivity;

public class AlarmDetailActivity extends BaseActivity {
}

/*
 * Result code plus the matched alarms; the list starts empty, not null.
 */
package com.android.business.dpsdk.entity;

import java.util.ArrayList;
import java.util.List;

public class AlarmQueryResponse {
	public int result;
	public List<AlarmQueryResultInfo> queryResultList = new ArrayList<AlarmQueryResultInfo>();
}

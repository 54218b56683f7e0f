/*
 * Result code and the queried PTZ presets; prePonits starts as an empty list, not null.
 */
package com.android.business.dpsdk.entity;

import com.android.business.entity.PtzPrePointInfo;

import java.util.ArrayList;
import java.util.List;

public class QueryPtzPrePointResp {
	public int result;
	public List<PtzPrePointInfo> prePonits = new ArrayList<PtzPrePointInfo>();
}

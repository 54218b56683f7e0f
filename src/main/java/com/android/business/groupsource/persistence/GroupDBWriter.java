/*
 * Write side of the persisted group tree. Each method forwards to the shared GroupDBOprMgr
 * instance, which scopes every write to the current platform.
 */
package com.android.business.groupsource.persistence;

import com.android.business.entity.AlarmGroupIdInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.PlaybackGroupIdInfo;
import com.android.business.entity.RealGroupIdInfo;
import com.android.business.entity.VideoGroupIdInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public class GroupDBWriter {
	private GroupDBOprMgr s_GroupDBOpr = null;
	
	public static GroupDBWriter getInstance() {
		return Instance.writer;
	}
	static class Instance {
		static GroupDBWriter writer = new GroupDBWriter();
	}
	
	
	private GroupDBWriter(){
    	s_GroupDBOpr = GroupDBOprMgr.getInstance();
    }

	/**
	 * Replaces all stored GroupInfo rows for the current platform. A null list is ignored.
	 */
	public void writeAllGroupToDB(List<GroupInfo> groupInfos) throws BusinessException {
		s_GroupDBOpr.writeAllGroupToDB(groupInfos);
	}

	/**
	 * The update goes under the platform id read at call time.
	 */
	public void updateDBGroupInfo(GroupInfo g) throws BusinessException {
		s_GroupDBOpr.updateGroupInfo(g);
	}

	/**
	 * Each tree writer clears that tree's rows for the platform before inserting. An empty list
	 * therefore wipes the tree, while null leaves it as is.
	 */
	public void writeRealGroup(List<RealGroupIdInfo> groups) {
		s_GroupDBOpr.writeRealGroup(groups);
	}

	public void writePlaybackGroup(List<PlaybackGroupIdInfo> groups) {
		s_GroupDBOpr.writePlaybackGroup(groups);
	}

	public void writeVideoGroup(List<VideoGroupIdInfo> groups) {
		s_GroupDBOpr.writeVideoGroup(groups);
	}

	public void writeAlarmGroup(List<AlarmGroupIdInfo> groups) {
		s_GroupDBOpr.writeAlarmGroup(groups);
	}
}

/*
 * Stores the group tree for the current platform in local tables. There is one table of GroupInfo
 * records and four parent-child index tables, one per tree type. Reads first get child UUIDs from
 * the index table that treeType selects, then look up each UUID in the GroupInfo table. Each write
 * stamps the records with the current platform id, clears that platform's rows and inserts the new
 * list. One instance, built on the first getInstance call, holds all the DAOs, which are created
 * from the application context. Every query and write is scoped by
 * platformUserDao.getPlatformId(), which is read again on each call.
 */
package com.android.business.groupsource.persistence;

import android.content.Context;
import android.text.TextUtils;

import com.android.business.common.CommonModuleProxy;
import com.android.business.dao.AlarmGroupDao;
import com.android.business.dao.GroupInfoDao;
import com.android.business.dao.PlaybackGroupDao;
import com.android.business.dao.RealGroupDao;
import com.android.business.dao.VideoGroupDao;
import com.android.business.database.dao.PlatformUserDao;
import com.android.business.entity.AlarmGroupIdInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.PlaybackGroupIdInfo;
import com.android.business.entity.RealGroupIdInfo;
import com.android.business.entity.VideoGroupIdInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class GroupDBOprMgr {
	private Context appContext;
	private PlatformUserDao platformUserDao;
	private GroupInfoDao groupInfoDao;
	private RealGroupDao realGroupDao;
	private PlaybackGroupDao playbackGroupDao;
	private VideoGroupDao videoGroupDao;
	private AlarmGroupDao alarmGroupDao;
	
	public static GroupDBOprMgr getInstance() {
		return Instance.instance;
	}
	/**
	 * The nested holder is loaded on the first getInstance call, so the DAOs are created then and
	 * only once.
	 */
	static class Instance {
	   static GroupDBOprMgr instance = new GroupDBOprMgr();
	}
	/**
	 * If the environment lookup or a DAO constructor throws BusinessException, the exception is
	 * only printed, and every DAO field not yet assigned stays null.
	 */
	private GroupDBOprMgr() {
		try {
			appContext = CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
			platformUserDao  = new PlatformUserDao(appContext);
			groupInfoDao = new GroupInfoDao(appContext);
			realGroupDao = new RealGroupDao(appContext);
			playbackGroupDao = new PlaybackGroupDao(appContext);
			videoGroupDao = new VideoGroupDao(appContext);
			alarmGroupDao = new AlarmGroupDao(appContext);
		} catch(BusinessException e) {
			e.printStackTrace();
		}
	}

	//---查---begin
	public GroupInfo getGroupInfo(String groupUuid) {
		// A null or empty UUID resolves to the platform's root group, not to a lookup by id.
		return TextUtils.isEmpty(groupUuid) ? getRootGroup() : groupInfoDao.queryGroupById(groupUuid, platformUserDao.getPlatformId());
	}

	public GroupInfo getRootGroup() {
		return groupInfoDao.queryRoot(platformUserDao.getPlatformId());
	}

	/**
	 * A null list gives null. Otherwise the result has one entry per UUID, in the same order, and
	 * empty UUIDs become the root group.
	 */
	public List<GroupInfo> getGroupInfos(List<String> groupUuids) throws BusinessException{
		List<GroupInfo> groupInfos = null;
		if (groupUuids == null) { 
			groupInfos = null;
		} else {
			groupInfos = new ArrayList<GroupInfo>();
			for (String uuid : groupUuids) {
				 groupInfos.add(getGroupInfo(uuid));
			}
			
		}

		return groupInfos;
	}

	public List<GroupInfo> getChildGroups(int treeType, String parentUuid) throws BusinessException {			
		List<String> childGroupUuids = getChildGroupIds(treeType, parentUuid);
		// Null comes back when getChildGroupIds finds no list, including for an unknown treeType.
		return childGroupUuids == null ? null : getGroupInfos(childGroupUuids);
	}

	/**
	 * Pages through a parent's children, starting just after beginGroup. Example: children
	 * [a,b,c,d,e], beginGroup c and count 3 give begin 3, an end capped at 5, and the result
	 * [d,e]. If beginGroup is null or its UUID is not among the children, indexOf gives -1 and
	 * paging starts at the first child.
	 */
	public List<GroupInfo> getNextSiblingGroups(int treeType, String parentUuid, GroupInfo beginGroup, int count) throws BusinessException {
		List<GroupInfo> retGroupInfos = null;
		List<String> childGroupUuids = getChildGroupIds(treeType, parentUuid);
		if (childGroupUuids != null){
			int begin = 0;
			if (beginGroup != null) {
				begin = childGroupUuids.indexOf(beginGroup.getUuid()) + 1;
			}
			int listSize = childGroupUuids.size(); 
			// When beginGroup is the last child, or the parent has no children, begin is not below
			// listSize and the method returns null instead of an empty list.
			if (begin < listSize) {
				// subList is a view over childGroupUuids. getGroupInfos only reads it.
				List<String> usedUUIDs = childGroupUuids.subList(begin, begin + count > listSize ? listSize : begin + count);
				retGroupInfos = getGroupInfos(usedUUIDs);
			}
		}
		return retGroupInfos;
	}

	/**
	 * Asks for a page of one. Both a null page and an empty page give null.
	 */
	public GroupInfo getNextSiblingGroup(int treeType, String parentUuid, GroupInfo beginGroup) throws BusinessException {		
		List<GroupInfo> findedGroups = getNextSiblingGroups(treeType, parentUuid, beginGroup, 1);
		GroupInfo retGroup = null;
		if (findedGroups != null && findedGroups.size() > 0) {
			retGroup = findedGroups.get(0);
		}
		return retGroup;
	}
		
	public boolean hasGroupTreeData() {
		// Only the video tree's index table is checked, so data in the other three trees alone
		// does not count.
		return videoGroupDao.hasData(platformUserDao.getPlatformId());
	}
	
	// treeType: 1 real, 2 playback, 3 alarm, 4 video
	private List<String> getChildGroupIds(int treeType, String parentUuid) {
		List<String> childGroupUuids = null;
		
		switch(treeType) {
			case 1:
				childGroupUuids = realGroupDao.queryChildren(parentUuid, platformUserDao.getPlatformId());
				break;
			case 2:
				childGroupUuids = playbackGroupDao.queryChildren(parentUuid, platformUserDao.getPlatformId());
				break;
			case 3:
				childGroupUuids = alarmGroupDao.queryChildren(parentUuid, platformUserDao.getPlatformId());
				break;
			case 4:
				childGroupUuids = videoGroupDao.queryChildren(parentUuid,platformUserDao.getPlatformId());
				break;	
			default:
				break;
		}
		return childGroupUuids;
	}


	//---写（新增、更新、删除）---begin
	public void writeAllGroupToDB(List<GroupInfo> groupInfos) throws BusinessException {
		if (groupInfos != null) {
			if (groupInfoDao != null) {
				int platformId = platformUserDao.getPlatformId();
				for(GroupInfo groupInfo : groupInfos) {
					groupInfo.setPlatformId(platformId);
				}
				// The platform id is stamped before clearing, so the inserted rows land under the
				// same id that was just cleared.
				groupInfoDao.clearPlatformTable(platformId);
				groupInfoDao.addAll(groupInfos);
			} else {
				// This exception is thrown only when the constructor failed before groupInfoDao
				// was assigned.
				throw new BusinessException(14);
			}
		}
	}

	public void updateGroupInfo(GroupInfo groupInfo) throws BusinessException {
		groupInfoDao.updateGroup(groupInfo, platformUserDao.getPlatformId());
	}

	/**
	 * Replaces this platform's real-tree index rows. The same null and empty rules as
	 * writeAllGroupToDB apply, and getPlatformId is called once per element.
	 */
	public void writeRealGroup(List<RealGroupIdInfo> groups) {
		if (groups != null) {
			for(RealGroupIdInfo group : groups) {
			    group.setPlatformId(platformUserDao.getPlatformId());
			}
			realGroupDao.clearPlatformData(platformUserDao.getPlatformId());
			realGroupDao.addAll(groups);
		}
	}

	public void writePlaybackGroup(List<PlaybackGroupIdInfo> groups) {
		if (groups != null) {
			for(PlaybackGroupIdInfo group : groups) {
			    group.setPlatformId(platformUserDao.getPlatformId());
			}
			playbackGroupDao.clearPlatformData(platformUserDao.getPlatformId());
			playbackGroupDao.addAll(groups);
		}
	}

	public void writeVideoGroup(List<VideoGroupIdInfo> groups) {
		if (groups != null) {
			for(VideoGroupIdInfo group : groups) {
			    group.setPlatformId(platformUserDao.getPlatformId());
			}
			videoGroupDao.clearPlatformData(platformUserDao.getPlatformId());
			videoGroupDao.addAll(groups);
		}
	}
	/**
	 * Same clear-then-insert replacement as the other tree writers, applied to the alarm tree's
	 * index table.
	 */
	public void writeAlarmGroup(List<AlarmGroupIdInfo> groups) {
		if (groups != null) {
			for(AlarmGroupIdInfo group : groups) {
			    group.setPlatformId(platformUserDao.getPlatformId());
			}
			alarmGroupDao.clearPlatformData(platformUserDao.getPlatformId());
			alarmGroupDao.addAll(groups);
		}
	}
	
}

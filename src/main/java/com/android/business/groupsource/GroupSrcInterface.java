/*
 * Read contract that both the database and cache group readers fulfil, so GroupSrcManager can swap
 * them: child and sibling paging per tree type, root and single-group lookup, and a check for
 * available tree data.
 */
package com.android.business.groupsource;

import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public interface GroupSrcInterface {
	List<GroupInfo> getChildGroups(int treeType, String groupUuid) throws BusinessException;

	List<GroupInfo> getNextSiblingGroups(int treeType, String parGroupUuid, GroupInfo indexGroup, int maxCount) throws BusinessException;

	GroupInfo getNextSiblingGroup(int treeType, String parGroupUuid, GroupInfo indexGroup) throws BusinessException;
	
	GroupInfo getRoot() throws BusinessException;

	GroupInfo getGroup(String groupUuid) throws BusinessException;
	
	boolean hasGroupTreeData();
}

/*
 * Serves the stored group tree through GroupSrcInterface. Each call is passed straight to the
 * shared GroupDBOprMgr instance, with no caching or checks added.
 */
package com.android.business.groupsource.persistence;

import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;
import com.android.business.groupsource.GroupSrcInterface;

import java.util.List;

public class GroupDBReader implements GroupSrcInterface {
	private GroupDBOprMgr s_GroupDBOpr = null;
	
	public static GroupDBReader instance() {
        return Instance.instance;
    }
    private static class Instance {
	   static GroupDBReader instance = new GroupDBReader();
	}
    /**
     * The constructor is package-visible, so classes in this package may create more readers.
     * Every reader still uses the same GroupDBOprMgr singleton.
     */
    GroupDBReader() {
    	s_GroupDBOpr = GroupDBOprMgr.getInstance();
    }
	
    @Override
	public GroupInfo getRoot() throws BusinessException {
		return s_GroupDBOpr.getRootGroup();
	}
	    
    @Override
	public GroupInfo getGroup(String groupUUId) throws BusinessException {
		return s_GroupDBOpr.getGroupInfo(groupUUId);
	}

    @Override

    public boolean hasGroupTreeData() {
		return s_GroupDBOpr.hasGroupTreeData();
	}
    
    @Override
	public List<GroupInfo> getChildGroups(int type, String groupId) throws BusinessException {
			return s_GroupDBOpr.getChildGroups(type, groupId);
	}
		
    @Override
	public List<GroupInfo> getNextSiblingGroups(int type, String groupUUId, GroupInfo beginGroup, int count) throws BusinessException {
		return s_GroupDBOpr.getNextSiblingGroups(type, groupUUId, beginGroup, count);
	}
	    
    @Override
	public GroupInfo getNextSiblingGroup(int type, String groupUUId, GroupInfo beginGroup) throws BusinessException {
		return s_GroupDBOpr.getNextSiblingGroup(type, groupUUId, beginGroup);
	}

}

/*
 * Chooses between the database and cache group readers and answers group queries from the chosen
 * one. The reader starts as the database one. checkGroupDataSource switches to the cache reader
 * when the database has no tree, and the GroupBuilder finish callback switches back once the trees
 * are built. Single-group lookups prefer the cache whenever it has data. The depth-first paging
 * walks groups through this class to collect channel or device ids.
 */
package com.android.business.groupsource;

import android.text.TextUtils;

import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;
import com.android.business.group.GroupChannelManager;
import com.android.business.group.GroupDeviceManager;
import com.android.business.groupsource.builder.GroupBuilder;
import com.android.business.groupsource.cache.GroupCacheManager;
import com.android.business.groupsource.cache.GroupCacheReader;
import com.android.business.groupsource.persistence.GroupDBReader;

import java.util.ArrayList;
import java.util.List;

public class GroupSrcManager {

	private static class Instance {
		static GroupSrcManager instance = new GroupSrcManager();
	}


	private GroupSrcInterface mDBGroupReader = GroupDBReader.instance();
	private GroupSrcInterface mCacheGroupReader = GroupCacheReader.instance();
	/**
	 * Current reader for tree queries; it is written by checkGroupDataSource and by the
	 * build-finished callback.
	 */
	private GroupSrcInterface mReader = mDBGroupReader;
	
	public static GroupSrcManager getInstance(){
		
		return Instance.instance;
	}
	
	private GroupSrcManager() {
		
		// When GroupBuilder finishes, the database reader becomes current again.
		GroupBuilder.instance().setListener(new GroupBuilder.GroupBuildListener() {
			
			@Override
			public void groupBuildFinishedNotify() {

				mReader = mDBGroupReader;
			}
		});
	}
	
	//获取指定组织下面的所有子组织，未指定时取根组织
	public List<GroupInfo> getChildGroups(int treeType, String groupUuID) throws BusinessException {
		// An empty or null id means the root of the current reader.
		if(TextUtils.isEmpty(groupUuID)){
			groupUuID = mReader.getRoot().getUuid();
		}
		return mReader.getChildGroups(treeType, groupUuID);
	}
	
	public List<GroupInfo> getNextPageGroups(int treeType, String groupUUID, GroupInfo indexGroup, int count) throws BusinessException {
		if(TextUtils.isEmpty(groupUUID)){
			groupUUID = mReader.getRoot().getUuid();
		}

		return mReader.getNextSiblingGroups(treeType, groupUUID, indexGroup, count);
	}
	
	public GroupInfo getNextSiblingGroup(int treeType, String parGroupUUID, GroupInfo indexGroup) throws BusinessException {
		if(TextUtils.isEmpty(parGroupUUID)){
			parGroupUUID = mReader.getRoot().getUuid();
		}

		return mReader.getNextSiblingGroup(treeType, parGroupUUID, indexGroup);
	}

	public GroupInfo getRoot() throws BusinessException {

		return mReader.getRoot();
	}
	
	//缓存有数据时优先从缓存读取
	public GroupInfo getGroup(String groupUuid) throws BusinessException {

		// If the cache has no tree and is also the current reader, nothing can answer, so
		// BusinessException(5) is thrown; otherwise the current reader is asked.
		if (mCacheGroupReader.hasGroupTreeData()) {
			return mCacheGroupReader.getGroup(groupUuid);
		} else if(mReader == mCacheGroupReader){
			throw new BusinessException(5);
		}
		
		return mReader.getGroup(groupUuid);
	}
	
	public List<String> getGroupPathList(String groupUuid) throws BusinessException {

		return GroupCacheManager.getInstance().getParentGroupNameList(groupUuid);
	}
	
	//正在加载
	public boolean isGroupLoading() {

		// True while the current reader has no tree data, e.g. when the cache reader is current
		// and still empty.
		return !mReader.hasGroupTreeData();
	}
	
	//数据库有组织树时读数据库，否则读缓存
	public void checkGroupDataSource() {

		if (mDBGroupReader.hasGroupTreeData()) {
			mReader = mDBGroupReader;
			try {
				// Root read right after choosing the database; an error is only printed and the
				// database reader stays current.
				mReader.getRoot(); 
			} catch (BusinessException e) {
				e.printStackTrace();
			}

		} else {
				mReader = mCacheGroupReader;
		}

	}

	//获取输入组织树groupUuid深度遍历通道channel列表
	public List<String> getAllChildChannelListDepth(int treeType, final String groupUuid, int pageNo, int PageSize) throws BusinessException {
		// Offset in depth-first order: page 2 of size 10 starts at 20, and pageNo
		// Integer.MAX_VALUE means offset 0.
		int pageOff = (pageNo == Integer.MAX_VALUE)? 0:pageNo*PageSize;
		List<String> channelPageList = new ArrayList<String>();
		recursiveNodeList(treeType,groupUuid, 0, pageOff, PageSize, channelPageList, true);
		return channelPageList;
	}

	//获取输入组织树groupUuid深度遍历设备device列表
	public List<String> getAllChildDevListDepth(int treeType, final String groupUuid, int pageNo, int PageSize) throws BusinessException {
		int pageOff = (pageNo == Integer.MAX_VALUE)? 0:pageNo*PageSize;
		List<String> channelPageList = new ArrayList<String>();
		recursiveNodeList(treeType,groupUuid, 0, pageOff, PageSize, channelPageList, false);
		return channelPageList;
	}
	
	/**
	 * Walks groupId and then its children depth-first, carrying currentIndex as the position
	 * reached so far. The manager call gets that position, the window start and count, and
	 * pageList, and its return value becomes the new position. A group that cannot be read adds
	 * nothing and returns currentIndex unchanged.
	 */
	public int recursiveNodeList (int treeType,String groupId, int currentIndex, int start, int count, List<String> pageList, boolean bChannel) throws BusinessException
	{
		List<GroupInfo> childGroups = null;
		GroupInfo  groupInfo = null;

		try {
			groupInfo = getGroup(groupId);
		} catch (BusinessException e) {
			e.printStackTrace();
		}
		
		if (null == groupInfo)
		{
			return currentIndex;
		}
		
		int pointPos = currentIndex;
		if (bChannel)
		{
			pointPos = GroupChannelManager.instance().getGroupPageChannelList(groupId, pointPos, start, count, pageList);
		}
		else
		{
			pointPos = GroupDeviceManager.instance().getGroupPageDevcieList(groupId, pointPos, start, count, pageList);
		}
		// 本页未取满时继续深度遍历子组织
		if (pointPos < start + count)
		{
			childGroups = getChildGroups(treeType,groupId);
			if (null != childGroups)
			{
				for (GroupInfo groupChild : childGroups)
				{
					pointPos = recursiveNodeList(treeType,groupChild.getUuid(), pointPos, start, count, pageList, bChannel);
					// Stops visiting further siblings once the position reaches start + count;
					// with start 20 and count 10, that is at 30.
					if (pointPos >= start + count)
					{
						break;
					}
				}
			}
		}

		return pointPos;
	}
}

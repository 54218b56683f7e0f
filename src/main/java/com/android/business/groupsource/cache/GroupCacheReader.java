/*
 * Read-only GroupSrcInterface view over GroupCacheManager's in-memory tree. Each call looks up a
 * node by uuid and returns its GroupInfo or a slice of its children's GroupInfo objects. Sibling
 * paging finds the index entry by group id in the parent's child list and returns what follows it.
 */
package com.android.business.groupsource.cache;

import android.text.TextUtils;

import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;
import com.android.business.groupsource.GroupSrcInterface;

import java.util.List;

public class GroupCacheReader implements GroupSrcInterface {
    private GroupCacheReader() { }
    public static GroupCacheReader instance() {
        return Instance.instance;
    }

    @Override
    public GroupInfo getRoot() throws BusinessException {
        // Needs a loaded tree: with no root, getRootGroup returns null and dereferencing it
        // throws; hasGroupTreeData reports whether a root exists.
        return GroupCacheManager.getInstance().getRootGroup().mData;

    }

    @Override
    public List<GroupInfo> getChildGroups(int type, String groupUuID) throws BusinessException {
        // A null uuid resolves to the root through getGroup, and the returned list is a fresh
        // copy.
        Group group = GroupCacheManager.getInstance().getGroup(groupUuID);
        return group.getChildGroupInfo();
    }

    @Override
    public List<GroupInfo> getNextSiblingGroups(int type, String groupUuID, GroupInfo indexInfo, int size) throws BusinessException{
        // Returns up to size children after indexInfo, or the first size children when indexInfo
        // is null; it returns null when indexInfo is not found or is the last child. Example:
        // children [a,b,c,d] with index b and size 5 give [c,d]. The result is a subList view of a
        // fresh copy, so edits to it do not reach the cache.
        List<GroupInfo> todoInfoList = null;
        Group todoGroup = GroupCacheManager.getInstance().getGroup(groupUuID);
        List<GroupInfo> totalInfoList = todoGroup.getChildGroupInfo();
        if (totalInfoList == null){
            return todoInfoList;
        }
        if (indexInfo != null) {

            int indexNo = -1;
            for (int i = 0; i < totalInfoList.size(); i++) {
                GroupInfo temp = totalInfoList.get(i);
                if (temp.getGroupId().equals(indexInfo.getGroupId())) {
                    indexNo = i;
                    break;
                }
            }
            if ((indexNo < 0) || (indexNo + 1 >= totalInfoList.size())) {
                return todoInfoList;
            }
            todoInfoList = (List<GroupInfo>) totalInfoList.subList(indexNo + 1,
                    (indexNo + 1 + size > totalInfoList.size() ? totalInfoList.size() : indexNo + 1 + size));
        } else {
            todoInfoList =
                    (List<GroupInfo>) totalInfoList.subList(0, (totalInfoList.size() < size ? totalInfoList.size() : size));
        }
        return todoInfoList;
    }

    @Override
    public GroupInfo getNextSiblingGroup(int type, String groupUuID, GroupInfo indexInfo) throws BusinessException {
        // Returns the child right after indexInfo, matched by group id, or the first child when
        // indexInfo is null. It returns null when there are no children, the index is not matched,
        // or the index is the last child.
        GroupInfo GroupInfo = null;
        Group todoGroup = GroupCacheManager.getInstance().getGroup(groupUuID);
        List<GroupInfo> totalInfoList = todoGroup.getChildGroupInfo();
        if (totalInfoList == null || totalInfoList.size() == 0) {
            return GroupInfo;
        }
        if (indexInfo != null) {
            boolean bFind = false;
            for (GroupInfo tempGroupInfo : totalInfoList) {
                if (bFind) {
                    GroupInfo = tempGroupInfo;
                    break;
                }
                if (tempGroupInfo.getGroupId().equals(indexInfo.getGroupId())) {
                    bFind = true;
                }
            }
        } else {
            GroupInfo = totalInfoList.get(0);
        }
        return GroupInfo;
    }

    @Override
    public GroupInfo getGroup(String uuID) throws BusinessException{
        // Unlike getChildGroups, an empty string also maps to the root here.
        if (TextUtils.isEmpty(uuID)) {
            return GroupCacheManager.getInstance().getRootGroup(). mData;
        } else {
            return GroupCacheManager.getInstance().getGroup(uuID). mData;
        }
    }

    @Override
    public boolean hasGroupTreeData(){
        return GroupCacheManager.getInstance().getRootGroup() != null;
    }
    private static class Instance {
        static GroupCacheReader instance = new GroupCacheReader();
    }
}

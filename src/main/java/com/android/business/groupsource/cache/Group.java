/*
 * A node of the cached group tree: it wraps one GroupInfo and a lazily created list of child nodes
 * guarded by a per-node lock. Children are created through GroupCacheManager.CreateGroup, which
 * registers them in the manager's uuid map and moves their device and channel lists into the
 * shared managers. Deleting undoes that registration recursively. CreateAllChild consumes a flat
 * list by matching parent group ids, so one query result builds a whole subtree.
 */
package com.android.business.groupsource.cache;

import com.android.business.entity.GroupInfo;
import com.android.business.group.GroupChannelManager;
import com.android.business.group.GroupDeviceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分组信息
 */
public class Group {

    /**
     * Null until the first child is added; the readers below treat null as no children.
     */
    private List<Group> mChildGroups = null;
    private byte[] mThreadLock = new byte[0];
    public GroupInfo mData = null;

    public Group(GroupInfo data) {
        mData = data;
    }

    public String getId() {
        return mData.getUuid();
    }

    /**
     * Depth-first: each child's subtree is removed from the cache before the child itself, and the
     * locks are taken parent first, then child.
     */
    public void deleteAllChild() {
        synchronized (mThreadLock) {
            if (mChildGroups != null) {
                for (Group group : mChildGroups) {
                    group.deleteAllChild();
                    GroupCacheManager.getInstance().removeGroup(group);
                }
                mChildGroups.clear();
            }
        }
    }

    /**
     * Matches by identity, not equality. The child's subtree and its own device, channel and cache
     * entries are dropped, then it is unlinked; a child not in the list leaves everything
     * unchanged.
     */
    public void deleteChild(Group child) {
        synchronized (mThreadLock) {
            if (mChildGroups != null) {
                for (Group group : mChildGroups) {
                    if (group == child) {
                        group.deleteAllChild();
                        GroupDeviceManager.instance().remove(group.getId());
                        GroupChannelManager.instance().remove(group.getId());
                        GroupCacheManager.getInstance().removeGroup(group);
                    }
                }
                mChildGroups.remove(child);
            }
        }
    }

    // 添加一个固定的Mine子分组（groupId为"-1"）
    public void addMineChild(){
        GroupInfo data = new GroupInfo();
        // CreateGroup replaces this null with this group's uuid. Unlike CreateAllChild, this
        // method leaves mData's hasChild flag as it is.
        data.setParentUuid(null);
        data.setGroupName("Mine");
        data.setGroupId("-1");
        Group mine = GroupCacheManager.getInstance().CreateGroup(this,data);
        if(mChildGroups==null){
            mChildGroups = new ArrayList<Group>();
        }
        mChildGroups.add(mine);
    }

    public void CreateAllChild(List<GroupInfo> src) {
        synchronized (mThreadLock) {
            // Matching entries are removed from src as they are attached, so each GroupInfo is
            // placed at most once and src must allow removal. Example: under A with src [B(parent
            // A), C(parent B)], the first pass attaches B and leaves [C]; recursion into B then
            // attaches C.
            Iterator<GroupInfo> itr = src.listIterator();
            while (itr.hasNext()) {
                GroupInfo data = itr.next();
                if (data.getGroupParentId().equals(mData.getGroupId())) {
                    if (mChildGroups == null) {
                        mChildGroups = new ArrayList<>();
                        mData.setHasChild(true);
                    }
                    Group newGroup = GroupCacheManager.getInstance().CreateGroup(this, data);
                    mChildGroups.add(newGroup);
                    itr.remove();
                }
            }
            if (mChildGroups != null) {
                for (Group child : mChildGroups) {
                    // Mine分组下不再创建子分组
                    if (!child.mData.getGroupId().equals("-1")){
                        child.CreateAllChild(src);
                    }
                }
            }
        }
    }

    public List<GroupInfo> getChildGroupInfo() {
        // Always returns a new list, empty rather than null; it holds the children's cached
        // GroupInfo objects themselves.
        List<GroupInfo> array = new ArrayList<>();
        synchronized (mThreadLock) {
            if (mChildGroups != null) {
                for (Group group : mChildGroups) {
                    array.add(group.mData);
                }
            }
            return array;
        }
    }

    // 返回未被权限过滤的子分组
    public List<GroupInfo> getFilteredByPrvChildGroupInfo() {
        // Same as getChildGroupInfo, but leaves out children whose GroupInfo reports isFilter() as
        // true.
        List<GroupInfo> array = new ArrayList<>();
        synchronized (mThreadLock) {
            if (mChildGroups != null) {
                for (Group group : mChildGroups) {
                    if (!group.mData.isFilter()){
                        array.add(group.mData);
                    }
                }
            }
            return array;
        }
    }

    /**
     * 更新group的信息，如更新设备和通道
     *
     * @param groupInfo
     */
    public void updateGroupDataInfo(GroupInfo groupInfo) {
        // Copies only the description, name and hasChild; ids and parent links stay. A null or
        // empty device or channel list removes the group's entry from that manager rather than
        // storing an empty list.
        mData.setGroupDesc(groupInfo.getGroupDesc());
        mData.setGroupName(groupInfo.getGroupName());
        mData.setHasChild(groupInfo.isHasChild());
        if (groupInfo.getDevList() != null && groupInfo.getDevList().size() > 0) {
            GroupDeviceManager.instance().put(mData.getGroupId(), groupInfo.getDevList());
        } else {
            GroupDeviceManager.instance().remove(mData.getGroupId());
        }
        if (groupInfo.getChannelList() != null && groupInfo.getChannelList().size() > 0) {
            GroupChannelManager.instance().put(mData.getGroupId(), groupInfo.getChannelList());
        } else {
            GroupChannelManager.instance().remove(mData.getGroupId());
        }
    }
}

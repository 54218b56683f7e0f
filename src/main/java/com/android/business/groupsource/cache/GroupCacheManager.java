/*
 * Singleton cache of the group tree: a root Group plus a uuid-to-Group map in which every created
 * node is registered for lookup. loadAllGroup rebuilds everything from one data-adapter query
 * whose first element becomes the root. LoadGroup refreshes one subtree and loadGroupInfo
 * refreshes one node. When mIsSaveGroupToDB is set, each of these then writes the affected groups
 * through GroupDBWriter. Map access is serialized on mGroupThreadLock, while each Group guards its
 * own child list.
 */
package com.android.business.groupsource.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;
import com.android.business.group.GroupChannelManager;
import com.android.business.group.GroupDeviceManager;
import com.android.business.groupsource.persistence.GroupDBWriter;
import com.example.dhcommonlib.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupCacheManager {

    private final String TAG = getClass().getSimpleName();
    /**
     * Keyed by group uuid (Group.getId), not by group id.
     */
    private HashMap<String, Group> mGroupFactory = null;
    private byte[] mGroupThreadLock = new byte[0];
    private Group mRootGroup = null;
    /**
     * Has no setter in this class and starts false, so loadAllGroup never adds the Mine child
     * here.
     */
    private boolean showMineGroup = false;
    /**
     * Set for the duration of loadAllGroup; it is also cleared when the query throws.
     */
    private boolean bLoadingAllGroup = false;
    private String platformUserId = "";
    private boolean mIsSaveGroupToDB = true; // 是否需要把获取到的组信息持久化到数据库中
    private Context envApplication;

    // 数据源的接口
    private DataAdapterInterface mDataAdapterInterface;

    private GroupCacheManager() {
        try {
            envApplication = CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        mDataAdapterInterface = DataAdapterImpl.getInstance();
        mGroupFactory = new HashMap<>();
    }

    public static GroupCacheManager getInstance() {
        return Instance.instance;
    }

    private static class Instance {
        static GroupCacheManager instance = new GroupCacheManager();
    }

    /**
     * 加载当前用户下面所有分组
     *
     * @throws BusinessException
     */
    public void loadAllGroup() throws BusinessException {
        // Clears children, the uuid map and the device and channel managers before querying, so
        // nothing from the previous load is merged into the new tree.
        bLoadingAllGroup = true;
        List<GroupInfo> array = null;
        synchronized (mGroupThreadLock) {
            if (mRootGroup != null) {
                mRootGroup.deleteAllChild();
            }
            if (mGroupFactory != null) {
                mGroupFactory.clear();
            }
            GroupDeviceManager.instance().clear();
            GroupChannelManager.instance().clear();
            // 得到root grp id
            String rootId = getUserRootGroupId();
            Log.i(TAG, "business load group begin");
            try{
                array = mDataAdapterInterface.queryGroup(rootId);
            }catch(BusinessException e){
                bLoadingAllGroup = false;
                throw e;
            }
            // The first element becomes the root and the rest are attached by parent-id matching;
            // a null or empty result leaves mRootGroup as it was.
            if (array != null && !array.isEmpty()) {
                mRootGroup = CreateGroup(null, array.get(0));
                array.remove(0);
                if(showMineGroup){
                    mRootGroup.addMineChild();
                }
                mRootGroup.CreateAllChild(array);
            }
            Log.i(TAG, "business create all group end");
        }
        bLoadingAllGroup = false;

        // 保存到数据库
        if (mIsSaveGroupToDB) {
            // Runs outside the lock, after the loading flag has been cleared.
            updateDBAllGroups();
        }
    }

    /**
     * 更新数据库中所有分组
     * @throws BusinessException
     */
    private void updateDBAllGroups() throws BusinessException{
        List<GroupInfo> array = getAllGroupInfo();
        GroupDBWriter.getInstance().writeAllGroupToDB(array);
    }

    /**
     * 更新更新group的数据库
     */
    private void updateDBGroup(String groupId)throws BusinessException{
        GroupInfo array = getGroupInfo(groupId);
        GroupDBWriter.getInstance().updateDBGroupInfo(array);
    }

    public String getUserRootGroupId() throws BusinessException {
        String rootId = PreferencesHelper.getInstance(envApplication).getString("USER_GROUPID");
        return rootId;
    }


    public Group getRootGroup() {
        return mRootGroup;
    }

    /**
     * 创建分组
     *
     * @param parent
     * @param info
     * @return
     */
    public Group CreateGroup(Group parent, GroupInfo info) {
        // Overwrites any parentUuid in info with the parent's uuid, or with null for the root.
        // Device and channel lists move into the shared managers, keyed by group id, and are then
        // nulled on info, so cached GroupInfo objects do not carry them. A duplicate uuid replaces
        // the earlier map entry.
        if (parent != null) {
            info.setParentUuid(parent.getId());
        } else {
            info.setParentUuid(null);
        }
        Group grp = new Group(info);
        synchronized (mGroupThreadLock) {
            mGroupFactory.put(grp.getId(), grp);
        }
        GroupDeviceManager.instance().put(info.getGroupId(), info.getDevList());
        info.setDevList(null);
        GroupChannelManager.instance().put(info.getGroupId(), info.getChannelList());
        info.setChannelList(null);
        return grp;
    }

    /**
     * 删除分组
     *
     * @param group
     */
    public void removeGroup(Group group) {
        // Removes only this node's entries; Group.deleteAllChild takes care of descendants.
        GroupDeviceManager.instance().remove(group.mData.getGroupId());
        GroupChannelManager.instance().remove(group.mData.getGroupId());
        synchronized (mGroupThreadLock) {
            if (mGroupFactory != null) {
                mGroupFactory.remove(group.getId());
            }
        }
    }

    /**
     * 根据groupuuid得到对应的分组信息
     *
     * @param groupUUID
     * @return
     * @throws BusinessException
     */
    public Group getGroup(String groupUUID) throws BusinessException {
        // A null uuid means the root. A missing uuid, or a null uuid with no root, throws
        // BusinessException instead of returning null.
        if (groupUUID != null) {
            synchronized (mGroupThreadLock) {
                if (mGroupFactory != null && mGroupFactory.containsKey(groupUUID)) {
                    return mGroupFactory.get(groupUUID);
                }
            }
        } else {
            if (mRootGroup != null) {
                return mRootGroup;
            }
        }
        throw new BusinessException(5);
    }

    /**
     * 根据uuid得到对应分组信息及包含的设备通道,Info
     *
     * @param groupUUID
     * @return
     * @throws BusinessException
     */
    public GroupInfo getGroupInfo(String groupUUID) throws BusinessException {
        return getGroup(groupUUID).mData;
    }

    /**
     * 得到当前所有分组Info
     *
     * @return
     * @throws BusinessException
     */
    public List<GroupInfo> getAllGroupInfo() throws BusinessException {
        // Lists every registered node in map iteration order, not tree order; the list is new but
        // holds the cached GroupInfo objects.
        List<GroupInfo> array = new ArrayList<>(mGroupFactory.size());
        synchronized (mGroupThreadLock) {
            Iterator<Map.Entry<String, Group>> iterator = mGroupFactory.entrySet().iterator();
            while (iterator.hasNext()) {
                array.add(iterator.next().getValue().mData);
            }
        }
        return array;
    }

    /**
     * 根据分组groupId 重新加载当前分组信息下所有子分组信息
     *
     * @param groupId
     * @throws BusinessException
     */
    public Group LoadGroup(String groupId, String parentId) throws BusinessException {
        // Without a parentId, the parent comes from the cached node's parentUuid. groupId serves
        // as the cache key for the lookups and as the query argument. The cached node and its
        // subtree are removed, the query result is attached under the parent, and groupId is
        // looked up again to return the new node. An empty result returns null with the old node
        // already gone.
        Group rtn = null;
        if (TextUtils.isEmpty(parentId)) {
            Group temp = getGroup(groupId);
            if (temp == null) {
                return rtn;
            }
            parentId = temp.mData.getParentUuid();
        }
        Group parent = getGroup(parentId);
        if (parent != null) {
            if (containGroup(groupId)) {
                Group cur = getGroup(groupId);
                if (cur != null) {
                    parent.deleteChild(cur);
                }
            }
            List<GroupInfo> array = mDataAdapterInterface.queryGroup(groupId);
            if (array.size() != 0) {
                parent.CreateAllChild(array);
                // 保存到数据库
                if (mIsSaveGroupToDB) {
                    updateDBAllGroups();
                }
                rtn = getGroup(groupId);
            }
        }
        return rtn;
    }

    /**
     * 重新加载当前分组信息及包含的设备通道，Info
     * 
     * @param groupId
     * @return
     * @throws BusinessException
     */
    public Group loadGroupInfo(String groupId) throws BusinessException {
        // Fetches fresh details for one node and applies them in place through
        // updateGroupDataInfo, leaving its children untouched, then writes only that group to the
        // database.
        Group rtn = null;
        Group temp = getGroup(groupId);
        if (temp == null) {
            return rtn;
        } else {
            rtn = temp;
            GroupInfo info = mDataAdapterInterface.queryGroupInfo(groupId);
            temp.updateGroupDataInfo(info);
            // 保存到数据库
            if (mIsSaveGroupToDB) {
                updateDBGroup(groupId);
            }
        }
        return rtn;
    }

    /**
     * 当前cache中是否包含group
     *
     * @param groupUUID
     * @return
     */
    public boolean containGroup(String groupUUID) {
        // Unlike getGroup, this never throws and treats a null or empty uuid as absent rather than
        // as the root.
        boolean rtn = false;
        synchronized (mGroupThreadLock) {
            if (!TextUtils.isEmpty(groupUUID) && mGroupFactory != null && mGroupFactory.containsKey(groupUUID)
                    && mGroupFactory.get(groupUUID) != null) {
                rtn = true;
            }
        }

        return rtn;
    }

    /**
     * 得到当前分组的上级分组名
     *
     * @param groupUuId
     * @return
     * @throws BusinessException
     */
    public List<String> getParentGroupNameList(String groupUuId) throws BusinessException {
        // Walks parentUuid upward and prepends each name, so the list runs from the root down to
        // the group. Example: for B in R > A > B it yields [R, A, B]. An empty uuid returns null,
        // and a missing ancestor throws.
        List<String> rtn = null;
        if (TextUtils.isEmpty(groupUuId)) {
            return rtn;
        }
        rtn = new LinkedList<>();
        String tempUuId;
        GroupInfo curGroup = getGroup(groupUuId).mData;
        rtn.add(curGroup.getGroupName());
        while (!mRootGroup.mData.getGroupId().equals(curGroup.getGroupId())) {
            tempUuId = curGroup.getParentUuid();
            curGroup = getGroup(tempUuId).mData;
            rtn.add(0, curGroup.getGroupName());
        }
        return rtn;
    }

    /**
     * 是否正在全量加载设备分组
     * 
     * @return
     */
    public boolean isLoadingAllGroup() {
        return bLoadingAllGroup;
    }

    // 删除分组
    public void deleteGroup(String groupUUID)throws BusinessException{
        // The group is unlinked from the parent found through its parentUuid, along with its
        // subtree. If the parent lookup throws, the exception is printed and the whole tree is
        // cleared and the root dropped; the full group set is then rewritten to the database.
        Group curGroup = getGroup(groupUUID);
        Group parentGroup = null;
        try {
            parentGroup =  getGroup(curGroup.mData.getParentUuid());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if(parentGroup!=null){
          parentGroup.deleteChild(curGroup);
        }
        else {
            mRootGroup.deleteAllChild();
            mRootGroup = null;

        }
        if(mIsSaveGroupToDB){
            updateDBAllGroups();
        }
    }

}

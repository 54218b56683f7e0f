/*
 * Pages devices or channels out of a group tree in depth-first order: a group's own items come
 * first, then each child group's subtree in turn. loadGroupDevOrChannelDepth is the entry point.
 * For a later page it resumes after the previous page's last item, drains that item's group
 * subtree, then climbs through findSibOrParentAvilableGroup to the next sibling or ancestor
 * sibling under the root. Per-group ids come from GroupDeviceManager and GroupChannelManager, are
 * turned into entities window by window by the abstract loaders, and each item is then tagged or
 * wrapped with the group it was listed under. GroupTreeReal, GroupTreePlayBack and GroupTreeVideo
 * set the tree type, channel categories and rights mask in their constructors.
 */
package com.android.business.group;

import android.text.TextUtils;

import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleInterface;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.ChannelCategory;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.LogicalInfo;
import com.android.business.exception.BusinessException;
import com.android.business.groupsource.GroupSrcManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class GroupTreeBaseFilter {

    /**
     * Bit flags, so node kinds can be combined with OR; the subclasses pass all three, giving
     * 0b0111.
     */
    public static class GroupNodeType {
        public static final int NODE_TYPE_GROUP = 0b0001;
        public static final int NODE_TYPE_DEVICE = 0b0010;
        public static final int NODE_TYPE_CHANNEL = 0b0100;
    }
    
    protected DeviceModuleInterface devInterface = DeviceModuleProxy.getInstance().getBusiness();
    protected ChannelModuleInterface channelInterface = ChannelModuleProxy.getInstance().getBusiness();
    private int mFilterNodeType = 0;
    
    /**
     * Channel categories handed to each channel lookup and search below; stays null until
     * setFilter runs.
     */
    private List<ChannelCategory> mChannelCategory;
    /**
     * Bitmask ANDed with each channel's rights in filterChannelByRight. The default -1 has every
     * bit set, so before setFilter any channel with nonzero rights passes.
     */
    protected long mFilterRight = -1;
    /**
     * Tree type passed to GroupSrcManager for child, sibling and depth queries, so it selects
     * which tree is walked; subclass constructors assign 1, 2 or 4.
     */
    protected int mTreeType = 4;   // 默认的分组树的类型

    protected PrivilegeModuleInterface privilegeModuleInterface = PrivilegeModuleProxy.getInstance().getBusiness();
    

    
    /**
     * Replaces the three filter settings together; the category list reference is kept as given,
     * so later changes to it by the caller affect lookups.
     */
    public void setFilter(int nodeType,List<ChannelCategory> channelCategory,long right){
        mFilterNodeType = nodeType;
        mChannelCategory = channelCategory;
        mFilterRight = right;
    }
    
    /*
     * 加载下一页的设备
     * @param  rootGroupId   分组树的 根节点
     * @param  lastData   上次结果中的最后一个设备, null 则 为 第一页
     * @param  pageSize     本次需要的个数
     * 
     * return  本次返回的结果, 如果本次返回个数小于需要的个数 则说明 后面没能够 数据了
     * */
    public List<DataInfo> loadGroupPageDeviceDepth(String rootGroupId,DataInfo lastData,int pageSize) throws BusinessException{
        // Rejects a null or empty root id before any tree lookup; every invalid argument in this
        // class raises the same error code.
        if(TextUtils.isEmpty(rootGroupId)){
            throw new BusinessException(1000001);
        }
        
        return loadGroupDevOrChannelDepth(GroupNodeType.NODE_TYPE_DEVICE, rootGroupId, lastData, pageSize);
    }
    
    /*
     * 加载下一页的通道
     * @param  rootGroupId   分组树的 根节点
     * @param  lastChannelInfo   上次结果中的最后一个通道, null 则 为 第一页
     * @param  pageSize     本次需要的个数
     * 
     * return  本次返回的结果, 如果本次返回个数小于需要的个数 则说明 后面没能够 数据了
     * */
    public List<DataInfo>loadGroupPageChannelDepth(String rootGroupId,DataInfo lastChannelInfo,int pageSize) throws BusinessException{
        if(TextUtils.isEmpty(rootGroupId)){
            throw new BusinessException(1000001);
        }
        
        return loadGroupDevOrChannelDepth(GroupNodeType.NODE_TYPE_CHANNEL, rootGroupId, lastChannelInfo, pageSize);
    }
    
    /*
     * 加载下一页的设备或者通道
     * @param  dataType  数据类型 {@link GroupTreeBaseFilter.GroupNodeType#NODE_TYPE_DEVICE} 或者 {@link GroupTreeBaseFilter.GroupNodeType#NODE_TYPE_CHANNEL}
     * @param  rootGroupId   分组树的 根节点
     * @param  lastData   上次结果中的最后一个数据, null 则 为 第一页
     * @param  pageSize     本次需要的个数
     * 
     * return  本次返回的结果, 如果本次返回个数小于需要的个数 则说明 后面没能够 数据了
     * */
    public List<DataInfo> loadGroupDevOrChannelDepth(int dataType,String rootGroupId,DataInfo lastData,int pageSize) throws BusinessException{
        if(TextUtils.isEmpty(rootGroupId))
            throw new BusinessException(1000001);
        
        // A non-null lastData means a later page, which resumes inside the group the item was
        // listed under rather than at the root.
        if(lastData != null){
            String dataGroupID = null;
            DataInfo lastDevOrChannel = null;
            if(dataType == GroupNodeType.NODE_TYPE_CHANNEL){
            	if(lastData instanceof ChannelInfo){
                    lastDevOrChannel = (ChannelInfo)lastData;
                    dataGroupID = ((ChannelInfo) lastData).getGroupUuId();
            	}else if(lastData instanceof LogicalInfo){
                    // A LogicalInfo is a shared item wrapped by checkDataInfoGroupId, so its own
                    // group id names the group it was listed under and the wrapped entity is the
                    // resume point.
                    dataGroupID = ((LogicalInfo) lastData).getGroupUUId();
                    lastDevOrChannel = ((LogicalInfo)lastData).getDataInfo();
            	}
            }else if (dataType == GroupNodeType.NODE_TYPE_DEVICE) {
            	if(lastData instanceof DeviceInfo){
                    lastDevOrChannel = (DeviceInfo)lastData;
                    dataGroupID = ((DeviceInfo) lastData).getGroupUuid();
            	}else if(lastData instanceof LogicalInfo){
                    dataGroupID = ((LogicalInfo) lastData).getGroupUUId();
                    lastDevOrChannel = ((LogicalInfo)lastData).getDataInfo();
            	}
			}
            
            // A lastData of the wrong kind for dataType, or one without a group id, leaves these
            // unset and is rejected.
            if(lastDevOrChannel == null || TextUtils.isEmpty(dataGroupID)){
                throw new BusinessException(1000001);
            }
            
            List<DataInfo> dataInfos = new ArrayList<DataInfo>(pageSize);
            // Each pass drains the current group's subtree from the resume point, then moves to
            // the next group in depth-first order. The loop stops when the page is full or no
            // group is left under the root.
            while(dataInfos.size()<pageSize){
                // pageSize is passed as the total and the recursion subtracts what dataInfos
                // already holds, so later passes ask only for the shortfall. Example: pageSize 20
                // with 12 found in the first group, so the next group is asked for 8.
                loadDataFromRootDepth(dataType, dataGroupID, lastDevOrChannel, pageSize, dataInfos);
                if(dataInfos.size()==pageSize)
                    break;
                
                // 如果没有获取到 数据,则向上去寻找根目录, 直到根节点可以找到 兄弟节点
                GroupInfo scbGroupInfo = findSibOrParentAvilableGroup(rootGroupId,dataGroupID);
                if(scbGroupInfo == null){
                    break;
                }else {
                    dataGroupID = scbGroupInfo.getGroupId();
                    // The new group has not been read yet, so it starts from its first item.
                    lastDevOrChannel = null;
                }
            }
            
            return dataInfos;
        }else{
            // 第一页 直接检索
            List<DataInfo> list = new ArrayList<DataInfo>(pageSize);
            // First page: one depth-first sweep from the root with no resume point covers the
            // whole tree, so no climbing is needed.
            loadDataFromRootDepth(dataType, rootGroupId, null, pageSize, list);
            return list;
        }
    }
    
    private List<DataInfo> loadDataFromRootDepth(int dataType ,String groupUUID,DataInfo lastData,int pageSize ,List<DataInfo> resultList)throws BusinessException{
        // An unknown group throws, and the exception leaves loadGroupDevOrChannelDepth.
        GroupInfo rootGroup = GroupSrcManager.getInstance().getGroup(groupUUID);
        if(rootGroup == null)
            throw new BusinessException(1000001);
        
        loadChildGroupToDownDepth(dataType,rootGroup, lastData, pageSize, resultList);
        return resultList;
    }
    
    // 递归 获取数据,如果根据目录得到的设备不能够 满足条件,则 会在根据 再下一层目录来 统计 设备数量
    private void loadChildGroupToDownDepth(int dataType,GroupInfo parent, DataInfo lastData,int needCount ,List<DataInfo> resultData){
        // Stops once the page is full; the recursive calls rely on this to end early.
        if(needCount - resultData.size()<=0)
            return;
        List<DataInfo> parentDataList;
        
        if(dataType == GroupNodeType.NODE_TYPE_CHANNEL){
        	// Only the parent's own items use lastData, and the cast expects the entity type
        	// matching dataType. Only the remaining count is requested.
        	parentDataList = loadGroupPageChannel(parent.getGroupId(), (ChannelInfo) lastData, needCount-resultData.size());
        }else {
        	parentDataList = loadGroupPageDevice(parent.getGroupId(), (DeviceInfo) lastData, needCount-resultData.size());
        }
        
        if(parentDataList!=null){
            resultData.addAll(parentDataList);
        }
        
        // Children are visited only after the parent's own items, which is the depth-first order
        // that findSibOrParentAvilableGroup assumes when it resumes.
        if(needCount == resultData.size()) 
            return;
        
        try {
            // A failure to list children is printed, and the items gathered so far are kept.
            List<GroupInfo> childGroup = GroupSrcManager.getInstance().getChildGroups(mTreeType,parent.getGroupId());
            if(childGroup != null){
                for(GroupInfo childGroupInfo : childGroup){
                    // Checked per child, so the remaining children are skipped once the page
                    // fills.
                    if(needCount>resultData.size()){
                        // 还需添加
                        loadChildGroupToDownDepth(dataType,childGroupInfo, null, needCount, resultData);
                    }
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Finds the group that follows groupUuID's subtree in depth-first order: its next sibling,
     * else the next sibling of the nearest ancestor that has one. Returns null on reaching
     * rootGroupId, so the walk stays under the root, or when a lookup throws. Example: root R
     * holds A and B, and A holds A1; after A1 it finds no sibling, climbs to A and returns B.
     */
    public GroupInfo findSibOrParentAvilableGroup(String rootGroupId,String groupUuID){
        GroupInfo groupInfo = null;
        try {
            groupInfo = GroupSrcManager.getInstance().getGroup(groupUuID);
            if(rootGroupId.equals(groupUuID)){
                return null;                
            }
                
            GroupInfo sibGroupInfo = GroupSrcManager.getInstance().getNextSiblingGroup(mTreeType,groupInfo.getParentUuid(), groupInfo);
            if(sibGroupInfo != null){
                return sibGroupInfo;
            }
            GroupInfo parentGroup = GroupSrcManager.getInstance().getGroup(groupInfo.getParentUuid());
            // Climbs one level per call. The parent's own items were read before its children, so
            // only the parent's sibling is sought.
            return findSibOrParentAvilableGroup(rootGroupId,parentGroup.getGroupId());
        } catch (BusinessException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 加载下一页设备, 如果有权限过滤则 加入 权限过多后,原则上 也包含 能力级 过滤
     * @param groupId 分组ID
     * @param lastdevInfo 上次结果中的最后一个设备, null 则 为 第一页
     * @return 本次返回的结果
     */
    public List<DataInfo> loadGroupPageDevice(String groupId,DeviceInfo lastdevInfo,int pageSize){
        // A group with no device entry yields null, which the caller treats as no items.
        if(!GroupDeviceManager.instance().containsKey(groupId))
            return null;
        
        String lastId = null;
        // The group's id list is searched for this serial code, so its entries are matched by
        // serial code.
        if(lastdevInfo != null)
            lastId = lastdevInfo.getSnCode();
        List<String> idList = GroupDeviceManager.instance().get(groupId);
        List<DataInfo> pageDevInfoList = new ArrayList<DataInfo>(pageSize);
        
        loadGroupPageData(pageDevInfoList, GroupNodeType.NODE_TYPE_DEVICE,lastId, idList, pageSize);
        // Tags or wraps the devices with this group before they are returned.
        checkDataInfoGroupId(groupId, pageDevInfoList);
        
        return pageDevInfoList;
    }
    
    /**
     * 加载下一页通道, 如果有权限过滤则 加入 权限过多后,原则上 也包含 能力级 过滤
     * @param groupId 分组ID
     * @param lastChannel 上次结果中的最后一个通道, null 则 为 第一页
     * @return 本次返回的结果
     */
    public List<DataInfo> loadGroupPageChannel(String groupId,ChannelInfo lastChannel,int pageSize){
        // Same flow as loadGroupPageDevice, with channel serial codes as ids.
        if(!GroupChannelManager.instance().containsKey(groupId))
            return null;
        
        String lastId = null;
        if(lastChannel != null)
            lastId = lastChannel.getChnSncode();
        
        List<DataInfo> pageChannelInfoList = new ArrayList<DataInfo>(pageSize);
        List<String> idList = GroupChannelManager.instance().get(groupId);
        
        loadGroupPageData(pageChannelInfoList, GroupNodeType.NODE_TYPE_CHANNEL,lastId, idList, pageSize);
        checkDataInfoGroupId(groupId, pageChannelInfoList);

        return pageChannelInfoList;
    }
    
    /**
     * Appends up to pageSize entities whose ids follow lastId in the group's id list, loading them
     * window by window. A loader may return fewer entities than ids because of rights or category
     * filtering, so each later window is sized to the shortfall. Example: 10 ids, lastId at index
     * 2 and pageSize 4, so ids 3 to 6 load; if one is filtered out, id 7 loads next. The loop ends
     * when the page is full or the ids run out.
     */
    private void loadGroupPageData(List<DataInfo> dataInfos,int nodeType, String lastId,List<String> groupChildDataIdList,int pageSize){
        if(groupChildDataIdList == null||groupChildDataIdList.size()==0){
            return;
        }
        
        int begin = -1;
        // An unknown lastId, or one that is the last entry, means nothing follows in this group.
        if(!TextUtils.isEmpty(lastId)){
            begin = groupChildDataIdList.indexOf(lastId);
            if(begin<0 || begin+1 >= groupChildDataIdList.size()){
                return;
            }
           
        }
        //从0 开始的,需要 偏移到下一项
        begin += 1;
        int listSize = groupChildDataIdList.size();
        int end;
        // The first window is clamped to the end of the list.
        if(begin + pageSize >listSize){
            end = listSize; 
        }else {
            end = begin + pageSize;
        }

        // begin reaches listSize once every id has been used, which ends the loop.
        while(begin < end && end<=listSize){
            // subList is a view of the manager's list and is handed straight to the loader.
            List<String> idSubList = groupChildDataIdList.subList(begin, end);
            switch (nodeType) {
                case GroupNodeType.NODE_TYPE_DEVICE:                    
                    try {
                        List<DeviceInfo> deviceInfoList = loadDevices(idSubList);
                        
                        if(deviceInfoList != null){
                            dataInfos.addAll(deviceInfoList);
                        }
                    } catch (BusinessException e) {
                        // A failed window is printed and skipped, and the loop still moves on to
                        // the following ids.
                        e.printStackTrace();
                    }
                    break;
                case GroupNodeType.NODE_TYPE_CHANNEL:
                    try {
                        List<ChannelInfo> channelInfoList = loadChannels(idSubList);
                        if(channelInfoList != null){
                            dataInfos.addAll(channelInfoList);
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            
            // 已经够 就 不再加载下一itemnelist 里的数据了
            if(dataInfos.size() >=pageSize){
                return;
            }
            
            begin = end;
            // The next window covers only what is still missing, clamped to the end of the list.
            int needCount = pageSize-dataInfos.size();
            if(begin + needCount >listSize){
                end = listSize; 
            }else {
                end = begin + needCount;
            }
            
        }
    } 
    
    /**
     * Turns a window of device ids into entities; each subclass picks the service call for its
     * business.
     */
    public  abstract List<DeviceInfo> loadDevices(List<String> deviceIdList)throws BusinessException;
    public abstract List<ChannelInfo> loadChannels(List<String> channelIdList)throws BusinessException;
    protected abstract List<DeviceInfo> filterDeviceInfos(List<DeviceInfo> deviceInfos);
    
    /**
     * Loads channels of the configured categories without the rights mask; a null or empty id list
     * yields null.
     */
    protected List<ChannelInfo> loadChannelsNotCheckRights(List<String> channelIdList)throws BusinessException{
        if(channelIdList == null||channelIdList.size()==0){
            return null;
        }
        return channelInterface.loadChannelListByCategory(channelIdList, mChannelCategory);
    }
    
    protected List<ChannelInfo> loadChannelsCheckRights(List<String> channelIdList)throws BusinessException{
        if(channelIdList == null||channelIdList.size()==0){
            return null;
        }
        
        // The returned list is filtered in place, so it must be modifiable.
        List<ChannelInfo> channelInfoList = channelInterface.loadChannelListByCategory(channelIdList,mChannelCategory);
        
        filterChannelByRight(channelInfoList);
        return channelInfoList;
    }
    
    /**
     * Removes in place each channel whose rights share no bit with mFilterRight. Example: with
     * mask 3, rights 2 keep a channel and rights 4 remove it. Returns false only for a null list.
     */
    protected boolean filterChannelByRight(List<ChannelInfo> searchResultList) {
        if(searchResultList == null)
            return false;
        
        Iterator<ChannelInfo> it = searchResultList.iterator();
        while(it.hasNext()){
            ChannelInfo channelInfo = it.next();
            if((channelInfo.getRights()&mFilterRight) == 0){
                // 没有 相应的权限
                it.remove();
            }
        }
        return true;
    }
    
    /**
     * Removes a device that has no channel of the configured categories, that fails the privilege
     * check for mFilterRight, or whose lookups throw. The mask is narrowed to int for the
     * privilege check.
     */
    protected void filterDeviceByCategoryRight(List<DeviceInfo> searchResultList){
        Iterator<DeviceInfo> it = searchResultList.listIterator(); 
        while(it.hasNext()){
            DeviceInfo deviceInfo = it.next();
            try {
                ArrayList<ChannelInfo> channelInfos = channelInterface.getChannelListByCategory(deviceInfo.getUuid(), mChannelCategory);
                if(null == channelInfos || channelInfos.size()==0){
                    it.remove();//没有任何对应的通道 则移除该设备
                    continue;
                }
                boolean hasRight = privilegeModuleInterface.hasRightByDevUuID(deviceInfo.getUuid(), (int)mFilterRight);
                if(!hasRight){
                    it.remove();
                }
            } catch (BusinessException e) {
                it.remove();
            }
        }  
    }
    
    /**
     * 返回结果中如果 包含较多 没有权限的项目 则可能会导致返回值个数少于 pageSize
     * @param searchResultList 需要填充的 最终搜索结果
     * @param groupUuId 分组ID
     * @param searchContext 搜索内容
     * @param pageNo 翻页页数
     * @param PageSize 单页个数
     * @return  如果分组不存在或分组下不包含任何通道 则返回true,否则 返回false
     */
    public boolean searchChannel(List<ChannelInfo> searchResultList,String groupUuId,String searchContext,int pageNo, int PageSize)throws BusinessException{
        boolean devAmountFlag = true;
        GroupInfo mGroupInfo = GroupSrcManager.getInstance().getGroup(groupUuId);
        if(mGroupInfo != null){
            // The depth query pages the whole subtree by pageNo and PageSize before the text
            // search and rights filter run, and those can only shrink the page.
            List<String> chnlSncodeList = GroupSrcManager.getInstance().getAllChildChannelListDepth(mTreeType,mGroupInfo.getUuid(), pageNo, PageSize);
            
            if(chnlSncodeList!=null && chnlSncodeList.size()!=0){
            	List<ChannelInfo> chnlSearch = channelInterface.searchChannelsInList(chnlSncodeList,searchContext,mChannelCategory);
            	if (chnlSearch != null && chnlSearch.size() > 0) {
            		searchResultList.addAll(chnlSearch);
				}
                // The filter runs over the whole result list, so items the caller put in
                // beforehand are checked as well.
                filterChannelByRight(searchResultList);
                devAmountFlag = false;
                
            }
        }
        return devAmountFlag;
    }
    
    /**
     * 返回结果中如果包含较多没有权限的设备或者没有通道道的可能会导致返回值个数少于pageSize
     * @param groupUuid 分组ID
     * @param searchContext 搜索内容
     * @param pageNo 翻页页数
     * @param PageSize 单页个数
     * @return  如果分组不存在或分组下不包含任何设备 则返回true,否则 返回false
     * @throws BusinessException 
     */
    public boolean searchDevice(List<DataInfo> deviceInfoList,String groupUuid,String searchContext,int pageNo, int PageSize) throws BusinessException{
        boolean devAmountFlag = true;
        GroupInfo mGroupInfo = GroupSrcManager.getInstance().getGroup(groupUuid);
        if(mGroupInfo != null){
            List<String> devIdListDepth = GroupSrcManager.getInstance().getAllChildDevListDepth(mTreeType,mGroupInfo.getUuid(), pageNo, PageSize);
            if(devIdListDepth!=null && devIdListDepth.size()!=0){
                // Device results get no rights filtering here.
                List<DeviceInfo> deviceInfos = devInterface.searchDevicesInList(devIdListDepth, searchContext);
                deviceInfoList.addAll(deviceInfos);
                devAmountFlag = false;
            }
        }
        return devAmountFlag;
    }
    
    /**
     * Ties each loaded item to groupId. An item with no group gets groupId written onto the
     * entity. An item owned by another group is shared here, so its slot is replaced by a
     * LogicalInfo holding the entity and groupId while the entity keeps its own group, and paging
     * can later resume in the group it was listed under.
     */
    protected void checkDataInfoGroupId(String groupId,List<DataInfo> dataInfos){
        if(dataInfos != null){
            for(int i = 0 ;i<dataInfos.size();i++){
                DataInfo dataInfo = dataInfos.get(i);
                if(dataInfo instanceof DeviceInfo){
                    DeviceInfo deviceInfo = (DeviceInfo)dataInfo;
                    if(deviceInfo.getGroupUuid() == null || deviceInfo.getGroupUuid().isEmpty()){
                        deviceInfo.setGroupUuid(groupId);
                    }else {
                        if(!deviceInfo.getGroupUuid().equals(groupId)){
                            // 分组uuid 不一致, 也就表示 这个设备不是 该分组的,
                            // is 分享节点，这个时候 就需要有一个虚设备信息包含 设备信息
                            LogicalInfo logicalDeviceInfo = new LogicalInfo();
                            logicalDeviceInfo.setDataInfo(deviceInfo);
                            logicalDeviceInfo.setGroupUUId(groupId);
                            // set keeps every index in place, so items can be replaced while the
                            // loop walks the list.
                            dataInfos.set(i, logicalDeviceInfo);
                        }
                    }
                }else if(dataInfo instanceof ChannelInfo){
                	ChannelInfo channelInfo = (ChannelInfo)dataInfo;
                	if(channelInfo.getGroupUuId() == null || channelInfo.getGroupUuId().isEmpty()){
                		channelInfo.setGroupUuId(groupId);
                    }else {
                        if(!channelInfo.getGroupUuId().equals(groupId)){
                            // 分组uuid 不一致, 也就表示 这个设备不是 该分组的,
                            // is 分享节点，这个时候 就需要有一个虚设备信息包含 设备信息
                            LogicalInfo logicalChannelInfo = new LogicalInfo();
                            logicalChannelInfo.setDataInfo(channelInfo);
                            logicalChannelInfo.setGroupUUId(groupId);
                            dataInfos.set(i, logicalChannelInfo);
                        }
                    }
                	
                	
                }
            }
        }
    }
}

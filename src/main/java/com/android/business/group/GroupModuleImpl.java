/*
 * Implements the group (organization tree) business interface as one shared instance that resolves
 * group UUIDs through the group source manager and dispatches tree requests by tree type (1 to 4)
 * to GroupTreeReal, GroupTreePlayBack, GroupTreeAlarmQuery or GroupTreeVideo. Device and channel
 * data come from the device and channel module interfaces, which are fetched once when the
 * instance is built. A flag copied from the common module at construction decides whether trees
 * carry device nodes or channel nodes. getGroupTreePageData builds one mixed page from child
 * groups, then devices, then channels, and resumes from the type of the previous page's last item.
 */
package com.android.business.group;

import android.content.Context;
import android.text.TextUtils;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleInterface;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;
import com.android.business.groupsource.GroupLoadDriver;
import com.android.business.groupsource.GroupSrcManager;
import com.example.dhcommonlib.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupModuleImpl implements GroupModuleInterface {

    /**
     * Overwritten in the constructor, so the true default only matters before that. When true,
     * device depth and sibling-device methods load and the channel ones return null. When false
     * the channel ones load, device depth returns null, and sibling devices still load for tree
     * type 3.
     */
    private boolean mbShowGroupTreeDevNode = true;

    /**
     * Cached manager handle used for loading status and child-group lookups; other methods call
     * GroupSrcManager.getInstance() directly each time.
     */
    private GroupSrcManager s_groupSrcManager;
    /**
     * These interfaces are resolved in field initializers, which run before the constructor body.
     */
    private DeviceModuleInterface devInterface = DeviceModuleProxy.getInstance().getBusiness();
    private ChannelModuleInterface channelInterface = ChannelModuleProxy.getInstance().getBusiness();
    private PrivilegeModuleInterface privilegeModuleInterface = PrivilegeModuleProxy.getInstance()
            .getBusiness();
    /**
     * Only used as the context for PreferencesHelper in getGroupDeviceList; stays null if the
     * environment lookup throws, because the exception is only printed.
     */
    private Context envApplication;

    /**
     * Settings are copied once here, so a later change to the common module's device-node setting
     * does not reach this instance.
     */
    private GroupModuleImpl() {
        try {
            envApplication = CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
        } catch (BusinessException e1) {
            e1.printStackTrace();
        }
        mbShowGroupTreeDevNode = CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode();
        s_groupSrcManager = GroupSrcManager.getInstance();
    }

    /**
     * Returns the holder's field; the JVM initializes the Instance class on first access, so
     * construction is lazy and happens once, guarded by class initialization.
     */
    public static GroupModuleInterface getInstance() {
        return Instance.instance;
    }

    private static class Instance {
        static GroupModuleImpl instance = new GroupModuleImpl();
    }

    @Override
    public void init() {
        GroupLoadDriver.getInstance().init();
    }

    @Override
    public List<DeviceInfo> getGroupDeviceList(String groupUuid, int pageNo, int pageSize)
            throws BusinessException {
        // A null UUID refreshes the requested page in the device module and then returns the
        // module's whole device list, not just that page.
        if (groupUuid == null) {
            // 我的设备
            devInterface.refreshDeviceList(pageNo, pageSize);
            return devInterface.getAllDeviceList();
        }
        String groupId;
        List<DeviceInfo> result = null;
        // UUID "0" never goes through GroupSrcManager; it uses the stored base group ID when
        // grouping is enabled, otherwise "-1".
        if (groupUuid.equals("0")) {
            groupId = PreferencesHelper.getInstance(envApplication).getString("USER_GROUPID");// 获取用户基础分组ID，通过这个分组进行加载所有组织的通道和设备
            result = devInterface.loadGroupDeviceList(CommonModuleProxy.getInstance().getGroupEnable()?groupId:"-1", pageNo, pageSize,null);
        } else {
            // Any other UUID must name a known group, otherwise error 5 is thrown; the group's ID,
            // not its UUID, is passed to the device module.
            GroupInfo groupInfo = GroupSrcManager.getInstance().getGroup(groupUuid);
            if (groupInfo == null) {
                throw new BusinessException(5);
            }
            groupId = groupInfo.getGroupId();
            // Group ID "-1" is the only case that passes the "mine" filter; every other group
            // passes null.
            if (groupId.equals("-1")) {
                // 我的设备
                result = devInterface.loadGroupDeviceList(groupId, pageNo, pageSize, "mine");
            } else {
                result = devInterface.loadGroupDeviceList(groupId, pageNo, pageSize,null);
            }
        }
        return result;
    }

    public List<DeviceInfo> getGroupVideoDevList(String groupUuid, int pageNo, int pageSize)
            throws BusinessException {
        GroupInfo groupInfo;
        // Both null and "" select the root group.
        if (TextUtils.isEmpty(groupUuid)) {// 仅限于组织树，根的UUID为空
            groupInfo = GroupSrcManager.getInstance().getRoot();
        } else {
            groupInfo = GroupSrcManager.getInstance().getGroup(groupUuid);
        }
        if (groupInfo == null) {
            throw new BusinessException(5);
        }
        // Devices are found by serial codes registered under the group ID; if none are registered
        // this returns null, not an empty list.
        List<String> deviceSnCodes = GroupDeviceManager.instance().get(groupInfo.getGroupId());
        List<DeviceInfo> result = null;
        if (deviceSnCodes != null) {
            result = devInterface.loadEncDeviceList(deviceSnCodes);
        }
        return result;
    }

    // 树类型：1 实时视频，2 回放，3 告警查询，4 录像下载
    @Override
    public List<DataInfo> getGroupPageDevListDepth(int treeType, String groupUuid, DataInfo lastDev, int pageSize)
            throws BusinessException {
        List<DataInfo> result = null;
        GroupInfo groupInfo = GroupSrcManager.getInstance().getGroup(groupUuid);
        if (groupInfo == null) {
            throw new BusinessException(5);
        }
        // With the flag false, or with a tree type outside 1 to 4, the result is null even for a
        // valid group. The loader gets the UUID taken from the resolved GroupInfo, not the raw
        // argument.
        if (mbShowGroupTreeDevNode) {
            String gruopUuid = groupInfo.getUuid();
            switch (treeType) {
                case 1:
                    result = GroupTreeReal.getInstance().loadGroupPageDeviceDepth(gruopUuid, lastDev,
                            pageSize);
                    break;
                case 2:
                    result = GroupTreePlayBack.getInstance().loadGroupPageDeviceDepth(gruopUuid, lastDev,
                            pageSize);
                    break;
                case 3:
                    result = GroupTreeAlarmQuery.getInstance().loadGroupPageDeviceDepth(gruopUuid,
                            lastDev, pageSize);
                    break;
                case 4:
                    result = GroupTreeVideo.getInstance().loadGroupPageDeviceDepth(gruopUuid, lastDev,
                            pageSize);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public List<DataInfo> getGroupPageChannelListDepth(int treeType, String groupUuid, DataInfo lastChannel,
            int pageSize) throws BusinessException {
        List<DataInfo> dataList = null;
        GroupInfo groupInfo = GroupSrcManager.getInstance().getGroup(groupUuid);
        if (groupInfo == null) {
            throw new BusinessException(5);
        }
        // Mirror of getGroupPageDevListDepth: channel depth loads only when device nodes are
        // hidden.
        if (!mbShowGroupTreeDevNode) {
            String gruopUuid = groupInfo.getUuid();
            switch (treeType) {
                case 1:
                    dataList = GroupTreeReal.getInstance().loadGroupPageChannelDepth(gruopUuid, lastChannel,
                            pageSize);
                    break;
                case 2:
                    dataList = GroupTreePlayBack.getInstance().loadGroupPageChannelDepth(gruopUuid,
                            lastChannel, pageSize);
                    break;
                case 3:
                    dataList = GroupTreeAlarmQuery.getInstance().loadGroupPageChannelDepth(gruopUuid,
                            lastChannel, pageSize);
                    break;
                case 4:
                    dataList = GroupTreeVideo.getInstance().loadGroupPageChannelDepth(gruopUuid,
                            lastChannel, pageSize);
                    break;
                default:
                    break;
            }
        }
        return dataList;
    }

    @Override
    public void loadAllGroup() throws BusinessException {
        loadAllGroup(false);
    }

    @Override
    public boolean isLoadingAllGroup() throws BusinessException {
        return s_groupSrcManager.isGroupLoading();
    }

    @Override
    public void loadAllGroup(boolean loadDevice) throws BusinessException {
        // Starts the driver's normal load; isLoadingAllGroup reports the manager's loading state
        // while it runs.
        GroupLoadDriver.getInstance().startLoad();
    }

    @Override
    public void reloadAllGroup(boolean loadDevice) throws BusinessException {
        // Device state is cleared and the finished flag reset before the reload starts, so the
        // flag reads false until the device module sets it again.
        devInterface.destroyAllDevice();
        devInterface.setAllDevLoadFinished(false);
        GroupLoadDriver.getInstance().startLoadAllGroups();
    }

    @Override
    public List<GroupInfo> getGroupList(int treeType, String groupUuid) throws BusinessException {
        List<GroupInfo> groupLists = s_groupSrcManager.getChildGroups(treeType, groupUuid);
        return groupLists;
    }
    
    @Override
    public List<GroupInfo> getSiblingChildGroupList(int treeType, String parentGroupUuid, GroupInfo lastDataInfo,
    		int size) throws BusinessException {
    	// Returns the page of child groups that follows lastDataInfo; a null lastDataInfo asks for
    	// the first page.
    	return GroupSrcManager.getInstance().getNextPageGroups(treeType, parentGroupUuid, lastDataInfo, size);
    }


    @Override
    public List<DataInfo> getGroupTreePageData(int treeType, String groupUuid, DataInfo lastDataInfo,
            int pageSize) throws BusinessException {
        // Merges three stages into one page. Example with pageSize 20, 5 child groups and 30
        // devices: a null lastDataInfo gives 5 groups, then 15 devices (20 - 5), and the page is
        // returned full. The next call passes the 15th device, skips the group stage, takes the
        // other 15 devices, and then asks for up to 5 channels.
        GroupInfo currentGroupInfo = getGroupInfo(groupUuid);
        if (currentGroupInfo == null) {
            throw new BusinessException(5);
        }
        String currentGroupUuid = currentGroupInfo.getUuid();
        List<DataInfo> pageDataList = new ArrayList<DataInfo>();
        // Each stage runs only if resuming from its own type or from null. When a stage leaves the
        // page short, lastDataInfo is nulled so the next stage starts at its first item. A
        // lastDataInfo of any other DataInfo type skips all three stages and yields an empty list.
        if (lastDataInfo == null || lastDataInfo instanceof GroupInfo) {
            // The cast is safe because the condition allows only null or a GroupInfo; the same
            // holds for the later casts.
            List<GroupInfo> pageGroupInfoList = getSiblingChildGroupList(treeType, currentGroupUuid, (GroupInfo)lastDataInfo, pageSize);
            if (pageGroupInfoList != null) {
                pageDataList.addAll(pageGroupInfoList);
            }
            // Stops once groups alone fill the page, so devices and channels wait for a later call
            // that resumes from the last group.
            if(pageDataList.size() >= pageSize) {
                return pageDataList;
            }
            lastDataInfo = null;
        }

        if (lastDataInfo == null || lastDataInfo instanceof DeviceInfo) {
            // Asks only for the room left in the page, so the page never exceeds pageSize through
            // this stage.
            List<DataInfo> pageDeviceInfos = getGroupTreeSiblingDevices(treeType, currentGroupUuid,
                    (DeviceInfo)lastDataInfo, pageSize - pageDataList.size());
            if (pageDeviceInfos != null) {
                pageDataList.addAll(pageDeviceInfos);
            }
            if(pageDataList.size() >= pageSize) {
                return pageDataList;
            }
            lastDataInfo = null;
        }

        if (lastDataInfo == null || lastDataInfo instanceof ChannelInfo) {
            // Channels fill whatever room remains; the channel stage returns null while device
            // nodes are shown, so such pages hold only groups and devices.
            List<DataInfo> pageChannelInfos = getGroupTreeSiblingChannels(treeType, currentGroupUuid,
                    (ChannelInfo)lastDataInfo, pageSize - pageDataList.size());
            if (pageChannelInfos != null) {
                pageDataList.addAll(pageChannelInfos);
            }
        }
        return pageDataList;
    }

   
    @Override
    public List<DataInfo> getGroupTreeSiblingDevices(int treeType, String groupUuid,
            DeviceInfo deviceInfo, int pageSize) throws BusinessException {
        List<DataInfo> devList = null;
        if (!mbShowGroupTreeDevNode) {
            // 不显示设备节点时，只有告警查询树仍加载设备
            switch (treeType) {
                case 1:
                case 2:
                case 4:
                    // Returns the still-null list, so these tree types contribute no devices to
                    // getGroupTreePageData.
                    return devList;
                default:
                    break;
            }
        }
        // Unknown tree types fall to default and return null.
        switch (treeType) {
            case 1:
                devList = GroupTreeReal.getInstance().loadGroupPageDevice(groupUuid, deviceInfo,
                        pageSize);
                break;
            case 2:
                devList = GroupTreePlayBack.getInstance().loadGroupPageDevice(groupUuid, deviceInfo,
                        pageSize);
                break;
            case 3:
                devList = GroupTreeAlarmQuery.getInstance().loadGroupPageDevice(groupUuid,
                        deviceInfo, pageSize);
                break;
            case 4:
                devList = GroupTreeVideo.getInstance().loadGroupPageDevice(groupUuid, deviceInfo,
                        pageSize);
                break;
            default:
                break;
        }
        return devList;
    }

    @Override
    public List<DataInfo> getGroupTreeSiblingChannels(int treeType, String groupUuid,
            ChannelInfo channelInfo, int pageSize) throws BusinessException {
        List<DataInfo> chnlList = null;
        // Channels load only when device nodes are hidden; otherwise, and for unknown tree types,
        // the result is null.
        if (!mbShowGroupTreeDevNode) {
            switch (treeType) {
                case 1:
                    chnlList = GroupTreeReal.getInstance().loadGroupPageChannel(groupUuid, channelInfo,
                            pageSize);
                    break;
                case 2:
                    chnlList = GroupTreePlayBack.getInstance().loadGroupPageChannel(groupUuid,
                            channelInfo, pageSize);
                    break;
                case 3:
                    chnlList = GroupTreeAlarmQuery.getInstance().loadGroupPageChannel(groupUuid,
                            channelInfo, pageSize);
                    break;
                case 4:
                    chnlList = GroupTreeVideo.getInstance().loadGroupPageChannel(groupUuid, channelInfo,
                            pageSize);
                    break;
                default:
                    break;
            }
        }
        return chnlList;
    }

    @Override
    public GroupInfo getGroupInfo(String uuid) throws BusinessException {
        // Returns whatever the manager finds, possibly null; callers in this class turn null into
        // error 5.
        return GroupSrcManager.getInstance().getGroup(uuid);
    }

    @Override
    public void setMineGroupEnable(boolean showMineGroup) throws BusinessException {
    }

    @Override
    public List<ChannelInfo> searchGroupChannelsDepth(String groupUuId, String searchContext,
            List<ChannelInfo.ChannelCategory> categories) throws BusinessException {
        GroupSrcManager.getInstance().getGroup(groupUuId);
        List<ChannelInfo> searchResultList = new ArrayList<ChannelInfo>();
        // Candidates are the full channel list from GroupChannelManager, filtered by text and
        // categories in the channel module. The result is never null and is empty when nothing
        // matches.
        List<String> channels = GroupChannelManager.instance().getAllChannels();
        if (channels != null) {
            List<ChannelInfo> dataList = channelInterface.searchChannelsInList(channels, searchContext,categories);
            if (dataList != null && dataList.size() > 0) {
                searchResultList.addAll(dataList);
            }
        }
        return searchResultList;
    }
    @Override
    public boolean searchGroupTreeChannelsDepth(List<ChannelInfo> result,int treeType,String groupUuid,final String keyword,
                                                            final int pageNo, final int pageSize) throws BusinessException {
        // Starts true, so an unknown tree type reports the search as finished and leaves result
        // untouched. Otherwise the matching tree's search fills result and its return value is
        // passed through.
        boolean isEndlessLoadFinished = true;
        switch (treeType) {
            case 1:
                isEndlessLoadFinished = GroupTreeReal.getInstance().searchChannel(result, groupUuid, keyword,
                        pageNo, pageSize);
                break;
            case 2:
                isEndlessLoadFinished = GroupTreePlayBack.getInstance().searchChannel(result, groupUuid, keyword,
                        pageNo, pageSize);
                break;
            case 3:
                isEndlessLoadFinished = GroupTreeAlarmQuery.getInstance().searchChannel(result, groupUuid, keyword,
                        pageNo, pageSize);
                break;
            case 4:
                isEndlessLoadFinished = GroupTreeVideo.getInstance().searchChannel(result, groupUuid, keyword,
                        pageNo, pageSize);
                break;
            default:
                break;
        }
        return  isEndlessLoadFinished;
    }
    @Override
    public boolean searchGroupTreeDevDepth(List<DataInfo> result,int treeType,String groupUuid,final String keyword,
                                                final int pageNo, final int pageSize) throws BusinessException {
        // Same dispatch as the channel search, but for devices, with the same default of true for
        // unknown tree types.
        boolean isEndlessLoadFinished = true;
        switch (treeType) {
            case 1:
                isEndlessLoadFinished = GroupTreeReal.getInstance().searchDevice(result, groupUuid, keyword,
                        pageNo, pageSize);
                break;
            case 2:
                isEndlessLoadFinished = GroupTreePlayBack.getInstance().searchDevice(result, groupUuid, keyword,
                        pageNo, pageSize);
                break;
            case 3:
                isEndlessLoadFinished = GroupTreeAlarmQuery.getInstance().searchDevice(result, groupUuid, keyword,
                        pageNo, pageSize);
                break;
            case 4:
                isEndlessLoadFinished = GroupTreeVideo.getInstance().searchDevice(result, groupUuid, keyword,
                        pageNo, pageSize);
                break;
            default:
                break;
        }
        return   isEndlessLoadFinished;
    }
    @Override
    public boolean isRootGroupLoaded() throws BusinessException {
        // Loaded means only that the manager currently returns a non-null root.
        return GroupSrcManager.getInstance().getRoot() != null;
    }

    @Override
    public List<String> getDeviceGroupPath(String deviceId) throws BusinessException {
        // The device's own group UUID is used first; if empty, the ID registered in
        // GroupDeviceManager for this serial code is used, and error 10 is thrown when that is
        // empty too.
        DeviceInfo deviceInfo = devInterface.getDeviceBySnCode(deviceId);
        String groupUuId = deviceInfo.getGroupUuid();
        if (TextUtils.isEmpty(deviceInfo.getGroupUuid())) {
            groupUuId = GroupDeviceManager.instance().getDeviceGroupId(deviceId);
            if (TextUtils.isEmpty(groupUuId)) {
                throw new BusinessException(10);
            }
        }
        // Whichever identifier was found must resolve to a group, otherwise error 5.
        GroupInfo groupInfo = GroupSrcManager.getInstance().getGroup(groupUuId);
        if (groupInfo == null) {
            throw new BusinessException(5);
        }
        // Records the resolved group's UUID on the device object before building the path from
        // that same UUID.
        deviceInfo.setGroupUuid(groupInfo.getUuid());
        return GroupSrcManager.getInstance().getGroupPathList(groupInfo.getUuid());
    }

    @Override
    public List<String> getChannelGroupPath(String channelId) throws BusinessException {
        // Same resolution as for devices, but the fallback lookup is keyed by the channel's serial
        // code. The empty check after it covers both sources, so error 10 means neither source had
        // a group.
        ChannelInfo channelInfo = channelInterface.getChannel(channelId);
        String groupId = channelInfo.getGroupUuId();
        if (TextUtils.isEmpty(groupId)) {
            groupId = GroupChannelManager.instance().getChannelGroupId(channelInfo.getChnSncode());
        }
        if (TextUtils.isEmpty(groupId)) {
            throw new BusinessException(10);
        }
        GroupInfo groupInfo = GroupSrcManager.getInstance().getGroup(groupId);
        if (groupInfo == null) {
            throw new BusinessException(5);
        }
        channelInfo.setGroupUuId(groupInfo.getUuid());
        return GroupSrcManager.getInstance().getGroupPathList(groupInfo.getUuid());
    }

    @Override
    public List<String> getGroupPath(String groupUUID) throws BusinessException {
        // Resolves the group first so an unknown UUID gives error 5 instead of a path lookup on a
        // missing group.
        GroupInfo groupInfo = GroupSrcManager.getInstance().getGroup(groupUUID);
        if (groupInfo == null) {
            throw new BusinessException(5);
        }
        return GroupSrcManager.getInstance().getGroupPathList(groupInfo.getUuid());
    }

}

/*
 * Walks the cached group tree and decides, for each group, which views (real-time, playback,
 * video, alarm) it belongs in, based on the rights of the channels or devices under it. build()
 * clears four id lists and runs filterGroup from the root. filterGroup calls checkChildGroupsRight
 * to recurse into children first; only when the children do not already grant every right does it
 * check the group's own devices or channels, chosen by the device-node setting. A child is
 * appended to a list, under its parent, only when it or its descendants grant that right. The four
 * lists are written to the database and the listener is notified.
 */
package com.android.business.groupsource.builder;

import android.content.Context;

import com.android.business.common.BroadCase;
import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleInterface;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.AlarmGroupIdInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.PlaybackGroupIdInfo;
import com.android.business.entity.RealGroupIdInfo;
import com.android.business.entity.VideoGroupIdInfo;
import com.android.business.exception.BusinessException;
import com.android.business.group.GroupChannelManager;
import com.android.business.group.GroupDeviceManager;
import com.android.business.group.PrivilegeModuleInterface;
import com.android.business.group.PrivilegeModuleProxy;
import com.android.business.groupsource.cache.Group;
import com.android.business.groupsource.cache.GroupCacheManager;
import com.android.business.groupsource.persistence.GroupDBWriter;

import java.util.ArrayList;
import java.util.List;

public class GroupBuilder {
    private GroupBuildListener mListener;
    protected int right = -1;
    /**
     * Each list collects (groupId, parentGroupId) pairs for the groups visible in one view; it is
     * refilled on every build and handed to the database writer.
     */
    private List<RealGroupIdInfo> realGroupList = new ArrayList<>();
    private List<PlaybackGroupIdInfo> playBackGroupList = new ArrayList<>();
    private List<VideoGroupIdInfo> videoGroupList = new ArrayList<>();
    private List<AlarmGroupIdInfo> alarmGroupList = new ArrayList<>();

    /**
     * Read once at construction; when true, a group's own rights are checked per device through
     * the privilege module, otherwise per channel.
     */
    private boolean mbShowGroupTreeDevNode;
    private ChannelModuleInterface mChannelMduInterface;
    private DeviceModuleInterface mDevMduInterface;
    private PrivilegeModuleInterface mPrivilegeMduInterface;

    /**
     * Package-private, so callers go through instance(); if the environment lookup fails the
     * exception is printed and envApplication stays null, and that null is what notifyListener
     * passes to the broadcast.
     */
    GroupBuilder() {
        mbShowGroupTreeDevNode = CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode();
        mChannelMduInterface = ChannelModuleProxy.getInstance().getBusiness();
        mDevMduInterface = DeviceModuleProxy.getInstance().getBusiness();
        mPrivilegeMduInterface = PrivilegeModuleProxy.getInstance().getBusiness();

        try {
            envApplication = CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder idiom: the JVM creates the single instance when Instance is first loaded, which
     * happens on the first call here.
     */
    public static GroupBuilder instance() {
        return GroupBuilder.Instance.instance;
    }

    private static class Instance {
        static GroupBuilder instance = new GroupBuilder();
    }

    /**
     * 构造group树结构
     */
    public synchronized void build() {
        // 清空group集合
        realGroupList.clear();
        playBackGroupList.clear();
        videoGroupList.clear();
        alarmGroupList.clear();
        // Recursion from the root (null uuid) fills the lists with every qualifying descendant;
        // the root's own result is discarded because the root is added to all four lists below
        // regardless of rights.
        filterGroup(null);
        try {
            Group rootGroup = GroupCacheManager.getInstance().getGroup(null);
            // Root entries are appended after all descendants, with a null parent; if no root is
            // cached, the exception is printed and the lists are written without a root entry.
            realGroupList.add(new RealGroupIdInfo(rootGroup.mData.getGroupId(), null));
            playBackGroupList.add(new PlaybackGroupIdInfo(rootGroup.mData.getGroupId(), null));
            videoGroupList.add(new VideoGroupIdInfo(rootGroup.mData.getGroupId(), null));
            alarmGroupList.add(new AlarmGroupIdInfo(rootGroup.mData.getGroupId(), null));
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // The lists are written even when the root lookup failed, and the listener is notified
        // only after all four writes.
        GroupDBWriter.getInstance().writeRealGroup(realGroupList);
        GroupDBWriter.getInstance().writePlaybackGroup(playBackGroupList);
        GroupDBWriter.getInstance().writeVideoGroup(videoGroupList);
        GroupDBWriter.getInstance().writeAlarmGroup(alarmGroupList);
        notifyListener();
    }


    public void setListener(GroupBuildListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 递归遍历前面构造好的group结构，检测其下是否有正确分组
     * @param groupUuId groupuuid
     * @return 检测结果
     */
    private GroupRight filterGroup(String groupUuId) {
        // Starts with every flag false. Because children are checked first, a group whose
        // descendants already grant all four rights skips scanning its own nodes. If the group
        // uuid is not cached, the exception is swallowed and the flags come back as they stood, so
        // an unknown group reports no rights.
        GroupRight filter = new GroupRight();
        try {
            // 递归判断子分组下的通道是否正确分组
            Group group = GroupCacheManager.getInstance().getGroup(groupUuId);
            checkChildGroupsRight(group, filter);
            // 检测自己的通道
            if (!filter.hasAllRight()) {
                if (mbShowGroupTreeDevNode) {
                    checkGroupDevsRight(group.mData.getGroupId(), filter);
                } else {
                    checkGroupChannelsRight(group.mData.getGroupId(), filter);
                }
            }
        } catch (BusinessException e) {
        }
        return filter;
    }

    /**
     * 递归检测子group
     * @param group   group
     * @param filter  检测结果
     * @return 最新检测结果
     */
    private synchronized GroupRight checkChildGroupsRight(Group group, GroupRight filter) {
        // Depth-first: each child is fully filtered, with its own qualifying descendants appended,
        // before the child itself is appended, so descendants land in a list before their
        // ancestors. Each flag a child reports is OR-ed into the parent's result. The monitor is
        // reentrant, so the recursion through filterGroup on the same thread does not block.
        List<GroupInfo> childGroupList = group.getChildGroupInfo();
        String parentGroupId = group.mData.getGroupId();
        for (GroupInfo childGroupInfo : childGroupList) {
            GroupRight childFilter = filterGroup(childGroupInfo.getUuid());
            if (childFilter.real) {
                filter.real = true;
                realGroupList.add(new RealGroupIdInfo(childGroupInfo.getGroupId(), parentGroupId));
            }
            if (childFilter.playback) {
                filter.playback = true;
                playBackGroupList.add(new PlaybackGroupIdInfo(childGroupInfo.getGroupId(), parentGroupId));
            }
            if (childFilter.alarm) {
                filter.alarm = true;
                alarmGroupList.add(new AlarmGroupIdInfo(childGroupInfo.getGroupId(), parentGroupId));
            }
            if (childFilter.video) {
                filter.video = true;
                videoGroupList.add(new VideoGroupIdInfo(childGroupInfo.getGroupId(), parentGroupId));
            }
        }
        return filter;
    }

    /**
     * 检测当前group下的通道
     * @param groupSN  当前group的sn
     * @param filter   检测结果
     * @return 最新检测结果
     */
    private GroupRight checkGroupChannelsRight(String groupSN, GroupRight filter) {
        // Only video-input channels can grant real and playback, and each of those also sets video
        // and alarm; alarm-input channels can only set alarm. Example: a video-input channel with
        // rights 0x3 sets all four flags, and the loop stops after it.
        List<String> channelsList = GroupChannelManager.instance().get(groupSN);
        for (String sn : channelsList) {
            try {
                // A channel whose lookup throws is skipped silently and the scan continues.
                ChannelInfo channelInfo = mChannelMduInterface.getChannelBySN(sn);
                if (channelInfo.getCategory() == ChannelInfo.ChannelCategory.videoInputChannel) {
                    // 权限位 0x1：实时预览
                    if (!filter.real && (channelInfo.getRights() & 1L) != 0L) {
                        filter.real = true;
                        filter.video = true;
                        filter.alarm = true;
                    }
                    // 权限位 0x2：回放
                    if (!filter.playback && (channelInfo.getRights() & 2L) != 0L) {
                        filter.playback = true;
                        filter.video = true;
                        filter.alarm = true;
                    }
                }else if(channelInfo.getCategory() == ChannelInfo.ChannelCategory.alarmInputChannel){
                    // 权限位 0x40：报警
                    if(!filter.alarm && (channelInfo.getRights() & 0x40L) != 0L) {
                        filter.alarm = true;
                    }
                }
                // Once every flag is set, the remaining channels cannot change the result, so the
                // scan stops.
                if (filter.hasAllRight()) {
                    break;
                }
            } catch (BusinessException e) {
            }
        }
        return filter;
    }

    /**
     * 检测当前group下的设备
     * @param groupSN  当前group的sn
     * @param filter   检测结果
     * @return 最新检测结果
     */
    private GroupRight checkGroupDevsRight(String groupSN, GroupRight filter) {
        // Applies the same rules as the channel check, but asks the privilege module per device
        // uuid with the bit values 1, 2 and 64. A device granting real or playback also sets
        // alarm. A device whose lookup fails is printed and skipped.
        List<String> devList = GroupDeviceManager.instance().get(groupSN);
        for (String sn : devList) {
            try {
                DeviceInfo deviceInfo = mDevMduInterface.getDeviceBySnCode(sn);
                String uuid = deviceInfo.getUuid();
                if (!filter.real && mPrivilegeMduInterface.hasRightByDevUuID(uuid, 1)) {
                    filter.real = true;
                    filter.video = true;
                    filter.alarm = true;
                }
                if (!filter.playback && mPrivilegeMduInterface.hasRightByDevUuID(uuid, 2)) {
                    filter.playback = true;
                    filter.video = true;
                    filter.alarm = true;
                }
                if (!filter.alarm && mPrivilegeMduInterface.hasRightByDevUuID(uuid, 64)) {
                    filter.alarm = true;
                }
                if (filter.hasAllRight()) {
                    break;
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
        return filter;
    }

    private Context envApplication;

    /**
     * 通知监听者group的缓存树结构已经完成
     */
    private void notifyListener() {
        // The listener runs first, on the thread that called build; the broadcast is sent only
        // when the common module enables state notification.
        if (mListener != null) {
            mListener.groupBuildFinishedNotify();
        }
        if(CommonModuleProxy.getInstance().isNotifyDevState()){
            try {
                BroadCase.send("GROUP_ACTION_PUSH_MODIFY_GROUP", null,envApplication);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查分组结果
     */
    private class GroupRight {
        /**
         * A new instance is made for each filterGroup call, and flags are only ever set to true,
         * so children's and own nodes' results merge by OR.
         */
        boolean real = false;
        boolean playback = false;
        // real或者playback任一个label为true时，该值为true
        boolean video = false;
        // 可能是real，playback，alarm任一label为true。  该值为true
        boolean alarm = false;

        // 是否所有权限满足。再没有真正分组之前，最好能保证无权限的设备，显示在树下。
        // 但如果，该group 全部node是alarm，且没有权限，所有条件都不满足。此时alarm为true，group下面什
        // 么也没有。
        boolean hasAllRight() {
            return real && playback && video && alarm;
        }

    }

    /**
     * Called once per build, after all four lists have been handed to the database writer.
     */
    public interface GroupBuildListener {
        public void groupBuildFinishedNotify();
    }
}

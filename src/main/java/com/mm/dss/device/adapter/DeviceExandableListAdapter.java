/*
 * Backs an expandable list in which each group row is a device entry and each child row is one of
 * that device's video channels. The channels are queried from ChannelModuleProxy by the device's
 * uuid each time a count or a child is requested, and the result is not cached. The caller
 * supplies the group list through setGroupDataSets, and the list widget then drives the count,
 * item and view callbacks. Group rows show the device name, colours that depend on whether the
 * device is online, and a group path. Child rows show the camera type, the online state, and a
 * playback button whose enabled state follows the record-play privilege.
 */
package com.mm.dss.device.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.LogicalInfo;
import com.android.business.exception.BusinessException;
import com.android.business.group.GroupModuleProxy;
import com.android.business.group.PrivilegeModuleProxy;
import com.android.dahua.dhplaymodule.playback.PlayBackActivity;
import com.mm.dss.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceExandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate row layouts, resolve colours and strings, and start PlayBackActivity from a
     * child row's click.
     */
    private Context          context;
    /**
     * Group entries, kept as the exact list passed to setGroupDataSets. Null means zero groups.
     */
    private List<DataInfo>   DataSets;
    private GroupInfo        groupInfo;

    public DeviceExandableListAdapter(Context context) {
        this.context = context;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Only stores the reference and does not call notifyDataSetChanged itself.
     */
    public void setGroupDataSets(List<DataInfo> date) {
        DataSets = date;
    }

    @Override
    public int getGroupCount() {
        return DataSets == null ? 0 : DataSets.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // A null list, an index past the end or a null entry gives zero children. Otherwise the
        // device's channels are fetched by uuid, and a BusinessException is printed and counted as
        // no channels.
        if (DataSets != null && groupPosition < DataSets.size()
                && DataSets.get(groupPosition) != null) {
            List<ChannelInfo> channels = null;
            try {
                channels = ChannelModuleProxy.getInstance().getDevVideoRightChannels(
                        DataSets.get(groupPosition).getUuid());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            count = channels == null ? 0 : channels.size();
        }
        return count;
    }

    @Override
    public DataInfo getGroup(int groupPosition) {
        // Returns null only for a null or empty list; otherwise the index goes straight to
        // List.get.
        return DataSets == null || DataSets.size() == 0 ? null : DataSets.get(groupPosition);
    }

    @Override
    public ChannelInfo getChild(int groupPosition, int childPosition) {
        ChannelInfo channelInfo = null;
        // Runs the same channel query as getChildrenCount again, so each rendered child row
        // queries the proxy. The result is indexed by childPosition, and an empty or failed result
        // yields null.
        if (DataSets != null && groupPosition < DataSets.size()
                && DataSets.get(groupPosition) != null) {
            List<ChannelInfo> channels = null;
            try {
                channels = ChannelModuleProxy.getInstance().getDevVideoRightChannels(
                        DataSets.get(groupPosition).getUuid());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            if (channels != null && channels.size() > 0) {
                channelInfo = channels.get(childPosition);
            }
        }
        return channelInfo;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so a row's id depends only on where it sits in the
        // list.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupHolder groupHolder;
        // View-holder pattern: a new row is inflated once and its child views are cached in the
        // tag, and a recycled row reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_device_expendlist_group_item, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        DataInfo dataInfo = getGroup(groupPosition);
        DeviceInfo deviceInfo = null;
        // A group entry may be a DeviceInfo or a LogicalInfo wrapping one, and both resolve to a
        // DeviceInfo here. Any other entry leaves deviceInfo null, so no widget is set.
        if (dataInfo != null) {
            if (dataInfo instanceof DeviceInfo) {
                deviceInfo = (DeviceInfo) dataInfo;
            } else if (dataInfo instanceof LogicalInfo
                    && ((LogicalInfo) dataInfo).getDataInfo() instanceof DeviceInfo) {
                deviceInfo = (DeviceInfo) ((LogicalInfo) dataInfo).getDataInfo();
            }
        }
        if (deviceInfo != null) {
            groupHolder.deviceName.setText(deviceInfo.getName());
            // Any state other than Online greys both the name and the path line, while Online uses
            // black and gray. The thumbnail is enabled only when the device is online.
            groupHolder.deviceName.setTextColor(context.getResources().getColor(
                    deviceInfo.getState() != DeviceInfo.DeviceState.Online ? R.color.font_color_half_gray
                            : R.color.font_color_black));
            groupHolder.deviceInfo.setTextColor(context.getResources().getColor(
                    deviceInfo.getState() != DeviceInfo.DeviceState.Online ? R.color.font_color_half_gray
                            : R.color.font_color_gray));
            groupHolder.deviceThumbnail.setEnabled(deviceInfo.getState() == DeviceInfo.DeviceState.Online);
            // The path lookup receives the original dataInfo, not the unwrapped DeviceInfo. If the
            // lookup throws, the path text is blanked.
            try {
                groupHolder.deviceInfo.setText(getGroupPath(GroupModuleProxy.getInstance()
                        .getDevChannelGroupNamePathes(dataInfo)));
            } catch (BusinessException e) {
                e.printStackTrace();
                groupHolder.deviceInfo.setText("");
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_device_expendlist_item, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        final ChannelInfo channelInfo = getChild(groupPosition, childPosition);
        if (channelInfo != null) {
            // PTZ cameras get the PTZ icon and every other camera type gets the normal icon. The
            // thumbnail's selected state marks an online channel.
            if (channelInfo.getVideoInputInfo().getCameraType() == ChannelInfo.CameraType.CameraPtz) {
                childHolder.channelThumbnail.setImageResource(R.drawable.common_channel_icon_ptz);
            } else {
                childHolder.channelThumbnail.setImageResource(R.drawable.common_channel_icon_normal);
            }
            childHolder.channelThumbnail.setSelected(channelInfo.getState() == ChannelInfo.ChannelState.Online);
            childHolder.channelName.setText(channelInfo.getName());
            // A new listener is set on every bind, so a recycled row plays the channel it
            // currently shows. The listener passes a one-element channel list under the key
            // Key_device_info_list.
            childHolder.channelPlayback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
                    channelInfos.add(channelInfo);
                    Intent intent = new Intent(context, PlayBackActivity.class);
                    intent.putExtra("Key_device_info_list", (Serializable) channelInfos);
                    context.startActivity(intent);
                }
            });
            try {

                // Both selected and enabled follow this channel's record-play privilege, which is
                // queried twice. A disabled button ignores clicks, and a BusinessException leaves
                // the button unselected and disabled.
                childHolder.channelPlayback.setSelected(PrivilegeModuleProxy.getInstance()
                    .hasRecordPlayRight(channelInfo.getUuid()));
                childHolder.channelPlayback.setEnabled(PrivilegeModuleProxy.getInstance()
                        .hasRecordPlayRight(channelInfo.getUuid()));
            } catch (BusinessException e) {
                e.printStackTrace();
                childHolder.channelPlayback.setSelected(false);
                childHolder.channelPlayback.setEnabled(false);
            }
            // Online channels get black name text and gray info text; every other state gets half
            // gray for both.
            if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {
                childHolder.channelName.setTextColor(context.getResources().getColor(R.color.font_color_black));
                childHolder.channelInfo.setTextColor(context.getResources().getColor(R.color.font_color_gray));
            } else {
                childHolder.channelName.setTextColor(context.getResources().getColor(R.color.font_color_half_gray));
                childHolder.channelInfo.setTextColor(context.getResources().getColor(R.color.font_color_half_gray));
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views so findViewById runs once per inflated row.
     */
    private class GroupHolder {

        private ImageView deviceThumbnail;
        private TextView  deviceName;
        private TextView  deviceInfo;

        @SuppressWarnings("unused")
        private ImageView deviceExhibition;

        public GroupHolder(View v) {
            deviceThumbnail = (ImageView) v.findViewById(R.id.deviceListGroupDevice);
            deviceName = (TextView) v.findViewById(R.id.deviceListGroupDeviceName);
            deviceInfo = (TextView) v.findViewById(R.id.deviceListGroupDeviceInfo);
            deviceExhibition = (ImageView) v.findViewById(R.id.deviceListGroupExhibition);
        }
    }

    /**
     * Same caching for child rows, looked up from the child item layout.
     */
    private class ChildHolder {
        private ImageView channelThumbnail;
        private TextView  channelName;
        private TextView  channelInfo;
        private TextView  channelPlayback;

        public ChildHolder(View v) {
            channelThumbnail = (ImageView) v.findViewById(R.id.deviceListChannel);
            channelName = (TextView) v.findViewById(R.id.deviceListChannelName);
            channelInfo = (TextView) v.findViewById(R.id.deviceListChannelInfo);
            channelPlayback = (TextView) v.findViewById(R.id.deviceListPlayback);
        }
    }

    /**
     * Folds the path segments from first to last through the device_list_group_path format string,
     * which takes the text so far and the next segment. For [A, B, C] the text goes A, then
     * format(A, B), then format(that, C). A null or empty list gives an empty string, and a single
     * segment is returned unchanged.
     */
    private String getGroupPath(
            List<String> groupNamePathes) {
        String text = "";
        if (groupNamePathes == null || groupNamePathes.size() == 0) {
            return text;
        }
        text = groupNamePathes.get(0);
        if (groupNamePathes.size() != 1) {
            for (int i = 0; i < groupNamePathes.size() - 1; i++) {
                if ((i + 1) < groupNamePathes.size()) {
                    text = String.format(context.getString(R.string.device_list_group_path), text,
                            groupNamePathes.get(i + 1));
                }
            }
        }
        return text;
    }
}

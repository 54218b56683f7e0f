/*
 * Draws the rows of an organization tree (groups, favorites, devices, channels and a "load more"
 * row) and tracks which channels the user has selected. Tapping a row's check image either hands
 * the node back to the calling activity in alarm trees, or calls setCheckImg, which passes the
 * node to setDeviceChannelCheckd for devices or setChannelParentChecked for single channels.
 * Selection is held in two places that must agree: the seletChannels list and each node's
 * ISCHECKED extended attribute, which getConvertView reads to draw the check state. Outside
 * favorite trees the selection stops at 16 channels. After each change the listener gets the new
 * count, or 16 when the cap blocks a pick, so setListener must be called before any selection
 * because the listener is used without a null check.
 */
package com.mm.dss.devicetree.organiztree.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.LogicalInfo;
import com.android.business.exception.BusinessException;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.dss.devicetree.R;
import com.mm.dss.devicetree.organizecommon.OrganizeConstant;
import com.mm.dss.devicetree.organiztree.activities.OrganizTreeActivity;

import java.util.ArrayList;
import java.util.List;

public class OrganizTreeAdapter extends TreeListViewAdapter {

    private Context context;
    private List<DataInfo> dataInfoLists;
    private OnChannelSelectListener onChannelSelectListener;
    private List<DataInfo> seletChannels;
    private String treeType;

    /**
     * Caches the row's child views on the row itself, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        LinearLayout organizRlt;
        ImageView organizLeftImag;
        TextView titleTxt;
        TextView beyondTxt;
        ImageView checkImag;
    }

    /**
     * Receives the number of selected channels after each toggle, or 16 when the cap blocks a
     * selection.
     */
    public interface OnChannelSelectListener {
        void refreshSelectedChannles(int number);
    }

    /**
     * The datas reference is kept as dataInfoLists so setChannelParentChecked can test whether a
     * channel's device is shown in this tree. The selection list starts empty.
     */
    public OrganizTreeAdapter(PullToRefreshListView mTree, Context context, List<DataInfo> datas, int defaultExpandLevel, String treeType, OnClickTreeItemListener treeItemListener) throws IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel, treeType, treeItemListener);
        this.context = context;
        this.dataInfoLists = datas;
        this.seletChannels = new ArrayList<>();
        this.treeType = treeType;
    }

    public void setListener(OnChannelSelectListener listener) {
        this.onChannelSelectListener = listener;
    }

    public List<DataInfo> getSeletChannels() {
        return seletChannels;
    }

    /**
     * Marks the device, then fetches its channels of the given categories and adds each one to the
     * selection or removes it. The channelInfos argument is replaced by the fetched list. When
     * checking, a channel is added only if it is online or the tree is a favorite tree, and only
     * if it is not already listed. Example: with 14 channels selected and a device of 4 online
     * channels, two are added, the size reaches 16, the listener receives 16 and the method
     * returns with the device still marked.
     */
    private void setDeviceChannelCheckd(DataInfo device, List<ChannelInfo> channelInfos, List<ChannelInfo.ChannelCategory> categories, boolean isChecked) {
        device.setExtandAttributeValue(OrganizeConstant.ISCHECKED, isChecked);
        try {
            channelInfos = ChannelModuleProxy.getInstance().getChannelListByCategory(device.getUuid(), categories);
            if (channelInfos != null) {
                for (ChannelInfo channelInfo : channelInfos) {
                    if (isChecked) {
                        if (seletChannels.size() == 16 && !treeType.equals(OrganizeConstant.FAVORITETYPE)) {
                            onChannelSelectListener.refreshSelectedChannles(16);
                            return;
                        }
                        // Without the online test, offline channels of an online device would
                        // enter the preview selection. Favorite trees accept any state.
                        if (!seletChannels.contains(channelInfo) && (channelInfo.getState() == ChannelInfo.ChannelState.Online || treeType.equals(OrganizeConstant.FAVORITETYPE))) {
                            for (DataInfo dataInfo : seletChannels) {
                                // Matching on the channel serial code treats a different channel
                                // object with the same code as a duplicate. A match shows a toast,
                                // clears both marks and ends the whole loop.
                                if (((ChannelInfo) dataInfo).getChnSncode().equals(channelInfo.getChnSncode())) {
                                    ((OrganizTreeActivity) context).toast(channelInfo.getName() + context.getString(R.string.organize_channel_has_select));
                                    device.setExtandAttributeValue(OrganizeConstant.ISCHECKED, false);
                                    channelInfo.setExtandAttributeValue(OrganizeConstant.ISCHECKED, false);
                                    return;
                                }
                            }
                            seletChannels.add(channelInfo);
                        }
                    } else {
                        seletChannels.remove(channelInfo);
                    }
                    // This runs for every channel the loop reaches, including offline ones that
                    // were not added, so each channel's mark follows the device.
                    channelInfo.setExtandAttributeValue(OrganizeConstant.ISCHECKED, isChecked);
                }
            }
        } catch (BusinessException e) {
            // When the channel fetch fails, the device mark set at the top is reverted.
            device.setExtandAttributeValue(OrganizeConstant.ISCHECKED, !isChecked);
            e.printStackTrace();
        }
    }

    /**
     * Adds or removes one channel, then recomputes its parent device's mark: the device counts as
     * checked only if every one of its video input channels has ISCHECKED true. The caller must
     * set the channel's own flag first. Example: a device with three channels flagged true, true
     * and missing ends up unchecked.
     */
    public void setChannelParentChecked(ChannelInfo channelInfo, boolean isChecked) {
        if (isChecked) {
            for (DataInfo dataInfo : seletChannels) {
                if (((ChannelInfo) dataInfo).getChnSncode().equals(channelInfo.getChnSncode())) {
                    ((OrganizTreeActivity) context).toast(channelInfo.getName() + context.getString(R.string.organize_channel_has_select));
                    channelInfo.setExtandAttributeValue(OrganizeConstant.ISCHECKED, false);
                    return;
                }
            }
            seletChannels.add(channelInfo);
        } else {
            seletChannels.remove(channelInfo);
        }
        try {
            // The parent device is updated only if it is one of the nodes this tree was built
            // with.
            DataInfo parentNode = ChannelModuleProxy.getInstance().getDevicByChnlID(channelInfo.getUuid());
            if (dataInfoLists.contains(parentNode)) {
                List<ChannelInfo.ChannelCategory> categories = new ArrayList<>();
                categories.add(ChannelInfo.ChannelCategory.videoInputChannel);
                List<ChannelInfo> channelInfos = ChannelModuleProxy.getInstance().getChannelListByCategory(parentNode.getUuid(), categories);
                if (isChecked) {
                    parentNode.setExtandAttributeValue(OrganizeConstant.ISCHECKED, true);
                    for (ChannelInfo channelInfo1 : channelInfos) {
                        // A missing flag counts as unchecked. The loop keeps going after it, but
                        // the device stays false.
                        if (channelInfo1.getExtandAttributeValue(OrganizeConstant.ISCHECKED) != null) {
                            if (!(boolean) channelInfo1.getExtandAttributeValue(OrganizeConstant.ISCHECKED)) {
                                parentNode.setExtandAttributeValue(OrganizeConstant.ISCHECKED, false);
                                break;
                            }
                        } else {
                            parentNode.setExtandAttributeValue(OrganizeConstant.ISCHECKED, false);
                        }
                    }
                } else {
                    parentNode.setExtandAttributeValue(OrganizeConstant.ISCHECKED, false);
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one row using the holder pattern. Because rows are recycled, visibility, gravity,
     * drawable and check state are reset on every bind before the node-type branch applies its own
     * settings and the tree-type rules decide whether the check image is shown.
     */
    @Override
    public View getConvertView(final DataInfo node, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.organizlist_item, parent, false);
            holder = new ViewHolder();
            holder.organizRlt = (LinearLayout) convertView.findViewById(R.id.organiz_rlt);
            holder.organizLeftImag = (ImageView) convertView.findViewById(R.id.organiz_leftimag);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.organiz_title);
            holder.beyondTxt = (TextView) convertView.findViewById(R.id.beyond_txt);
            holder.checkImag = (ImageView) convertView.findViewById(R.id.files_choice);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Measures the load-more text width once, on the first bind.
        measureTextWidth(holder.titleTxt);
        DataInfo tmpNode = null;
        // A LogicalInfo wraps the real node, and display and click handling use the wrapped node.
        // The parent address text is still read from the outer node.
        if (node instanceof LogicalInfo) {
            tmpNode = ((LogicalInfo) node).getDataInfo();
        } else {
            tmpNode = node;
        }
        holder.beyondTxt.setVisibility(View.VISIBLE);
        // The parent address is hidden on the first row and on any node whose ROOTNODEMAKE value
        // is 0.
        if (position == 0 || (tmpNode.getExtandAttributeValue(OrganizeConstant.ROOTNODEMAKE) != null && (int) tmpNode.getExtandAttributeValue(OrganizeConstant.ROOTNODEMAKE) == 0)) {
            holder.beyondTxt.setVisibility(View.GONE);
        }
        holder.beyondTxt.setText((String) node.getExtandAttributeValue(OrganizeConstant.PARENTADDRESSSTR));
        holder.beyondTxt.setTextColor(context.getResources().getColor(R.color.font_color_half_gray));
        // The listener needs a final copy of the unwrapped node.
        final DataInfo info = tmpNode;
        holder.checkImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In alarm trees, tapping the check image returns the node as SELECTEDCHANNEL with
                // RESULT_OK and closes the activity, instead of toggling a selection.
                if (treeType.equals(OrganizeConstant.ALARMTYPE)) {
                    Intent intent = new Intent();
                    intent.putExtra(OrganizeConstant.SELECTEDCHANNEL, info);
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((Activity) mContext).finish();
                } else {
                    setCheckImg(info);
                }
            }
        });

        // Restores the defaults that the load-more branch removes, so a recycled load-more row
        // doesn't leak its look into other rows.
        holder.organizLeftImag.setVisibility(View.VISIBLE);
        holder.checkImag.setVisibility(View.VISIBLE);
        holder.titleTxt.setGravity(Gravity.NO_GRAVITY);
        holder.titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // A node that was never toggled has no flag and is drawn unchecked.
        if (tmpNode.getExtandAttributeValue(OrganizeConstant.ISCHECKED) != null) {
            holder.checkImag.setSelected((boolean) tmpNode.getExtandAttributeValue(OrganizeConstant.ISCHECKED));
        } else {
            holder.checkImag.setSelected(false);
        }
        // node types: 0 favorite, 1 group, 2 device, 3 channel, 4 "load more" row
        if (tmpNode.getNodeType() == 1) {
            holder.organizLeftImag.setImageResource(R.mipmap.orgnize_root);
            holder.titleTxt.setText(((GroupInfo) tmpNode).getGroupName());
            holder.titleTxt.setTextColor(context.getResources().getColor(R.color.font_color_gray));
            holder.checkImag.setVisibility(View.GONE);
        } else if (tmpNode.getNodeType() == 0) {
            holder.organizLeftImag.setImageResource(R.mipmap.device_favorites_normal);
            holder.titleTxt.setText((String) tmpNode.getExtandAttributeValue(OrganizeConstant.FAVROTENAME));
            holder.titleTxt.setTextColor(context.getResources().getColor(R.color.font_color_gray));
            holder.checkImag.setVisibility(View.GONE);
        } else if (tmpNode.getNodeType() == 2) {
            // Offline devices hide the check image, so they can't be picked here.
            DeviceInfo deviceInfo = (DeviceInfo) tmpNode;
            if (deviceInfo.getState() == DeviceInfo.DeviceState.Online) {
                holder.organizLeftImag.setImageResource(R.mipmap.device_device_online);
                holder.checkImag.setVisibility(View.VISIBLE);
                holder.titleTxt.setTextColor(context.getResources().getColor(R.color.font_color_gray));
            } else {
                holder.organizLeftImag.setImageResource(R.mipmap.device_device_offline);
                holder.checkImag.setVisibility(View.GONE);
                holder.titleTxt.setTextColor(context.getResources().getColor(R.color.font_color_half_gray));
            }
            holder.titleTxt.setText(deviceInfo.getName());
        } else if (tmpNode.getNodeType() == 4) {
            holder.organizLeftImag.setVisibility(View.GONE);
            holder.checkImag.setVisibility(View.GONE);
            holder.beyondTxt.setVisibility(View.GONE);
            holder.titleTxt.setText(R.string.organize_load_more);
            holder.titleTxt.setTextColor(context.getResources().getColor(R.color.font_color_gray));
            holder.titleTxt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            holder.titleTxt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.device_tree_loading_img, 0, 0, 0);
        } else {
            // Type 3, and any type not matched above, is drawn as a channel.
            ChannelInfo channelInfo = (ChannelInfo) tmpNode;
            // For video inputs the icon depends on online state and on whether the camera type is
            // Normal. Any other camera type uses the PTZ icon.
            if (channelInfo.getVideoInputInfo() != null) {
                if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {
                    if (channelInfo.getVideoInputInfo().getCameraType().equals(ChannelInfo.CameraType.Normal)) {
                        holder.organizLeftImag.setImageResource(R.mipmap.common_device_type_normal_online);
                    } else {
                        holder.organizLeftImag.setImageResource(R.mipmap.common_device_type_ptz_online);
                    }
                    holder.checkImag.setVisibility(View.VISIBLE);
                    holder.titleTxt.setTextColor(context.getResources().getColor(R.color.font_color_gray));
                } else {
                    if (channelInfo.getVideoInputInfo().getCameraType().equals(ChannelInfo.CameraType.Normal)) {
                        holder.organizLeftImag.setImageResource(R.mipmap.common_device_type_normal_offline);
                    } else {
                        holder.organizLeftImag.setImageResource(R.mipmap.common_device_type_ptz_offline);
                    }
                    holder.checkImag.setVisibility(View.GONE);
                    holder.titleTxt.setTextColor(context.getResources().getColor(R.color.font_color_half_gray));
                }
            }
            // Alarm input channels replace the icon and colour only. Check visibility stays as set
            // above.
            if (channelInfo.getCategory() == ChannelInfo.ChannelCategory.alarmInputChannel) {
                if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {
                    holder.organizLeftImag.setImageResource(R.mipmap.organize_alarm_input_n);
                    holder.titleTxt.setTextColor(context.getResources().getColor(R.color.font_color_gray));
                } else {
                    holder.organizLeftImag.setImageResource(R.mipmap.organize_alarm_input_h);
                    holder.titleTxt.setTextColor(context.getResources().getColor(R.color.font_color_half_gray));
                }
            }
            holder.titleTxt.setText(channelInfo.getName());
        }
        // The tree type has the final say on the check image. In alarm, single-preview, map and
        // playback trees it is shown only for devices in alarm trees. Favorite trees show it for
        // every device and channel, online or not.
        if (treeType.equals(OrganizeConstant.ALARMTYPE) || treeType.equals(OrganizeConstant.SINGLEPREVIEWTYPE) || treeType.equals(OrganizeConstant.MAPTYPE) ||
                treeType.equals(OrganizeConstant.PLAYBACK)) {
            if (tmpNode.getNodeType() == 3 || tmpNode.getNodeType() == 1 || tmpNode.getNodeType() == 0) {
                holder.checkImag.setVisibility(View.GONE);
            } else if (tmpNode.getNodeType() == 2 && treeType.equals(OrganizeConstant.ALARMTYPE)) {
                holder.checkImag.setVisibility(View.VISIBLE);
            } else {
                holder.checkImag.setVisibility(View.GONE);
            }
        } else if (treeType.equals(OrganizeConstant.FAVORITETYPE) && (tmpNode.getNodeType() == 3 ||
                tmpNode.getNodeType() == 2)) {
            holder.checkImag.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Stores in the inherited loadStrLength the pixel width of the load-more string, measured with
     * the title's paint. A negative value means it has not been measured yet.
     */
    private void measureTextWidth(TextView titleTxt) {
        if (loadStrLength < 0) {
            Rect rect = new Rect();
            String loadAllStr = mContext.getString(R.string.organize_load_more);
            TextPaint paint = titleTxt.getPaint();
            paint.getTextBounds(loadAllStr, 0, loadAllStr.length(), rect);
            loadStrLength = rect.width();
        }
    }

    /**
     * Decides whether a tap counts, then toggles the node. Channels count if they are online or
     * the tree is a favorite tree. Devices count in favorite trees, or if they are online while
     * fewer or more than 16 channels are selected. Every other node type always counts. The
     * current ISCHECKED flag picks the path, and a missing flag is treated as a first check. After
     * the change the list redraws and the listener gets the new count.
     */
    @Override
    public void setCheckImg(DataInfo node) {
        boolean broadcast = false;
        List<ChannelInfo.ChannelCategory> categories = null;
        if (node.getNodeType() == 3) {
            if (((ChannelInfo) node).getState() == ChannelInfo.ChannelState.Online || treeType.equals(OrganizeConstant.FAVORITETYPE)) {
                broadcast = true;
            }
        } else if (node.getNodeType() == 2) {
            if (treeType.equals(OrganizeConstant.FAVORITETYPE)) {
                broadcast = true;
            } else {
                DeviceInfo deviceInfo = (DeviceInfo) node;
                if (deviceInfo.getState() == DeviceInfo.DeviceState.Online && seletChannels.size() != 16)
                    broadcast = true;
            }
        } else {
            broadcast = true;
        }
        if (broadcast) {
            categories = new ArrayList<>();
            categories.add(ChannelInfo.ChannelCategory.videoInputChannel);
            List<ChannelInfo> channelInfos = new ArrayList<>();
            if (node.getExtandAttributeValue(OrganizeConstant.ISCHECKED) != null) {
                if (node.getNodeType() == 2) {
                    // For devices, the new state is the inverse of the current flag, and
                    // setDeviceChannelCheckd sets the device mark itself.
                    setDeviceChannelCheckd(node, channelInfos, categories, !(boolean) node.getExtandAttributeValue(OrganizeConstant.ISCHECKED));
                } else {
                    // At 16 channels, checking an unchecked channel is refused, but unchecking a
                    // checked one is still allowed.
                    if (seletChannels.size() == 16 && !(boolean) node.getExtandAttributeValue(OrganizeConstant.ISCHECKED) && !treeType.equals(OrganizeConstant.FAVORITETYPE)) {
                        onChannelSelectListener.refreshSelectedChannles(16);
                        return;
                    }
                    // The channel's flag must be flipped before setChannelParentChecked, because
                    // that method reads the flags of all the sibling channels to compute the
                    // device mark.
                    node.setExtandAttributeValue(OrganizeConstant.ISCHECKED, !(boolean) node.getExtandAttributeValue(OrganizeConstant.ISCHECKED));
                    setChannelParentChecked((ChannelInfo) node, (boolean) node.getExtandAttributeValue(OrganizeConstant.ISCHECKED));
                }
            } else {
                // The flag is set up front for a first check and put back to false if the cap
                // refuses the selection.
                node.setExtandAttributeValue(OrganizeConstant.ISCHECKED, true);
                if (node.getNodeType() == 2) {
                    setDeviceChannelCheckd(node, channelInfos, categories, true);
                } else {
                    if (seletChannels.size() == 16 && !treeType.equals(OrganizeConstant.FAVORITETYPE)) {
                        node.setExtandAttributeValue(OrganizeConstant.ISCHECKED, false);
                        onChannelSelectListener.refreshSelectedChannles(16);
                        return;
                    }
                    setChannelParentChecked((ChannelInfo) node, true);
                }
            }
            notifyDataSetChanged();
            onChannelSelectListener.refreshSelectedChannles(seletChannels.size());
        }
    }
}

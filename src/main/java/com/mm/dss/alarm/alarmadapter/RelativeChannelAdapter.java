/*
 * Binds AlarmSchemeLinkVideo entries to list rows and looks up each entry's device and channel
 * through ChannelModuleProxy by codeChannelId at bind time. Rows are recycled through the
 * ViewHoder tag, so each bind must overwrite every field it shows.
 */
package com.mm.dss.alarm.alarmadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.exception.BusinessException;
import com.mm.dss.R;

import java.util.List;

public class RelativeChannelAdapter extends BaseAdapter {
    private Context context;
    private List<AlarmSchemeLinkVideo> linkVideos;

    /**
     * The list is held by reference, and getCount follows its size.
     */
    public RelativeChannelAdapter(Context context, List<AlarmSchemeLinkVideo> linkVideos) {
        this.context = context;
        this.linkVideos = linkVideos;
    }

    @Override
    public int getCount() {
        return linkVideos.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed: getItem gives null and getItemId gives 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoderView;
        // New rows are inflated without a parent and their views cached in the tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            hoderView = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_channel_item,null);
            hoderView.leftImg = (ImageView) convertView.findViewById(R.id.left_img);
            hoderView.channelName = (TextView) convertView.findViewById(R.id.item_channel_name);
            hoderView.channelAddress = (TextView) convertView.findViewById(R.id.item_channel_address);
            hoderView.checkBox = (ImageView) convertView.findViewById(R.id.alarm_item_checkbox);
            convertView.setTag(hoderView);
        }else {
            hoderView = (ViewHoder) convertView.getTag();
        }
        AlarmSchemeLinkVideo alarmSchemeLinkVideo = linkVideos.get(position);
        // If either lookup throws BusinessException, the row's name, device and icon are cleared
        // so that a recycled row does not keep showing another channel's values.
        try {
            // Both lookups use the same codeChannelId and run on every bind.
            DeviceInfo deviceInfo = ChannelModuleProxy.getInstance().getDevicByChnlID(alarmSchemeLinkVideo.codeChannelId);
            ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannel(alarmSchemeLinkVideo.codeChannelId);
            hoderView.channelAddress.setText(deviceInfo.getName());
            // PTZ cameras get their own icon; every other camera type gets the normal-device icon.
            if (channelInfo.getVideoInputInfo().getCameraType().equals(ChannelInfo.CameraType.CameraPtz))
                hoderView.leftImg.setImageResource(R.mipmap.common_device_type_ptz_online);
            else
                hoderView.leftImg.setImageResource(R.mipmap.common_device_type_normal_online);
            hoderView.channelName.setText(channelInfo.getName());
        } catch (BusinessException e) {
            hoderView.channelAddress.setText("");
            hoderView.channelName.setText("");
            hoderView.leftImg.setImageDrawable(null);
            e.printStackTrace();
        }
        return convertView;

    }
    /**
     * Caches a row's child views so a recycled row skips findViewById.
     */
    class ViewHoder {
        ImageView leftImg;
        TextView channelName;
        TextView channelAddress;
        ImageView checkBox;
    }
}

/*
 * Lists the channels the user viewed recently. Each row shows a PTZ or normal camera icon, the
 * channel name, a recent-time label and a playback button. The adapter renders a caller-supplied
 * list. In getView it looks up the live ChannelInfo by the record's channel id, which lets it tint
 * the row by online state and refresh the name, and it restores the row's inflated colours when
 * the lookup finds nothing. Tapping playback reloads the channel asynchronously, checks the
 * record-play right, and opens PlayBackActivity with a one-element channel list.
 */
package com.mm.dss.mainpage;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecentChannel;
import com.android.business.exception.BusinessException;
import com.android.business.group.PrivilegeModuleProxy;
import com.android.dahua.dhplaymodule.playback.PlayBackActivity;
import com.example.dhcommonlib.util.TimeDataHelper;
import com.mm.dss.R;
import com.mm.dss.common.DSSHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道历史记录适配器
 *
 */
public class ChannelHistoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy; null means an empty adapter.
     */
    private List<RecentChannel> mListData;

    public ChannelHistoryAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Only stores the reference and does not call notifyDataSetChanged, so the list view redraws
     * only when that is triggered separately. Passing null makes getCount return 0.
     */
    public void setDateSets(List<RecentChannel> list) {
        this.mListData = list;
    }


    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public RecentChannel getItem(int position) {
        // Returns null, instead of throwing, when the list is null or the index falls outside
        // 0..size-1.
        return (mListData != null && position >= 0 && position < mListData.size()) ? mListData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id follows the slot and not the channel when the list
        // is reordered or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (mListData == null || position < 0 || position >= mListData.size()) {
            return null;
        }

        // The inflater comes from the stored context on every call, so the adapter needs a live
        // context for as long as it is shown.
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DeviceTreeAdapterHolder holder;

        // Recycling: a holder is built once per inflated row and kept in the view's tag, and
        // reused rows get it back instead of repeating the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_main_channelhistory_item, null);
            holder = new DeviceTreeAdapterHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeviceTreeAdapterHolder) convertView.getTag();
        }

        final RecentChannel recentChannel = getItem(position);
        ChannelInfo channelInfo = null;
        try {
            // Synchronous lookup by channel id. On BusinessException channelInfo stays null and
            // the row falls back to its default styling below.
            channelInfo = ChannelModuleProxy.getInstance().getChannelBySn(recentChannel.getChannelId());
        } catch (BusinessException e) {
            e.printStackTrace();
        }

        // The icon comes from the type string stored in the recent record, not from the live info,
        // so it is still chosen when the lookup fails.
        if (TextUtils.equals(recentChannel.getChannelType(),ChannelInfo.CameraType.CameraPtz.toString())) {
            holder.ivChannel.setImageResource(R.drawable.common_channel_icon_ptz);
        } else {
            holder.ivChannel.setImageResource(R.drawable.common_channel_icon_normal);
        }

        // Shows the recorded name first; the live name replaces it below when the lookup
        // succeeded.
        holder.tvChannelName.setText(recentChannel.getChannelName());

        // Online selects the icon and uses black for the name and gray for the time. Any other
        // state uses half-gray for both.
        if (channelInfo != null && mContext != null) {
            holder.ivChannel.setSelected(channelInfo.getState() == ChannelInfo.ChannelState.Online);
            holder.tvChannelName.setTextColor(channelInfo.getState() == ChannelInfo.ChannelState.Online ?
                    mContext.getResources().getColor(R.color.font_color_black)
                    : mContext.getResources().getColor(R.color.font_color_half_gray)
            );
            holder.tvChannelRecentTime.setTextColor(channelInfo.getState() == ChannelInfo.ChannelState.Online ?
                    mContext.getResources().getColor(R.color.font_color_gray)
                    : mContext.getResources().getColor(R.color.font_color_half_gray)
            );
            holder.tvChannelName.setText(channelInfo.getName());
        } else {
            // A recycled row may still carry another channel's online colours, so the values
            // captured when the row was inflated are put back.
            holder.ivChannel.setSelected(holder.defaultIconSelected);
            holder.tvChannelName.setTextColor(holder.defaultNameColors);
            holder.tvChannelRecentTime.setTextColor(holder.defaultTimeColors);
        }

        holder.tvChannelRecentTime.setText(TimeDataHelper.displayEventTime(mContext, recentChannel.getTime()));

        holder.tvPlayback.setSelected(true);
        // A new listener is set on every bind and replaces the old one, so a recycled row always
        // plays the recentChannel of its current position.
        holder.tvPlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel is loaded again by id before the right check, and the result arrives
                // through the DSSHandler callback.
                ChannelModuleProxy.getInstance().asynLoadChannelBySn(recentChannel.getChannelId(), new DSSHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        // Only msg.what == 1 is handled, with the ChannelInfo in msg.obj; any
                        // other result ends the tap with no feedback.
                        if (msg.what == 1) {
                            ChannelInfo channelInfo = (ChannelInfo) msg.obj;
                            try {
                                // Without the record-play right, a toast is shown and playback
                                // stops. If the check itself throws, playback does not open.
                                if (!PrivilegeModuleProxy.getInstance().hasRecordPlayRight(channelInfo.getUuid())) {
                                    if (mContext != null)
                                        Toast.makeText(mContext, R.string.main_playback_no_right, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (BusinessException e) {
                                e.printStackTrace();
                                return;
                            }
                            // PlayBackActivity receives a list under "Key_device_info_list".
                            // ArrayList is Serializable, so the cast holds.
                            List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
                            channelInfos.add(channelInfo);

                            Intent intent = new Intent(mContext, PlayBackActivity.class);
                            intent.putExtra("Key_device_info_list", (Serializable) channelInfos);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views together with their state as inflated, so getView can reset
     * rows whose channel has no live info.
     */
    private class DeviceTreeAdapterHolder {
        public ImageView ivChannel;
        public TextView tvChannelName;
        public TextView tvChannelRecentTime;
        public TextView tvPlayback;
        public boolean defaultIconSelected;
        public ColorStateList defaultNameColors;
        public ColorStateList defaultTimeColors;

        public DeviceTreeAdapterHolder(View convertView) {
            ivChannel = (ImageView) convertView.findViewById(R.id.ivChannel);
            tvChannelName = (TextView) convertView.findViewById(R.id.tvChannelName);
            tvChannelRecentTime = (TextView) convertView.findViewById(R.id.tvChannelRecentTime);
            tvPlayback = (TextView) convertView.findViewById(R.id.tvPlayback);
            // Read before any binding, so these values are the layout's own defaults and not a
            // previous channel's colours.
            defaultIconSelected = ivChannel.isSelected();
            defaultNameColors = tvChannelName.getTextColors();
            defaultTimeColors = tvChannelRecentTime.getTextColors();
        }
    }

}

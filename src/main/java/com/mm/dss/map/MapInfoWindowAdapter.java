/*
 * Supplies list rows for the channels inside one merged map entity, each showing the channel name
 * and an icon chosen by the channel's status. The channel list is taken from the merge entity
 * once, in the constructor. getView reuses recycled rows through a ViewHolder kept in the view's
 * tag, so the child views are looked up only when a row is first inflated.
 */
package com.mm.dss.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.dss.R;
import com.mm.dss.map.entity.GisChannelEntity;
import com.mm.dss.map.entity.GisChannelsMergeEntity;

import java.util.List;

/**
 * 合并窗口Adapter
 */
public class MapInfoWindowAdapter extends BaseAdapter {

    private Context mContext;
    private List<GisChannelEntity> mMergeEntities;
    private LayoutInflater mInflater;

    class ViewHolder {
        ImageView img_channel_icon;
        TextView tx_channel;
    }

    public MapInfoWindowAdapter(Context context, GisChannelsMergeEntity gisChannelsMergeEntity) {
        mContext = context;
        mMergeEntities = gisChannelsMergeEntity.getGisChannelEntities();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null channel list yields zero rows instead of failing.
        return mMergeEntities == null ? 0 : mMergeEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the row its layout params without
            // adding it to the parent; the list adds it itself.
            convertView = mInflater.inflate(R.layout.item_info_window_channel, parent,false);
            holder.img_channel_icon= (ImageView) convertView.findViewById(R.id.img_channel_icon);
            holder.tx_channel= (TextView) convertView.findViewById(R.id.tx_channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tx_channel.setText(mMergeEntities.get(position).getChannelName());
        // Status 1 (ON_LINE_CHANNEL in MapManager) gets the map_pop_device_n icon, and every other
        // status gets map_pop_device_d.
        holder.img_channel_icon.setImageResource(mMergeEntities.get(position).getStatus() == 1 ?
                R.drawable.map_pop_device_n : R.drawable.map_pop_device_d);
        return convertView;
    }
}

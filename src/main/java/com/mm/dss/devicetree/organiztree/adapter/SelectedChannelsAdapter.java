/*
 * Lists the channels already selected, with a checkbox on each row, and reports every checkbox tap
 * to a listener. The checked state of each position is held in a boolean array that starts all
 * true, has the list's length at construction, and is counted by getCheckedItemCount.
 */
package com.mm.dss.devicetree.organiztree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.mm.dss.devicetree.R;

import java.util.List;

public class SelectedChannelsAdapter extends BaseAdapter {

    private Context mContext;
    private List<DataInfo> mListData;
    private boolean[] mCheckState;
    private LayoutInflater mLayoutInflater;
    private IOnSelectedChannelsClick mCheckItemListener;

    /**
     * A null list leaves both the data and the state array null, so getCount returns 0.
     */
    public SelectedChannelsAdapter(Context context, List<DataInfo> list) {
        mContext = context;
        if (list != null) {
            mListData = list;
            mCheckState = new boolean[list.size()];
            for (int i = 0; i < list.size(); i++) {
                mCheckState[i] = true;
            }
        }
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemCheckedListener(IOnSelectedChannelsClick listener) {
        mCheckItemListener = listener;
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Returns no view when there is no data or the position is out of range.
        if (mListData == null || position < 0 || position >= mListData.size())
            return null;

        final ChannelInfo channelInfo = (ChannelInfo) mListData.get(position);
        SelectedChannelsHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.group_list_selected_channels_item, null);
            holder = new SelectedChannelsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SelectedChannelsHolder) convertView.getTag();
        }
        holder.tvChannelName.setTextColor(mContext.getResources().getColor(R.color.blue));
        holder.tvChannelName.setText(channelInfo.getName());
        // Each bind sets the checkbox checked, and the checkbox's per-position state is kept only
        // in mCheckState.
        holder.cbCheckChannel.setChecked(true);
        holder.cbCheckChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkbox = (CheckBox) view;
                // The new state is recorded before the listener is called. The list redraws only
                // when a listener is set.
                mCheckState[position] = checkbox.isChecked();
                if (mCheckItemListener != null) {
                    mCheckItemListener.onSelectedChannelsClick(SelectedChannelsAdapter.this,channelInfo, checkbox.isChecked());
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Counts the true entries across the first getCount positions, so the state array must be at
     * least as long as the list.
     */
    public int getCheckedItemCount(){
        int iSize = 0;
        for (int i=0;i<getCount();i++){
            if(mCheckState[i]){
                iSize++;
            }
        }
        return iSize;
    }

    private class SelectedChannelsHolder {
        private RelativeLayout rlContent;
        public TextView tvChannelName;
        public CheckBox cbCheckChannel;

        public SelectedChannelsHolder(View view) {
            rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
            tvChannelName = (TextView) view.findViewById(R.id.tvChannelName);
            cbCheckChannel = (CheckBox) view.findViewById(R.id.cbCheckChannel);
        }
    }

    /**
     * Receives the adapter, the tapped channel and its new checked state.
     */
    public interface IOnSelectedChannelsClick {
        public void onSelectedChannelsClick(SelectedChannelsAdapter adapter, ChannelInfo channelInfo, boolean bCheck);
    }
}

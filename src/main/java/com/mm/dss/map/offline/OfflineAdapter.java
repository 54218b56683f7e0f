/*
 * Adapter that shows the manager's city tree in an ExpandableListView. Each top-level
 * OfflineMapCity is a group row showing its name, and its child cities are rows showing name,
 * formatted size and download percentage. Rows reuse recycled views through holder objects stored
 * as view tags. Percentages are looked up from OfflineManager on every bind, so
 * notifyDataSetChanged is enough to refresh progress.
 */
package com.mm.dss.map.offline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvara.android.basemap.entity.OfflineMapCity;
import com.velvara.android.basemap.entity.OfflineMapLocalData;
import com.mm.dss.R;

import java.util.List;

public class OfflineAdapter extends BaseExpandableListAdapter {

    private Context              mContext;
    private List<OfflineMapCity> mOfflineCities;
    private LayoutInflater       mInflater;
    /**
     * Holder for the most recently bound group row; it is kept as a field and overwritten on each
     * getGroupView call.
     */
    private ParentViewHolder parentHolder;

    public OfflineAdapter(Context context, List<OfflineMapCity> offlineCities) {
        mContext = context;
        mOfflineCities = offlineCities;
        // The list is held by reference, so cities added later to the same list appear after
        // notifyDataSetChanged.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        return mOfflineCities == null ? 0 : mOfflineCities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a missing list, an out-of-range group or a group whose child list is null.
        return (mOfflineCities == null || mOfflineCities.size() == 0) ?
            0 :
            (mOfflineCities.size() > groupPosition && mOfflineCities.get(groupPosition).getChildCities() != null) ?
                mOfflineCities.get(groupPosition).getChildCities().size() :
                0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (mOfflineCities == null || mOfflineCities.size() <= groupPosition) ? null : mOfflineCities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null rather than throwing when either position is out of range or the group has
        // no children.
        if (mOfflineCities != null && mOfflineCities.size() > groupPosition) {
            List<OfflineMapCity> temp = mOfflineCities.get(groupPosition).getChildCities();
            if (temp != null && temp.size() > childPosition) {
                return temp.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports ID 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_map_offline_province, parent, false);
            parentHolder = new ParentViewHolder();
            parentHolder.layout_parent = (LinearLayout) convertView.findViewById(R.id.layout_parent);
            parentHolder.tx_province = (TextView) convertView.findViewById(R.id.tx_province);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParentViewHolder) convertView.getTag();
        }
        // Indexes the list directly, so positions are expected to stay within getGroupCount.
        parentHolder.tx_province.setText(mOfflineCities.get(groupPosition).getCityName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder childHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_map_offline_city, parent, false);
            childHolder = new ChildViewHolder();
            childHolder.layout_child = (LinearLayout) convertView.findViewById(R.id.layout_child);
            childHolder.tx_city = (TextView) convertView.findViewById(R.id.tx_city);
            childHolder.tx_file_size = (TextView) convertView.findViewById(R.id.tx_file_size);
            childHolder.tx_download_status = (TextView) convertView.findViewById(R.id.tx_download_status);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        // Name, size and city ID are all read from the same child entry, so the shown percentage
        // belongs to the named city.
        childHolder.tx_city.setText(mOfflineCities.get(groupPosition).getChildCities().get(childPosition).getCityName());
        childHolder.tx_file_size.setText(formatDataSize(mOfflineCities.get(groupPosition).getChildCities().get(childPosition).getSize()));
        OfflineMapLocalData localData = OfflineManager.getInstance(mContext).getUpdateInfo(mOfflineCities.get(groupPosition).getChildCities().get(childPosition).getCityID());
        if (localData != null) {
            // Any non-null local data shows its ratio followed by a percent sign, for example 42%.
            childHolder.tx_download_status.setText(localData.getRatio() + "%");
        } else {
            // Clearing is needed because a recycled row may still show another city's percentage.
            childHolder.tx_download_status.setText("");

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ParentViewHolder {
        public LinearLayout layout_parent;
        public TextView     tx_province;
    }
    class ChildViewHolder {
        public LinearLayout layout_child;
        public TextView     tx_city;
        public TextView     tx_file_size;
        public TextView     tx_download_status;
    }

    /**
     * Sizes below 1 MiB show whole kilobytes by integer division, and larger sizes show megabytes
     * with one decimal: 500000 gives 488K, 2000000 gives 1.9M, 1048576 gives 1.0M and anything
     * under 1024 gives 0K.
     */
    public String formatDataSize(int size) {
        String ret = "";
        if (size < (1024 * 1024)) {
            ret = String.format("%dK", size / 1024);
        } else {
            ret = String.format("%.1fM", size / (1024 * 1024.0));
        }
        return ret;
    }

}

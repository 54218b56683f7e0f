/*
 * Backs a list view of PTZ preset points, where each row shows a preset's name beside an icon. The
 * colors and icon come from a vertical/horizontal flag fixed at construction. Callers replace the
 * whole list with setDataSet, and no method here calls notifyDataSetChanged, so refreshing the
 * view is left to the caller. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag.
 */
package com.android.dahua.dhplaymodule.playonline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.PtzPrePointInfo;
import com.android.dahua.dhplaymodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:预置点列表adapter
 *
 */
public class PresetListAdapter extends BaseAdapter {
    private Context context;
    private List<PtzPrePointInfo> mDataSet = new ArrayList<>();
    private boolean isVerView = false;

    public PresetListAdapter(Context context, boolean isVerView) {
        this.context = context;
        this.isVerView = isVerView;
    }

    public void setDataSet(List<PtzPrePointInfo> mDataSet) {
        // Stores the caller's list reference as given, so clearDataSet empties that same list.
        // Null is accepted and makes getCount return 0.
        this.mDataSet = mDataSet;
    }

    public void clearDataSet() {
        if (null != mDataSet) {
            mDataSet.clear();
        }
    }

    @Override
    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    @Override
    public PtzPrePointInfo getItem(int position) {
        // Returns null for a null or empty list, but an out-of-range position on a non-empty list
        // still reaches List.get.
        return mDataSet == null || mDataSet.size() == 0 ? null : mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and tagged with its holder once; recycled rows take the holder
        // back from the tag instead of looking up views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.preset_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PtzPrePointInfo info = getItem(position);
        holder.name.setText(info == null ? "" : info.getName());
        // Both branches set every styled property, so a recycled row never keeps the other mode's
        // look; in horizontal mode the background color 0 is fully transparent.
        if (isVerView) {
            holder.layout.setBackgroundResource(R.color.play_module_list_item_background);
            holder.img.setBackgroundResource(R.mipmap.play_online_ver_preset);
            holder.name.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        } else {
            holder.layout.setBackgroundColor(0);
            holder.img.setBackgroundResource(R.mipmap.play_online_hor_preset);
            holder.name.setTextColor(context.getResources().getColor(R.color.font_color_white));
        }
        return convertView;
    }

    /**
     * Caches the three child views of one inflated row so later bindings skip findViewById.
     */
    class ViewHolder {
        private RelativeLayout layout;
        private ImageView img;
        private TextView name;

        public ViewHolder(View itemView) {
            layout = (RelativeLayout) itemView.findViewById(R.id.preset_layout);
            img = (ImageView) itemView.findViewById(R.id.preset_img);
            name = (TextView) itemView.findViewById(R.id.preset_name);
        }
    }
}

/*
 * Shows favorite folders by name in an adapter-backed list, one row per FolderDBO. setDataSet only
 * swaps the backing list, so the rows change only when the caller notifies the adapter. getView
 * reuses recycled rows through a ViewHolder kept in each row's tag. The flag passed to the
 * constructor sets the row colours for every row: gray text on the list-item background, or white
 * text on a transparent background.
 */
package com.android.dahua.dhplaymodule.playonline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.FolderDBO;
import com.android.dahua.dhplaymodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:收藏夹列表adapter
 */
public class FavoriteListAdapter extends BaseAdapter {
    private Context context;
    private List<FolderDBO> mDataSet = new ArrayList<>();
    /**
     * Set only in the constructor. When true, rows get the gray-on-list-background style; when
     * false, they get white text on a transparent background.
     */
    private boolean isVerView = false;

    public FavoriteListAdapter(Context context, boolean isVerView) {
        this.context = context;
        this.isVerView = isVerView;
    }

    /**
     * Keeps the caller's list itself, not a copy. It may be null, in which case getCount reports
     * 0.
     */
    public void setDataSet(List<FolderDBO> mDataSet) {
        this.mDataSet = mDataSet;
    }

    @Override
    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    @Override
    public FolderDBO getItem(int position) {
        // Returns null only for a null or empty list. Any other position outside the list still
        // throws from List.get.
        return mDataSet == null || mDataSet.size() == 0 ? null : mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.favorite_list_item, null);
            holder = new ViewHolder(convertView);
            // The holder is kept in the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FolderDBO info = getItem(position);
        holder.name.setText(info == null ? "" : info.getFolderName());
        if (isVerView) {
            holder.layout.setBackgroundResource(R.color.play_module_list_item_background);
            holder.name.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        } else {
            // Colour 0 is fully transparent ARGB, so the parent's background shows through.
            holder.layout.setBackgroundColor(0);
            holder.name.setTextColor(context.getResources().getColor(R.color.font_color_white));
        }
        return convertView;
    }

    class ViewHolder {
        private RelativeLayout layout;
        private TextView name;

        public ViewHolder(View itemView) {
            layout = (RelativeLayout) itemView.findViewById(R.id.favorite_layout);
            name = (TextView) itemView.findViewById(R.id.favorite_name);
        }
    }
}

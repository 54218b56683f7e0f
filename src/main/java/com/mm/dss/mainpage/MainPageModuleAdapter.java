/*
 * Adapter for the home page's function modules. Each item pairs an icon resource with a display
 * name, and rows are recycled through a holder kept in the view tag. The nested item class also
 * carries a module type string, exposed through a getter and setter, that rendering does not use.
 */
package com.mm.dss.mainpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.dss.R;

import java.util.List;

/**
 * 首页功能模块adapter
 *
  */
public class MainPageModuleAdapter extends BaseAdapter{

    private Context mContext;
    private List<MainPageModuleItemData> mListData;

    /**
     * The list is kept by reference, and getCount and getItem assume it is non-null.
     */
    public MainPageModuleAdapter(Context context, List<MainPageModuleItemData> list) {
        mContext = context;
        mListData = list;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getView, this does no bounds check, so an out-of-range position throws from
        // List.get.
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An out-of-range position or a null entry makes getView return null.
        if (position < 0 || position >= mListData.size()) {
            return null;
        }

        MainPageModuleItemData itemData = mListData.get(position);

        if (itemData==null) {
            return null;
        }

        final LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        MainPageModuleHolder holder;

        // The holder is created once per inflated row and recovered from the tag when the row is
        // recycled.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_main_view_item, null);

            holder = new MainPageModuleHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (MainPageModuleHolder)convertView.getTag();
        }

        // Every bind rewrites the position tag, so a recycled icon always reports its current
        // slot.
        holder.ivModuleIcon.setTag(position);
        holder.ivModuleIcon.setImageResource(itemData.imeResId);
        holder.tvModuleName.setText(itemData.strModuleName);

        return convertView;
    }

    private class MainPageModuleHolder{
        private ImageView ivModuleIcon;
        private TextView tvModuleName;

        public MainPageModuleHolder(View view) {
            ivModuleIcon = (ImageView)view.findViewById(R.id.ivModuleIcon);
            tvModuleName = (TextView)view.findViewById(R.id.tvModuleName);
        }
    }

    /**
     * 装载模块数据
     * */
    public static class MainPageModuleItemData{
        /**
         * Drawable resource id handed to setImageResource for the icon.
         */
        private int imeResId;
        private String strModuleName;
        /**
         * Not read by this adapter; it is only reachable through getModuleType and setModuleType.
         */
        private String moduleType;

        public MainPageModuleItemData(int imeResId, String strModuleName,String moduleType) {
            this.imeResId = imeResId;
            this.strModuleName = strModuleName;
            this.moduleType = moduleType;
        }

        public String getModuleType() {
            return moduleType;
        }

        public void setModuleType(String moduleType) {
            this.moduleType = moduleType;
        }
    }
}

/*
 * Lists the alarm sources of one scheme, identified by the "Key_Alarm_Scheme_Id" int extra that
 * AlarmSchemeDetailActivity sends. initData fetches the sources once from SchemeModuleProxy into
 * mSchemeSources, and the inner adapter reads that list directly to draw each row. For every row
 * the adapter looks up the source's channel to pick an icon by channel type. Tapping a source name
 * opens a dialog showing the full name.
 */
package com.mm.dss.alarm.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.AlarmSchemeSource;
import com.android.business.entity.ChannelInfo;
import com.android.business.exception.BusinessException;
import com.android.business.scheme.SchemeModuleProxy;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.android.commonlib.widget.ContentDetailDialog;
import com.mm.dss.R;

import java.util.List;

public class AlarmSchemeDevicesActivity extends BaseActivity implements
        CommonTitle.OnTitleClickListener {

    private CommonTitle title_scheme_device_title;
    private ListView list_scheme_devices;
    private AlarmSchemeDevicesAdapter mAdapter;

    /**
     * Stays null if the fetch throws; getCount treats null as an empty list, so the screen then
     * shows no rows.
     */
    private List<AlarmSchemeSource> mSchemeSources;
    private int mCurrentSchemeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_scheme_device_list);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        title_scheme_device_title = (CommonTitle) findViewById(R.id.title_scheme_device_title);
        list_scheme_devices = (ListView) findViewById(R.id.list_scheme_devices);
    }

    private void initListener() {
        title_scheme_device_title.setOnTitleClickListener(this);
    }

    private void initData() {
        // A missing extra defaults to 0, which is then passed to the lookup as the scheme id.
        mCurrentSchemeId = getIntent().getIntExtra("Key_Alarm_Scheme_Id",0);
        try {
            mSchemeSources = SchemeModuleProxy.getInstance().getSchemeAlarmSource(mCurrentSchemeId);
        } catch (BusinessException businessException) {
            businessException.printStackTrace();
        }
        mAdapter = new AlarmSchemeDevicesAdapter();
        list_scheme_devices.setAdapter(mAdapter);
    }

    /**
     * Reads the activity's mSchemeSources rather than keeping its own copy, so rows reflect
     * whatever list initData stored.
     */
    class AlarmSchemeDevicesAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public AlarmSchemeDevicesAdapter() {
            mInflater = LayoutInflater.from(AlarmSchemeDevicesActivity.this);
        }

        @Override
        public int getCount() {
            return mSchemeSources == null ? 0 : mSchemeSources.size();
        }

        @Override
        public AlarmSchemeSource getItem(int position) {
            return mSchemeSources.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing in this screen uses item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated only when none is offered, and its child
            // views are cached in a ViewHolder tag.
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.alarm_scheme_source_item,parent,false);
                holder = new ViewHolder();
                holder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
                holder.tx_source_name = (TextView) convertView.findViewById(R.id.tx_source_name);
                holder.tx_source_type = (TextView) convertView.findViewById(R.id.tx_source_type);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tx_source_name.setText(mSchemeSources.get(position).strAlarmDeviceName);
            holder.tx_source_type.setText(mSchemeSources.get(position).strAlarmTypeName);
            ChannelInfo.ChannelType channelType = null;
            try{
                // The channel is looked up by the source's coding on every bind; if the lookup
                // throws, channelType stays null and the default icon is used.
                channelType = ChannelModuleProxy.getInstance().getChannel(mSchemeSources.get(position).strAlarmSrcCoding).getType();
            }catch (BusinessException businessException){
                businessException.printStackTrace();
            }
            holder.img_type.setImageResource(getImageByType(channelType));
            // A fresh listener is set on each bind, so a recycled view always opens the name of
            // the row it currently shows.
            holder.tx_source_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentDetailDialog contentDetailDialog = ContentDetailDialog.getInstance(mSchemeSources.get(position).strAlarmDeviceName);
                    contentDetailDialog.show(getSupportFragmentManager(),"ContentDetailDialog");
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView img_type;
            TextView tx_source_name;
            TextView tx_source_type;
        }

    }

    /**
     * Maps a channel type to a row icon: null gives the generic online device icon, PtzCamera the
     * PTZ icon, AlarmIn and AlarmOut share the alarm input icon, and any other type gets the
     * normal device icon.
     */
    private int getImageByType(ChannelInfo.ChannelType channelType) {
        if (channelType == null) {
            return R.mipmap.device_device_online;
        }
        if (channelType == ChannelInfo.ChannelType.PtzCamera) {
            return R.mipmap.common_device_type_ptz_online;
        }
        if (channelType == ChannelInfo.ChannelType.AlarmIn || channelType == ChannelInfo.ChannelType.AlarmOut) {
            return R.mipmap.organize_alarm_input_n;
        }
        return R.mipmap.common_device_type_normal_online;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            // Title element 0 closes the screen.
            case 0:
                finish();
                break;
        }
    }
}

/*
 * Shows search results for video input channels. The group uuid and search text arrive as intent
 * extras and go to an asynchronous group tree search, whose handler fills the list or shows a
 * blank placeholder. Tapping an online channel opens live play for that channel, and each row's
 * playback button opens playback when the user has record-play rights. onCreate must call initView
 * before initData and initEvent, because the search handler and the click listener both use the
 * views and adapter that initView creates.
 */
package com.mm.dss.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.ChannelInfo;
import com.android.business.exception.BusinessException;
import com.android.business.group.GroupModuleProxy;
import com.android.business.group.PrivilegeModuleProxy;
import com.android.dahua.dhplaymodule.playback.PlayBackActivity;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;
import com.mm.dss.common.DSSConstant;
import com.mm.dss.common.DSSErrorCode;
import com.mm.dss.common.DSSHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备搜索结果列表界面
 */
public class DeviceSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The activity itself; the adapter uses it for inflating, resources and starting activities.
     */
    private Context context;

    private RelativeLayout rlDeviceNull;

    private ListView lvSearchList;
    private SearchChannelInfoAdapter mSearchChannelInfoAdapter;
    private CommonTitle mCommonTitle;
    /**
     * All results are collected here; after setDataSets the adapter holds this same list, so later
     * additions appear on notifyDataSetChanged.
     */
    private List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search_list);

        context = this;

        initView();
        initData();
        initEvent();
    }


    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 视图初始化
     */
    private void initView() {
        initTitle();
        initBlankView();
        lvSearchList = (ListView) findViewById(R.id.device_search_list);
        mSearchChannelInfoAdapter = new SearchChannelInfoAdapter();
        lvSearchList.setAdapter(mSearchChannelInfoAdapter);
    }

    private void initTitle() {
        mCommonTitle = (CommonTitle) findViewById(R.id.common_title);
        mCommonTitle.setLeftIcon(R.drawable.common_title_back);
        mCommonTitle.setBackgroundResource(R.color.bg_color_white);
        mCommonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int flag) {
                // 0: 左侧返回按钮
                if (flag == 0) {
                    DeviceSearchListActivity.this.finish();
                }
            }
        });
    }
    /**
     * 初始化空白控件
     */
    private void initBlankView() {
        // The shared blank layout is reused with device-search text and image; its refresh button
        // is hidden, so the placeholder offers no retry.
        rlDeviceNull = (RelativeLayout) findViewById(R.id.common_blank_layout);
        ImageView ivBlankImg = (ImageView) findViewById(R.id.common_blank_img);
        TextView tvBlankTip1 = (TextView) findViewById(R.id.common_blank_tip1);
        TextView tvBlankTip2 = (TextView) findViewById(R.id.common_blank_tip2);
        TextView tvBlankBtn = (TextView) findViewById(R.id.common_blank_btn);

        ivBlankImg.setImageResource(R.mipmap.device_list_null);
        tvBlankTip1.setText(R.string.device_search_list_null_tip1);
        tvBlankTip2.setText(R.string.device_search_list_null_tip2);
        tvBlankBtn.setText(R.string.common_refresh);
        tvBlankBtn.setVisibility(View.GONE);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        String groupUuid = getIntent().getStringExtra(DSSConstant.Key_Device_GroupUuid);
        String content = getIntent().getStringExtra(DSSConstant.Key_Device_SearchContent);
        // An empty extra becomes null, so the search gets null rather than an empty uuid.
        if (TextUtils.isEmpty(groupUuid)) {
            groupUuid = null;
        }
        searchChannelInfoList(groupUuid, content);
    }

    /**
     * 根据搜索内容查询该通道信息
     */
    private void searchChannelInfoList(String groupUuid, String content) {
        List<ChannelInfo.ChannelCategory> channelCategories = new ArrayList<ChannelInfo.ChannelCategory>();
        channelCategories.add(ChannelInfo.ChannelCategory.videoInputChannel);
        // Results come back as messages to this handler; nothing is touched once the activity is
        // finishing, so views being torn down are left alone.
        GroupModuleProxy.getInstance().asynSearchGroupTreeChannelsDepth(4, groupUuid, content, new DSSHandler() {

            @Override
            public void handleBusiness(Message msg) {
                if (!isFinishing()) {
                    // what 3 carries a List<ChannelInfo> in obj; what 4 shows nothing; any other
                    // what shows the error text for the code in arg1.
                    if (msg.what == 3) {
                        List<ChannelInfo> channelInfoList = (List<ChannelInfo>) msg.obj;
                        if (channelInfoList != null && channelInfoList.size() > 0) {
                            // Results are appended, so a second success message adds to the list
                            // instead of replacing it.
                            channelInfos.addAll(channelInfoList);
                        }
                        if (channelInfos != null && channelInfos.size() > 0) {
                            rlDeviceNull.setVisibility(View.GONE);
                            lvSearchList.setVisibility(View.VISIBLE);
                            mSearchChannelInfoAdapter.setDataSets(channelInfos);
                            mSearchChannelInfoAdapter.notifyDataSetChanged();
                        }
                    } else if (msg.what != 4) {
                        String strError = DSSErrorCode.getErrorDesc(msg.arg1);
                        toast(strError);
                    }
                    // Checked after every message, so an error or an empty result shows the
                    // placeholder and hides the list, e.g. what 3 with an empty list.
                    if (channelInfos == null || channelInfos.size() == 0) {
                        if (rlDeviceNull != null) {
                            rlDeviceNull.setVisibility(View.VISIBLE);
                        }
                        if (lvSearchList != null) {
                            lvSearchList.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 事件响应监听注册绑定
     */
    private void initEvent() {
        lvSearchList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChannelInfo channelInfo = mSearchChannelInfoAdapter.getItem(position);
        if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {//在线才允许跳转
            // A one-element list is sent under Key_device_info_list; the cast works because
            // ArrayList is Serializable.
            List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
            channelInfos.add(channelInfo);
            Intent intent = new Intent(context, PlayOnlineActivity.class);
            intent.putExtra("Key_device_info_list", (Serializable) channelInfos);
            startActivity(intent);
        }else{
            toast(R.string.common_channel_not_online);
        }
    }

    /**
     * 设备搜索结果适配器
     */
    private class SearchChannelInfoAdapter extends BaseAdapter {
        /**
         * Null until the first non-empty result, so getCount returns 0 and the list shows no rows.
         */
        private List<ChannelInfo> mDataSets;

        public void setDataSets(List<ChannelInfo> list) {
            mDataSets = list;
        }

        @Override
        public int getCount() {
            return mDataSets == null ? 0 : mDataSets.size();
        }

        @Override
        public ChannelInfo getItem(int position) {
            return mDataSets == null ? null : mDataSets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row's Holder from its tag, so findViewById runs only when a row
            // is first inflated.
            Holder holder = null;
            if (convertView == null) {
                // Inflated with a null parent, so the row is not attached here; the ListView
                // attaches the returned view.
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_device_search_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final ChannelInfo channelInfo = getItem(position);
            if (channelInfo != null) {
                // PTZ cameras get the PTZ icon; every other camera type gets the normal icon.
                if(channelInfo.getVideoInputInfo().getCameraType()== ChannelInfo.CameraType.CameraPtz){
                    holder.channelThumbnail.setImageResource(R.drawable.common_channel_icon_ptz);
                }else{
                    holder.channelThumbnail.setImageResource(R.drawable.common_channel_icon_normal);
                }
                // The thumbnail is selected only for online channels, so its look can follow the
                // online state.
                holder.channelThumbnail.setSelected(channelInfo.getState() == ChannelInfo.ChannelState.Online);
                holder.channelName.setText(channelInfo.getName());
                // A new listener is set on each bind and captures this position's channel, so a
                // recycled row never opens playback for its previous channel.
                holder.channelPlayback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
                        channelInfos.add(channelInfo);
                        Intent intent = new Intent(context, PlayBackActivity.class);
                        intent.putExtra("Key_device_info_list", (Serializable) channelInfos);
                        context.startActivity(intent);
                    }
                });
                // The right is checked for both selected and enabled; if the check throws
                // BusinessException, the button is both unselected and disabled.
                try {
                    holder.channelPlayback.setSelected(PrivilegeModuleProxy.getInstance().hasRecordPlayRight(channelInfo.getUuid()));
                    holder.channelPlayback.setEnabled(PrivilegeModuleProxy.getInstance().hasRecordPlayRight(channelInfo.getUuid()));
                } catch (BusinessException e) {
                    e.printStackTrace();
                    holder.channelPlayback.setSelected(false);
                    holder.channelPlayback.setEnabled(false);
                }
                // Online rows use black and gray text; offline rows use half-gray for both lines.
                if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {
                    holder.channelName.setTextColor(context.getResources().getColor(R.color.font_color_black));
                    holder.channelInfo.setTextColor(context.getResources().getColor(R.color.font_color_gray));
                } else {
                    holder.channelName.setTextColor(context.getResources().getColor(R.color.font_color_half_gray));
                    holder.channelInfo.setTextColor(context.getResources().getColor(R.color.font_color_half_gray));
                }
            }
            return convertView;
        }

        private class Holder {
            private ImageView channelThumbnail;
            private TextView channelName;
            private TextView channelInfo;
            private TextView channelPlayback;

            /**
             * Looks up the four row views once so later binds can reuse them.
             */
            public Holder(View view) {
                channelThumbnail = (ImageView) view.findViewById(R.id.deviceSearchListcover);
                channelName = (TextView) view.findViewById(R.id.deviceSearchListChannelName);
                channelInfo = (TextView) view.findViewById(R.id.deviceSearchListChannelInfo);
                channelPlayback = (TextView) view.findViewById(R.id.deviceSearchListPlayback);
            }
        }
    }
}

/*
 * A search screen for the device tree. When the user presses the keyboard's search action,
 * initData reads the group uuid and tree type from the intent, and searchChannelInfoList starts an
 * asynchronous GroupModuleProxy query whose handler fills channelInfos and the adapter. In most
 * tree types, tapping a row or its playback button returns that one channel or device with
 * RESULT_OK and closes the screen. In favorite mode, rows are ticked through the ISCHECKED
 * attribute and collected in slectChannelInfos, and the title's right button returns the whole
 * list. onDestroy clears the tick marks again.
 */
package com.mm.dss.devicetree.organiztree.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.exception.BusinessException;
import com.android.business.group.GroupModuleProxy;
import com.android.business.group.PrivilegeModuleProxy;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.devicetree.R;
import com.mm.dss.devicetree.organizecommon.OrganizHandler;
import com.mm.dss.devicetree.organizecommon.OrganizeConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备树结构用于显示通道或者设备列表的界面
 *
 */
public class OrganizeSearchListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Search box. Only its IME search action starts a query; typing alone does nothing.
     */
    private AutoCompleteTextView autoCompleteTextView;

    // 标题栏
    private CommonTitle mCommonTitle;

    /**
     * Current search results. The adapter keeps a reference to this same list, so clearing it and
     * notifying empties the rows.
     */
    private List<DataInfo> channelInfos = new ArrayList<DataInfo>();
    // 设备列表
    private ListView lvSearchList;
    // 设备列表的adapter
    private SearchChannelInfoAdapter mSearchChannelInfoAdapter;
    // 用于区分是显示设备列表还是通道列表
    private String treeType;
    // 设备列表为空的提示页面
    private RelativeLayout rlDeviceNull;
    private Context context;
    /**
     * Channels ticked in favorite mode. It is shared by the row check listener, the title confirm
     * button and onDestroy.
     */
    private List<ChannelInfo> slectChannelInfos = new ArrayList<>();

    /**
     * Handler of the latest search; a new one is made for every search.
     */
    private OrganizHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organizetree_search_list);
        // The adapter uses this context to inflate rows and to read colors.
        context = OrganizeSearchListActivity.this;
        // initView must run first, because initListener and initEvent attach listeners to the
        // views it looks up.
        initView();
        initListener();
        initEvent();
    }

    private void initListener() {
        autoCompleteTextView
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Any other editor action returns false, so the system's default handling
                        // still applies.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            // 隐藏软键盘
                            InputMethodManager imm = (InputMethodManager) autoCompleteTextView
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            //输入内容，判断是否为空字符串
                            if (autoCompleteTextView.getText().toString().equals("")) {
                                toast(R.string.group_search_et);
                                return false;
                            }
                            // A query runs only after non-empty text has been entered.
                            initData();
                            return true;
                        }
                        return false;
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag on every ticked channel so these objects do not keep ISCHECKED true
        // after the screen closes.
        if (slectChannelInfos.size() > 0) {
            for (DataInfo dataInfo : slectChannelInfos) {
                dataInfo.setExtandAttributeValue(OrganizeConstant.ISCHECKED, false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.device_list_search_et);
        initTitle();
        initBlankView();
        lvSearchList = (ListView) findViewById(R.id.device_search_list);
        // The adapter starts with no data set, so getCount returns 0 until the first result
        // arrives.
        mSearchChannelInfoAdapter = new SearchChannelInfoAdapter();
        lvSearchList.setAdapter(mSearchChannelInfoAdapter);
    }

    private void initTitle() {
        mCommonTitle = (CommonTitle) findViewById(R.id.common_title);
        mCommonTitle.setText(R.string.organize_title_search_hint);
        mCommonTitle.setLeftIcon(R.drawable.organize_title_back);
        mCommonTitle.setBackgroundResource(R.color.bg_color_white);
        // The confirm text stays hidden until initData shows it for favorite mode.
        mCommonTitle.setRightTextVisible(View.GONE);
        mCommonTitle
                .setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {

                    @Override
                    public void onCommonTitleClick(int enumTitleItem) {
                        // 0: 左侧返回, 1: 右侧确定
                        if (enumTitleItem == 0) {
                            finish();
                        } else if (enumTitleItem == 1) {
                            // An empty selection shows a toast and keeps the screen open instead
                            // of returning an empty list.
                            if (slectChannelInfos.size() == 0) {
                                toast(R.string.organize_no_selectchannel);
                                return;
                            }
                            Intent intent = new Intent();
                            // The whole ticked list is returned under SELECTEDLIST. The preview
                            // row click in onItemClick uses the same key for a one-element list.
                            intent.putExtra(OrganizeConstant.SELECTEDLIST,
                                    (Serializable) slectChannelInfos);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
    }

    // 设备列表空数据提示
    private void initBlankView() {
        rlDeviceNull = (RelativeLayout) findViewById(R.id.common_blank_layout);
        ImageView ivBlankImg = (ImageView) findViewById(R.id.common_blank_img);
        TextView tvBlankTip1 = (TextView) findViewById(R.id.common_blank_tip1);
        TextView tvBlankTip2 = (TextView) findViewById(R.id.common_blank_tip2);
        TextView tvBlankBtn = (TextView) findViewById(R.id.common_blank_btn);
        ivBlankImg.setImageResource(R.mipmap.organize_list_null);
        tvBlankTip1.setText(R.string.organize_search_list_null_tip1);
        tvBlankTip2.setText(R.string.organize_search_list_null_tip2);
        tvBlankBtn.setText(R.string.organize_refresh);
        tvBlankBtn.setVisibility(View.GONE);
        // The blank view is hidden until a search finishes with no rows.
        rlDeviceNull.setVisibility(View.GONE);
    }

    private void initData() {
        String groupUuid = getIntent().getStringExtra(
                OrganizeConstant.Key_Device_GroupUuid);
        // The tree type is read again on every search, and many later checks call equals on it, so
        // the launching intent must supply TREETYPE.
        treeType = getIntent().getStringExtra(OrganizeConstant.TREETYPE);

        // Only favorite mode offers multi-select, so only there is the confirm text shown.
        if (treeType.equals(OrganizeConstant.FAVORITETYPE)) {
            mCommonTitle.setRightTextVisible(View.VISIBLE);
        } else {
            mCommonTitle.setRightTextVisible(View.GONE);
        }
        String content = autoCompleteTextView.getText().toString();
        // An empty uuid becomes null, so a missing uuid and an empty uuid reach the search the
        // same way.
        if (TextUtils.isEmpty(groupUuid)) {
            groupUuid = null;
        }
        searchChannelInfoList(groupUuid, content);
    }

    /**
     * 设备列表
     **/
    private void searchChannelInfoList(String groupId, String content) {
        List<ChannelInfo.ChannelCategory> categorys = new ArrayList<ChannelInfo.ChannelCategory>();
        categorys.add(ChannelInfo.ChannelCategory.videoInputChannel);
        // Old rows are cleared and redrawn before the new request, so stale results are not shown
        // while waiting.
        channelInfos.clear();
        mSearchChannelInfoAdapter.notifyDataSetChanged();
        // Every handler appends into the shared channelInfos, so the previous handler is cancelled
        // before it is replaced.
        if (mHandler != null) {
            mHandler.cancle();
        }
        mHandler = new OrganizHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Results that arrive after the screen started finishing are dropped without
                // touching the views.
                if (OrganizeSearchListActivity.this.isFinishing()) {
                    return;
                }
                // A message with what 3 carries the result list in obj. A message with what 4 is
                // ignored silently. Any other value shows the same "no results" toast.
                if (msg.what == 3) {
                    // The results are appended to the list cleared at the start of this search,
                    // and the adapter is pointed at that same list.
                    channelInfos.addAll((List<DataInfo>) msg.obj);
                    if (channelInfos != null && channelInfos.size() > 0) {
                        rlDeviceNull.setVisibility(View.GONE);
                        lvSearchList.setVisibility(View.VISIBLE);
                        mSearchChannelInfoAdapter.setDataSets(channelInfos);
                        mSearchChannelInfoAdapter.notifyDataSetChanged();
                    } else {
                        toast(R.string.organize_search_list_null_tip1);
                    }
                    // 错误码
                } else if (msg.what == 4) {

                } else {
                    // 其它错误
                    toast(R.string.organize_search_list_null_tip1);
                }
                // This runs after every outcome. For example, a what-4 message with no rows shows
                // the blank view and hides the list, without a toast.
                if (channelInfos == null || channelInfos.size() == 0) {
                    if (rlDeviceNull != null) {
                        rlDeviceNull.setVisibility(View.VISIBLE);
                    }
                    if (lvSearchList != null) {
                        lvSearchList.setVisibility(View.GONE);
                    }
                }
            }
        };
        // The alarm type searches devices and channels with a depth argument of 3. Every other
        // type searches channels with a type code: 1 for preview, map and single preview, 2 for
        // playback, 4 for favorite, and 0 for any other value.
        if (treeType.equals(OrganizeConstant.ALARMTYPE)) {
            GroupModuleProxy.getInstance().asynSearchGroupTreeDevChlDepth(3,
                    groupId, content, mHandler);
        } else {
            int type = 0;
            if (treeType.equals(OrganizeConstant.PREVIEWTYPE)
                    || treeType.equals(OrganizeConstant.MAPTYPE)
                    || treeType.equals(OrganizeConstant.SINGLEPREVIEWTYPE)) {
                type = 1;
            } else if (treeType.equals(OrganizeConstant.PLAYBACK)) {
                type = 2;
            } else if (treeType.equals(OrganizeConstant.FAVORITETYPE)) {
                type = 4;
            }
            GroupModuleProxy.getInstance().asynSearchGroupTreeChannelsDepth(
                    type, groupId, content, mHandler);
        }

    }

    private void initEvent() {
        lvSearchList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // 收藏夹中设备不能点击返回
        if (!treeType.equals(OrganizeConstant.FAVORITETYPE)) {
            DataInfo dataInfo = mSearchChannelInfoAdapter.getItem(position);
            // Node type 3 is handled as a ChannelInfo, and any other node type is cast to
            // DeviceInfo.
            if (dataInfo.getNodeType() == 3) {
                final ChannelInfo channelInfo = (ChannelInfo) dataInfo;
                // In preview mode, only an online channel is returned. An offline channel in
                // preview mode does nothing.
                if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {
                    if (TextUtils.equals(treeType, OrganizeConstant.PREVIEWTYPE)) {
                        List<ChannelInfo> channelInfoList = new ArrayList<>();
                        channelInfoList.add(channelInfo);
                        Intent intent = new Intent();
                        intent.putExtra(OrganizeConstant.SELECTEDLIST,
                                (Serializable) channelInfoList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
                // These types return the tapped channel under SELECTEDCHANNEL whatever its online
                // state is.
                if (treeType.equals(OrganizeConstant.ALARMTYPE) || treeType.equals(OrganizeConstant.MAPTYPE)
                        || treeType.equals(OrganizeConstant.PLAYBACK) || treeType.equals(OrganizeConstant.SINGLEPREVIEWTYPE)) {
                    Intent intent = new Intent();
                    intent.putExtra(OrganizeConstant.SELECTEDCHANNEL,
                            channelInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // A device row returns the device under the same SELECTEDCHANNEL key that channels
                // use.
                DeviceInfo info = (DeviceInfo) dataInfo;
                Intent intent = new Intent();
                intent.putExtra(OrganizeConstant.SELECTEDCHANNEL, info);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    // 设备列表的adapter
    private class SearchChannelInfoAdapter extends BaseAdapter {

        /**
         * setDataSets stores the list it is given, without copying it, so later changes to
         * channelInfos appear after notifyDataSetChanged.
         */
        private List<DataInfo> mDataSets;

        public void setDataSets(List<DataInfo> infos) {
            mDataSets = infos;
        }

        @Override
        public int getCount() {
            // Before the first result, the data set is null and the list shows no rows.
            return mDataSets == null ? 0 : mDataSets.size();
        }

        @Override
        public DataInfo getItem(int position) {
            return mDataSets == null ? null : mDataSets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            Holder holder;
            // A new row is inflated only when there is no recycled view; a recycled view reuses
            // the Holder stored in its tag.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.activity_organize_search_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final DataInfo dataInfo = getItem(position);
            //如果为收藏夹，不显示回放按钮
            if (treeType.equals(OrganizeConstant.FAVORITETYPE)) {
                // Favorite rows hide the playback button, and all other modes hide the check
                // image.
                holder.channelPlayback.setVisibility(View.GONE);
            } else {
                holder.channelSelectImg.setVisibility(View.GONE);
            }
            // Null items, and node types other than 2 and 3, are left with whatever a recycled
            // view last showed.
            if (dataInfo != null && dataInfo.getNodeType() == 3) {
                final ChannelInfo channelInfo = (ChannelInfo) dataInfo;
                // The icon follows the camera type first; an alarm-input channel then replaces it
                // with an online or offline alarm icon.
                if (channelInfo.getVideoInputInfo() != null) {
                    if (channelInfo.getVideoInputInfo().getCameraType() == ChannelInfo.CameraType.CameraPtz) {
                        holder.channelThumbnail.setImageResource(R.drawable.common_channel_icon_ptz);
                    } else {
                        holder.channelThumbnail.setImageResource(R.drawable.common_channel_icon_normal);
                    }
                }
                if (channelInfo.getCategory() == ChannelInfo.ChannelCategory.alarmInputChannel) {
                    if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {
                        holder.channelThumbnail.setImageResource(R.mipmap.organize_alarm_input_n);
                    } else {
                        holder.channelThumbnail.setImageResource(R.mipmap.organize_alarm_input_h);
                    }
                }
                
                
                // The selected state follows the online state, so the thumbnail's drawable can
                // differ for online and offline channels.
                holder.channelThumbnail
                        .setSelected(channelInfo.getState() == ChannelInfo.ChannelState.Online);

                holder.channelName.setText(channelInfo.getName());
                // A channel with no ISCHECKED value is shown as unchecked.
                if (channelInfo.getExtandAttributeValue(OrganizeConstant.ISCHECKED) != null) {
                    holder.channelSelectImg
                            .setSelected((Boolean) channelInfo
                                    .getExtandAttributeValue(OrganizeConstant.ISCHECKED));
                } else {
                    holder.channelSelectImg.setSelected(false);
                }
                holder.channelSelectImg.getParent().requestDisallowInterceptTouchEvent(true);
                // The playback button returns this row's channel under SELECTEDCHANNEL and closes
                // the screen, as a row tap does in playback mode.
                holder.channelPlayback.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra(OrganizeConstant.SELECTEDCHANNEL, channelInfo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

                holder.channelSelectImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A missing value becomes true and is added. After that, each tap flips
                        // the value: true removes the channel, false adds it back. So check,
                        // uncheck, check leaves one entry in the list.
                        if (channelInfo.getExtandAttributeValue(OrganizeConstant.ISCHECKED) != null) {
                            channelInfo
                                    .setExtandAttributeValue(
                                            OrganizeConstant.ISCHECKED,
                                            !((Boolean) channelInfo
                                                    .getExtandAttributeValue(OrganizeConstant.ISCHECKED)));
                            if ((Boolean) channelInfo.getExtandAttributeValue(OrganizeConstant.ISCHECKED)) {
                                slectChannelInfos.add(channelInfo);
                            } else {
                                slectChannelInfos.remove(channelInfo);
                            }
                        } else {
                            channelInfo.setExtandAttributeValue(
                                    OrganizeConstant.ISCHECKED, true);
                            slectChannelInfos.add(channelInfo);
                        }
                        // The list is redrawn so the check image shows the new ISCHECKED value.
                        notifyDataSetChanged();
                    }
                });

                // If the privilege lookup throws, the playback button is shown without the right,
                // so a recycled row does not keep the state of the row it showed before.
                try {
                    holder.channelPlayback.setSelected(PrivilegeModuleProxy
                            .getInstance().hasRecordPlayRight(
                                    channelInfo.getUuid()));
                    holder.channelPlayback.setEnabled(PrivilegeModuleProxy
                            .getInstance().hasRecordPlayRight(
                                    channelInfo.getUuid()));
                } catch (BusinessException e) {
                    e.printStackTrace();
                    holder.channelPlayback.setSelected(false);
                    holder.channelPlayback.setEnabled(false);
                }
                // Offline channels get half-gray text, and online channels get black and gray
                // text.
                if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {
                    holder.channelName.setTextColor(context.getResources()
                            .getColor(R.color.font_color_black));
                    holder.channelInfo.setTextColor(context.getResources()
                            .getColor(R.color.font_color_gray));
                } else {
                    holder.channelName.setTextColor(context.getResources()
                            .getColor(R.color.font_color_half_gray));
                    holder.channelInfo.setTextColor(context.getResources()
                            .getColor(R.color.font_color_half_gray));
                }
            } else if (dataInfo != null && dataInfo.getNodeType() == 2) {
                // Device rows show an online or offline device icon and use the same text colors
                // that channels use.
                DeviceInfo deviceInfo = (DeviceInfo) dataInfo;
                if (deviceInfo.getState() == DeviceInfo.DeviceState.Online) {
                    holder.channelThumbnail
                            .setImageResource(R.mipmap.device_device_online);
                    holder.channelName.setTextColor(context.getResources()
                            .getColor(R.color.font_color_black));
                    holder.channelInfo.setTextColor(context.getResources()
                            .getColor(R.color.font_color_gray));
                } else {
                    holder.channelThumbnail
                            .setImageResource(R.mipmap.device_device_offline);
                    holder.channelName.setTextColor(context.getResources()
                            .getColor(R.color.font_color_half_gray));
                    holder.channelInfo.setTextColor(context.getResources()
                            .getColor(R.color.font_color_half_gray));
                }
                holder.channelName.setText(deviceInfo.getName());
                // Removing the listener stops a row recycled from a channel row from returning
                // that old channel when its playback button is tapped.
                holder.channelPlayback.setOnClickListener(null);
                holder.channelPlayback.setClickable(false);
            }
            return convertView;
        }

        // 适配器布局缓存
        private class Holder {
            private ImageView channelThumbnail;
            private TextView channelName;
            private TextView channelInfo;
            private TextView channelPlayback;
            private ImageView channelSelectImg;

            public Holder(View v) {
                channelThumbnail = (ImageView) v
                        .findViewById(R.id.deviceSearchListcover);
                channelName = (TextView) v
                        .findViewById(R.id.deviceSearchListChannelName);
                channelInfo = (TextView) v
                        .findViewById(R.id.deviceSearchListChannelInfo);
                channelPlayback = (TextView) v
                        .findViewById(R.id.deviceSearchListPlayback);
                channelSelectImg = (ImageView) v
                        .findViewById(R.id.search_files_choice);
            }
        }
    }
}

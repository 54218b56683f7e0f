/*
 * Fetches the device list of the group that GroupModuleProxy returns for a null uuid, as one page
 * of up to PAGE_SIZE entries, into mDevices, which the expandable adapter shares. It then switches
 * between the list and a blank layout depending on whether the list is empty. refreshDeviceList
 * runs on view creation, from the title and from the blank layout's button. A child tap opens live
 * view for an online channel, and the search action hands the group uuid and the typed text to
 * DeviceSearchListActivity.
 */
package com.mm.dss.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;
import com.android.business.group.GroupModuleProxy;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.android.commonlib.widget.ClearEditText;
import com.mm.dss.R;
import com.mm.dss.common.DSSConstant;
import com.mm.dss.common.DSSErrorCode;
import com.mm.dss.common.DSSHandler;
import com.mm.dss.device.DeviceSearchListActivity;
import com.mm.dss.device.adapter.DeviceExandableListAdapter;
import com.mm.dss.device.event.DeviceUpdateEvent;
import com.mm.dss.device.popwindow.DeviceFavoritePopwindow;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Device tab: the devices of the organisation, each with its group path, expanding to the channels
 * the user may watch; a search box, the favourites popup (title left) and a refresh (title right).
 */
public class DeviceFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {

    /**
     * A single request from offset 0 asks for at most this many devices; no further page is
     * fetched.
     */
    private static final int PAGE_SIZE = 1000;

    private ExpandableListView lvDevice;
    private RelativeLayout rlDeviceNull;
    private ClearEditText etSearch;
    private DeviceExandableListAdapter mAdapter;
    private DeviceFavoritePopwindow mFavoritePopwindow;
    /**
     * Set by refreshDeviceList; it stays null if the first lookup fails, and null is then sent as
     * the group uuid.
     */
    private GroupInfo mGroupInfo;
    /**
     * Shared with the adapter through setGroupDataSets, so it is cleared and refilled in place.
     */
    private List<DataInfo> mDevices = new ArrayList<DataInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        initView(view);
        refreshDeviceList();
        return view;
    }

    private void initView(View view) {
        CommonTitle title = (CommonTitle) view.findViewById(R.id.device_title);
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                // 0: favourites, 1: refresh
                if (id == CommonTitle.ID_LEFT) {
                    showFavorites();
                } else if (id == CommonTitle.ID_RIGHT) {
                    refreshDeviceList();
                }
            }
        });

        etSearch = (ClearEditText) view.findViewById(R.id.device_search_et);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(getActivity(), DeviceSearchListActivity.class);
                    // A null group uuid is passed when no group is known, and the text is sent
                    // untrimmed.
                    intent.putExtra(DSSConstant.Key_Device_GroupUuid, mGroupInfo == null ? null : mGroupInfo.getUuid());
                    intent.putExtra(DSSConstant.Key_Device_SearchContent, etSearch.getText().toString());
                    startActivity(intent);
                    // Only the search action is consumed; other actions go back to the default
                    // handling.
                    return true;
                }
                return false;
            }
        });

        rlDeviceNull = (RelativeLayout) view.findViewById(R.id.common_blank_layout);
        ((ImageView) view.findViewById(R.id.common_blank_img)).setImageResource(R.mipmap.device_list_null);
        ((TextView) view.findViewById(R.id.common_blank_tip1)).setText(R.string.device_list_null_tip1);
        ((TextView) view.findViewById(R.id.common_blank_tip2)).setText(R.string.device_list_null_tip2);
        TextView tvBlankBtn = (TextView) view.findViewById(R.id.common_blank_btn);
        tvBlankBtn.setText(R.string.common_refresh);
        tvBlankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDeviceList();
            }
        });

        lvDevice = (ExpandableListView) view.findViewById(R.id.device_list);
        mAdapter = new DeviceExandableListAdapter(getActivity());
        mAdapter.setGroupDataSets(mDevices);
        lvDevice.setAdapter(mAdapter);
        lvDevice.setOnChildClickListener(this);
    }

    /** Loads the devices of the organisation's root group and tells the other tabs they changed. */
    private void refreshDeviceList() {
        try {
            // On failure the previous mGroupInfo is kept, which is null on the first load.
            mGroupInfo = GroupModuleProxy.getInstance().getGroupInfoByUuid(null);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // The adapter receives the group, possibly null, before the request goes out.
        mAdapter.setGroupInfo(mGroupInfo);
        showProgressDialog();
        GroupModuleProxy.getInstance().asynGetGroupDeviceList(mGroupInfo == null ? null : mGroupInfo.getUuid(),
                0, PAGE_SIZE, new DSSHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        dissmissProgressDialog();
                        // The dialog is closed first; a fragment that is no longer attached skips
                        // all view updates.
                        if (getActivity() == null) {
                            return;
                        }
                        // On success the list is replaced, with a null result leaving it empty,
                        // and DeviceUpdateEvent is posted on the default EventBus. On failure the
                        // old list stays and the error text is shown.
                        if (msg.what == 1) {
                            mDevices.clear();
                            if (msg.obj != null) {
                                mDevices.addAll((List<DataInfo>) msg.obj);
                            }
                            EventBus.getDefault().post(new DeviceUpdateEvent());
                        } else {
                            toast(DSSErrorCode.getErrorDesc(msg.arg1));
                        }
                        // Runs on both paths: an empty list shows the blank layout and hides the
                        // list, and any entry does the reverse.
                        rlDeviceNull.setVisibility(mDevices.isEmpty() ? View.VISIBLE : View.GONE);
                        lvDevice.setVisibility(mDevices.isEmpty() ? View.GONE : View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void showFavorites() {
        // The popup is made once; later openings refresh its data first, then show it at 0,0 over
        // the fragment's root view.
        if (mFavoritePopwindow == null) {
            mFavoritePopwindow = DeviceFavoritePopwindow.newInstance(getActivity());
        } else {
            mFavoritePopwindow.refreshData();
        }
        mFavoritePopwindow.showAtLocation(getView(), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ChannelInfo channelInfo = mAdapter.getChild(groupPosition, childPosition);
        // When there is no channel at that position, false is returned and the click is left
        // unconsumed.
        if (channelInfo == null) {
            return false;
        }
        // Only an online channel starts PlayOnlineActivity, passed as a one-item list under
        // Key_device_info_list. Otherwise the not-online toast shows, and the click still counts
        // as handled.
        if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {
            List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
            channelInfos.add(channelInfo);
            Intent intent = new Intent(getActivity(), PlayOnlineActivity.class);
            intent.putExtra("Key_device_info_list", (Serializable) channelInfos);
            startActivity(intent);
        } else {
            toast(R.string.common_channel_not_online);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // A popup that is still showing is dismissed before the fragment is torn down.
        if (mFavoritePopwindow != null && mFavoritePopwindow.isShowing()) {
            mFavoritePopwindow.dismiss();
        }
        super.onDestroy();
    }
}

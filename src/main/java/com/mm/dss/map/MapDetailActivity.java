/*
 * Shows the details of one map channel passed in the launching Intent and sends the user on to
 * live preview, playback or a trajectory screen. onCreate binds the views first, then initData
 * reads the entity, fills the text fields through setDeviceDetailTx and, for an online car,
 * refreshes them from an async single-channel query. Preview and playback taps go through
 * onClickPlayEvent. For an online car it collects the device's camera channels and either plays
 * the only one or shows a popup, whose choice comes back through onPopWindowClicked.
 * selectPlayMode then loads the channel by serial code and opens the player, with mResultType and
 * the two channel lists carrying state between the popup and its callback.
 */
package com.mm.dss.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceType;
import com.android.business.exception.BusinessException;
import com.android.dahua.dhplaymodule.common.popwindow.MutipleVerPopwindow;
import com.android.dahua.dhplaymodule.playback.PlayBackActivity;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.android.commonlib.widget.ContentDetailDialog;
import com.mm.dss.R;
import com.mm.dss.common.CameraTypeMap;
import com.mm.dss.common.DSSErrorCode;
import com.mm.dss.map.entity.GisChannelEntity;
import com.mm.dss.map.trajectory.MapTrajectoryActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapDetailActivity extends BaseActivity implements View.OnClickListener, CommonTitle.OnTitleClickListener,
        MutipleVerPopwindow.onMutiplePopupWindowListener {

    private CommonTitle title_detail_map;
    private TextView tx_detail_device_name, tx_detail_channel_name, tx_detail_asset_code,
            tx_detail_asset_company, tx_detail_asset_type, tx_detail_org;

    private TextView tx_map_live_preview, tx_map_play_back, tx_map_trajectory;

    private RelativeLayout layout_trajectory;
    private View view_pop;

    private GisChannelEntity mGisChannelEntity;

    /**
     * Kept parallel with mChannelNameStrs: popup row i names channel i, and onPopWindowClicked
     * depends on that alignment to pick the right channel.
     */
    private List<ChannelInfo> mChannelInfos = new ArrayList<>();
    private List<String> mChannelNameStrs = new ArrayList<>();
    /**
     * Assigned only after at least one camera channel is found, so the popup callback replays the
     * mode of the tap that opened it.
     */
    private int mResultType = 0; // 0 预览，1 回放

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapdetail);
        // Views must be bound before initData, because initData hides layout_trajectory and writes
        // into the detail text views.
        initView();
        initData();
    }

    private void initView() {
        title_detail_map = (CommonTitle) findViewById(R.id.title_detail_map);
        tx_detail_device_name = (TextView) findViewById(R.id.tx_detail_device_name);
        tx_detail_channel_name = (TextView) findViewById(R.id.tx_detail_channel_name);
        tx_detail_asset_code = (TextView) findViewById(R.id.tx_detail_asset_code);
        tx_detail_asset_company = (TextView) findViewById(R.id.tx_detail_asset_company);
        tx_detail_asset_type = (TextView) findViewById(R.id.tx_detail_asset_type);
        tx_detail_org = (TextView) findViewById(R.id.tx_detail_org);
        tx_map_live_preview = (TextView) findViewById(R.id.tx_map_live_preview);
        tx_map_play_back = (TextView) findViewById(R.id.tx_map_play_back);
        layout_trajectory = (RelativeLayout) findViewById(R.id.layout_trajectory);
        tx_map_trajectory = (TextView) findViewById(R.id.tx_map_trajectory);
        view_pop = (View) findViewById(R.id.view_pop);
        // Called last because it registers listeners on fields that are only assigned by the lines
        // above.
        setListener();
    }

    private void initData() {
        // Every later click handler reads this field, so the caller has to supply the entity under
        // this key.
        mGisChannelEntity = getIntent().getParcelableExtra("Key_Map_ChannelEntity");
        // The trajectory entry stays visible unless the caller explicitly passes false.
        boolean isTrajectoryEnable = getIntent().getBooleanExtra("Key_Map_Trajectory_Enable", true);
        if (!isTrajectoryEnable) {
            layout_trajectory.setVisibility(View.GONE);
        }
        setDeviceDetailTx(mGisChannelEntity);
        // Only an online car gets the extra server query; entities with any other status keep the
        // values from the Intent.
        if (mGisChannelEntity.getStatus() == MapManager.ON_LINE_CAR) {
            getCarDeviceDetail();
        }
    }

    private void setListener() {
        title_detail_map.setOnTitleClickListener(this);
        // The six detail text views are registered too, so tapping one reaches the else branch of
        // onClick and opens its text in a dialog.
        setOnClickListener(this, tx_detail_device_name, tx_detail_channel_name, tx_detail_asset_code, tx_detail_asset_company,
                tx_detail_asset_type, tx_detail_org, tx_map_live_preview, tx_map_play_back, tx_map_trajectory);
    }

    private void setDeviceDetailTx(GisChannelEntity gisChannelEntity) {
        // A null entity leaves the views untouched, which also covers a failed or empty async
        // result.
        if (gisChannelEntity != null) {
            tx_detail_channel_name.setText(gisChannelEntity.getChannelName());
            tx_detail_device_name.setText(gisChannelEntity.getDeviceName());
            tx_detail_asset_code.setText(gisChannelEntity.getAssetCode());
            tx_detail_asset_company.setText(String.valueOf(gisChannelEntity.getAssetCompany()));
            // The stored asset type code is turned into display text through CameraTypeMap.
            tx_detail_asset_type.setText(CameraTypeMap.getInstance().getType(gisChannelEntity.getAssetType()));
            tx_detail_org.setText(gisChannelEntity.getOrg());
        }
    }

    /**
     * Builds the query key from the entity: the serial code is the whole channel id, and the index
     * is the number after its last "$". For example, "abc$1$0$3" gives index 3. With no "$", the
     * whole id has to parse as an integer, otherwise parseInt throws NumberFormatException.
     */
    private void getCarDeviceDetail() {
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.setChnSncode(mGisChannelEntity.getChannelId());
        channelInfo.setIndex(Integer.parseInt(mGisChannelEntity.getChannelId()
                .substring(mGisChannelEntity.getChannelId().lastIndexOf("$") + 1)));
        channelInfo.setDeviceUuid(mGisChannelEntity.getDeviceId());

        MapQueryTask.getInstance().getGisMapSingleChannelAsync(channelInfo, true, new MapQueryHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The callback arrives later, so it is dropped once the activity is finishing
                // rather than writing to its views.
                if (isFinishing()) return;
                // The what codes come from MapQueryHandler, and any other value is ignored.
                if (msg.what == Handle_Success) {
                    GisChannelEntity gisChannelEntity = (GisChannelEntity) msg.obj;
                    setDeviceDetailTx(gisChannelEntity);
                } else if (msg.what == Handle_Failed) {
                    toast(R.string.map_query_device_detail_error);
                }
            }
        });

    }

    /**
     * resultType 0 means live preview and 1 means playback. Car devices need a channel chosen
     * among their cameras, while other entities play their own channel directly.
     */
    private void onClickPlayEvent(int resultType) {
        // 处理车设备
        if (mGisChannelEntity.getStatus() == MapManager.ON_LINE_CAR) {
            try {
                // This lookup runs synchronously and may throw BusinessException. A null result is
                // treated as an empty list, which ends in the "no devices" toast.
                List<ChannelInfo> tempChannels = ChannelModuleProxy.getInstance()
                        .getChannelList(mGisChannelEntity.getDeviceId());
                if (tempChannels == null) {
                    tempChannels = new ArrayList<>();
                }

                // Both lists are cleared together so a repeated tap does not append duplicates or
                // shift popup indices.
                mChannelInfos.clear();
                mChannelNameStrs.clear();

                String channelName = null;
                for (ChannelInfo channel : tempChannels) {
                    // Only Camera and PtzCamera channels are playable, so every other channel type
                    // is skipped.
                    if (channel.getType() == ChannelInfo.ChannelType.Camera
                            || channel.getType() == ChannelInfo.ChannelType.PtzCamera) {
                        // An empty name becomes a single space, and names longer than 12
                        // characters are cut to 12 plus "...". For example, "FrontDoorCamera01"
                        // (17 characters) becomes "FrontDoorCam...".
                        channelName = TextUtils.isEmpty(channel.getName()) ? " " : channel.getName();
                        if (channelName.length() > 12) {
                            channelName = channelName.substring(0, 12) + "...";
                        }
                        mChannelInfos.add(channel);
                        mChannelNameStrs.add(channelName);
                    }
                }

                if (mChannelInfos.size() > 0) {
                    mResultType = resultType;
                    // A single camera is played at once without showing the popup.
                    if (mChannelInfos.size() == 1) {
                        selectPlayMode(resultType, mChannelInfos.get(0).getChnSncode());
                    } else {
                        MutipleVerPopwindow popWindow = MutipleVerPopwindow.newInstance(this, mChannelNameStrs, this);
                        // The popup title depends on the mode, the first entry is preselected, and
                        // the list drops below view_pop.
                        popWindow.setText(resultType == 0 ? R.string.map_car_select_live_channel : R.string.map_car_select_back_channel);
                        popWindow.setCurrentIndex(0);
                        popWindow.showAsDropDown(view_pop);
                    }
                } else {
                    toast(R.string.device_list_null_tip1);
                }
            } catch (BusinessException e) {
                // A failed channel list lookup logs and shows a query error toast.
                e.printStackTrace();
                toast(R.string.map_query_device_detail_error);
            }
        } else {
            selectPlayMode(resultType, mGisChannelEntity.getChannelId());
        }
    }

    private void selectPlayMode(int resultType, String channelId) {
        if (resultType == 0) {
            gotoLivePreview(channelId);
        } else {
            gotoPlayback(channelId);
        }
    }

    /**
     * Shows a progress dialog, then resolves the serial code to a ChannelInfo asynchronously. The
     * dialog is dismissed on both success and failure before the result is handled.
     */
    private void gotoLivePreview(String channelId) {
        showProgressDialog();
        ChannelModuleProxy.getInstance().asynLoadChannelBySn(channelId, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dissmissProgressDialog();
                // A what value of 1 means the channel loaded; otherwise arg1 carries an error code
                // that DSSErrorCode turns into toast text.
                if (msg.what == 1) {
                    ChannelInfo channelInfo = (ChannelInfo) msg.obj;
                    // Live preview opens only for an online channel. gotoPlayback has no such
                    // check, so recordings of an offline channel can still be opened.
                    if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {
                        List<ChannelInfo> channelInfos = new ArrayList<>();
                        channelInfos.add(channelInfo);
                        Intent intent = new Intent(MapDetailActivity.this, PlayOnlineActivity.class);
                        // The player receives a one-element list under "Key_device_info_list",
                        // passed as Serializable.
                        intent.putExtra("Key_device_info_list", (Serializable) channelInfos);
                        startActivity(intent);
                    } else {
                        toast(R.string.common_channel_not_online);
                    }
                } else {
                    String errorTip = DSSErrorCode.getErrorDesc(msg.arg1);
                    toast(errorTip);
                }
            }
        });
    }

    /**
     * Follows the same load flow as gotoLivePreview but opens PlayBackActivity whatever the
     * channel's state.
     */
    private void gotoPlayback(String channelId) {
        showProgressDialog();
        ChannelModuleProxy.getInstance().asynLoadChannelBySn(channelId, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dissmissProgressDialog();
                if (msg.what == 1) {
                    ChannelInfo channelInfo = (ChannelInfo) msg.obj;
                    List<ChannelInfo> channelInfos = new ArrayList<>();
                    channelInfos.add(channelInfo);
                    Intent intent = new Intent(MapDetailActivity.this, PlayBackActivity.class);
                    intent.putExtra("Key_device_info_list", (Serializable) channelInfos);
                    startActivity(intent);
                } else {
                    String errorTip = DSSErrorCode.getErrorDesc(msg.arg1);
                    toast(errorTip);
                }
            }
        });
    }

    private void gotoTrajectory() {
        if (mGisChannelEntity.getStatus() != MapManager.ON_LINE_CAR) {
            toast(R.string.map_device_cannot_query_trajectory);
        } else {
            Bundle bundle = new Bundle();
            // The entity is wrapped in a Bundle and that Bundle is put under the same key, so
            // MapTrajectoryActivity receives a Bundle extra, not the Parcelable itself.
            bundle.putParcelable("Key_Map_ChannelEntity", mGisChannelEntity);
            startActivity(new Intent(this, MapTrajectoryActivity.class)
                    .putExtra("Key_Map_ChannelEntity", bundle));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tx_map_live_preview) {
            // Transport standard devices are refused both preview and playback, each with its own
            // toast.
            if (mGisChannelEntity.getType() == DeviceType.DEVTYPE_TRANSPORT_STANDARD_DEV) {
                toast(R.string.map_device_cannot_live_preview);
            } else {
                onClickPlayEvent(0);
            }
        } else if (v.getId() == R.id.tx_map_play_back) {
            if (mGisChannelEntity.getType() == DeviceType.DEVTYPE_TRANSPORT_STANDARD_DEV) {
                toast(R.string.map_device_cannot_play_back);
            } else {
                onClickPlayEvent(1);
            }
        } else if (v.getId() == R.id.tx_map_trajectory) {
            gotoTrajectory();
        } else {
            // Any other registered view is one of the detail TextViews, and its current text is
            // shown in a ContentDetailDialog.
            TextView tx = (TextView) v;
            ContentDetailDialog dialog = ContentDetailDialog
                    .getInstance(tx.getText().toString());
            dialog.show(getSupportFragmentManager(), "ContentDetailDialog");
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Only title id 0 closes the screen; other title clicks are ignored.
        if (id == 0) {
            finish();
        }
    }

    @Override
    public void onPopWindowClicked(int index) {
        // The popup index maps straight into mChannelInfos because both lists were filled in the
        // same loop.
        selectPlayMode(mResultType, mChannelInfos.get(index).getChnSncode());
    }
}

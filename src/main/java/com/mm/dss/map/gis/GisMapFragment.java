/*
 * Shows a map of video channels by hosting a CommonMapFragment, and loads the channels inside its
 * current viewport through a loader whose result is posted on the EventBus. Loading starts once
 * the fragment is added and becomes visible, and starts again whenever a MapQueryEvent reports a
 * map status change. Marker click events arrive over the EventBus and lead to live preview,
 * playback or a detail screen; a popup picks the channel when a device has several cameras. The
 * search screen and the organization tree both return a channel id, which is matched against the
 * loaded channels or queried for GPS, then posted as a MapQuerySingleEvent. mCurrentChannels links
 * the loader to the search helpers, and setExistGisChannels must run before either picker is
 * started.
 */
package com.mm.dss.map.gis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.exception.BusinessException;
import com.android.dahua.dhplaymodule.common.popwindow.MutipleVerPopwindow;
import com.android.dahua.dhplaymodule.playback.PlayBackActivity;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;
import com.mm.dss.common.DSSErrorCode;
import com.mm.dss.devicetree.organizecommon.OrganizeConstant;
import com.mm.dss.devicetree.organiztree.activities.OrganizTreeActivity;
import com.mm.dss.map.MapDetailActivity;
import com.mm.dss.map.MapManager;
import com.mm.dss.map.MapQueryHandler;
import com.mm.dss.map.MapQueryTask;
import com.mm.dss.map.MapSearchActivity;
import com.mm.dss.map.ThrowableLoader;
import com.mm.dss.map.entity.GisChannelEntity;
import com.mm.dss.map.entity.GisChannelsMergeEntity;
import com.mm.dss.map.event.MapOnClickEvent;
import com.mm.dss.map.event.MapQueryEvent;
import com.mm.dss.map.event.MapQuerySingleEvent;
import com.mm.dss.map.event.ModifyDataChangeEvent;
import com.mm.dss.webservice.entity.QueryChannelsEntity;
import com.mm.dss.webservice.module.IDssServiceStub;
import com.mm.dss.webservice.moduleImp.DssServiceStubImp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GisMapFragment extends BaseFragment implements View.OnClickListener,
        CommonTitle.OnTitleClickListener, MutipleVerPopwindow.onMutiplePopupWindowListener,
        CommonMapFragment.MapServiceEnableListener, LoaderManager.LoaderCallbacks<ModifyDataChangeEvent> {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * One id is used by initLoader, destroyLoader and restartLoader, so at most one channel query
     * is tracked at a time.
     */
    private static final int LOADER_CHANNEL_ID = 101;
    private CommonTitle commonTitle;
    private LinearLayout edit_map_search;
    private TextView tx_google_service_empty;
    private View view_pop;
    private CommonMapFragment mapCommonDetailFragment;
    /**
     * Holds the channels from the last non-aggregated load, or an empty list after a zero count;
     * the loader replaces the reference and never edits the list, and getGisChannelById and
     * setExistGisChannels read it.
     */
    private List<GisChannelEntity> mCurrentChannels = new ArrayList<>();
    /**
     * Filled in step with mChannelNameStrs, so a popup row index selects the matching ChannelInfo
     * in onPopWindowClicked.
     */
    private List<ChannelInfo> mChannelInfos = new ArrayList<>();
    private List<String> mChannelNameStrs = new ArrayList<>();
    private IDssServiceStub mDssServiceStub;
    /**
     * Saved when the channel popup opens and read back in onPopWindowClicked, because the popup
     * callback carries only the row index.
     */
    private int mResultType = 0;// 0:livepreview 1:playback

    public GisMapFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with the two strings stored in its argument bundle.
     */
    public static GisMapFragment newInstance(String param1, String param2) {
        GisMapFragment fragment = new GisMapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDssServiceStub = DssServiceStubImp.getInstance();
        // Paired with the unregister call in onDestroy, so the MapOnClickEvent and MapQueryEvent
        // subscribers stay active for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gis_map, container, false);
        initView(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isAdded check matters because the visibility hint can be set before the fragment is
        // attached, when getLoaderManager is not yet usable.
        if (isAdded() && isVisibleToUser) {
            initData();
        }
    }

    private void initView(View rootView) {

        edit_map_search = (LinearLayout) rootView.findViewById(R.id.edit_map_search);
        edit_map_search.setOnClickListener(this);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.title_map);
        tx_google_service_empty = (TextView) rootView.findViewById(R.id.tx_google_service_empty);
        view_pop = rootView.findViewById(R.id.view_pop);
        commonTitle.setOnTitleClickListener(this);
        commonTitle.setLeftVisible(View.INVISIBLE);

        // The reference is kept because the loader and the search helpers read the child's query
        // entity, zoom, info window state and merged channel lists. It becomes null if the map
        // service is unavailable.
        mapCommonDetailFragment = CommonMapFragment.newInstance(new Bundle());
        mapCommonDetailFragment.setOnMapServiceListener(this);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.map_layout, mapCommonDetailFragment).commit();
    }

    private void initData() {
        // initLoader reuses an existing loader with this id and only calls onCreateLoader when
        // none exists, so becoming visible again does not start a duplicate query.
        getLoaderManager().initLoader(LOADER_CHANNEL_ID, null, this);
        LoaderManager.enableDebugLogging(false);
    }

    /**
     * 查找视频通道并播放
     */
    private void onClickPlayEvent(MapOnClickEvent event) {
        // Status value 5 makes the method look up every channel of the event's device. Any other
        // status plays the event's own channel id directly.
        if (event.getGisChannelEntity().getStatus() == 5) {
            try {
                List<ChannelInfo> tempChannels = ChannelModuleProxy.getInstance().getChannelList(event.getDeviceId());
                if (tempChannels == null) {
                    tempChannels = new ArrayList<>();
                }
                // Both lists are cleared together so that names and channels keep matching indexes
                // for the popup.
                mChannelInfos.clear();
                mChannelNameStrs.clear();
                // Only Camera and PtzCamera channels are offered; other channel types are skipped.
                for (ChannelInfo channel : tempChannels) {
                    if (channel.getType() == ChannelInfo.ChannelType.Camera ||
                            channel.getType() == ChannelInfo.ChannelType.PtzCamera) {
                        String channelName = channel.getName();
                        // An empty or null name becomes a single space so the popup row still has
                        // text.
                        if (TextUtils.isEmpty(channelName)) {
                            channelName = " ";
                        }
                        // 多个通道选择时规定最大显示12个字
                        if (channelName.length() > 12) {
                            // For example, a 15-character name keeps its first 12 characters and
                            // gains "...", giving 15 characters again.
                            channelName = channelName.substring(0, 12) + "...";
                        }
                        mChannelInfos.add(channel);
                        mChannelNameStrs.add(channelName);
                    }
                }
                if (mChannelInfos.size() > 0) {
                    mResultType = event.getResult();
                    // 车载设备一个device对应一个视频通道的时候，直接播放即可
                    if (mChannelInfos.size() == 1) {
                        selectPlayMode(mResultType, mChannelInfos.get(0).getChnSncode());
                    } else {
                        //需要选择视频通道
                        MutipleVerPopwindow popWindow = MutipleVerPopwindow.newInstance(getActivity(), mChannelNameStrs, GisMapFragment.this);
                        // The popup title follows the click result: 0 asks for a live channel,
                        // anything else asks for a playback channel.
                        popWindow.setText(event.getResult() == 0 ? R.string.map_car_select_live_channel
                                : R.string.map_car_select_back_channel);
                        popWindow.setCurrentIndex(0);
                        popWindow.showAsDropDown(view_pop);
                    }
                } else {
                    // Shown when the device has no camera channels; a BusinessException from the
                    // lookup gives the same toast.
                    toast(R.string.device_list_null_tip1);
                }
            } catch (BusinessException e) {
                e.printStackTrace();
                toast(R.string.device_list_null_tip1);
            }
        } else {
            selectPlayMode(event.getResult(), event.getChannelId());//event.getChannelId()格式 channelid$index
        }
    }

    /**
     * 根据resulttype播放
     */
    private void selectPlayMode(int resultType, String channelId) {
        // Any value other than 0 means playback. Result 2 never reaches this method, because
        // onEventMainThread sends it to gotoChannelDetail.
        if (resultType == 0) {//0:livepreview 1:playback
            //点击的播放按钮
            gotoLivePreview(channelId);
        } else {
            //回放
            gotoPlayback(channelId);
        }
    }

    /**
     * 预览
     */
    private void gotoLivePreview(String channelId) {
        // The dialog is dismissed first in the handler, so it closes on both success and error.
        showProgressDialog();
        ChannelModuleProxy.getInstance().asynLoadChannelBySn(channelId, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dissmissProgressDialog();
                // what equal to 1 means msg.obj holds the loaded ChannelInfo. Otherwise arg1 is an
                // error code that DSSErrorCode turns into the toast text.
                if(msg.what == 1){
                    ChannelInfo channelInfo = (ChannelInfo)msg.obj;
                    // Live preview needs the channel to be Online; gotoPlayback makes no such
                    // check.
                    if(channelInfo.getState() == ChannelInfo.ChannelState.Online){
                        List<ChannelInfo> channelInfos = new ArrayList<>();
                        channelInfos.add(channelInfo);
                        Intent intent = new Intent(getActivity(), PlayOnlineActivity.class);
                        // The player reads a one-element channel list under this key; ArrayList is
                        // Serializable, so the cast holds.
                        intent.putExtra("Key_device_info_list", (Serializable)channelInfos);
                        getActivity().startActivity(intent);
                    } else {
                        toast(R.string.common_channel_not_online);
                    }

                } else{
                    String errorTip = DSSErrorCode.getErrorDesc(msg.arg1);
                    toast(errorTip);
                }
            }
        });
    }

    /**
     * 回放
     */
    private void gotoPlayback(String channelId) {
        showProgressDialog();
        ChannelModuleProxy.getInstance().asynLoadChannelBySn(channelId, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dissmissProgressDialog();
                if(msg.what == 1){
                    ChannelInfo channelInfo = (ChannelInfo)msg.obj;
                    List<ChannelInfo> channelInfos = new ArrayList<>();
                    channelInfos.add(channelInfo);
                    Intent intent = new Intent(getActivity(), PlayBackActivity.class);
                    intent.putExtra("Key_device_info_list", (Serializable)channelInfos);
                    getActivity().startActivity(intent);

                } else {
                    String errorTip = DSSErrorCode.getErrorDesc(msg.arg1);
                    toast(errorTip);
                }
            }
        });
    }

    /**
     * 进入详情
     */
    private void gotoChannelDetail(MapOnClickEvent event) {
        // The clicked entity goes to MapDetailActivity under the key "Key_Map_ChannelEntity".
        startActivity(new Intent().putExtra("Key_Map_ChannelEntity", event.getGisChannelEntity()).setClass(getActivity(), MapDetailActivity.class));
    }

    /**
     * Queries one channel's GPS position. With what 1 the result is posted as a
     * MapQuerySingleEvent keyed by its device id, with what 2 a no-GPS toast is shown, and any
     * other code only closes the dialog.
     */
    private void getSingleChannelGpsInfo(final ChannelInfo channelInfo) {
        showProgressDialog();
        MapQueryTask.getInstance().getGisMapSingleChannelAsync(channelInfo, false, new MapQueryHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dissmissProgressDialog();
                if (msg.what == 1) {
                    //处理点击的channel逻辑，并通知界面选中所点击的channel
                    GisChannelEntity gisChannelEntity = (GisChannelEntity) msg.obj;
                    EventBus.getDefault().post(new MapQuerySingleEvent(gisChannelEntity,
                            gisChannelEntity.getDeviceId()));
                } else if (msg.what == 2) {
                    toast(R.string.map_no_gps_info);
                }
            }
        });
    }

    /**
     * 去mCurrentChannels和carChannels中找，去重之后选择一个
     */
    private GisChannelEntity getGisChannelById(String channelId) {
        // The plain channels are searched first, then the car channels. A car match replaces an
        // earlier match, so car channels win, and null means the id is in neither list.
        GisChannelEntity gisChannel = null;
        for (GisChannelEntity channel : mCurrentChannels) {
            if (channel.getChannelId().equals(channelId)) {
                gisChannel = channel;
                break;
            }
        }
        for (GisChannelsMergeEntity carChannel : mapCommonDetailFragment.getCarChannels()) {
            if (!TextUtils.equals(carChannel.getGisMergeId(), channelId)) {
                continue;
            }
            // The car entry becomes a new entity holding only its position, the merge id and the
            // car flag.
            gisChannel = new GisChannelEntity();
            gisChannel.setLatitude(carChannel.getLatLng().latitude);
            gisChannel.setLongtitude(carChannel.getLatLng().longitude);
            gisChannel.setChannelId(carChannel.getGisMergeId());
            gisChannel.setCar(true);
            break;
        }
        return gisChannel;
    }

    /**
     * Builds an id-to-name map for MapManager, where later puts replace earlier ones with the same
     * id. Merged car and single entries take the name of their first contained channel.
     */
    private void setExistGisChannels() {
        Map<String, String> mapChannels = new HashMap<>();
        for (GisChannelEntity channelEntity : mCurrentChannels) {
            mapChannels.put(channelEntity.getChannelId(), channelEntity.getChannelName());
        }
        for (GisChannelsMergeEntity channelEntity : mapCommonDetailFragment.getCarChannels()) {
            mapChannels.put(channelEntity.getGisMergeId(), channelEntity.getGisChannelEntities().get(0)
                    .getChannelName());
        }
        for (GisChannelsMergeEntity channelEntity : mapCommonDetailFragment.getSingleChannels()) {
            mapChannels.put(channelEntity.getGisMergeId(), channelEntity.getGisChannelEntities().get(0)
                    .getChannelName());
        }
        MapManager.getInstance().setMapChannels(mapChannels);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 102 carries a searched channel id, shaped as device id, "$", and finally the
        // index after the last "$".
        if (resultCode == 102) {
            String searchChannelId = data.getStringExtra("Key_Map_ChannelEntity_Id");
            GisChannelEntity searchChannel = getGisChannelById(searchChannelId);
            //通知地图移动到channelId所在位置并选中（已经批量查询过了）
            if (searchChannel != null) {//查找结果没有超出mCurrentChannels和carChannels中的元素
                EventBus.getDefault().post(new MapQuerySingleEvent(searchChannel,
                        searchChannelId.substring(0, searchChannelId.indexOf("$"))));
            } else {//查找结果超出mCurrentChannels和carChannels中的元素
                // The channel is not in the loaded data, so a ChannelInfo holding only the device
                // uuid and index is built for the GPS query.
                ChannelInfo tempChnnel = new ChannelInfo();
                tempChnnel.setDeviceUuid(searchChannelId.substring(0, searchChannelId.indexOf("$")));
                // The index is the text after the last "$"; for "abc$1$7" it is 7.
                tempChnnel.setIndex(Integer.valueOf(searchChannelId.substring(searchChannelId.lastIndexOf("$") + 1)));
                getSingleChannelGpsInfo(tempChnnel);
            }
        } else if (requestCode == 10002 && data != null) {
            ChannelInfo channelInfo = (ChannelInfo) data.getSerializableExtra(OrganizeConstant.SELECTEDCHANNEL);
            if (channelInfo != null) {
                GisChannelEntity searchChannel = getGisChannelById(channelInfo.getChnSncode());
                if (searchChannel != null) {
                    EventBus.getDefault().post(new MapQuerySingleEvent(searchChannel,
                            channelInfo.getDeviceUuid()));
                } else {
                    getSingleChannelGpsInfo(channelInfo);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from being delivered to a fragment
        // that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_map_search:
                // 将当前地图上已有的通道保存到MapManager
                setExistGisChannels();
                // Request code 101 is not checked on return; onActivityResult reacts to result
                // code 102 instead.
                startActivityForResult(new Intent(getActivity(),
                        MapSearchActivity.class), 101);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MapOnClickEvent event) {
        if (event != null) {
            // Results 0 and 1 both go to onClickPlayEvent, which reads the result again to pick
            // live or playback. Result 2 opens the detail screen, and other values are ignored.
            switch (event.getResult()) {
                case 0:
                    onClickPlayEvent(event);
                    break;
                case 1:
                    onClickPlayEvent(event);
                    break;
                case 2:
                    gotoChannelDetail(event);
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(MapQueryEvent event) {
        // Only events that report a map status change reload channels. A running loader is
        // destroyed first so its result for the old viewport is not delivered, then restartLoader
        // builds a new query from the current viewport.
        if (event != null && event.isMapStatusChanged()) {
            if (getLoaderManager().hasRunningLoaders()) {
                Log.d("GisMapFragment","LoaderManager--destroy previous loader");
                getLoaderManager().destroyLoader(LOADER_CHANNEL_ID);
            }
            getLoaderManager().restartLoader(LOADER_CHANNEL_ID, null, this);
        }

    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            // Saves the channels now on the map, then opens the organization tree in map mode with
            // request code 10002.
            case 1:
                // 将当前地图上已有的通道保存到MapManager
                setExistGisChannels();
                Intent intent = new Intent(getActivity(),
                        OrganizTreeActivity.class);
                intent.putExtra(OrganizeConstant.TREETYPE, OrganizeConstant.MAPTYPE);
                startActivityForResult(intent, 10002);
                break;
        }
    }



    @Override
    public void onPopWindowClicked(int index) {
        // index is a row of mChannelNameStrs, which was built in the same order as mChannelInfos,
        // and mResultType still holds the result from the click that opened the popup.
        selectPlayMode(mResultType, mChannelInfos.get(index).getChnSncode());
    }

    @Override
    public void onMapServiceUnEnable() {
        toast(R.string.google_map_no_google_service);
        getActivity().getSupportFragmentManager().beginTransaction()
                .remove(mapCommonDetailFragment).commit();
        mapCommonDetailFragment = null;
        edit_map_search.setVisibility(View.INVISIBLE);
        commonTitle.setRightVisible(View.INVISIBLE);
        tx_google_service_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public Loader<ModifyDataChangeEvent> onCreateLoader(int id, Bundle args) {
        // Returning null creates no loader; this happens when the fragment is detached, when the
        // map is gone, or when the viewport's max X is below its min X.
        if (!isAdded()) {
            return null;
        } else {
            if (mapCommonDetailFragment == null){
                return null;
            }
            final QueryChannelsEntity queryEntity = mapCommonDetailFragment.getQueryChannelsEntity();
            // The type filter is cleared so the count and the channel queries cover all channel
            // types.
            queryEntity.setType(null);
            if (queryEntity.getMaxMapX() < queryEntity.getMinMapX()){
                toast(R.string.map_prime_meridian_cannot_be_crossed);
                return null;
            }
            // loadData first asks for the channel count in the viewport, and that count picks one
            // of three results: empty, aggregated, or the full list.
            return new ThrowableLoader<ModifyDataChangeEvent>(getActivity(), null) {
                @Override
                public ModifyDataChangeEvent loadData() throws Exception {
                    ModifyDataChangeEvent dataChangeEvent;
                    //先查询数量
                    int counts = MapQueryTask.getInstance().getChannelCounts(queryEntity);
                    // With zero channels and an open info window, the event carries a null list
                    // and a true flag, and mCurrentChannels is left unchanged.
                    if (counts == 0) {
                        if (mapCommonDetailFragment.isInfoWindowVisible()) {
                            dataChangeEvent = new ModifyDataChangeEvent(true, null);
                            return dataChangeEvent;
                        } else {
                            // With no channels in view, mCurrentChannels is replaced by a new empty
                            // list and that same empty list is sent with a count of 0.
                            mCurrentChannels = new ArrayList<>();
                            dataChangeEvent = new ModifyDataChangeEvent(false, mCurrentChannels);
                            dataChangeEvent.setChannelCounts(0);
                            return dataChangeEvent;
                        }
                    }
                    //达到256个并且缩放等级小于21级时聚合显示
                    if (counts >= 256 && !(mapCommonDetailFragment.getCurrentZoom() >= 21)) {
                        //拿前10个取平均值
                        queryEntity.setPageSize(counts > 10 ? 10 : counts);
                        List<GisChannelEntity> tempChannels = MapQueryTask.getInstance().getGisMapChannels(queryEntity);
                        // An open info window gives the true, null event here too, so the
                        // aggregated point is not sent.
                        if (mapCommonDetailFragment.isInfoWindowVisible()) {
                            dataChangeEvent = new ModifyDataChangeEvent(true, null);
                            return dataChangeEvent;
                        } else {
                            mCurrentChannels = new ArrayList<>();
                            double mapX = 0.0;
                            double mapY = 0.0;
                            for (GisChannelEntity channel : tempChannels) {
                                mapX += (double) channel.getLongtitude();
                                mapY += (double) channel.getLatitude();
                            }
                            GisChannelEntity gisChannel = new GisChannelEntity();
                            // The single marker sits at the average position of the sampled
                            // channels; for two channels at longitudes 10 and 20 its longitude is
                            // 15.
                            gisChannel.setLatitude(mapY / tempChannels.size());
                            gisChannel.setLongtitude(mapX / tempChannels.size());
                            List<GisChannelEntity> channelEntities = new ArrayList<GisChannelEntity>();
                            channelEntities.add(gisChannel);
                            dataChangeEvent = new ModifyDataChangeEvent(false, channelEntities);
                            // The event carries the real total count with the one averaged entity,
                            // while mCurrentChannels is left empty.
                            dataChangeEvent.setChannelCounts(counts);
                            return dataChangeEvent;
                        }
                    } else {
                        //不足256个或者缩放等级不小于21级，查询全部通道数据
                        List<GisChannelEntity> tempChannels = MapQueryTask.getInstance().getGisMapChannels(queryEntity);
                        // A null list or an open info window gives the true, null event and leaves
                        // mCurrentChannels as it was.
                        if (tempChannels != null && !mapCommonDetailFragment.isInfoWindowVisible()) {
                            // The old list is replaced without being modified, since it may be
                            // the one a previously posted event carries. After this,
                            // mCurrentChannels is the very list handed to the new event.
                            mCurrentChannels = tempChannels;
                            dataChangeEvent = new ModifyDataChangeEvent(true, mCurrentChannels);
                            return dataChangeEvent;
                        } else {
                            dataChangeEvent = new ModifyDataChangeEvent(true, null);
                            return dataChangeEvent;
                        }
                    }

                }
            };
        }
    }

    @Override
    public void onLoadFinished(Loader<ModifyDataChangeEvent> loader, ModifyDataChangeEvent data) {
        // Each non-null loader result is posted on the EventBus as it is.
        if (data != null) {
            EventBus.getDefault().post(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<ModifyDataChangeEvent> loader) {

    }
}

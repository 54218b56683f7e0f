/*
 * Shows one vehicle channel on a map with two paths that are turned on and off separately: a live
 * path built from GPS update broadcasts and a history path loaded for a chosen time range. Live
 * positions for the channel's device arrive in onReceive, are appended to mLiveLats and redrawn by
 * paintLiveTrajectory, and the camera follows them while tracking is enabled. The history button
 * opens a date picker. Its OnDateSelect callback works out a record interval and starts an async
 * query, and the result goes to paintHistoryTrajectory. Each marker and polyline is created on
 * first use, updated in place afterwards, and set to null when cleared so it is recreated. Drawing
 * starts only after onMapInitReady.
 */
package com.mm.dss.map.trajectory;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.business.entity.GPSAlarmInfo;
import com.android.dahua.mapsdklib.MapBaseCommonFragment;
import com.velvara.android.basemap.IPolyline;
import com.velvara.android.basemap.entity.LatLng;
import com.velvara.android.basemap.entity.MarkerOptions;
import com.velvara.android.basemap.entity.PolylineOptions;
import com.velvara.android.basemap.entity.impl.IMapStatus;
import com.velvara.android.basemap.entity.impl.IMarker;
import com.velvara.android.mapadapter.CommonMap;
import com.mm.android.commonlib.util.Utils;
import com.mm.android.commonlib.widget.DateSelectPopWindow;
import com.mm.dss.R;
import com.mm.dss.map.MapManager;
import com.mm.dss.map.MapQueryHandler;
import com.mm.dss.map.MapQueryTask;
import com.mm.dss.map.entity.GisChannelEntity;
import com.mm.dss.webservice.entity.GisInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class MapTrajectoryFragment extends MapBaseCommonFragment implements DateSelectPopWindow.OnDateWheelSelectListener, View.OnClickListener {
    private GisChannelEntity mGisChannelEntity;
    private List<GisInfoEntity> mGisInfoEntities = new ArrayList<>();
    private List<LatLng> mHistoryLats = new ArrayList<>();
    private List<LatLng> mLiveLats = new ArrayList<>();
    private ImageView btn_history;
    private ImageView btn_live;
    private ImageView btn_car_location;
    /**
     * Set only once a history query has drawn a path, not when the date picker opens.
     */
    private boolean isHistoryOn;
    private boolean isLiveOn = true;
    private boolean isMapInited;
    /**
     * Controls whether live updates recentre the camera. Touching the map clears it, and the car
     * location button sets it again.
     */
    private boolean isTrackEnable = true;

    /**
     * Holds the zoom used by moveToPosition. It starts at 15 and is then overwritten by every
     * finished map status change, so recentring keeps the user's zoom.
     */
    private float mCurrentZoom = 15.0f;
    private LatLng mCurrentCarLatlng;

    private IPolyline mHistoryPolyline;
    private IPolyline mLivePolyline;
    private IMarker mEndHistoryMarker;
    private IMarker mLiveMarker;
    private IMarker mStartHistoryMarker;
    private View view_pop_drop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a parcelable channel under this key. Its coordinates give the
        // first live point before any broadcast arrives.
        mGisChannelEntity = getArguments().getParcelable("Key_Map_ChannelEntity");
        mCurrentCarLatlng = new LatLng(mGisChannelEntity.getLatitude(), mGisChannelEntity.getLongtitude(), 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_trajectory, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
    }

    private void initView(View view) {
        mCommonMap = (CommonMap) view.findViewById(R.id.common_map);
        // Registers this fragment as the map's listener. Readiness is reported through
        // onMapInitReady, which is where drawing begins.
        mCommonMap.initMap(getActivity(), this, "/sdcard");
        view_pop_drop = view.findViewById(R.id.view_pop_drop);
        btn_history = (ImageView) view.findViewById(R.id.btn_history);
        btn_live = (ImageView) view.findViewById(R.id.btn_live);
        // Matches the initial isLiveOn value of true.
        btn_live.setSelected(true);
        btn_car_location = (ImageView) view.findViewById(R.id.btn_car_location);
    }

    @Override
    protected void onMapInitReady() {
        // Lets onReceive start handling GPS broadcasts, which it ignores until this flag is set.
        isMapInited = true;
        paintLiveTrajectory();
        moveToPosition();
    }

    private void initData() {

    }

    private void initListener() {
        btn_history.setOnClickListener(this);
        btn_live.setOnClickListener(this);
        btn_car_location.setOnClickListener(this);
    }

    private void moveToPosition() {
        if (mCurrentCarLatlng != null) {
            mCommonMap.moveCenter(mCurrentCarLatlng, mCurrentZoom);
        }
    }

    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        // Only GPS update broadcasts are subscribed to. onReceive filters them again by action and
        // by device.
        intentFilter.addAction("CHANNEL_ACTION_GPS_UPDATE");

        return intentFilter;
    }

    private void showDateSelectWindow() {
        DateSelectPopWindow.getInstance(getActivity(), this).showAsDropDown(view_pop_drop);
    }

    private void getHistoryTrajectory(String deviceCode, String beginTime, String endTime, int intervalForRecords) {
        showProgressDialog();
        // A what value of 1 counts as success. A null msg.obj then leaves the list empty, so
        // paintHistoryTrajectory shows the same failure toast as a failed query.
        MapQueryTask.getInstance().getHistoryGisinfoAsync(deviceCode, beginTime, endTime, intervalForRecords, new MapQueryHandler() {
            @Override
            public void handleBusiness(Message msg) {
                int what = msg.what;
                if (what == 1) {
                    mGisInfoEntities.clear();
                    if (msg.obj != null) {
                        mGisInfoEntities.addAll((List<GisInfoEntity>) msg.obj);
                    }
                    paintHistoryTrajectory();
                } else {
                    dissmissProgressDialog();
                    toast(R.string.map_trajectory_query_failed);
                }
            }
        });
    }


    private void paintHistoryTrajectory() {
        // Fewer than two records cannot form a path: with one record the start and end markers
        // would coincide and the polyline would have one point. This also closes the progress
        // dialog that getHistoryTrajectory opened.
        if (mGisInfoEntities.size() < 2) {
            dissmissProgressDialog();
            toast(R.string.map_trajectory_query_failed);
            return;
        }
        isHistoryOn = true;
        btn_history.setSelected(isHistoryOn);
        mHistoryLats.clear();
        for (GisInfoEntity gisInfo : mGisInfoEntities) {
            // The record's map Y becomes the latitude and its map X the longitude.
            mHistoryLats.add(new LatLng(gisInfo.getMapY(), gisInfo.getMapX(), 1));
        }
        // A later query moves the existing markers and line instead of adding new ones.
        if (mStartHistoryMarker == null) {
            MarkerOptions startOptions = new MarkerOptions().setDefaultIconResource(MapManager.getInstance().getCarMarkerIcon(7)).setPosition(mHistoryLats.get(0));
            mStartHistoryMarker = mCommonMap.addMarker(startOptions);
        } else {
            mStartHistoryMarker.setLatlng(mHistoryLats.get(0));
        }

        if (mEndHistoryMarker == null) {
            MarkerOptions endOptions = new MarkerOptions().setDefaultIconResource(MapManager.getInstance().getCarMarkerIcon(8)).setPosition(mHistoryLats.get(mHistoryLats.size() - 1));
            mEndHistoryMarker = mCommonMap.addMarker(endOptions);
        } else {
            mEndHistoryMarker.setLatlng(mHistoryLats.get(mHistoryLats.size() - 1));
        }
        if (mHistoryPolyline == null) {
            PolylineOptions polylineOptions = new PolylineOptions().setWidth(10).setColor(0xFF4A9EFB).setPoints(mHistoryLats);
            mHistoryPolyline = mCommonMap.addPolyline(polylineOptions);
        } else {
            mHistoryPolyline.setPoints(mHistoryLats);
        }
        dissmissProgressDialog();
    }

    private void clearHistoryTrajectory() {
        mGisInfoEntities.clear();
        mHistoryLats.clear();
        // Resetting this flag makes the next history click open the date picker again. Nulling the
        // map objects below makes a later paint recreate them.
        isHistoryOn = false;
        if (mStartHistoryMarker != null) {
            mStartHistoryMarker.remove();
            mStartHistoryMarker = null;
        }
        if (mEndHistoryMarker != null) {
            mEndHistoryMarker.remove();
            mEndHistoryMarker = null;
        }
        if (mHistoryPolyline != null) {
            mHistoryPolyline.remove();
            mHistoryPolyline = null;
        }
    }

    private void paintLiveTrajectory() {
        // The point is stored even while live display is off. Turning it back on then draws every
        // point received in the meantime.
        mLiveLats.add(mCurrentCarLatlng);
        if (isLiveOn) {
            if (mLiveMarker == null) {
                MarkerOptions endOptions = new MarkerOptions().setDefaultIconResource(MapManager.getInstance().getCarMarkerIcon(5)).setPosition(mCurrentCarLatlng);
                mLiveMarker = mCommonMap.addMarker(endOptions);
            } else {
                mLiveMarker.setLatlng(mCurrentCarLatlng);
            }
            // On the first call after the map is ready there is only one point, so only the marker
            // is placed and the line appears with the next update.
            if (mLiveLats.size() >= 2) {
                if (mLivePolyline == null) {
                    PolylineOptions polylineOptions = new PolylineOptions().setWidth(10).setColor(0xFF5DDA71).setPoints(mLiveLats);
                    mLivePolyline = mCommonMap.addPolyline(polylineOptions);
                } else {
                    mLivePolyline.setPoints(mLiveLats);
                }
            }
        }
    }

    /**
     * Removes only the map objects. mLiveLats is kept, so the path can be redrawn in full.
     */
    private void clearLiveTrajactory() {
        if (mLiveMarker != null) {
            mLiveMarker.remove();
            mLiveMarker = null;
        }
        if (mLivePolyline != null) {
            mLivePolyline.remove();
            mLivePolyline = null;
        }
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (isMapInited) {
            if ("CHANNEL_ACTION_GPS_UPDATE".equals(intent.getAction())) {
                GPSAlarmInfo gpsAlarmInfo = (GPSAlarmInfo) intent.getExtras().getSerializable("GPSInfo");
                // Broadcasts for other devices are ignored.
                if (gpsAlarmInfo != null && gpsAlarmInfo.getDeviceId().equals(mGisChannelEntity.getDeviceId())) {
                    mCurrentCarLatlng = new LatLng(gpsAlarmInfo.getLatidude(), gpsAlarmInfo.getLongitude(), 1);
                    paintLiveTrajectory();
                    // While the user has touched the map, the path keeps growing but the camera
                    // stays where the user left it.
                    if (isTrackEnable) {
                        moveToPosition();
                    }
                }
            }
        }
    }

    /**
     * Returns the record interval sent with the history query. Both times are parsed with the same
     * pattern the date picker's strings are expected to use.
     */
    private int getIntervalTime(String startTime, String endTime) {
        //默认间隔5秒
        int intervalForRecords = 5;
        long endSec = Utils.dateToTime(endTime, "yyyy-MM-dd HH:mm:ss");
        long startSec = Utils.dateToTime(startTime, "yyyy-MM-dd HH:mm:ss");
        long intervalSec = endSec - startSec;
        // A difference of 3,600,000 gives (3,600,255 / 256) / 1000 = 14; differences up to
        // 1,280,000 keep the default of 5.
        if (intervalSec > 256 * 5 * 1000) {
            //按约256个轨迹点计算间隔
            intervalForRecords = (int) ((intervalSec + 255) / 256) / 1000;
        }
        return intervalForRecords;
    }

    @Override
    public void OnDateSelect(String beginTime, String endTime) {
        String deviceCode = mGisChannelEntity.getDeviceId();
        // The interval comes from the length of the chosen range, so long ranges request records
        // further apart.
        getHistoryTrajectory(deviceCode, beginTime, endTime, getIntervalTime(beginTime, endTime));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_history) {
            if (!isHistoryOn) {
                showDateSelectWindow();
            } else {
                clearHistoryTrajectory();
            }
            // When the date picker has just opened, isHistoryOn is still false, so the button
            // stays unselected until a query draws a path. After a clear it also ends up
            // unselected.
            v.setSelected(isHistoryOn);
        } else if (v.getId() == R.id.btn_live) {
            // Turning live off removes the marker and line. Turning it on appends the last known
            // position again and redraws.
            isLiveOn = !isLiveOn;
            if (isLiveOn) {
                paintLiveTrajectory();
            } else {
                clearLiveTrajactory();
            }
            v.setSelected(isLiveOn);
        } else if (v.getId() == R.id.btn_car_location) {
            // Recentres immediately and resumes following later live updates.
            moveToPosition();
            isTrackEnable = true;
        }
    }

    @Override
    public boolean onMarkerClick(IMarker marker) {
        // Returning false leaves marker clicks to the map's default handling.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapStatusChangeStart(IMapStatus iMapStatus) {

    }

    @Override
    public void onMapStatusChange(IMapStatus iMapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(IMapStatus iMapStatus) {
        mCurrentZoom = iMapStatus.getZoom();
    }

    @Override
    public void onMapTouch(MotionEvent motionEvent) {
        // Any touch, including a tap, stops the camera from following live updates.
        isTrackEnable = false;
    }
}
